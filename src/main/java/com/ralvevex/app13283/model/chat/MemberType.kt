/*
 * Chat member kind, serialised by Gson as "0" client or "1" admin.
 */
package com.ralvevex.app13283.model.chat

import com.google.gson.annotations.SerializedName

enum class MemberType {
    @SerializedName("0") CLIENT,
    @SerializedName("1") ADMIN
}
