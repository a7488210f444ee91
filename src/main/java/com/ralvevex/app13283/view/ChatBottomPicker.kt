/*
 * Wires up the inflated layout's views in init. Photo and video picks go through one
 * PickerOpenerHelper, whose results come back tagged IMAGE or VIDEO, while file and location picks
 * use this view's own request codes. Recording keeps its state in recordFile and recordStartTime:
 * a press starts it, and a release or cancel ends it. setFragment must be called first, since
 * every picker and the permission request need the fragment.
 */
package com.ralvevex.app13283.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.util.AudioRecorderHelper
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.util.picker.PickerOpenerHelper
import com.ralvevex.app13283.util.picker.ResourceUriListener

import java.io.File
import java.io.IOException

import timber.log.Timber

/**
 * The bottom of the chat room: the message field with its send button, a microphone that records
 * a voice message while held, and an attachment button that opens a panel to take or pick a
 * photo or a video, pick a file, or pick a location on the map. What the user chooses goes to the
 * OnPickerItemsClickListener; the screen forwards its activity and permission results, and its
 * saved state, here.
 */
class ChatBottomPicker @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These codes differ from PickerOpenerHelper's, so both can read the same forwarded results
     * without clashing.
     */
    companion object {
        private const val REQUEST_FILE = 0x3B1
        private const val REQUEST_LOCATION = 0x3B2
        // A shorter press is taken for a tap, and its recording is dropped
        private const val MIN_RECORD_MS = 1000L
        private const val STATE_PICKER_OPENED = "ChatBottomPicker.PICKER_OPENED"
    }

    private val addAttachmentButton: ImageView
    private val messageEdit: EditText
    private val sendButton: ImageView
    private val recordButton: ImageView
    private val recordingHint: View
    private val pickerContainer: View

    private var fragment: Fragment? = null
    private var listener: OnPickerItemsClickListener? = null
    /**
     * Registered with the image and video listeners in init; it owns the pending camera file that
     * saveState keeps.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
    private var audioPermissionHelper: PermissionHelper? = null
    /**
     * True only while the microphone's own permission request is out, so the next permission
     * answer goes to audioPermissionHelper.
     */
    private var isAudioPermissionPending = false
    private val audioRecorder = AudioRecorderHelper()
    /**
     * Non-null only while a recording runs; stopRecording clears it first, so repeated stops do
     * nothing.
     */
    private var recordFile: File? = null
    /**
     * Set from elapsedRealtime at start and compared with MIN_RECORD_MS on release.
     */
    private var recordStartTime = 0L

    init {
        orientation = VERTICAL
        inflate(context, R.layout.content_chat_bottom_picker, this)
        addAttachmentButton = findViewById(R.id.add_attachment_button)
        messageEdit = findViewById(R.id.message_et)
        sendButton = findViewById(R.id.send_message_button)
        recordButton = findViewById(R.id.record_audio_button)
        recordingHint = findViewById(R.id.recording_hint)
        pickerContainer = findViewById(R.id.picker_container)

        pickerOpenerHelper
                .addImagePicker(uriListener(ServerAttachmentType.IMAGE))
                .addVideoPicker(uriListener(ServerAttachmentType.VIDEO))
        // The listener decides whether to open or close the panel; this view only passes the
        // panel's current visibility.
        addAttachmentButton.setOnClickListener { listener?.onAddAttachmentsClicked(pickerContainer.isVisible) }
        // The text is passed as typed, possibly empty, and the field is not cleared here.
        sendButton.setOnClickListener { listener?.onSendMessageClicked(messageEdit.text.toString()) }
        initRecordButton()
        initPickerItems()
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * The icons and the message field's background come from the main template; the send button
     * takes the brand colour.
     */
    fun setMenuController(menuController: MenuController) {
        val template = menuController.mainTemplate
        addAttachmentButton.setImageResource(template.getChatRoomAttachmentIcon())
        recordButton.setImageResource(template.getChatRoomMicroIcon())
        val editBackground = template.getChatRoomMessageEditTextBackground()
        // A resource id of 0 means the template has no background, so the layout's own background
        // stays.
        if (editBackground != 0) messageEdit.setBackgroundResource(editBackground)
        // mutate gives this button its own drawable state, so the tint does not reach other
        // drawables loaded from the same resource.
        sendButton.drawable?.mutate()?.colorizeDrawable(menuController.brandColor)
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }

    fun setSendButtonEnable(isEnable: Boolean) {
        sendButton.isEnabled = isEnable
        // Half alpha marks the disabled state.
        sendButton.alpha = if (isEnable) 1f else 0.5f
    }

    fun openPicker() {
        pickerContainer.setVisible(true)
    }

    fun closePicker() {
        pickerContainer.setVisible(false)
    }

    fun saveState(outState: Bundle) {
        pickerOpenerHelper.saveState(outState)
        // Saved alongside the helper's camera file, so a recreated screen reopens the panel as it
        // was.
        outState.putBoolean(STATE_PICKER_OPENED, pickerContainer.isVisible)
    }

    fun restoreState(savedState: Bundle) {
        pickerOpenerHelper.restoreState(savedState)
        pickerContainer.setVisible(savedState.getBoolean(STATE_PICKER_OPENED))
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the helper first; it ignores codes that are not its own, and on a
        // cancelled camera result it drops its pending file.
        pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        // Cancelled file and location picks deliver nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A content Uri becomes the Uri of a cached copy, as with gallery photos.
            REQUEST_FILE -> PickerOpenerHelper.pickedUri(context, data)?.let { listener?.onUriReceived(it, ServerAttachmentType.FILE) }
            REQUEST_LOCATION -> MapActivity.getLocation(data)?.let { listener?.onLocationReceived(it) }
        }
    }

    /**
     * The answer goes to whoever asked last: the microphone here, or the camera and gallery
     * helper.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (isAudioPermissionPending) {
            isAudioPermissionPending = false
            // The flag is cleared before forwarding, so the following answer goes back to the
            // camera and gallery helper.
            audioPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        } else {
            pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    private fun initPickerItems() {
        // Every item does nothing until setFragment has been called.
        findViewById<View>(R.id.takePhoto).setOnClickListener { withFragment { pickerOpenerHelper.openPhotoCamera(it) } }
        findViewById<View>(R.id.pickPhotos).setOnClickListener { withFragment { pickerOpenerHelper.openGalleryPhotoPicker(it) } }
        findViewById<View>(R.id.takeVideo).setOnClickListener { withFragment { pickerOpenerHelper.openVideoCamera(it) } }
        findViewById<View>(R.id.pickVideos).setOnClickListener { withFragment { pickerOpenerHelper.openGalleryVideoPicker(it) } }
        findViewById<View>(R.id.pick_file).setOnClickListener {
            withFragment {
                // Any openable file type; the pick comes back under REQUEST_FILE.
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                it.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE)
            }
        }
        findViewById<View>(R.id.pick_location).setOnClickListener { withFragment { MapActivity.pickLocation(it, REQUEST_LOCATION) } }
    }

    private fun withFragment(action: (Fragment) -> Unit) {
        fragment?.let(action)
    }

    /**
     * Held down, the microphone records (after asking for the permission, if needed); released,
     * the recording goes to the listener as an audio attachment.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initRecordButton() {
        // Returning true consumes every event, so the button never gets a click; only down, up and
        // cancel act.
        recordButton.setOnTouchListener { _, event ->
            when (event.action) {
                // Without the permission, this press only asks for it; the following up finds no
                // recordFile and returns.
                MotionEvent.ACTION_DOWN -> startRecordingIfPermitted()
                MotionEvent.ACTION_UP -> stopRecording(send = true)
                MotionEvent.ACTION_CANCEL -> stopRecording(send = false)
            }
            true
        }
    }

    private fun startRecordingIfPermitted() {
        // Without a fragment there is nothing to ask the permission from, so the press is ignored.
        val host = fragment ?: return
        if (PermissionHelper.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)) {
            startRecording()
            return
        }
        // Recording starts with the next press once the permission is granted
        val onGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {}
        }
        val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_RECORD_AUDIO)
        // Set before the request so that onRequestPermissionsResult routes the answer here.
        isAudioPermissionPending = true
        audioPermissionHelper = PermissionHelper(Manifest.permission.RECORD_AUDIO, onGranted, onDenied)
                .apply { attemptRequestPermissions(host) }
    }

    private fun startRecording() {
        // A new file for each recording, named by the current time, in the cache directory.
        val file = File(context.cacheDir, "chat_audio_${System.currentTimeMillis()}.m4a")
        recordFile = file
        recordStartTime = SystemClock.elapsedRealtime()
        try {
            audioRecorder.setOutputFilePath(file.absolutePath).startRecording()
        } catch (e: IOException) {
            // The recorder could not be prepared, so nothing is recorded.
            recordFile = null
            return
        }
        // The hint shows only once the recorder has started.
        recordingHint.setVisible(true)
    }

    private fun stopRecording(send: Boolean) {
        val file = recordFile ?: return
        // Cleared before stopping, so a second up or cancel returns at the first line.
        recordFile = null
        audioRecorder.stopRecording()
        recordingHint.setVisible(false)
        // For example, an 800 ms press fails this check, and its file is deleted even on release.
        val isLongEnough = SystemClock.elapsedRealtime() - recordStartTime >= MIN_RECORD_MS
        // An empty file also counts as a failed recording.
        if (send && isLongEnough && file.length() > 0) {
            Timber.d("voice message recorded: ${file.length()} bytes")
            listener?.onUriReceived(Uri.fromFile(file), ServerAttachmentType.AUDIO)
        } else {
            // Cancelled, too short or empty recordings are removed from the cache.
            file.delete()
        }
    }

    /**
     * Adapts the helper's one-argument callback to the listener's two-argument one by adding type.
     */
    private fun uriListener(type: ServerAttachmentType) = object : ResourceUriListener {
        override fun onUriReceived(uri: Uri) {
            listener?.onUriReceived(uri, type)
        }
    }

    /**
     * Every call to these methods is skipped while no listener is set.
     */
    interface OnPickerItemsClickListener {

        /**
         * isPickerOpened tells whether the attachment panel shows at the moment of the tap.
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        /**
         * Receives the field's text as typed.
         */
        fun onSendMessageClicked(message: String)

        /**
         * Called for images, videos, files and voice recordings, with attachmentType telling
         * which.
         */
        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)

        /**
         * Called only for a successful map pick whose result holds a location.
         */
        fun onLocationReceived(receivedLocation: Location)
    }
}
