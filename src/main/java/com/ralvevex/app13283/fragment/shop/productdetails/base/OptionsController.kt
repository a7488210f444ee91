/*
 * Shows a product's dimension options in a grid RecyclerView and copies the adapter's selection
 * into the product model. An off-screen TextView from the adapter is measured to size the grid:
 * its width sets the span count, and each text option gets as many spans as its text needs. The
 * layout manager and adapter are attached in a pre-draw callback, once the list has a width.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.base

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13283.model.shop.productdetails.OptionsTable
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(
    private val productModel: BaseProductModel,
    private val productOptionsRv: RecyclerView,
    menuController: MenuController
) {
    
    /**
     * Declared above the adapter so that it is already initialised when the adapter registers it.
     * Each full data change copies the selection into the model.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }
    
    /**
     * The cast holds only after the pre-draw callback has installed the GridLayoutManager.
     */
    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount
    
    private val spanWidth: Float
        get() = 1f * productOptionsRv.width / maxSpanCount
    
    /**
     * Requires productModel.dimensions to be non-null, or construction throws a
     * NullPointerException.
     */
    private val productOptionsAdapter: ProductOptionsAdapter = ProductOptionsAdapter(
            OptionsTable(productModel.dimensions!!),
            menuController)
            .apply {
                registerAdapterDataObserver(pickedDimensionObserver)
            }
    
    private val dummyTextItem: TextView
    
    val selectedDimension: Dimension?
        get() = productOptionsAdapter.selectedDimension
    
    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption
    
    init {
        // Requires the RecyclerView to have a ViewGroup parent, which is passed to the adapter's
        // factory for the measuring view.
        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)

        productOptionsRv.doOnPreDraw {
            productOptionsRv.layoutManager = createOptionsLayoutManager(productOptionsRv)
            productOptionsRv.adapter = productOptionsAdapter
        }
    }
    
    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // This is integer division: for example, a 1080 px wide list with 200 px items gives 5
        // spans. The dummy view still holds the text it was created with.
        val newSpanCount = view.width / itemWidth
        productOptionsAdapter.maxSpanCount = newSpanCount
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = productOptionsAdapter.getItemViewType(position)
                return when (itemViewType) {
                    // Type 0 fills a whole row, type 2 takes one span, and type 1 is sized by its
                    // text.
                    0 -> maxSpanCount
                    1 -> calculateSpanSizeForText(position)
                    2 -> 1
                    else -> throw IllegalStateException("Unexpected item type=$itemViewType")
                }
            }
        }
        return GridLayoutManager(view.context, newSpanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }
    
    private fun calculateSpanSizeForText(position: Int): Int {
        dummyTextItem.text = productOptionsAdapter.getItem(position)?.value
        // For example, a list 1000 px wide with 5 spans gives 200 px per span. Text 350 px wide
        // gives floor(1.75) + 1 = 2 spans, text exactly 400 px gives 3, and the result is capped
        // at the span count.
        val approximateSpanSize = floor(itemWidth.toDouble() / spanWidth).toInt() + 1
        return min(approximateSpanSize, maxSpanCount)
    }

    private val itemWidth: Int
        get() {
            // Both measure specs of 0 mean UNSPECIFIED, so the text is measured at its natural
            // width. The margins are then added, and the cast needs MarginLayoutParams.
            dummyTextItem.measure(0, 0)
            val params = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams
            val horizontalMargin = params.leftMargin + params.rightMargin
            return dummyTextItem.measuredWidth + horizontalMargin
        }
}
