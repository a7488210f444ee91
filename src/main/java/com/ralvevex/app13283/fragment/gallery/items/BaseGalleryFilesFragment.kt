/*
 * Shows the files of one album, or of all albums when no album argument is given, as a paged list
 * whose layout manager, toolbar and styling are set by subclasses. onViewCreated reads the album
 * and asks the presenter for the first page. Scrolling past the end asks for the next page, and a
 * swipe refresh reloads the first page. The presenter answers through
 * onAlbumFilesPaginationInfoRequestSuccess or onRequestError. Both reset the loading flags and
 * release the enter transition that onCreateView postponed.
 */
package com.ralvevex.app13283.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.RecyclerOverScrollListener
import com.ralvevex.app13283.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName

        /**
         * Key under which getArgumentsBundle stores the album and onViewCreated reads it back; a
         * missing value selects all-items mode.
         */
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    @LayoutRes
    protected abstract fun getLayoutIdRes(): Int

    protected lateinit var presenter: GalleryFilesContract.Presenter

    protected val statusBar: View by view(R.id.gallery_statusbar)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val menuController: MenuController by lazy { activity as MenuController }
    /**
     * The click handler takes the clicked row's imageView as the shared element and passes the
     * whole albumFiles list with the position, so the detail screen can page through every loaded
     * file.
     */
    private val adapter: GalleryPhotoAdapter by lazy {
        GalleryPhotoAdapter(menuController) { position ->
            val layoutManager = recycler.layoutManager
            val clickedView = layoutManager?.findViewByPosition(position)
            val sharedView = if (layoutManager != null && clickedView != null) clickedView.findViewById<ImageView>(R.id.imageView) else null
            menuController.navigationController.goGalleryItem(sharedView!!, albumFiles, position)
        }.apply {
            setHasStableIds(true)
        }
    }
    internal val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    internal val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    /**
     * Files gathered across every loaded page, in load order; a non-pagination response replaces
     * them.
     */
    protected val albumFiles: MutableList<AlbumFile> = mutableListOf()
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    internal var album: Album? = null
    /**
     * Set before a next-page request and cleared by either callback, so repeated overscroll events
     * send only one request at a time.
     */
    internal var isLoading = false
    /**
     * Latest page response; its isLast flag and last item id drive paging, and null blocks paging
     * until a later success.
     */
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shared-element transition waits for data; both presenter callbacks start it, so
        // either outcome releases it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        album = arguments?.getParcelable(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        // Null cursors and isPagination false request the first page, for the album's id or for
        // all items.
        album?.run { presenter.requestAlbumItems(id, null, null, false) } ?: presenter.requestAlbumAllItems(null, null, false)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        // The drawer is offered only in all-items mode.
        return album == null
    }

    abstract fun initToolbar()

    @CallSuper
    protected fun initRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.run {
            setEmptyView(placeholder)
            layoutManager = createLayoutManager()
            // Loads the next page when the list is scrolled past its end
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                // A null response compares unequal to false, so paging needs a loaded page whose
                // isLast is false.
                if (!isLoading && paginationResponse?.isLast == false) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    // The cursor is the id of the last item of the most recent page, for example
                    // the 20th file after one page of 20.
                    album?.let { presenter.requestAlbumItems(it.id, paginationResponse!!.data.last().id, null, true) }
                            ?: run { presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true) }
                }
            })
            // The alpha-in wrapper animates items as they appear, and setFirstOnly(false) repeats
            // this on every bind rather than only the first.
            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply {
                setFirstOnly(false)
            }
            setHasFixedSize(true)
            styleRecyclerView(this)
        }
    }

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {}

    private fun initRefreshLayout() =
            refreshLayout.apply {
                setColorSchemeColors(menuController.brandColor)
                setOnRefreshListener(this@BaseGalleryFilesFragment)
            }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Title priority: the album name, then a non-empty server title, then the default gallery
        // string.
        album?.run { toolbar.title = name } ?: toolbar.setTitle(presenter.serverTitle()?.takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it does not stay visible when the fragment comes back.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        // Same first-page request as onViewCreated; its success clears albumFiles before adding.
        album?.run { presenter.requestAlbumItems(id, null, null, false) } ?: presenter.requestAlbumAllItems(null, null, false)
    }

    @UiThread
    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        this.paginationResponse = response
        with(response) {
            if (!isPagination)
                albumFiles.clear()
            albumFiles.addAll(data)
            // Item sizes are taken again from the subclass after every merge, so they match the
            // new list length.
            itemSizes = getItemSizes()
            adapter.setItems(albumFiles, itemSizes)
            placeholder.showText()
        }
        startPostponedEnterTransition()
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
        // Dropping the response stops overscroll paging until a refresh or reload succeeds.
        paginationResponse = null
        startPostponedEnterTransition()
    }

    /**
     * Builds the arguments that onViewCreated reads; a null album gives all-items mode.
     */
    protected fun getArgumentsBundle(album: Album?) = Bundle().apply { putParcelable(ALBUM_EXTRA, album) }
}
