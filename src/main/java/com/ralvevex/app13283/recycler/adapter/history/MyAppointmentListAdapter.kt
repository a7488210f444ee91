/*
 * Keeps an in-memory list of appointments behind a RecyclerView and binds each row's model and
 * position to a view holder that the menu controller's main template creates. updateAppointments
 * fills the list, either replacing it or appending a page. declineAppointment changes one entry in
 * place and redraws only that row. Every change edits the list first and then sends the matching
 * notify call, so the counts RecyclerView sees stay in step with getItemCount.
 */
package com.ralvevex.app13283.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13283.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = arrayListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent,
                menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        // The row's index goes with the model; declineAppointment takes an index into this same
        // list.
        holder.bind(appointments[position], position)
    }

    override fun getItemCount(): Int {
        return appointments.size
    }

    fun declineAppointment(appointmentPosition: Int) {
        val dataSize = appointments.size
        // Indices outside the list are ignored without error; for example, with 3 items a position
        // of 3 or -1 changes nothing.
        if (appointmentPosition >= 0 && dataSize > appointmentPosition) {
            appointments[appointmentPosition].setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The new page sits at the end, so with 20 rows and a page of 10 the list grows to 30
            // and the insert covers positions 20 to 29; an empty page reports a range of 0.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }

}
