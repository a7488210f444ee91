/*
 * Turns incoming push payloads, given as a map or a Bundle, into Android notifications. Both post
 * overloads read the numeric type field. NEW_CHAT_MESSAGE payloads are decoded from JSON into a
 * ChatMessage and go through postChatMessage, which filters them, raises the unread counter and
 * shows them only if the account allows it. Every other type becomes a text notification whose tap
 * opens MenuActivity. Two in-memory sets live for the life of the instance: the excluded chat ids,
 * changed by registerChat and unregisterChat, and the ids of chat messages already shown.
 */
package com.ralvevex.app13283.component.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.AppConfigStorage
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.ralvevex.app13283.model.chat.chatmember.fullName
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException
import java.util.HashSet

import kotlin.math.min

import timber.log.Timber

/**
 * API level checks are done inline with SDK_INT in both show methods and in geekAppsLogo.
 */
@SuppressLint("NewApi")
class NotificationHandler(private val context: Context,
                          private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {

    /**
     * Resolved once when the handler is built and used as the sound for both notification paths.
     */
    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * After unregisterChat(id), messages from that conversation neither raise the unread counter
     * nor notify until registerChat(id) removes the id again.
     */
    private val excludedChatIds: HashSet<String> = hashSetOf()
    /**
     * Ids of chat messages already shown. Ids are added but never removed in this class, so a
     * repeated message id is ignored for the life of the instance.
     */
    private val receivedMessageIds: HashSet<Int> = hashSetOf()

    /**
     * Decodes the Kramer drawable and scales it to the system large icon size. width and height
     * are read from the options before decodeResource runs, which can overwrite the out fields
     * with the source image's size.
     */
    private fun getKramerLargeIcon(): Bitmap {
        val options = BitmapFactory.Options()
        options.outHeight = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        options.outWidth = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val width = options.outWidth
        val height = options.outHeight
        return Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large, options),
                width, height, true)
    }

    /**
     * A null or empty map is dropped without any notification.
     */
    fun post(data: Map<String, String>?) {
        data ?: return
        if (data.isEmpty()) {
            return
        }

        // Integer.parseInt throws NumberFormatException when the type key is missing or not
        // numeric, and nothing here catches it.
        val notificationId = Integer.parseInt(data[TYPE_EXTRA])

        if (notificationId != NotificationIds.NEW_CHAT_MESSAGE) {
            val notificationData = data[DATA_EXTRA]
            val pushNotificationId = data[ID_EXTRA]
            Timber.d("post notificationId=$notificationId, data=$notificationData, id=$pushNotificationId")
            show(notificationId, notificationData, pushNotificationId)
        } else {
            val chatMessageExtra = data[CHAT_MESSAGE_EXTRA]
            // A malformed or missing chat message JSON gives null, so the payload is logged and
            // dropped.
            parseJsonField(chatMessageExtra, ChatMessage::class.java)?.let {
                postChatMessage(it)
            }
        }
    }

    /**
     * Routes the same way as the map overload. There is no empty check, so a bundle without a type
     * reaches parseInt with null.
     */
    fun post(data: Bundle?) {
        Timber.d("post $data")
        data ?: return
        val notificationId = Integer.parseInt(data.getString(TYPE_EXTRA))

        if (notificationId != NotificationIds.NEW_CHAT_MESSAGE) {
            val notificationData = data.getString(DATA_EXTRA)
            val pushNotificationId = data.getString(ID_EXTRA)
            Timber.d("post notificationId=$notificationId, data=$notificationData, id=$pushNotificationId")
            show(notificationId, notificationData, pushNotificationId)
        } else {
            val chatMessageExtra = data.getString(CHAT_MESSAGE_EXTRA)
            parseJsonField(chatMessageExtra, ChatMessage::class.java)?.let {
                postChatMessage(it)
            }
        }
    }

    /**
     * The push type doubles as the notification id, so a new push of a type replaces the one
     * already shown. Two pushes of type 2 (delivered) leave only the latest visible.
     */
    private fun show(notificationId: Int, data: String?, pushNotificationId: String?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created on every call. Creating a channel that already exists with
            // the same id does not add a second one.
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, pushNotificationId))
        // Kramer builds replace the bell icon, and their large icon overrides the logo that
        // createBasicNotification set for GEEK_TRACKER_MESSAGE.
        if (appConfigStorage.isKramerApp()) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(getKramerLargeIcon())
        }
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Gson returns null for null input. Any parse exception is logged and turned into null, so
     * callers only need a null check.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? = try {
        gson.fromJson(json, classOfType)
    } catch (e: Exception) {
        Timber.w(e)
        null
    }

    /**
     * Order matters: the own/excluded filter runs first, then the counter is raised, then the
     * account setting decides whether to show anything.
     */
    fun postChatMessage(message: ChatMessage) {
        if (message.isOwn || excludedChatIds.contains(message.conversationId)) {
            return
        }

        // The unread counter grows only for messages that are neither own nor excluded and have a
        // conversation id.
        message.conversationId?.let {
            unreadMessagesConfig.increaseCounter(it)
        }

        // With no stored account or settings, showNotifications falls back to false. The unread
        // counter has still been raised by then.
        val showNotifications = accountManager.restoreAccount()?.accountSettings?.showNotifications ?: false
        if (showNotifications) {
            show(message)
        }
    }

    /**
     * Only GEEK_TRACKER_MESSAGE gets the generated logo as its large icon. The lazy bitmap is
     * built the first time that type arrives.
     */
    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder =
        NotificationCompat.Builder(context).apply {
            if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
                setLargeIcon(geekAppsLogo)
            }
        }

    // Brand-colored circle (or rectangle before Lollipop) with the app logo centered on it
    private val geekAppsLogo: Bitmap by lazy {
        val res = context.resources
        val height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bg)
        // The radius is half the smaller side, so the circle fits inside the bitmap: a 64x64 icon
        // gives radius 32.
        val radius = min(width / 2, height / 2)
        val circlePaint = Paint()
        circlePaint.color = provideBrandColor()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle((width / 2).toFloat(),
            (height / 2).toFloat(), radius.toFloat(), circlePaint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), circlePaint)
        }

        val logoImage = BitmapFactory.decodeResource(res, R.drawable.ic_notification)
        // The logo is scaled to 65% of each side, so 64 px becomes 41 (41.6 truncated). It is then
        // centered with an offset of (64 - 41) / 2 = 11.
        val logoWith = (width * 0.65).toInt()
        val logoHeight = (height * 0.65).toInt()
        val logoBitmap = Bitmap.createScaledBitmap(logoImage, logoWith, logoHeight, false)
        canvas.drawBitmap(logoBitmap, ((canvas.width - logoBitmap.width) / 2).toFloat(),
                ((canvas.height - logoBitmap.height) / 2).toFloat(), null)
        bg
    }

    @Suppress("OverridingDeprecatedMember")
    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")
        // A push redelivered with the same message id is ignored here, so it does not give a
        // second alert.
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        }

        // The id is recorded before the notification is built, so a later failure in this method
        // still marks the message as shown.
        receivedMessageIds.add(message.id)

        val owner = message.owner
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context)
                .setContentTitle(owner.fullName)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        // Picasso's get() loads synchronously on the calling thread. On IOException the
        // notification is posted without a large icon.
        try {
            // imageUrl builds the address from the owner's image name.
            val bitmap = Picasso.with(context).load(imageUrl(owner.imageName)).get()
            builder.setLargeIcon(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Every chat message uses the fixed id 100, so each new chat notification replaces the
        // previous one instead of stacking.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    /**
     * The request code is the push type, so different types keep separate PendingIntents.
     * FLAG_ONE_SHOT lets each be sent only once, and CLEAR_TOP reuses an existing MenuActivity
     * from the back stack.
     */
    private fun pushNotificationContentPendingIntent(notificationId: Int,
                                                     data: String?,
                                                     pushNotificationId: String?): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, pushNotificationId))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        intent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        // Request code 0 plus FLAG_CANCEL_CURRENT means each new chat notification cancels the
        // previous chat PendingIntent and carries the newest message.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * The brand color comes from the menu config and is used both for the notification lights and
     * for the Geek tracker logo background.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

    companion object {
        /**
         * Keys read from the push payload: type is the numeric code from NotificationIds, and
         * alert is the text shown in the notification.
         */
        private const val TYPE_EXTRA = "type"
        private const val DATA_EXTRA = "alert"
        private const val ID_EXTRA = "id"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"

        /**
         * This id is outside the range of the push type codes (0 to 11), so the chat notification
         * never takes the slot of a type-based notification.
         */
        private const val CHAT_NOTIFICATION_ID = 100

        /**
         * The lights blink on for 100 ms and stay off for 3000 ms.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000

        /**
         * One channel id and one visible name are shared by both notification paths.
         */
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
    }
}
