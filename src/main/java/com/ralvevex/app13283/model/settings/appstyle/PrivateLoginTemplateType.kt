/*
 * Gson reads the login layout from the codes "0" and "1".
 */
package com.ralvevex.app13283.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class PrivateLoginTemplateType {
    @SerializedName("0") LOGIN_ONE,
    @SerializedName("1") LOGIN_TWO
}
