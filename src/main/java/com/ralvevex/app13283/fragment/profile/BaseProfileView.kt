/*
 * Callback a profile screen receives when its profile request fails.
 */
package com.ralvevex.app13283.fragment.profile

import androidx.annotation.StringRes

interface BaseProfileView {

    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg: String?)
}
