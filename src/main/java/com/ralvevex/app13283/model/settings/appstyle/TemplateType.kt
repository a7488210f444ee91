/*
 * Gson maps the screen template codes "0" to "2" onto these constants.
 */
package com.ralvevex.app13283.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class TemplateType {
    @SerializedName("0") BLUEBERRY,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
