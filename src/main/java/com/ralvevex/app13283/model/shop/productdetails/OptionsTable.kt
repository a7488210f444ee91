package com.ralvevex.app13283.model.shop.productdetails

import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.option.Option

/**
 * The options of a product's dimensions grouped by characteristic (option name), with the user's
 * choice in each group. An option is DISABLED when no in-stock dimension has it together with the
 * options chosen in the other groups; selectedDimension is the dimension matching a choice in
 * every group.
 */
class OptionsTable(private val dimensions: List<Dimension>) {

    enum class OptionState { ENABLED, SELECTED, DISABLED }

    class OptionGroup(val name: String?, val options: List<Option>)

    val groups: List<OptionGroup> = dimensions.flatMap { it.options }
            .groupBy { it.name }
            .map { (name, options) -> OptionGroup(name, options.distinctBy { it.value }) }

    private val selected = mutableMapOf<String?, Option>()

    val hasUnselectedOption: Boolean
        get() = groups.any { !selected.containsKey(it.name) }

    val selectedDimension: Dimension?
        get() = if (hasUnselectedOption) null
        else dimensions.firstOrNull { dimension -> selected.values.all { dimension.has(it) } }

    /**
     * Chooses the option in its group, or clears the group when it was already chosen.
     */
    fun select(option: Option) {
        if (isSelected(option)) selected.remove(option.name) else selected[option.name] = option
    }

    fun stateOf(option: Option): OptionState {
        if (isSelected(option)) return OptionState.SELECTED
        val others = selected.filterKeys { it != option.name }.values
        val available = dimensions.any { dimension ->
            !isOutOfStock(dimension) && dimension.has(option) && others.all { dimension.has(it) }
        }
        return if (available) OptionState.ENABLED else OptionState.DISABLED
    }

    private fun isSelected(option: Option) = selected[option.name]?.value == option.value

    private fun Dimension.has(option: Option) = options.any { it.name == option.name && it.value == option.value }
}
