/*
 * Lists a service's staff after one leading "any staff" row, and tracks the selected row by its
 * adapter position. Subclasses only supply the two row layouts. The view type picks the layout and
 * holder class, and binding maps every later position to the staff at index position minus one.
 */
package com.ralvevex.app13283.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.Staff
import com.ralvevex.app13283.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13283.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13283.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

/**
 * The staff of a service, after an "any staff" row (id -1) that is selected at first. A tap
 * reports the staff id and position; the listener decides whether to call selectItem.
 */
abstract class BaseBookingStaffAdapter(
        protected val menuController: MenuController,
        private val onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit
) : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    companion object {
        const val ANY_STAFF_ID = -1
        private const val TYPE_ANY = 0
        private const val TYPE_STAFF = 1
        private const val ANY_POSITION = 0
    }

    private val staffs = mutableListOf<Staff>()
    /**
     * This is a row position, not a staff id; 0 is the "any staff" row.
     */
    private var lastSelectedPosition = ANY_POSITION

    @LayoutRes
    protected abstract fun getAnyStaffLayoutRes(): Int

    @LayoutRes
    protected abstract fun getStaffLayoutRes(): Int

    /**
     * Only position 0 gets the "any" type, so every other row gets a staff holder.
     */
    override fun getItemViewType(position: Int): Int = if (position == ANY_POSITION) TYPE_ANY else TYPE_STAFF

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ANY) {
            BookingStaffAnyViewHolder(inflater.inflate(getAnyStaffLayoutRes(), parent, false), menuController)
        } else {
            BookingStaffDefaultViewHolder(inflater.inflate(getStaffLayoutRes(), parent, false), menuController)
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val isSelected = position == lastSelectedPosition
        // Staff rows sit one below their index: position 3 shows staffs[2]. The id is read here,
        // so the click lambda reports the id bound with that row.
        val staffId = if (position == ANY_POSITION) ANY_STAFF_ID else staffs[position - 1].id
        if (holder is BookingStaffDefaultViewHolder) {
            holder.bind(staffs[position - 1], isSelected)
        } else {
            holder.bind(isSelected)
        }
        holder.itemView.setOnClickListener { onBookingStaffItemClickListener(staffId, position) }
    }

    /**
     * The extra row means an empty or null staff list still shows "any staff".
     */
    override fun getItemCount(): Int = staffs.size + 1

    /**
     * Replaces the staff; the selection goes back to "any staff".
     */
    fun setBookingStaffs(staffs: List<Staff>?) {
        this.staffs.clear()
        staffs?.let { this.staffs.addAll(it) }
        lastSelectedPosition = ANY_POSITION
        notifyDataSetChanged()
    }

    /**
     * Both the newly and the previously selected rows are rebound. The rebinds run later and read
     * the updated lastSelectedPosition.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
