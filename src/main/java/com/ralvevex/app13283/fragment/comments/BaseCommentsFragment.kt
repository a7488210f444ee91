/*
 * Shows and edits the comments of one entity, either a feed post or a gallery album file, chosen
 * by which parcelable extra the fragment arguments carry. onViewCreated picks the matching
 * presenter and header card, wraps both sources in a LikableAndSharableViewModel whose id keys
 * every presenter request, then loads the first page. User actions (post, save, show more, pull to
 * refresh) and EventBus edit/delete events go to the presenter, which answers through the
 * CommentsContract.View callbacks below. editingCommentId switches the send path between posting
 * and editing and is cleared once an edit succeeds.
 */
package com.ralvevex.app13283.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.comment.EditCommentModel
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13283.recycler.holder.feed.VideoViewController
import com.ralvevex.app13283.util.AdjustKeyboardUtil
import com.ralvevex.app13283.util.AnimatedLikeViewProvider
import com.ralvevex.app13283.util.extension.android.activity
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.showKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.view.CommentGalleryView
import com.ralvevex.app13283.view.CommentSocialOptionsView
import com.ralvevex.app13283.view.feed.BaseFeedVideoView
import com.ralvevex.app13283.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, adapter, feed header view and toolbar handling; the layout must
 * contain every view id bound below.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    private val toolbarTitle: String by lazy { getString(R.string.COMMENTS) }

    private var adjustKeyboardUtilInstance: AdjustKeyboardUtil? = null
    /**
     * Built lazily because it needs both the activity and the root view, so it is only valid
     * between onViewCreated and onDestroyView; onDestroyView nulls the backing field so the next
     * view gets a fresh instance.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil
        get() = adjustKeyboardUtilInstance
                ?: AdjustKeyboardUtil(activity!!, view!!).also { adjustKeyboardUtilInstance = it }

    protected lateinit var presenter: CommentsContract.Presenter
    protected lateinit var adapter: BaseCommentAdapter
    protected lateinit var menuController: MenuController

    /**
     * Only assigned inside the arguments block of onViewCreated, so a fragment started without
     * arguments fails on first access.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel

    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null

    // Id of the comment being edited, null while a new comment is typed
    private var editingCommentId: Int? = null

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    /**
     * Argument keys are exposed to subclasses through protected static accessors, while the
     * private setter keeps them unchangeable from outside the companion.
     */
    companion object {
        @JvmStatic
        protected var EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
            private set
        @JvmStatic
        protected var EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
            private set
        val TAG: String = BaseCommentsFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity is expected to implement MenuController; the presenters, the gallery
        // header and the video controller all receive this instance.
        menuController = context.castActivity(MenuController::class.java)
    }

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so edit and delete events only reach
        // the fragment while its view exists.
        EventBus.getDefault().register(this)

        arguments?.let { bundle ->
            val feedModel: FeedModel? = bundle.getParcelable(EXTRA_FEED_MODEL)
            val albumFile: AlbumFile? = bundle.getParcelable(EXTRA_GALLERY_ITEM)

            val headerView: View?

            when {
                feedModel != null -> {
                    presenter = FeedCommentsPresenter(this, menuController)
                    headerView = getBaseFeedView(feedModel).apply {
                        this.bindModel(feedModel)
                        if (this is AnimatedLikeViewProvider) {
                            // The like animation lives in the header card, so the social options
                            // row is handed that view to play it when the entity is liked.
                            this@BaseCommentsFragment.socialOptionsView.setAnimatedLikeView(this.getAnimatedLikeView())
                        }
                        if (this is BaseFeedVideoView) {
                            initVideo(this, feedModel)
                        }
                    }
                }
                albumFile != null -> {
                    presenter = GalleryCommentsPresenter(this, menuController)
                    headerView = CommentGalleryView(context!!).apply {
                        this.setMenuController(menuController)
                        this.bindModel(albumFile)
                        socialOptionsView.setAnimatedLikeView(this.getAnimatedLikeView())
                    }
                }
                else -> throw IllegalArgumentException("Comments object not supported")
            }
            // Index 0 places the header before anything else already in the card container.
            cardContainer.addView(headerView, 0)
            likableViewModel = LikableAndSharableViewModel(feedModel, albumFile, presenter, this)
        }

        initRecyclerView()
        initSwipeRefresh()

        // Null cursor and isPagination false request the first page, which replaces the adapter
        // list on success.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        // Restores the highlighted row after the view is recreated while an edit is still pending.
        editingCommentId?.let(adapter::updateEditingComment)

        setListeners()

        socialOptionsView.bindEntity(likableViewModel)
    }

    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        // Prepared without autoplay; the header only shows the video until the user starts it.
        exoPlayer.playWhenReady = false

        val userAgent = Util.getUserAgent(context, context!!.applicationInfo.name)
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)

        VideoViewController(menuController, videoView).apply {
            setModel(feedModel)
            // The click callback throws because this header is not expected to offer that button.
            setExoPlayer(exoPlayer, dataSourceFactory) { throw IllegalStateException("Shouldn't be possible to click button") }
        }
    }

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }
        saveButton.setOnClickListener { createOnEditFeed() }

        showMore.setOnClickListener {
            // The oldest loaded comment id acts as the cursor, and isPagination true makes the
            // response append instead of replacing the list.
            val requestId = adapter.getLastCommentId()
            presenter.requestCommentsPaginationInfo(likableViewModel.id, requestId, null, true)
        }
    }

    private fun initRecyclerView(): RecyclerView {
        recycler.run {
            val layoutManager = LinearLayoutManager(activity).apply {
                // With reverseLayout, adapter position 0 sits at the bottom, so addFirst in
                // onCommentPostSuccess shows the new comment at the bottom and older pages added
                // by addLast grow upward.
                reverseLayout = true
            }
            this.layoutManager = layoutManager
            // The abstract commentAdapter is copied into the lateinit field first, then the same
            // instance is given to the RecyclerView.
            this@BaseCommentsFragment.adapter = commentAdapter
            adapter = this@BaseCommentsFragment.adapter
        }
        return recycler
    }

    private fun initSwipeRefresh(): SwipeRefreshLayout {
        refreshLayout.run {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseCommentsFragment)
        }
        return refreshLayout
    }

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
        // onStart runs again after the fragment returns from the background, so the edited row is
        // marked again.
        editingCommentId?.let(adapter::updateEditingComment)
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    abstract val commentAdapter: BaseCommentAdapter

    abstract fun setToolbarTitle(title: String)

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.apply {
            // Stops the spinner so a refresh that has not yet answered does not keep spinning when
            // the fragment comes back.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // The final item count is handed to the presenter as the comment count for this entity;
        // the feed argument is null for gallery comments.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        presenter.saveFeedLikes(arguments?.getParcelable(EXTRA_FEED_MODEL))
        EventBus.getDefault().unregister(this)
        // Forces AdjustKeyboardUtil to be rebuilt against the new view instead of keeping the
        // destroyed one.
        adjustKeyboardUtilInstance = null
    }

    private fun createOnEditFeed() {
        val comment = commentEditView.text.toString().trim()
        // Whitespace-only input counts as empty after trim, for example "   " shows the info toast
        // and sends nothing.
        if (comment.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        } else {
            makePostRequest(comment)
        }
    }

    private fun makePostRequest(comment: String) {
        // Advances the flipper while the request runs; every success and error callback calls
        // showPrevious to return it.
        viewFlipper.showNext()
        // A pending edit id sends an edit of that comment; otherwise the text is posted as a new
        // comment on the entity.
        editingCommentId?.let { presenter.editComment(it, comment) }
                ?: presenter.postComment(likableViewModel.id, comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Also reached from the swipe gesture; the spinner is cleared by either pagination
        // callback.
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        // Replaces the post icon with the save button until onCommentEditSuccess or
        // onCommentRequestError restores it.
        showSaveButton()

        val comment = event.comment
        editingCommentId = comment.id

        adapter.updateEditingComment(comment.id)
        commentEditView.run {
            setText(comment.text)
            requestFocus()
            // Puts the cursor after the existing text so the user continues typing at the end.
            setSelection(text.length)
        }
        commentEditView.showKeyboard()
    }

    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false

        // A last page hides "show more"; otherwise it stays visible for the next request.
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response
        // A null or empty page leaves the adapter unchanged, so a refresh that returns no comments
        // keeps the previously shown list.
        response.data?.let { if (it.isNotEmpty()) if (isPagination) adapter.addLast(it) else adapter.updateList(it) }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) = showMore.setVisible(!isLast)

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)

        // Forgets the stored pagination response after a failed load.
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()

        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.addFirst(newComment)

        activity?.hideKeyboard()
        // Scrolls the outer scroll view to the bottom, where the newly added comment appears in
        // the reversed list.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()

        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Updates the row in place by id with the server's returned text, not the text typed in
        // the field.
        adapter.edit(editComment.id, editComment.text)

        // Clearing the id sends the next submission as a new post again.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Shared by post, edit and delete failures; it returns the flipper and restores the post
        // button but keeps the field text.
        viewFlipper.showPrevious()
        showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
    }
}
