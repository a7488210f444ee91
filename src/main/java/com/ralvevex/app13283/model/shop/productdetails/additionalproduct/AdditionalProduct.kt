package com.ralvevex.app13283.model.shop.productdetails.additionalproduct

import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed beside another one (related, or part of its set).
 */
@Parcelize
data class AdditionalProduct(
        val productId: Int = 0,
        val productName: String? = null,
        val files: List<GeekFile> = emptyList(),
        override val prices: List<Price> = emptyList(),
        override val discount: Float = 0f,
        override val dimensions: List<Dimension>? = null,
        override var pickedDimension: Dimension? = null
) : BaseProductModel()
