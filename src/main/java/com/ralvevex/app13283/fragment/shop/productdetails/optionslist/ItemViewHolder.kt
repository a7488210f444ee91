/*
 * Holds one option button in the options list. At construction it recolors the layers of the
 * button's background from the given color list. bind maps the option's state onto the checked and
 * enabled flags and sends clicks to onClick with the bound option.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Checkable

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.OptionsTable
import com.ralvevex.app13283.model.shop.productdetails.option.Option

open class ItemViewHolder(root: View, backgroundColorStateList: ColorStateList,
                          private val onClick: (Option) -> Unit
) : RecyclerView.ViewHolder(root)
{
    private val button: View = root.findViewById(R.id.button)
    /**
     * The button view must implement Checkable, or this cast throws.
     */
    private val checkable: Checkable = button as Checkable

    init {
        applyBackgroundColorToButton(backgroundColorStateList)
    }

    /**
     * The background must be a StateListDrawable whose children at indices 0, 1 and 2 are all
     * GradientDrawables; child 0 gets the fill color and children 1 and 2 get a 2-pixel stroke.
     */
    private fun applyBackgroundColorToButton(backgroundStateList: ColorStateList) {
        val stateDrawable = button.background as StateListDrawable
        val drawableContainerState = stateDrawable.constantState as DrawableContainer.DrawableContainerState
        val children = drawableContainerState.children

        val backgroundDrawable: GradientDrawable = children[0] as GradientDrawable
        val borderDrawable: GradientDrawable = children[COLOR_STROKE_INDEX] as GradientDrawable
        val secondBorderDrawable: GradientDrawable = children[SECOND_COLOR_STROKE_INDEX] as GradientDrawable
        backgroundDrawable.setColor(backgroundStateList)
        borderDrawable.setStroke(2, backgroundStateList)
        secondBorderDrawable.setStroke(2, backgroundStateList)
    }

    /**
     * Subclasses such as ColorViewHolder must call this so the state and click wiring still
     * happen.
     */
    @CallSuper
    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // Only SELECTED checks the button and only DISABLED disables it; any other state leaves it
        // enabled and unchecked.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED
        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        // The listener is replaced on every bind, so a recycled holder reports the option it is
        // currently showing.
        button.setOnClickListener {
            onClick(optionModel)
        }
    }

    companion object {
        private const val COLOR_STROKE_INDEX = 2
        private const val SECOND_COLOR_STROKE_INDEX = 1
    }
}
