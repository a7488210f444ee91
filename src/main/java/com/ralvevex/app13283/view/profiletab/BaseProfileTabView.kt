/*
 * Base class for profile tab cards. The constructor inflates the subclass layout into this
 * FrameLayout and binds the card, title and counter views, which subclasses then style through the
 * abstract hooks. Touches are handled so that a press released quickly enough produces exactly one
 * performClick.
 */
package com.ralvevex.app13283.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * The limit in milliseconds between press and release, beyond which the release does not
         * count as a click.
         */
        private const val MAX_CLICK_DURATION = 5000
    }

    /**
     * A colour int, where 0 means that no brand colour is set.
     */
    var brandColor: Int = 0

    private var startClickTime: Long = 0

    protected lateinit var root: CardView
    protected lateinit var titleView: TextView
    protected lateinit var counterView: TextView

    abstract fun setIcon(@DrawableRes iconId: Int)
    abstract fun setCardGradientBackground(brandGradient: BrandGradient)
    abstract fun setSelected()
    abstract fun setDefault()
    @LayoutRes
    abstract fun getLayoutId(): Int

    init {
        // getLayoutId runs here, before any subclass initializer, so overrides must return a
        // constant and must not read subclass state.
        View.inflate(context, getLayoutId(), this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun getCounter(): Int {
        // Throws NumberFormatException unless the counter text parses as an integer.
        return counterView.text.toString().toInt()
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startClickTime = event.eventTime
            }
            MotionEvent.ACTION_UP -> {
                val endClickTime = event.eventTime
                handleClickEvent(endClickTime)
                // The framework sees a cancel instead of the release, so it does not perform a
                // second click. The action is then restored, leaving the event unchanged.
                event.action = MotionEvent.ACTION_CANCEL
                val handled = super.onTouchEvent(event)
                event.action = MotionEvent.ACTION_UP
                return handled
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // For example, a press at 1000 ms and a release at 1400 ms give 400, which is under 5000,
        // so the tab clicks. A release at 7000 ms gives 6000, so nothing happens.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

}
