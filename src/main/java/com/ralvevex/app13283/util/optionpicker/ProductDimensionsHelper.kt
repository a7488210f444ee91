package com.ralvevex.app13283.util.optionpicker

import com.ralvevex.app13283.model.shop.DimensionsModel
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.option.Option

/**
 * The product's characteristics (option names), each with its distinct values. With options given,
 * only those values are kept, and characteristics none of them belongs to are left out; with none
 * (or null), every value is kept.
 */
fun getDimensionsModels(productModel: BaseProductModel, options: List<Option>?): MutableList<DimensionsModel> {
    val allOptions = productModel.dimensions.orEmpty().flatMap { it.options }
    return allOptions.groupBy { it.name }.entries.mapIndexedNotNull { index, (name, values) ->
        val kept = values.distinctBy { it.value }
                .filter { options.isNullOrEmpty() || options.any { option -> option.sameAs(it) } }
        if (kept.isEmpty()) null else DimensionsModel(index, name.orEmpty(), kept)
    }.toMutableList()
}

/**
 * The dimension that has every one of the selected options, or null when none has.
 */
fun getDimensionByOption(productModel: BaseProductModel, selectedOptions: List<Option>): Dimension? =
        productModel.dimensions.orEmpty().firstOrNull { dimension ->
            selectedOptions.all { selected -> dimension.options.any { it.sameAs(selected) } }
        }

private fun Option.sameAs(other: Option) = name == other.name && value == other.value
