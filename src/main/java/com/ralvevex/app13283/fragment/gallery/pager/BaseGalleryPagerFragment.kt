/*
 * Shows a horizontal, page-snapping pager over album files passed in the fragment arguments, with
 * like and comment counters for the page in view and buttons to like, comment on or share that
 * page. onViewCreated reads the items and start page, builds the RecyclerView and postpones the
 * shared element enter transition until the adapter reports back. The scroll listener keeps
 * lastVisiblePosition, which picks the counters, the item used by each click, and the page saved
 * to the presenter when the view is destroyed. A like is applied to the model at once and undone
 * if the presenter reports an error or the fragment stops before a reply arrives.
 */
package com.ralvevex.app13283.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.gallery.AlbumFileType
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.tool.ShareMessageBuilder
import com.ralvevex.app13283.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13283.util.ScrollLinearLayoutManager
import com.ralvevex.app13283.util.ShareHelper
import com.ralvevex.app13283.util.initActionBar
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.optionalView
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.TouchImageView

import java.io.Serializable

import timber.log.Timber

/**
 * Subclasses supply only the layout, which must contain every view id looked up here, because each
 * lookup result is used without a null check.
 */
abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName

        private val ITEMS_EXTRA = "ITEMS_EXTRA"
        private val POSITION_EXTRA = "POSITION_EXTRA"
        /**
         * Key under which the presenter stores the page in view between view recreations, not a
         * Bundle key.
         */
        private val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        /**
         * Milliseconds to wait after view creation before zooming is turned back on for the shared
         * element image.
         */
        private val ESTIMATED_TRANSITION_DURATION: Long = 1000

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            val args = Bundle()
            args.putSerializable(BaseGalleryPagerFragment.ITEMS_EXTRA, items as Serializable)
            args.putInt(BaseGalleryPagerFragment.POSITION_EXTRA, pos)
            return args
        }
    }

    /**
     * Set in onAttach from the host activity, which must implement MenuController or castActivity
     * fails.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created on each share click and dropped after the next permission result, so a result always
     * reaches the helper of the latest share.
     */
    private var shareHelper: ShareHelper? = null

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var items: List<AlbumFile>

    /**
     * True from a like click until the presenter answers; onStop reads it to decide whether to
     * undo the like.
     */
    private var likeToggleReceiving = false
    /**
     * Page the pending like was applied to, so undoing it hits the same item even if the user has
     * scrolled to another page since.
     */
    private var likeTogglePosition: Int = 0
    private var zoomDisabledImage: TouchImageView? = null
    private var lastVisiblePosition: Int = 0

    private lateinit var presenter: GalleryPagerContract.Presenter

    private lateinit var likeAnimation: Animation

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // Resumed by the adapter's second callback in initRecyclerView, so the enter transition
        // waits until the pager content is ready.
        this.postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val hideCommentsAndLikes = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setVisible(!hideCommentsAndLikes)
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setVisible(!hideCommentsAndLikes)
        setListeners()

        context?.let {
            requireView().findViewById<ImageView>(R.id.commentsButton).let {
                it.setImageDrawable(ContextCompat.getDrawable(context!!, menuController.galleryTemplate.getCommentDrawable()))
            }
        }

        val shareMessageId = menuController.galleryTemplate.getShareString()
        // A template without a share string leaves the share label empty.
        val shareText = if (shareMessageId != null) resources.getString(shareMessageId) else null
        requireView().findViewById<TextView>(R.id.shareText).let {
            it.text = shareText
        }

        initActionBar()

        presenter = GalleryPagerPresenter(this, menuController)

        // Arguments must have been built by createArguments; without them the cast of null to a
        // non-null list throws.
        items = arguments?.getSerializable(BaseGalleryPagerFragment.ITEMS_EXTRA) as List<AlbumFile>

        // A page saved by the presenter wins over the position passed in the arguments
        lastVisiblePosition = when (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)) {
            -1 -> arguments?.getInt(POSITION_EXTRA)!!
            else -> presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        }

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // The recycler must be set up first, because the shared element callback looks up the
        // central page through layoutManager.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved so a recreated view, for example after returning from comments, reopens on the
        // same page.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a new attach starts again from the position in the arguments.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    override fun isDrawerEnabled(): Boolean = false

    private fun handleTransitionStart(centralItemPos: Int) {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                // The image of the starting page is made non-zoomable while it animates in; the !!
                // in getSharedElement throws if that page has no laid-out view yet.
                zoomDisabledImage = getSharedElement(centralItemPos).apply { disableZooming() }
            }
        })
    }

    // Zooming is turned back on once the shared element transition is expected to be over
    private fun handleTransitionEnd() {
        view?.postDelayed({
            // Zooming is restored and the reference released only if the fragment is resumed when
            // the delay ends.
            if (isResumed) {
                zoomDisabledImage?.enableZooming()
                zoomDisabledImage = null
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(centralItemPos: Int): TouchImageView {
        return layoutManager.findViewByPosition(centralItemPos)?.
                findViewById<TouchImageView>(R.id.touchImage)!!
    }

    open fun initActionBar() {
        // Toolbar setup is skipped for layouts without a toolbar.
        toolbar?.let { initActionBar(menuController, toolbar!!) }
    }

    private fun setListeners() {
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view?.preventMultipleClick()
            // The position must be recorded before toggleLike, which reads it to choose the item
            // to change.
            likeTogglePosition = lastVisiblePosition
            // The like is shown before the server answers; onToggleLikeError or onStop flips it
            // back.
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.preventMultipleClick()
            // The share count is requested before the share itself starts.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val shareMessage = ShareMessageBuilder.createShareGalleryMessage(it.context,
                    menuController.appConfigStorage.appSettings.shareConfig.app)
            val selectedFile = items[lastVisiblePosition]
            // Types other than IMAGE and VIDEO are shared as an image.
            val type = when (selectedFile.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }
            val attachment = ServerAttachment(fileName = selectedFile.fileName, type = type)
            shareHelper = ShareHelper(this, shareMessage, attachment, menuController.fileRepository,
                    menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(selectedPos: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        // layoutManager is only assigned when a context exists; otherwise the lateinit read on the
        // next line throws.
        context?.let { layoutManager = ScrollLinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false) }

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager

        // The first callback stops page scrolling while its argument is true; the second starts
        // the postponed enter transition.
        adapter = GalleryPagerAdapter(menuController, {
            layoutManager.setScrollEnabled(!it)
        }, {
            startPostponedEnterTransition()
        })
        adapter.addAll(items)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        // Makes each fling settle on exactly one page.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(selectedPos)

        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a fully visible page counts, so positions seen mid-swipe are ignored.
                val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                // Acts only once scrolling is idle and on a new, valid page, e.g. swiping from
                // page 2 to 3 rebinds page 2, shows the counters of page 3, then records 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && currentPosition != lastVisiblePosition
                        && currentPosition != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(currentPosition)
                    lastVisiblePosition = currentPosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        shareHelper?.let {
            // The helper handles a single permission result and is then released.
            shareHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.run {
            title = ""
        }
        // Counters are refreshed on every resume, which picks up model changes made while another
        // screen was shown.
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // A share still running is asked to cancel when the fragment leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // If no reply arrived before stopping, the optimistic like is undone and a later reply
        // will not reapply it.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * pos must be a valid index into items.
     */
    internal fun updateCounters(pos: Int) {
        Timber.d("updateCounters")
        val item = items[pos]

        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likesCountId = menuController.galleryTemplate.getLikeString()
        // The count is both the plural quantity and the format argument, so 1 like picks the
        // singular form; with no template string the bare number is shown.
        val likesCountText = if (likesCountId != null) resources.getQuantityString(likesCountId,
                item.amountOfLikes, item.amountOfLikes) else null
        requireView().findViewById<TextView>(R.id.likesCount).let {
            it.text = likesCountText ?: item.amountOfLikes.toString()
        }

        requireView().findViewById<ImageView>(R.id.likeButton).let {
            it.setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed
                else R.drawable.ic_gallery_like_normal)
        }
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsCountId = menuController.galleryTemplate.getCommentsString()
        val commentsCountText = if (commentsCountId != null) resources.getQuantityString(commentsCountId,
                item.amountOfComments, item.amountOfComments) else null
        requireView().findViewById<TextView>(R.id.commentsCount).let {
            it.text = commentsCountText ?: item.amountOfComments.toString()
        }
    }

    private fun toggleLike() {
        // Toggling the same item twice restores it, which is how an error or stop undoes a like;
        // the display is refreshed for the page in view, which may differ from the toggled one.
        presenter.updateLikesInModel(items[likeTogglePosition])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile {
        return items[lastVisiblePosition]
    }

    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        // The error toast is skipped when detached, but the like is still undone.
        likeToggleReceiving = false
        context?.run {
            context!!.showErrorToast(errorId, errorMsg)
        }
        toggleLike()
    }

    override fun startLikeAnimation() {
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        // The listener is set anew on each call and hides the overlay when the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }
}
