/*
 * Shows the user's own profile in a collapsing app-bar layout. When the loaded AppProfile arrives
 * in onMyProfileReceived, it fills in the background, avatar, name, location and tabbed content,
 * and wires the logout and edit buttons. initToolbar sets up the collapsing toolbar and an offset
 * listener. The listener swaps between the large photo and a toolbar menu item, and records the
 * current state in isPhotoHidden so each scale animation runs once per collapse or expand.
 */
package com.ralvevex.app13283.fragment.profile.myprofile.blueberry

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.model.account.AppProfile
import com.ralvevex.app13283.util.initCollapsingToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {
    companion object {
        private const val PROFILE_ANIMATION_OFFSET = -370

        /**
         * Stores focusTab in the arguments bundle, so the tab choice survives fragment recreation
         * instead of being passed through a constructor.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return fragment
        }
    }

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainerFl by view<FrameLayout>(R.id.photo_container)
    private val photoIv by view<CircleImageView>(R.id.photo)

    private val userNameTv by view<TextView>(R.id.user_name)

    private val backgroundIv by view<ImageView>(R.id.background_image)

    private val userLocationTv by view<TextView>(R.id.user_location)


    private val userDataLl by view<LinearLayout>(R.id.user_data_layout)

    private val logOutProfileBtn by view<View>(R.id.logout_profile_button)
    private val editProfileBtn by view<View>(R.id.edit_profile_button_label)

    override fun getLayoutId(): Int
        = R.layout.fragment_my_profile_blueberry

    override fun getMenuId(): Int
        = R.menu.menu_fragment_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    // Shrinks the profile photo and shows the menu item once the app bar is fully collapsed
    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
                // totalScrollRange is the offset magnitude at full collapse. With a range of 400,
                // an offset of -400 gives 1f (hide the photo) and -200 gives 0.5f (restore it if
                // hidden). If the range is 0, 0/0 gives NaN, every comparison is false and nothing
                // changes.
                val maxOffset = this@BlueberryMyProfileFragment.appBarLayout.totalScrollRange
                val offsetAbs = Math.abs(offset)
                val offsetPercentage = offsetAbs.toFloat() / maxOffset

                if (offsetPercentage == 1f && !isPhotoHidden) {
                    animatePhotoContainer(0f, true)
                } else if (offsetPercentage < 1f && isPhotoHidden){
                    animatePhotoContainer(1f, false)
                } else if (offsetPercentage == 1f && isPhotoHidden) {
                    menuItem?.isVisible = true
                }

            }
        })
    }

    /**
     * Guards the branches above: true means the photo is scaled to 0 and the menu item is visible.
     * It starts false to match the expanded bar.
     */
    private var isPhotoHidden = false
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        // The visibility argument drives both the menu item and the hidden flag. The photo is
        // scaled to 0 exactly when the menu item takes its place.
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val editItem = menu.findItem(R.id.menu_item_edit)
        // A menu item with an action view does not trigger onOptionsItemSelected when its view is
        // clicked, so the click is forwarded by hand.
        editItem.actionView.setOnClickListener {
            onOptionsItemSelected(editItem)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")

        displayViewFlipperContentChild()
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))

        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)

        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        // Logout runs before home navigation, so the home page opens with the session already
        // cleared.
        logOutProfileBtn.setOnClickListener {
            menuController.navigationController.apply {
                goLogOut()
                goHomePage()
            }
        }
        editProfileBtn.setOnClickListener {
            menuController.navigationController.goEditProfile()
        }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        // The drawable is passed as the image shown when the profile has no usable background
        // image.
        menuController.imageDownloader.downloadArtyGeekImage(backgroundIv, appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }
}
