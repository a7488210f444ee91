/*
 * Shows a booking's staff members as a list. Rows come from the template's staff item layout and
 * are bound by position to the internal list that setModelList refills.
 */
package com.ralvevex.app13283.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.appointment.AppointmentStaff
import com.ralvevex.app13283.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<MyBookingStaffViewHolder>() {
    
    private val modelList: MutableList<AppointmentStaff> = mutableListOf()
    
    /**
     * Unlike the service rows, each staff holder also receives menuController. viewType is
     * ignored, so every row uses the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder =
            MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)
    
    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }
    
    override fun getItemCount(): Int = modelList.size
    
    /**
     * Replaces the whole content and calls notifyDataSetChanged, so an empty list simply leaves no
     * rows.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
