/*
 * Client gender, read from and written to JSON as "0" or "1".
 */
package com.ralvevex.app13283.model.account.acountmodel

import com.google.gson.annotations.SerializedName

enum class Gender {
    @SerializedName("0") MALE,
    @SerializedName("1") FEMALE
}
