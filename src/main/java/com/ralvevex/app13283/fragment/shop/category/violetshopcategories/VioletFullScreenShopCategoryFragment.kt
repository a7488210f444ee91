/*
 * Shows one shop category full screen in the violet style. In onCreate it sets the menu controller
 * from the hosting activity. In onViewCreated it sets up the action bar toolbar and fills a title
 * view and an image view from the parent category. On each resume it blanks the toolbar title, so
 * the category name appears only in the separate title view. The factory stores the given category
 * through the base class arguments bundle.
 */
package com.ralvevex.app13283.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.initActionBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId() = R.layout.fragment_violet_full_screen_shop_category
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is cast to MenuActivity, so a host of any other type throws
        // ClassCastException. This assignment has to happen in onCreate, before onViewCreated
        // reads menuController.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val menuController = menuController
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initActionBar(menuController, toolbar)

        // This runs after the action bar setup, so the category views are filled in only once the
        // toolbar is wired.
        initCategories()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is cleared on every resume, not just the first, so a title set while the
        // fragment was paused does not stay on the toolbar.
        toolbar.title = ""
    }

    private fun initCategories() {
        val category = parentCategory
        // With no parent category, the title text and image keep whatever the layout defines, and
        // no download starts.
        if (category != null) {
            val categoryTitle = requireView().findViewById<TextView>(R.id.categoryTitle)
            categoryTitle.text = category.name

            val downloader = menuController.imageDownloader
            val imageName = category.imageName
            val categoryImage = requireView().findViewById<ImageView>(R.id.categoryImage)
            // The image name and target view are passed along with the large violet placeholder
            // drawable.
            downloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                imageName, R.drawable.ic_violet_big_placeholder, categoryImage
            )
        }
    }

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {
            val fragment = VioletFullScreenShopCategoryFragment()
            fragment.arguments = fragment.getArgumentsBundle(shopCategoryModel)
            return fragment
        }
    }
}
