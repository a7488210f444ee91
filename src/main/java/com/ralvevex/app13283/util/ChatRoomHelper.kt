/*
 * Prepares and styles the chat room's item list. consolidateMessages groups messages by the value
 * getDate returns for each createdOn. It emits every group's messages followed by its DateItem,
 * with the newest group first. getLastMessage, isMessageFromNewDate and addNewDateMessageGroup
 * work on the head of that list, where new items are inserted at index 0. getMessageBackgroundType
 * compares a message with its neighbours to choose SINGLE, TOP, MIDDLE or BOTTOM. The two setup
 * functions then turn that choice into a template drawable or image corner radii.
 * getMessageForPreview builds a local, unsent message.
 */
package com.ralvevex.app13283.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.chat.DateItem
import com.ralvevex.app13283.model.chat.ListItem
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatmember.ChatMember
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val items = ArrayList<ListItem>()
    val listByDate = groupMessagesByDay(messages)
    val datesList = ArrayList(listByDate.keys)
    // Newest date first; each group's messages are followed by its date header
    for (date in datesList.reversed()) {
        val dateItem = DateItem()
        dateItem.date = date
        // Within a group, messages keep the order of the input list; nothing here sorts by time.
        val listOfItems = listByDate[date]
        items.addAll(listOfItems!!)
        items.add(dateItem)
    }
    return items
}

/**
 * Returns the first item of message type, skipping date headers. It returns null for an empty list
 * or a list holding only headers.
 */
fun getLastMessage(listItems: List<ListItem>): ChatMessage? {
    for (msg in listItems) {
        if (msg.type == ListItem.TYPE_MESSAGE) {
            return msg as ChatMessage
        }
    }
    return null
}

private fun groupMessagesByDay(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val messagesByDay = TreeMap<Date, MutableList<ChatMessage>>()
    for (message in chatMessages) {
        // Messages whose getDate results are equal share one list in the TreeMap, so the keys come
        // out in ascending order.
        val day = getDate(message.createdOn)
        if (messagesByDay.containsKey(day)) {
            messagesByDay[day]?.add(message)
        } else {
            val dataList = ArrayList<ChatMessage>()
            dataList.add(message)
            messagesByDay.put(day, dataList)
        }
    }
    return messagesByDay
}

fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    // lastMessage must be non-null, and both timestamps go through the same getDate conversion
    // before they are compared.
    return getDate(newChatMessage.createdOn) != getDate(lastMessage!!.createdOn)
}

