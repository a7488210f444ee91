/*
 * Lists the options of a product dimension and tracks which of them are selected. addAll replaces
 * the rows. setPreviousSelectedOptions rebuilds the selection from earlier dimension choices by
 * matching name and value. onBindViewHolder passes each option and its selected flag to a holder
 * that the shop template builds for text or colour rows. setPreviousSelectedOptions only matches
 * options already loaded, so it must be called after addAll to select anything.
 */
package com.ralvevex.app13283.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.model.shop.DimensionsModel
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.model.shop.productdetails.option.OptionType
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

/**
 * The options of the dimension picked for a product, one row each, in the template's text or
 * colour row. The options that also belong to the given dimension models count as selected.
 */
class DimensionsAdapter(private val shopTemplate: AbstractShopTemplate) :
        RecyclerView.Adapter<BaseDimensionViewHolder>() {

    private val options = mutableListOf<Option>()
    /**
     * Always a subset of options. selectedOptions returns this same list, so later changes are
     * visible through it.
     */
    private val selected = mutableListOf<Option>()

    val selectedOptions: List<Option>
        get() = selected

    /**
     * Replaces the rows; null clears them.
     */
    fun addAll(newOptions: List<Option>?) {
        options.clear()
        newOptions?.let { options.addAll(it) }
        // Drops selections that are no longer among the rows, compared by Option equality, so a
        // new option set keeps no stale picks.
        selected.retainAll(options)
        notifyDataSetChanged()
    }

    fun setPreviousSelectedOptions(dimensionsModels: List<DimensionsModel>, notify: Boolean) {
        val previous = dimensionsModels.flatMap { it.options }
        selected.clear()
        // Matches by name and value, not by object. For example, a previous option with name Size
        // and value M selects the loaded option with that pair. Each loaded option is checked
        // once, so duplicate previous entries select it only once.
        selected.addAll(options.filter { option -> previous.any { it.name == option.name && it.value == option.value } })
        if (notify) notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) =
            if (options[position].type == OptionType.COLOR) COLOR_TYPE else TEXT_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDimensionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == COLOR_TYPE) shopTemplate.getDimensionColorViewHolder(inflater, parent)
        else shopTemplate.getDimensionTextViewHolder(inflater, parent)
        // The template's result is cast here, and the cast throws at runtime if the holder is not
        // a BaseDimensionViewHolder.
        return holder as BaseDimensionViewHolder
    }

    override fun onBindViewHolder(holder: BaseDimensionViewHolder, position: Int) {
        val option = options[position]
        // Selection is checked by Option equality against the selected list.
        holder.bind(option, option in selected)
    }

    override fun getItemCount() = options.size

    companion object {
        private const val TEXT_TYPE = 0
        private const val COLOR_TYPE = 1
    }
}
