/*
 * Supplies the Blueberry look for screens built on AbstractMainTemplate. Each override either
 * returns a fixed layout, drawable or dimension resource, or builds a Blueberry fragment or
 * RecyclerView view holder on request. Holder factories inflate one fixed row layout from the
 * given parent and pass the new view, plus the MenuController where one is given, to the holder's
 * constructor. Fragment factories forward ids or listeners to newInstance. The class keeps no
 * fields, so results depend only on arguments and resources, and the methods can be called in any
 * order; brand color styling reads the color from the MenuController or BaseContract passed in on
 * each call.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13283.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13283.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13283.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13283.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13283.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13283.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13283.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13283.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13283.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13283.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13283.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13283.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13283.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13283.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13283.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13283.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13283.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.stylefactory.roundCheckbox

/**
 * Holds no state. Every factory call goes through a constructor or newInstance, and every resource
 * getter returns a constant id.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Returns a drawable resource id, not a loaded drawable, so the caller has to resolve it.
     */
    override fun getPlaceholderImage(): Int = R.drawable.ic_blueberry_placeholder

    override fun getScheduleLayoutId(): Int = R.layout.item_blueberry_schedule

    /**
     * Same layout as getChatSearchConversationItemLayoutId, so a change to
     * item_blueberry_search_conversation shows up wherever either id is used.
     */
    override fun getConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    /**
     * The wish list gets no item decoration. Because this override returns null, the base must
     * declare a nullable type, and callers have to cope with the decoration being absent.
     */
    override fun getMyWishListItemDecoration(context: Context) = null

    override fun getTabLayoutId() = R.layout.item_my_tab_category_blueberry

    /**
     * Builds a new VerticalSpaceItemDecoration from the context on every call rather than caching
     * one, so repeated calls return distinct objects.
     */
    override fun createMyFeedListItemDecoration(context: Context) = VerticalSpaceItemDecoration(context)

    /**
     * The feed list has the swipable fragment layout and the wish list its own, while the purchase
     * and appointment lists below share one history layout, so editing it changes both screens.
     */
    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_swipable_layout_blueberry

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_blueberry

    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    /**
     * Only the ingredient row's layout id is returned; unlike the holder factories below,
     * inflation is left to the caller.
     */
    override fun getPurchaseInfoProductIngredientLayoutId(): Int
            = R.layout.item_purchase_info_ingredient_blueberry

    /**
     * Inflates the purchase history row from parent and wraps it. This is the only history holder
     * here built without a MenuController; the purchase info, appointment and wish holders all
     * receive one.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup)
            = BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    /**
     * The purchase id goes straight to newInstance with no check here, so a zero or unknown id
     * reaches the fragment unchanged.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int) = BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController)
            = BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry),
            menuController)

    /**
     * Appointment rows receive the MenuController along with the view inflated from
     * item_my_appointment_blueberry.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController)
            = BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry),
            menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int) = BlueberryMyAppointmentInfoFragment
            .newInstance(appointmentId)

    /**
     * Service rows and staff rows of the appointment info use separate layouts, and both are
     * handed back only as ids.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId(): Int
            = R.layout.item_my_appointment_info_service_blueberry

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int = R.layout.item_my_appointment_info_staff_blueberry

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController)
            = BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)

    /**
     * The event list, details and calendar fragments come from their newInstance factories. Only
     * details takes an argument, the Long event id.
     */
    override fun createEventsFragment() = BlueberryEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = BlueberryEventCalendarFragment.newInstance()

    /**
     * The parameter order here is menuController then parent, the reverse of the history holder
     * factories above, so positional arguments must follow this order.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry),
            menuController)

    override fun createEditProfileFragment() = BlueberryEditProfileFragment.newInstance()

    /**
     * focusTab is forwarded to newInstance unchanged, with no range check here.
     */
    override fun createMyProfileFragment(focusTab: Int) = BlueberryMyProfileFragment.newInstance(focusTab)

    /**
     * Maps each profile tab constant to its icon through a when on categoryType. Branches are
     * tried in order, so if two constants shared a value the first match would win. Any value
     * outside the four constants throws IllegalArgumentException instead of falling back to a
     * default icon.
     */
    override fun getTabIcon(categoryType: Int): Int {
        when(categoryType) {
            BaseMyProfileFragment.TAB_FEEDS -> return R.drawable.ic_profile_my_posts
            BaseMyProfileFragment.TAB_PURCHASES -> return R.drawable.ic_profile_purchases
            BaseMyProfileFragment.TAB_APPOINTMENTS -> return R.drawable.ic_profile_appointments
            BaseMyProfileFragment.TAB_WISHES -> return R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun createUserProfileFragment(userId: Int) = BlueberryUserProfileFragment.newInstance(userId)

    /**
     * Reads baseContract.brandColor at call time and passes it to colorizeBackgroundShape. Nothing
     * is stored, so each call re-reads the current color.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * The login dialog is created without a listener, unlike the web social login and sign-up
     * fragments, which both receive the OnLoginCompletedListener.
     */
    override fun createLoginPopupFragment() = BlueberryLoginDialogFragment.newInstance()

    /**
     * The only fragment built here that has no Blueberry-specific class; the listener is passed
     * through unchanged.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener)
            = WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = BlueberryForgotPasswordFragment.newInstance()

    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener)
            = BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun createUserNamePhonePopup() = BlueberryUserDataInputDialog.newInstance()

    /**
     * Puts a round checkbox drawable tinted with the brand color on the end side of the text. The
     * relative setter places it at the end in both left-to-right and right-to-left layouts, and
     * the three null arguments clear any start, top or bottom drawable. With intrinsic bounds, the
     * drawable keeps its own size.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val context = checkedTextView.context
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                context.roundCheckbox(menuController.brandColor), null)
    }

    /**
     * Each single-page section row gets a fresh view inflated from
     * item_single_page_section_blueberry, together with the MenuController.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry),
            menuController)

    override fun createAddonFragment(itemId: Int) = BlueberryAddonFragment.newInstance(itemId)

    override fun createAboutUsFragment(appId: Int) = BlueberryAboutUsFragment.newInstance(appId)

    /**
     * The about-data, text-link and multi-selection layouts are returned only as ids; the callers
     * inflate them, not this class.
     */
    override fun getAppDataLayoutId() = R.layout.item_blueberry_about_data

    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_blueberry

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_blueberry

    /**
     * Each media type has a pair of holders. The holder for the user's own message is given the
     * MessagesActionCallback, while the matching somebody holder in the next override is not, so
     * only own-message holders receive the callback from this template.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry),
            menuController, onMessageItemClicked)

    /**
     * Somebody holders take only the inflated view and the MenuController.
     */
    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry),
            menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry),
            menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry),
            menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry),
            menuController)

    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup)
            = BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry),
            menuController)

    /**
     * The value is in pixels: Resources.getDimension applies the display density to the dimension
     * resource and returns a Float.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context) = context.resources
            .getDimension(R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Plain text messages from the user get a holder with the callback. Other people's text
     * messages have only a layout id, from getChatRoomSomebodyMessageLayoutId, and no holder
     * factory here.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            = BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController,
                                           onMessageItemClicked)

    /**
     * 0 is never a valid Android resource id, so no drawable is supplied for the message edit
     * text.
     */
    override fun getChatRoomMessageEditTextBackground() = 0

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_plus_circle

    override fun getChatRoomMicroIcon() = R.drawable.ic_record_mic

    /**
     * Message backgrounds come in top, middle, bottom and single variants, for other people's
     * messages here and for the user's own messages below. The caller decides which variant
     * applies to a given message.
     */
    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_other_single_msg_bg

    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_top_msg_bg

    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomSomebodyMessageLayoutId(): Int = R.layout.item_somebody_message_blueberry

    /**
     * The menuController argument is ignored: other people's messages always get plain white,
     * whatever the brand color.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = Color.WHITE

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_blueberry

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_blueberry

    /**
     * Returns the same layout as getConversationItemLayoutId.
     */
    override fun getChatSearchConversationItemLayoutId() = R.layout.item_blueberry_search_conversation

    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_blueberry

    override fun createChatHistoryFragment() = BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = BlueberryChatSearchFragment.newInstance()

    /**
     * The chat room is the only chat fragment that takes input here; the history and search
     * fragments are created with no arguments.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData)
            = BlueberryChatRoomFragment.newInstance(conversationData)

    /**
     * setBackgroundResource runs first, so the round drawable is in place before colorizeButtons
     * applies the brand color. Calling it afterwards would install a fresh drawable and lose any
     * tint that colorizeButtons had put on the previous background.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    override fun initStrokeButton(button: Button, menuController: MenuController) {
        // do not use this
    }

    /**
     * The safe call makes a null userPhoto a no-op. Otherwise setVisible receives isMineMsg, so
     * the photo's visibility follows whether the message is the user's own.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }
}
