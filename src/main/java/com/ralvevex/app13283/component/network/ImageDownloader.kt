/*
 * Declares the image loading contract. It covers uploaded images named by file name, full URLs and
 * local files. The variants differ in placeholders, resizing, cropping and the way the caller
 * hears of the result. No implementation is here.
 */
package com.ralvevex.app13283.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Loads images into views. "ArtyGeek" images are names of files uploaded to the backend (their
 * URL comes from imageUrl); simple images are full URLs.
 */
interface ImageDownloader {

    /**
     * Placeholder, error image and listener all default to null, meaning none. The listener gets
     * true or false for success. imageName may itself be null.
     */
    fun downloadArtyGeekImage(view: ImageView,
                              imageName: String?,
                              @DrawableRes placeholderId: Int? = null,
                              @DrawableRes errorHolderId: Int? = null,
                              onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)? = null)

    /**
     * Unlike the named-image call, the placeholder here is required.
     */
    fun downloadSimpleImage(simpleImageUrl: String?, @DrawableRes placeholderId: Int, target: ImageView)

    /**
     * Takes a file on the device instead of a name.
     */
    fun downloadArtyGeekImage(localImage: File, @DrawableRes placeholderId: Int, target: ImageView)

    /**
     * Takes no target view; it only loads the named image ahead of use.
     */
    fun prefetchArtyGeekImage(imageName: String?)

    /**
     * The callback takes only a Drawable, so this signature has no failure path.
     */
    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    /**
     * Scales the image to targetWidth by targetHeight before it is shown in target.
     */
    fun downloadResizedArtyGeekImage(imageName: String?,
                                     @DrawableRes placeholderId: Int,
                                     targetWidth: Int,
                                     targetHeight: Int,
                                     target: ImageView)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?,
                                                                   @DrawableRes placeholderId: Int,
                                                                   target: ImageView)
}
