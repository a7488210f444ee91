/*
 * Violet variant of the two-column grid list. It adds item spacing, a no-results message that
 * names the category, and a label that counts found items. Spacing and message text are set once
 * in onViewCreated. The label is refreshed each time the base class syncs the UI with a state.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

import kotlin.jvm.JvmStatic

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {
    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spacings come from dimension resources, and toInt drops any fractional pixel. The final
        // argument 2 equals the grid's span count.
        recyclerView.addItemDecoration(
            VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2
            )
        )
        val categoryTitle: String = shopCategory.name
        noResultsMessageView.text =
            getString(R.string.SHOP_SEARCH_FAILED_PATTERN, categoryTitle)
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        val resultsFoundLabel: TextView = view!!.findViewById(R.id.itemsFoundLabel)
        // The label is visible only in SHOW_FILTERED_LIST, but its text is updated in every state.
        // For example, an itemCount of 3 picks the plural form and fills in 3.
        resultsFoundLabel.setVisible(uiState == UiState.SHOW_FILTERED_LIST)
        resultsFoundLabel.text = resultsFoundLabel.resources.getQuantityString(
            R.plurals.ITEM_FOUND,
            itemCount,
            itemCount
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            val fragment = VioletProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
