/*
 * Lists gallery albums in a paged list, with pull-to-refresh. Subclasses provide the layout and
 * set up the toolbar. onViewCreated builds a GalleryAlbumsPresenter and requests the first page.
 * The presenter reports back through onAlbumsPaginationInfoRequestSuccess or
 * onAlbumsPaginationInfoRequestError. Scrolling requests further pages, and refreshing requests
 * the first page again. The isLoading and isLast flags, shared between these paths, keep a second
 * page request from starting while one is in flight or after the last page has arrived.
 */
package com.ralvevex.app13283.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recyclerView)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    /**
     * Set in onAttach from the hosting activity. It must be ready before onViewCreated, because
     * the presenter, the adapter and the brand colours all use it.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: GalleryAlbumsContract.Presenter

    /**
     * Set to true when a request starts and back to false by either callback, so scrolling cannot
     * start a second page request at the same time.
     */
    private var isLoading = false

    /**
     * Taken from the latest successful response. Once it is true, onScrolled stops asking for
     * further pages.
     */
    private var isLast = false
    private lateinit var adapter: GalleryAlbumAdapter

    companion object {
        val TAG = BaseGalleryAlbumsFragment::class.java.simpleName
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    internal abstract fun initToolbar()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // A new presenter is built on each view creation, so the presenter always belongs to the
        // current view.
        presenter = GalleryAlbumsPresenter(this, menuController)

        // initRecycler must run before the first request, because the success callback writes into
        // the adapter it creates.
        initToolbar()
        initRecycler()
        initRefreshLayout()
        getAlbumPaginationInfo(false)
    }

    private fun initRecycler() = recycler.apply {
        placeholder.setColor(menuController.brandColor)

        setHasFixedSize(true)
        setEmptyView(placeholder)

        layoutManager = LinearLayoutManager(activity)
        // The adapter is stored both on the RecyclerView and in the fragment field, so the
        // callbacks can update it and check whether it is empty.
        adapter = GalleryAlbumAdapter(menuController).also { this@BaseGalleryAlbumsFragment.adapter = it }
        // The listener is given this fragment. Its onScrolled below decides whether another page
        // is fetched.
        addOnScrollListener(RecyclerBottomScrolledListener(this.layoutManager as LinearLayoutManager,
                this@BaseGalleryAlbumsFragment))
    }

    override fun isDrawerEnabled() = true

    override fun onScrolled() {
        // Example: if a page is still loading (isLoading true), or the last response said isLast,
        // scrolling does nothing.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    /**
     * The presenter receives null as its first argument. The spinner and the loading flag are set
     * as soon as the request is sent, and both callbacks clear them.
     */
    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseGalleryAlbumsFragment)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // Uses the server title when it is neither null nor empty; otherwise it falls back to the
        // PHOTO_GALLERY string.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops the refresh spinner and its animation when the screen pauses, so the spinner is
        // not still showing on return.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    /**
     * Asks for the first page again (isPagination false), without checking isLast or isLoading.
     */
    override fun onRefresh() {
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>,
                                                      isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast()
        // When data is null or empty, the adapter is left untouched and the placeholder text is
        // shown. Otherwise the list is passed to the adapter with isPagination, which tells it
        // whether these items are a further page or the first page.
        response.data?.takeIf { it.isNotEmpty() }
                ?.let { adapter.updateList(it, isPagination) }
                ?: placeholder.showText()
    }

    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Albums that are already loaded stay on screen after a failure. The placeholder appears
        // only when nothing is listed, and the error toast is shown in every case.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        requireContext().showErrorToast(errorId, errorMsg)
    }
}
