/*
 * Lets the user choose among a product's options. items flattens the OptionsTable groups into one
 * list of titles and options, and that list fixes the view type of each position. The holders
 * built in onCreateViewHolder share a click callback that lets the table record the choice, then
 * redraws every row. Binding asks the table for each option's state. Fonts and colours come from
 * the shop template. withOptionBackground gives option views a rounded state-list background whose
 * layers ItemViewHolder colours. selectedDimension and hasUnselectedOption pass the table's
 * answers on to callers.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.optionslist

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.OptionsTable
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.model.shop.productdetails.option.OptionType
import com.ralvevex.app13283.util.dp2px

/**
 * The options of a product grouped by characteristic: a title row per group (type 0) followed by
 * its text (type 1) or colour (type 2) options. A click chooses the option in its group, or clears
 * the group when it was chosen, and redraws the whole table, since a choice enables or disables
 * options of the other groups.
 */
class ProductOptionsAdapter(
        private val optionsTable: OptionsTable,
        private val menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A group title is a String, an option an Option.
     */
    private val items: List<Any> = optionsTable.groups.flatMap { listOf<Any>(it.name.orEmpty()) + it.options }

    /**
     * Read once when the adapter is built; every holder takes its fonts, colours and margins from
     * this template.
     */
    private val shopTemplate = menuController.shopTemplate

    var maxSpanCount: Int = 1

    val selectedDimension: Dimension?
        get() = optionsTable.selectedDimension

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * Returns null for a title position. A position outside items throws from the list lookup.
     */
    fun getItem(position: Int): Option? = items[position] as? Option

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A position holding a String is a title. A group with a null name still gets a title row,
        // with empty text.
        val option = getItem(position) ?: return TITLE_TYPE
        // Any option type other than COLOR is shown as text.
        return if (option.type == OptionType.COLOR) COLOR_TYPE else TEXT_TYPE
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val textView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_option_text, parent, false) as TextView
        textView.typeface = ResourcesCompat.getFont(parent.context, shopTemplate.getTextOptionFont())
        textView.setTextColor(shopTemplate.createProductOptionTextColors(parent.context, menuController))
        return textView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val backgroundColors = shopTemplate.createProductOptionBackgroundColors(context, menuController)
        // A new callback is made for each holder and shared by text and colour holders. The full
        // refresh rebinds every row, so each row reads its state from the table again.
        val onClick: (Option) -> Unit = { option ->
            optionsTable.select(option)
            notifyDataSetChanged()
        }
        // Any view type other than TITLE_TYPE and TEXT_TYPE builds a colour holder. For those, the
        // state background goes on the child with id button rather than on the row.
        return when (viewType) {
            TITLE_TYPE -> TitleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_product_option_title, parent, false) as TextView)
            // The text row is the inflated TextView itself, which lets onBindViewHolder cast
            // itemView to TextView.
            TEXT_TYPE -> ItemViewHolder(createTextOptionView(parent).withOptionBackground(), backgroundColors, onClick)
            else -> ColorViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_product_option_color, parent, false)
                    .apply { findViewById<View>(R.id.button).withOptionBackground() },
                    backgroundColors, onClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.title.text = items[position] as String
            is ItemViewHolder -> {
                // The !! holds because only option positions get an ItemViewHolder.
                val option = getItem(position)!!
                // Colour holders also reach this branch, so only text rows have their value
                // written as text.
                if (holder !is ColorViewHolder) (holder.itemView as TextView).text = option.value
                holder.bind(option, optionsTable.stateOf(option))
            }
        }
    }

    /**
     * The background ItemViewHolder colours: a fill for a disabled option, a border for the chosen
     * one and a border for the others, in that order.
     */
    private fun View.withOptionBackground(): View {
        val radius = dp2px(resources, CORNER_RADIUS_DP).toFloat()
        // Each call makes a new drawable, so the three states do not share one shape and can be
        // coloured separately.
        fun shape() = GradientDrawable().apply {
            cornerRadius = radius
            setColor(Color.TRANSPARENT)
        }
        background = StateListDrawable().apply {
            // A StateListDrawable uses the first state that matches. Disabled therefore wins over
            // checked, and the empty state set catches everything else, which is why this order
            // matters.
            addState(intArrayOf(-android.R.attr.state_enabled), shape())
            addState(intArrayOf(android.R.attr.state_checked), shape())
            addState(intArrayOf(), shape())
        }
        return this
    }

    private inner class TitleViewHolder(val title: TextView) : RecyclerView.ViewHolder(title) {
        init {
            title.typeface = ResourcesCompat.getFont(title.context, shopTemplate.getOptionTitleFont())
            (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    dp2px(title.resources, shopTemplate.getOptionTitleMarginTopDp().toFloat())
        }
    }

    companion object {
        /**
         * These numbers must match what getItemViewType returns and what onCreateViewHolder
         * switches on.
         */
        private const val TITLE_TYPE = 0
        private const val TEXT_TYPE = 1
        private const val COLOR_TYPE = 2
        private const val CORNER_RADIUS_DP = 4f
    }
}
