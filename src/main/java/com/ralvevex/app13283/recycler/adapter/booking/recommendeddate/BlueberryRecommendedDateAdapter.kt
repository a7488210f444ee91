/*
 * Shows recommended dates in a RecyclerView, inflating one row layout per item and giving each
 * holder the MenuController. A row click only reports the date and its position to the listener.
 * No row is highlighted until the caller calls selectItem, which redraws the old and new rows.
 * setRecommendedDates replaces the whole list and redraws every row.
 */
package com.ralvevex.app13283.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(
        private val menuController: MenuController,
        private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    private val recommendedDates: MutableList<RecommendedDate> = mutableListOf()
    /**
     * Index of the highlighted row, or -1 when none; bind gets true only for the row whose index
     * matches.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    fun interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // The lambda keeps the position from bind time and reads the list at click time.
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
        }
    }

    override fun getItemCount(): Int {
        return recommendedDates.size
    }

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        // lastSelectedPosition is not reset here, so a highlighted index carries over to the new
        // list.
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both rows are flagged before the field changes, but they rebind later and see the new
        // value. After selecting 2 and then 5, rows 5 and 2 rebind and only row 5 gets true.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private val NO_SELECTED_POSITION = -1
    }

}
