/*
 * Composes a new feed post or edits an existing one from a text field, local or server media
 * attachments and an optional Open Graph preview. initViewsFromArgs picks the mode once from the
 * EDITING_FEED_EXTRA argument and sets a FeedOperationBehavior. That behavior collects the text,
 * attachments and Open Graph data, then issues postFeed or editFeed through the presenter. Sending
 * uploads local files one at a time: uploadAttachments calls presenter.upload, and onUploadSuccess
 * stores the result and calls uploadAttachments again until none are left. The adapter, the upload
 * loop and the crop handler all share the attachments list, so each change to it is followed by
 * notifyDataSetChanged. Subclasses supply the layout, layout manager, toolbar title and send-icon
 * styling.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.ImageCropActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.NewFeedModel
import com.ralvevex.app13283.model.file.FeedAttachment
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.UploadedFileModel
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13283.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13283.util.AdjustKeyboardUtil
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.showKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.picker.PickerOpenerHelper
import com.ralvevex.app13283.util.picker.ResourceUriListener
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Bundle key under which the attachments list is saved in onSaveInstanceState and read back in
 * onCreateView.
 */
private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
/**
 * Request code for ImageCropActivity; onActivityResult checks it before passing any other result
 * to the picker helper.
 */
private const val REQUEST_IMAGE_CROP = 10

abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: NewPostContract.Presenter

    /**
     * Set in onAttach by casting the context, so the host activity must implement MenuController
     * or onAttach throws ClassCastException.
     */
    protected lateinit var menuController: MenuController

    /**
     * Built when the fragment is constructed; each listener holds this fragment and adds an image
     * or video attachment when the picker delivers a URI.
     */
    private var pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    /**
     * Each row is either a local file, possibly already uploaded, or an existing server
     * attachment. It is assigned in onCreateView before initRecycler wraps it, and after that it
     * is only changed in place so the adapter keeps seeing the same list.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>

    /**
     * Stays null for a new post; when editing it holds the post's server attachments, and deleting
     * a row also removes its entry here.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * The local attachment whose upload is in flight; onUploadSuccess and onUploadError update
     * this model.
     */
    private var uploadingAttachment: AttachmentModel? = null

    /**
     * Chosen in initViewsFromArgs and later read by onResume, makeRequest and setupOgView.
     */
    private lateinit var operationBehavior: FeedOperationBehavior

    private var adjustKeyboardUtilInstance: AdjustKeyboardUtil? = null
    /**
     * Created on first use in onStart from the activity and root view, and cleared in
     * onDestroyView so a recreated view gets a new instance bound to it.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil
        get() = adjustKeyboardUtilInstance
                ?: AdjustKeyboardUtil(activity!!, view!!).also { adjustKeyboardUtilInstance = it }

    val toolbar by view<Toolbar>(R.id.toolbar)
    val contentRoot by view<ConstraintLayout>(R.id.contentRoot)
    val userImage by view<CircleImageView>(R.id.userImage)
    private val commentView by view<EditText>(R.id.commentText)
    val sendImage by view<ImageView>(R.id.sendImage)
    val attachmentsRecycler by view<RecyclerView>(R.id.attachmentsRecycler)
    private val ogTagViewContainer by view<FrameLayout>(R.id.ogContainer)
    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")

        menuController = context as MenuController
    }

    internal abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")

        // A recreated fragment gets back the attachments saved earlier; otherwise the list starts
        // empty. This must happen before initViewsFromArgs and initRecycler, which both use the
        // list.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: ArrayList()
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        // Must exist before initViewsFromArgs, which calls presenter.setOgiExists when an edited
        // post has Open Graph data.
        presenter = NewPostPresenter(this, menuController)

        // initViewsFromArgs fills attachments before initRecycler hands the list to the adapter,
        // so the first layout already shows them.
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        val editingFeed = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        // With no post to edit, this is a new post: focus the comment field and open the keyboard.
        if (editingFeed == null) {
            operationBehavior = NewPostOperation()

            commentView.requestFocus()
            commentView.showKeyboard()
            return
        }

        operationBehavior = EditPostOperation(editingFeed.id)

        commentView.setText(editingFeed.description)

        editingFeed.attachments?.let { feedAttachments ->
            serverAttachments = feedAttachments.toMutableList()
            serverAttachments?.let {
                if (it.isNotEmpty()) {
                    // Clearing first means attachments restored from saved state are replaced by
                    // the post's server attachments whenever the post has any.
                    attachments.clear()
                    attachments.addAll(it.map { FeedAttachment.newServerAttachmentInstance(it) })
                }
            }
        }

        // The send icon is styled from the text only when the description is non-empty, so a null
        // or empty description keeps the subclass default.
        if (editingFeed.description?.isNotEmpty() == true) {
            initSendImageColor(editingFeed.description!!)
        }

        // setupOgView also stores the data in the operation, so an edit that leaves the preview in
        // place sends it again.
        editingFeed.openGraph?.let {
            setupOgView(getOgView(), it)
            presenter.setOgiExists(true)
        }
    }

    /**
     * Hook for subclasses to style the send icon from the current text; the default does nothing.
     * It is called from initViewsFromArgs and afterTextChanged.
     */
    protected open fun initSendImageColor(desc: String) {}

    private fun initUserImage() {
        val acc = menuController.accountManager.restoreAccount()
        // With no saved account or no image name, the local placeholder is shown; otherwise the
        // image is downloaded, with image_placeholder passed along.
        if (acc == null || acc.imageName.isNullOrEmpty()) {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(userImage, acc.imageName!!,
                    R.drawable.image_placeholder)
        }
    }

    private fun setListeners() {
        // All four attach buttons share one handler, which chooses the picker by view id.
        listOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach { it.setOnClickListener { onAttachOptionClicked(it) } }

        // The fragment is its own TextWatcher, and only afterTextChanged does work.
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // Trimming makes whitespace-only text count as empty, which shows the info toast
            // instead of passing the description to UserDataPopupHelper.
            val description = commentView.text.toString().trim()
            if (description.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(
                        description, menuController, fragmentManager!!, this)
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // Once four attachments are listed, every attach button shows the limit toast and opens
        // nothing.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            showToast(context!!, getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS,
                    ATTACHMENT_LIMIT), ToastType.INFO)
            return
        }

        when (view.id) {
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Keyboard adjustment is active only between onStart and onStop.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adjustKeyboardUtilInstance = null
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()

        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))

        // Receives the same attachments list, so additions and removals here appear after
        // notifyDataSetChanged.
        attachmentAdapter = PostAttachmentAdapter(
                attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Appends a file that is not yet uploaded, for the picker listeners and the crop result. It
     * does not check ATTACHMENT_LIMIT.
     */
    protected fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        // The picker helper saves its own state next to the attachments and restores it in
        // onActivityCreated.
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { pickerOpenerHelper.restoreState(it) }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")

        // The title is set on each resume from the operation chosen in onViewCreated: NEW_POST or
        // EDIT_POST.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")

        // The keyboard is hidden whenever the fragment leaves the foreground.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")

        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")

        // Only a successful crop is handled here; a cancelled crop and every other request code go
        // to the picker helper.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    // Replaces the attachment holding the original image with the cropped one
    private fun getImageCropResult(data: Intent) {
        val imageCropModel = ImageCropActivity.getResult(data)

        val newImageUri = Uri.parse(imageCropModel.croppedImage)
        val oldImageUri = Uri.parse(imageCropModel.originalImage)
        // Emits the first local attachment whose URI equals the original image. If none matches,
        // takeFirst emits nothing and nothing is deleted.
        val deleteOldAttachmentObservable = Observable.just(attachments)
                .flatMap {
                    Observable.from(it)
                }
                .takeFirst {
                    it.localAttachment?.fileUri == oldImageUri
                }
        // The delete runs before addAttachment. For example, [A original, B] becomes [B, C
        // cropped], so the cropped image moves to the end.
        deleteOldAttachmentObservable.subscribe { onAttachmentDeleteClicked(it) }
        addAttachment(newImageUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Editing is disabled for the whole send. Error callbacks re-enable it. With no attachments,
     * setAttachments is called with an empty list.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)

        disableCommentEdit()
        // With attachments, the request waits for the upload chain; without any, it is sent at
        // once.
        if (attachments.isNotEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    private fun uploadAttachments() {
        // Each call starts at most one upload, and onUploadSuccess calls back here for the next
        // one. When nothing is left to upload, the attachment list is built and the request is
        // sent.
        val attachmentModel = nextAttachmentToUpload()
        if (attachmentModel != null) {
            uploadingAttachment = attachmentModel
            // The adapter is refreshed only when the uploading flag actually changes.
            if (!attachmentModel.isUploading) {
                attachmentModel.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(attachmentModel)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        // Keeps the order of the list, mixing converted local entries and existing server entries.
        return ArrayList(attachments.map { createAttachmentForServer(it) })
    }

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        // Local entries are converted from their upload result. An entry without a local part must
        // carry a server attachment.
        val newAttachment = attachment.localAttachment?.let { fromLocalAttachment(it) }
        return newAttachment ?: attachment.serverAttachment!!
    }

    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val newAttachment = ServerAttachment()
        val uploadedFile = localAttachment.uploadedFile
        // A local file with no uploadedFile produces a ServerAttachment with only default values.
        if (uploadedFile != null) {
            newAttachment.fileName = uploadedFile.fileName
            newAttachment.thumbnail = uploadedFile.thumbnail
            newAttachment.displayName = uploadedFile.displayName
            newAttachment.type = localAttachment.type
        }
        return newAttachment
    }

    private fun nextAttachmentToUpload(): AttachmentModel? {
        // Returns the first local entry, in list order, that has no uploaded file; server-only
        // entries are skipped, and null means every upload is done.
        for (attachment in attachments) {
            val model = attachment.localAttachment
            if (model != null && !model.isUploadedFileExists()) {
                return model
            }
        }
        return null
    }

    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        // Restores the black text that disableCommentEdit greyed out.
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        // Blocks the send button and text input while a request runs, and greys the text with
        // edit_text_color_disabled.
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")

        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        // Success closes the screen. Only a new post then asks the navigation controller for the
        // rate dialog.
        fragmentManager?.popBackStack()

        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")

        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")

        showErrorToast(context!!, errorId, errorMsg)
        // Editing comes back on. Files that finished uploading keep their uploadedFile, so sending
        // again uploads only the rest.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")

        uploadingAttachment?.let {
            // Stores the server result on the in-flight model and clears its uploading flag before
            // the next upload is requested.
            it.uploadedFile = uploadedFile
            it.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    /**
     * An upload error ends the chain: uploadAttachments is not called again, and the user must
     * press send to retry.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")

        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment
        if (localAttachment != null) {
            // Deleting a row while it uploads cancels the upload and re-enables editing, so that
            // send is dropped.
            if (localAttachment.isUploading) {
                enableCommentEdit()
                presenter.cancelUpload()
            }
        }

        // Also removes the entry from the edited post's server list; a local-only row passes null
        // here.
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Each text change restyles the send icon and gives the presenter the full text for an Open
     * Graph lookup.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        // The Open Graph data is kept in the operation as well as shown. Dismissing the preview
        // clears both and tells the presenter no preview exists.
        operationBehavior.setOpenGraphData(ogModel)

        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)

            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        // The cropped image returns through onActivityResult under REQUEST_IMAGE_CROP.
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    /**
     * Splits new and edit requests. setText and setAttachments are called during sending, just
     * before makeRequest. setOpenGraphData can be called at any time from setupOgView or a
     * dismiss.
     */
    interface FeedOperationBehavior {
        fun setText(text: String)

        fun setAttachments(attachments: List<ServerAttachment>)

        fun setOpenGraphData(openGraph: OpenGraph?)

        fun screenTitleId(): Int

        fun makeRequest(presenter: NewPostContract.Presenter)
    }

    /**
     * Fills a single NewFeedModel, so sending again after an error reuses and overwrites the same
     * model.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel = NewFeedModel()

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun screenTitleId(): Int {
            return R.string.NEW_POST
        }
    }

    /**
     * Carries the edited post's id, set once in init, and sends through editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun screenTitleId(): Int {
            return R.string.EDIT_POST
        }
    }

    companion object {

        val TAG = BaseNewPostFragment::class.java.simpleName

        /**
         * Argument key under which an edited FeedModel is passed; initViewsFromArgs reads it.
         */
        @JvmStatic
        protected val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * Checked only in onAttachOptionClicked.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Builds a listener that holds the fragment and adds each received URI as a local
         * attachment of the given type.
         */
        private fun createUriListener(fragment: BaseNewPostFragment,
                                      attachmentType: ServerAttachmentType) = object : ResourceUriListener {
            override fun onUriReceived(uri: Uri) {
                Timber.tag(TAG).v("attachmentType $attachmentType received $uri")

                fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
            }
        }
    }
}
