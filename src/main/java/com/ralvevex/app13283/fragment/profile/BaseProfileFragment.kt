/*
 * Shared base for profile screens that inflates the subclass layout and then calls the abstract
 * hooks in a fixed order to read arguments, set up the toolbar and presenter, and request data.
 * Outcomes switch a ViewFlipper between a no-data child and a content child, and errors also show
 * a snackbar. The enter transition stays postponed until the avatar download callback fires, using
 * the host activity's MenuController.
 */
package com.ralvevex.app13283.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {

        /**
         * Child indices in the flipper; this class never selects index 0.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)

    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    /**
     * Set from the host context in onAttach, so the host must implement MenuController or the cast
     * throws.
     */
    protected lateinit var menuController: MenuController

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun getTitle()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun getBundleData()

    protected abstract fun initToolbar()

    protected abstract fun initPresenter()

    protected abstract fun requestProfileData()

    /**
     * getTitle must assign this before onResume passes it to setToolbarTitle.
     */
    protected lateinit var title: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resumed only by startPostponedEnterTransition in initUserAvatar's download callback.
        postponeEnterTransition()

        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Bundle data is read before toolbar and presenter setup, and the request runs last, after
        // initPresenter.
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        // Runs on every resume, so the title is refreshed each time the screen returns.
        getTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        displayViewFlipperNoDataChild()
        // requestProfileData is handed to the snackbar as its callback, so the same request can
        // run again.
        showSnackbar(contentContainer, errorId, errorMsg) { requestProfileData() }
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    /**
     * Loads the named image through the host's downloader, and the callback restarts the postponed
     * enter transition.
     */
    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader.downloadArtyGeekImage(
            view = imageView,
            imageName = imageName,
            placeholderId = R.drawable.placeholder_user_image,
            errorHolderId = R.drawable.round_image_placeholder
        ) {
            startPostponedEnterTransition()
        }
    }
}
