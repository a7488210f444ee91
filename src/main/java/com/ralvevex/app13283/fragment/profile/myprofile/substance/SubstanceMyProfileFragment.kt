/*
 * Shows the signed-in user's own profile in the substance style, plugging layout and menu ids and
 * toolbar setup into the inherited profile flow. When profile data arrives, onMyProfileReceived
 * switches the view flipper to its content child and fills the title block with name, location and
 * avatar. It then builds the recycler, the view pager adapter, the adapters and the pager, in that
 * order. Choosing logout from the menu calls goLogOut and then goHomePage on the navigation
 * controller.
 */
package com.ralvevex.app13283.fragment.profile.myprofile.substance

import android.view.MenuItem
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.model.account.AppProfile
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceTitleLayout
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    /**
     * Both views come through the view delegate from ids in the layout that getLayoutId returns.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

    override fun initToolbar() {
        // Both the substance toolbar and the inherited toolbar are handed to the shared helper.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.title = title
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        with(substanceTitleLayout) {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            initUserAvatar(imageView, appProfile.imageName)
            setCollapsible(true)
        }
        // These setup calls run on every profile delivery, so a second delivery runs them all
        // again.
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only logout is handled here; returning true marks it consumed, and every other item goes
        // to the superclass.
        if (item.itemId == R.id.menu_item_logout) {
            with(menuController.navigationController) {
                goLogOut()
                goHomePage()
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * focusTab goes into arguments through the base class's bundle helper, so it is stored
         * under whatever key that helper uses.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            return SubstanceMyProfileFragment().apply {
                arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            }
        }
    }

}
