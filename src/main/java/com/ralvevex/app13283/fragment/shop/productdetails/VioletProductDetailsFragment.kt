/*
 * Shows one product's details, with its photos in a swipeable card stack that is kept in step with
 * a page indicator. setupCardStackView runs before super.onViewCreated, so the adapter exists
 * before any later step here reads it. Once the base class reports the product, onProductReceived
 * fills the adapter first, then the description, category, related-product count and options card.
 * It then builds a tinted indicator navigator sized from that adapter. The card listener passes
 * drag progress and the top index to the indicator, and it restarts the stack after the last card
 * is swiped away.
 */
package com.ralvevex.app13283.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13283.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13283.view.DrawablePagerNavigator
import com.ralvevex.app13283.view.ReverseExpandableTextView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    override fun getLayoutId() = R.layout.fragment_product_details_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    private lateinit var adapter: VioletProductPhotoAdapter

    override val isPickerVisible: Boolean = false

    /**
     * Both wish icons load lazily on first access, and context!! throws if the fragment is not
     * attached at that moment.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    /**
     * Removes itself on its first callback, so syncUi runs once per registration, after the
     * indicator has been laid out with its new navigator.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view!!.findViewById<MagicIndicator>(R.id.indicator).viewTreeObserver.removeOnGlobalLayoutListener(this)

            val pagerNavigator = view!!.findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator
            pagerNavigator.syncUi()
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        view!!.findViewById<CardStackView>(R.id.stackView).apply {
            setAdapter(adapter)
            setCardEventListener(cardEventListener)
        }
    }

    /**
     * Property initializers run when the fragment is constructed, so this listener is already set
     * when setupCardStackView reads it in onViewCreated, even though it is declared further down.
     */
    private val cardEventListener = object : CardStackView.CardEventListener {
        override fun onCardDragging(percentX: Float, percentY: Float) {
            // Uses the larger absolute drag fraction as the page offset: percentX -0.3 and
            // percentY 0.1 give 0.3 for the current top index.
            val distance = Math.max(Math.abs(percentX), Math.abs(percentY))
            view!!.findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(view!!.findViewById<CardStackView>(R.id.stackView).topIndex, distance, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val newIndex = view!!.findViewById<CardStackView>(R.id.stackView).topIndex
            val lastPosition = adapter.count - 1
            view!!.findViewById<MagicIndicator>(R.id.indicator).onPageSelected(newIndex)

            // A top index past the last adapter position means every card has gone. With 3 photos
            // lastPosition is 2, so a top index of 3 reattaches the adapter.
            if (newIndex > lastPosition) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            view!!.findViewById<MagicIndicator>(R.id.indicator).onPageSelected(view!!.findViewById<CardStackView>(R.id.stackView).topIndex)
        }

        override fun onCardMovedToOrigin() {
            view!!.findViewById<MagicIndicator>(R.id.indicator).onPageSelected(view!!.findViewById<CardStackView>(R.id.stackView).topIndex)
        }

        override fun onCardClicked(index: Int) {
            // getView may return null, and then a null image view is passed to the gallery along
            // with the files and the clicked index.
            val view = adapter.getView(index)
            menuController.navigationController.goFullScreenGallery(view?.findViewById<ImageView>(R.id.productPhotoIv), productModel.files, index)
        }
    }

    /**
     * Setting the same adapter again makes the stack start over from its first card.
     */
    fun resetStackView() {
        view!!.findViewById<CardStackView>(R.id.stackView).setAdapter(adapter)
    }

    override fun setTitle(title: String) {
        // Ignores the passed title and shows the product's category name instead.
        view!!.findViewById<Toolbar>(R.id.toolbar).setTitle(productModel.categoryName)
    }

    /**
     * Left empty on purpose, because the card stack and indicator track position through the card
     * listener.
     */
    override fun setCurrentItem(position: Int) {}

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()
        view!!.findViewById<TextView>(R.id.categoryNameTv).text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        val context = this.context!!
        val navigatorThumbDrawable = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        // mutate gives this drawable its own state, so tinting it does not change other users of
        // the same resource.
        navigatorThumbDrawable.mutate()
        val wrappedDrawable = DrawableCompat.wrap(navigatorThumbDrawable)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.battleship_grey_text))

        view!!.findViewById<MagicIndicator>(R.id.indicator).apply {
            val pagerNavigator = DrawablePagerNavigator(getContext(), wrappedDrawable)
            // The count comes from the adapter that addProductPhotos filled a few steps earlier,
            // so those two calls must stay in this order.
            pagerNavigator.setItemsCount(adapter.count)
            pagerNavigator.setPosition(view!!.findViewById<CardStackView>(R.id.stackView).topIndex)
            navigator = pagerNavigator
        }
        view!!.findViewById<MagicIndicator>(R.id.indicator).viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    private fun initOptionsPickerCard() {
        with(view!!.findViewById<CardView>(R.id.chooseOptionsCardView)) {
            // Shown only when the product has some dimension to choose and is in stock, and
            // tapping it opens the item picker.
            setVisible(productModel.hasAnyDimension && !productModel.isOutOfStock())
            setOnClickListener {
                itemPickerView.showPicker(childFragmentManager)
            }
        }
    }

    private fun initAdditionalProductCount() {
        val relatedProducts = productModel.additionalProducts
        val packProducts = productModel.productsForSet

        if (!relatedProducts.isEmptyOrNullCollection() || !packProducts.isEmptyOrNullCollection()) {
            // Pack products win when both lists have items: 2 related and 5 pack products give 5.
            // If both are empty, the text is never set.
            val productCount = if (packProducts.isEmptyOrNullCollection()) relatedProducts.size else packProducts.size
            view!!.findViewById<TextView>(R.id.recomendedProductsCountTv).text = getString(R.string.PROPOSAL_COUNT,
                    productCount, resources.getQuantityText(R.plurals.ITEM_ARROW, productCount))
        }
    }

    private fun setupProductDetailsText() {
        val descriptions = productModel.descriptions
        // A null or empty list hides both the expandable text and its label.
        if (descriptions == null || descriptions.isEmpty()) {
            view!!.findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv)
            .setVisible(false)
            view!!.findViewById<TextView>(R.id.descriptionLabel)
            .setVisible(false)

        } else {
            view!!.findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv)
                .setText(productModel.listFormattedDescription())
        }
    }

    private fun addProductPhotos() {
        val files = productModel.files
        adapter.addAll(files)
        // With one photo the stack shows but cannot swipe, and the indicator and placeholder stay
        // hidden. With zero photos only the placeholder shows.
        view!!.findViewById<CardStackView>(R.id.stackView).setSwipeEnabled(files.size > 1)
        view!!.findViewById<MagicIndicator>(R.id.indicator).setVisible(files.size > 1)
        view!!.findViewById<ImageView>(R.id.productPhotoPlaceholder).setVisible(files.size == 0)
    }

    companion object {
        val TAG: String = VioletProductDetailsFragment::class.java.simpleName

        /**
         * Builds the fragment with the base class's argument bundle for the given product id.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            return VioletProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }
}
