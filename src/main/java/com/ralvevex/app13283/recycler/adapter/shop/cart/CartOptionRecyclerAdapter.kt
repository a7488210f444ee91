/*
 * Lists a product's options in the cart, showing each one as a text row or a color row built from
 * layout ids given by the caller. The view type chosen for a position decides both which layout is
 * inflated and which holder the bind step casts to, so both steps must agree on the two type
 * constants. Data arrives only through addAll, which replaces the whole list.
 */
package com.ralvevex.app13283.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.model.shop.productdetails.option.OptionType
import com.ralvevex.app13283.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13283.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class CartOptionRecyclerAdapter(@LayoutRes private val textTypeLayoutId: Int,
                                @LayoutRes private val colorTypeLayoutId: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1


    private val optionList = mutableListOf<Option>()

    /**
     * Clears before adding, so repeated calls replace the list rather than append to it, then
     * redraws every row because no finer change is tracked.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.run {
            clear()
            addAll(optionList)
        }
        notifyDataSetChanged()
    }

    /**
     * This is an exhaustive when with no else branch, so a new OptionType value will not compile
     * until it is routed here; only COLOR gets the color row.
     */
    override fun getItemViewType(position: Int): Int {
        val option = optionList[position]
        return when (option.type) {
            OptionType.SIZE,
            OptionType.WEIGHT,
            OptionType.VOLUME,
            OptionType.DIAGONAL,
            OptionType.LENGTH,
            OptionType.WIDTH,
            OptionType.HEIGHT,
            OptionType.CUSTOM -> TEXT_VIEW_TYPE
            OptionType.COLOR -> COLOR_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> {
                val view = viewGroup.inflate(textTypeLayoutId)
                ItemSubstanceTextOptionViewHolder(view)
            }
            COLOR_VIEW_TYPE -> {
                val view = viewGroup.inflate(colorTypeLayoutId)
                ItemSubstanceColorOptionViewHolder(view)
            }
            else -> {
                // Reached only if a view type other than the two constants arrives.
                throw IllegalStateException("There's no type that matches $viewType")
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        val option = optionList[position]
        if (itemViewType == TEXT_VIEW_TYPE) {
            (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
        } else if (itemViewType == COLOR_VIEW_TYPE) {
            (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
        }
    }

    override fun getItemCount() = optionList.size

}
