/*
 * Lists booking categories and opens the services screen for the tapped category. The row layout
 * comes from the current booking template on MenuController. The same controller is passed to each
 * view holder and is used for navigation. setBookingCategories replaces the whole list and redraws
 * every row.
 */
package com.ralvevex.app13283.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.BookingCategory
import com.ralvevex.app13283.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {
    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        holder.itemView.setOnClickListener {
            // Passes the category's id and title, read at the position captured when the row was
            // bound.
            menuController.navigationController.goBookingServices(bookingCategories[position].id, bookingCategories[position].title)
        }
    }

    override fun getItemCount() = bookingCategories.size

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
