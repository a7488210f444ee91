/*
 * Base adapter that keeps a full product list and a name-filtered view of it. Positions, counts
 * and getItem all refer to the filtered view. setData, appendData and updateProduct change the
 * full list; setData and appendData re-run the last query stored in filterQueue so the visible
 * subset stays in step.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

import java.util.Locale

abstract class FilterableProductsListAdapter<T : androidx.recyclerview.widget.RecyclerView.ViewHolder> :
    androidx.recyclerview.widget.RecyclerView.Adapter<T>() {

    private val productsList = mutableListOf<ProductModel>()
    /**
     * Starts as the same list object as productsList, so until filterList runs it shows every
     * product. After that it is a separate filtered copy.
     */
    private var filteredProducts: List<ProductModel> = productsList

    var filterQueue = ""
        private set
    val isEmpty get() = filteredProducts.isEmpty()

    /**
     * Reads the last product of the unfiltered list, so the list must hold at least one product or
     * this throws.
     */
    val lastItemId
        get() = productsList[productsList.size - 1].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        val index = productsList.indexOfFirst { it.id == productModel.id }
        if (index != -1) {
            productsList[index] = productModel
            val filteredIndex = filteredProducts.indexOfFirst { it.id == productModel.id }
            if (filteredIndex != -1) {
                // The filtered list is replaced by a copy and only that one row is redrawn. For
                // example, a product at full index 5 shown at filtered index 1 redraws row 1.
                filteredProducts = filteredProducts.toMutableList().also { it[filteredIndex] = productModel }
                notifyItemChanged(filteredIndex)
            }
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    // Keeps the products whose lower-cased, trimmed name contains the query
    fun filterList(queue: String) {
        filterQueue = queue
        filteredProducts = productsList.filter { product ->
            queue in product.name.lowercase(Locale.getDefault()).trim()
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = filteredProducts[position]

    override fun getItemCount() = filteredProducts.count()
}