fun hasMoreThanOneMessage(listItems: List<ListItem>): Boolean {
    // True only for three or more items. Two items, such as one message and its date header, give
    // false.
    return !isEmptyOrNullCollection(listItems) && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem()
    dateItem.date = getDate(message.createdOn)
    // The header is inserted first and the message second, both at index 0. This leaves the
    // message at index 0 and its header at index 1, the same message-before-header order that
    // consolidateMessages produces.
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

/**
 * The item at position must be a ChatMessage, or the cast fails. A neighbour counts as part of the
 * group only when it is a message from the same owner id, so a date header always breaks a run.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val previousPosition = position - 1
    val prevMessage = if (previousPosition < 0) {
        null
    } else {
        listItems[previousPosition]
    }

    val nextPosition = position + 1
    val nextMessage = if (nextPosition < listItems.size) {
        listItems[nextPosition]
    } else {
        null
    }

    val senderId = (listItems[position] as ChatMessage).owner.id

    var type = BackgroundType.SINGLE
    // At index 0 there is no previous item. The result is TOP when the next item is a message from
    // the same sender, and SINGLE otherwise.
    if (prevMessage == null) {
        if (nextMessage != null) {
            val isNextMessage = (nextMessage.type == ListItem.TYPE_MESSAGE
                    && (nextMessage as ChatMessage).owner.id == senderId)
            type = if (isNextMessage) BackgroundType.TOP else BackgroundType.SINGLE
        }
    } else if (null == nextMessage) {
        type = BackgroundType.TOP
    } else {
        val isPrevMessage = (prevMessage.type == ListItem.TYPE_MESSAGE
                && (prevMessage as ChatMessage).owner.id == senderId)
        val isNextMessage = (nextMessage.type == ListItem.TYPE_MESSAGE
                && (nextMessage as ChatMessage).owner.id == senderId)

        // For example, if the previous item is from the same sender and the next is not, the
        // result is BOTTOM. If both are from the same sender it is MIDDLE, and if neither is,
        // SINGLE stays.
        if (isPrevMessage || isNextMessage) {
            if (isPrevMessage && isNextMessage) {
                type = BackgroundType.MIDDLE
            } else if (isPrevMessage) {
                type = BackgroundType.BOTTOM
            } else if (isNextMessage) {
                type = BackgroundType.TOP
            }
        }
    }

    return type
}

/**
 * Passes a null logo, so only the background changes for SINGLE and TOP. For MIDDLE and BOTTOM,
 * null is handed to setUserPhotoVisibility.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
                           messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType,
                           messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    // Each case starts from the other-sender drawable and swaps in the "mine" drawable when
    // isMineMsg is set. SINGLE and TOP always show the logo, while MIDDLE and BOTTOM leave its
    // visibility to the template.
    val mainTemplate = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            var bgRes = mainTemplate.getChatRoomOtherSingleBgDrawable()
            if (isMineMsg) {
                bgRes = mainTemplate.getChatRoomMineSingleBgDrawable()
            }
            messageView.setBackgroundResource(bgRes)
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            var bgRes = mainTemplate.getChatRoomOtherTopBgDrawable()
            if (isMineMsg) {
                bgRes = mainTemplate.getChatRoomMineTopBgDrawable()
            }
            messageView.setBackgroundResource(bgRes)
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            var bgRes = mainTemplate.getChatRoomOtherMiddleBgDrawable()
            if (isMineMsg) {
                bgRes = mainTemplate.getChatRoomMineMiddleBgDrawable()
            }
            messageView.setBackgroundResource(bgRes)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            var bgRes = mainTemplate.getChatRoomOtherBottomBgDrawable()
            if (isMineMsg) {
                bgRes = mainTemplate.getChatRoomMineBottomBgDrawable()
            }
            messageView.setBackgroundResource(bgRes)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * Rounds the image corners according to the message position within its group
 * */
fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView,
                            messageBackgroundType: BackgroundType, isMineMsg: Boolean) {
    // Each case rounds some corners with the template radius and sets others to zero. Mine and
    // others' messages zero mirrored arguments: for MIDDLE, mine zeroes the 2nd and 4th while
    // others' zero the 1st and 3rd.
    val cornerRadius = menuController.mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)
    when (messageBackgroundType) {
        BackgroundType.SINGLE -> {
            imageView.setCornerRadiiDP(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }
        BackgroundType.TOP -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerRadius, 0f, cornerRadius, cornerRadius)
            } else {
                imageView.setCornerRadiiDP(0f, cornerRadius, cornerRadius, cornerRadius)
            }
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerRadius, 0f, cornerRadius, 0f)
            } else {
                imageView.setCornerRadiiDP(0f, cornerRadius, 0f, cornerRadius)
            }
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerRadius, cornerRadius, cornerRadius, 0f)
            } else {
                imageView.setCornerRadiiDP(cornerRadius, cornerRadius, 0f, cornerRadius)
            }
        }
    }
}

fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?,
                         messageType: MessageType, location: Location?, userId: Int): ChatMessage {
    // The preview is stamped with the current time, marked read and NOT_SENT, and owned by a
    // CLIENT member with userId. chatCreateMessage.conversationId must be non-null.
    return ChatMessage(
            createdOn = System.currentTimeMillis(),
            isRead = true,
            messageStatus = MessageStatus.NOT_SENT,
            owner = ChatMember(id = userId, memberType = MemberType.CLIENT),
            type = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            randomId = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            attachments = attachmentModel
    )
}

/**
 * The size threshold hasMoreThanOneMessage must exceed.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2
