package com.ralvevex.app13283.model.shop.productdetails

import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is kept on the device between launches.
 */
class ProductCartStorageModel {
    private var products: List<ProductModel> = emptyList()

    fun getProductModels(): List<ProductModel> = products

    fun setProductModels(productModels: List<ProductModel>) {
        products = productModels
    }
}
