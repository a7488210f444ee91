/*
 * Shows a booking's services as a list. setModelList copies the given services into an internal
 * list and redraws every row. Each row is inflated from the layout id that menuController's
 * mainTemplate supplies, then bound to the service at its position.
 */
package com.ralvevex.app13283.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.AppointmentService
import com.ralvevex.app13283.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList: MutableList<AppointmentService> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        val itemView = parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId())
        return MyBookingServiceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * The list is cleared before adding, so each call replaces the rows rather than appending.
     * Because the services are copied, later changes to the caller's list show only after the next
     * call.
     */
    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
