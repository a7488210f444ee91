/*
 * Shows product details in the substance layout on top of BaseProductDetailsFragment.
 * onViewCreated styles the toolbar, add-to-cart button and description border with the brand
 * gradient, then wires the click listeners. When the base class calls onProductReceived, the photo
 * area is filled and the dimension picker and description sections are hidden where they don't
 * apply. Photo clicks open the full-screen gallery, the options label and filter icon open the
 * item picker, and the description container opens the about-product screen.
 */
package com.ralvevex.app13283.fragment.shop.productdetails

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.view.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    private var pickerVisible = false
    // The base class reads the picker state through this property.
    override val isPickerVisible get() = pickerVisible
    // Each drawable loads once, on first access through wishIcon or wishPressedIcon, and context!!
    // needs the fragment to be attached at that moment.
    private val wishIconLazy by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    private val wishPressedIconLazy by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        with(menuController) {
            initSubstanceToolbar(view!!.substanceToolbar, view!!.toolbar)
            itemPickerView.setTitleVisibility(false)
            addToCartBtn.background = substanceButtonBg(resources, brandGradient)
            // Only the first gradient color tints the description container's stroke.
            view!!.productDetailsContainer.colorizeBackgroundStroke(brandGradient.colors()[0])
        }
        // With the title disabled here and setTitle left empty, no product title appears in the
        // toolbar.
        view!!.substanceToolbar.setTitleDisable()
        view!!.toolbar.title = null
        discountBadgeTv.setBackgroundColor(menuController.brandColor)
        initClickListener()
    }

    private fun initClickListener() {
        view!!.productPhotoCv.setOnClickListener { onPhotoClicked() }
        view!!.optionsLabel.setOnClickListener { onPickerClicked() }
        view!!.filterImageIv.setOnClickListener { onPickerClicked() }
        // The !! needs descriptions to be non-null, and onProductReceived shows this container
        // only when descriptions is non-empty.
        view!!.productDetailsContainer.setOnClickListener { menuController.navigationController.goAboutProduct(productModel.descriptions!!) }
    }

    private fun onPhotoClicked() {
        val files = productModel.files
        // The gallery opens at index 0, and only when the product has at least one file.
        if (files != null && files.isNotEmpty()) {
            menuController.navigationController.goFullScreenGallery(view!!.productPhotoIv, files, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()
        // A null hasAnyDimension doesn't match false, so the dimension row stays visible unless
        // the product is out of stock.
        if (productModel.hasAnyDimension == false || productModel.isOutOfStock) {
            view!!.dimensionPickedContainer.setVisible(false)
        }
        // The container stays visible only when descriptions is non-null and non-empty and the
        // product is in stock.
        view!!.productDetailsContainer.setVisible(productModel.descriptions?.isNotEmpty() == true && !isOutOfStock)
    }

    override fun setTitle(title: String) {

    }

    private fun initProductPhotos() {
        // files must be non-null here, because convert takes a non-null list and throws on null.
        val photos = ToServerAttachmentConverter().convert(productModel.files)
        // The collage is used only for more than one attachment
        val photoUrls = photos.takeIf { it.size > 1 }
        // For example, three files show the collage, one file hides the collage and loads that
        // file's fileName into the single photo view, and zero files show the placeholder centered
        // with FIT_CENTER.
        if (photoUrls != null) {
            view!!.substanceCollageView.apply {
                setMenuController(menuController)
                setAttachments(photoUrls)
            }
        } else {
            view!!.substanceCollageView.setVisible(false)
            view!!.productPhotoCv.setVisible(true)
            if (photos.isNotEmpty()) {
                // The placeholder drawable is passed to the downloader along with the first
                // attachment's file name.
                menuController.imageDownloader.downloadArtyGeekImage(view!!.productPhotoIv, photos.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                view!!.productPhotoIv.scaleType = ImageView.ScaleType.FIT_CENTER
                view!!.productPhotoIv.setImageDrawable(ContextCompat.getDrawable(view!!.productPhotoIv.context!!, R.drawable.ic_substance_placeholder))
            }
        }
    }

    override fun setCurrentItem(position: Int) {

    }

    override fun getLayoutId() = R.layout.fragment_product_details_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    override val wishIcon get() = wishIconLazy

    override val wishPressedIcon get() = wishPressedIconLazy

    companion object {
        @JvmStatic
        fun newInstance(productId: Int) = SubstanceProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
