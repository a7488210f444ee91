package com.ralvevex.app13283.model.shop.productdetails.product

import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.model.shop.productdetails.component.totalQuantity

fun ProductModel.productPicture(): String? = files.firstOrNull()?.imageName

fun WishModel.productPicture(): String? = files.firstOrNull()?.imageName

fun ProductModel.isOutOfStock(): Boolean = isOutOfStock

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

/**
 * How many can be put in the cart: the stock of the picked dimension, else of the product.
 */
fun ProductModel.availableQuantity(): Int = (pickedDimension?.quantity ?: quantity) ?: Int.MAX_VALUE

/**
 * The text of the first description section.
 */
fun ProductModel.simpleDescription(): String? = descriptions?.firstOrNull()?.text

/**
 * All description sections as "title" and "text" lines, sections separated by a blank line.
 */
fun ProductModel.listFormattedDescription(): String =
        descriptions.orEmpty().joinToString("\n\n") { description ->
            listOfNotNull(description.title, description.text).filter { it.isNotBlank() }.joinToString("\n")
        }

/**
 * Free components still left to pick.
 */
fun ProductModel.availableFreeComponents(): Int = numberOfFreeComponents - components.sumOf { it.selectedFreeCount }

/**
 * Copies the components picked so far into pickedComponents, as the cart line keeps them.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }.map { it.copy() }
}
