/*
 * The first file's image is the picture; null without files.
 */
package com.ralvevex.app13283.model.shop.productdetails.additionalproduct

fun AdditionalProduct.productPicture(): String? = files.firstOrNull()?.imageName
