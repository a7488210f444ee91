/*
 * A LinearLayout header whose only behaviour is resizing its name TextView.
 */
package com.ralvevex.app13283.fragment.profile.myprofile.blueberry

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import kotlin.jvm.JvmOverloads

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var tvName: TextView? = null

    /**
     * Size is in raw pixels (COMPLEX_UNIT_PX), not sp. The call does nothing while tvName is null.
     */
    fun setTextSize(size: Float) {
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
