/*
 * Defines how the new-post screen and its presenter talk. The presenter posts or edits feeds,
 * uploads or cancels attachments, and runs Open Graph requests for text. The view receives upload,
 * post, edit and error results, and displays the Open Graph model in the view it provides.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.NewFeedModel
import com.ralvevex.app13283.model.file.UploadedFileModel
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13283.view.feed.BaseNewPostOgView

interface NewPostContract {

    /**
     * One implementation handles text changes plus the delete and crop clicks on attachment items.
     */
    interface View : OnDrawerOptionEnabled, MakeRequestCallback, TextWatcher,
        PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
        PostAttachmentAdapter.OnAttachmentCropClickedListener {
        fun getOgView(): BaseNewPostOgView

        /**
         * Both the error id and the message are nullable, so handlers must cope with either being
         * absent.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun onUploadSuccess(uploadedFile: UploadedFileModel)
        fun onFeedPostSuccess()
        fun onFeedEditSuccess()
        fun onFeedRequestError(errorId: Int?, errorMsg: String?)

        /**
         * Pairs the view returned by getOgView with the OpenGraph model to show in it.
         */
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun postFeed(feed: NewFeedModel)
        abstract fun editFeed(feed: EditFeedModel)

        abstract fun upload(attachment: AttachmentModel)
        /**
         * Pairs with upload: it cancels the transfer that upload started.
         */
        abstract fun cancelUpload()

        abstract fun executeOgiRequest(text: String)
        abstract fun setOgiExists(exists: Boolean)
    }
}
