/*
 * Shows the user's loyalty entries in a RecyclerView. setLoyalties replaces the held list and
 * redraws every row. Each row inflates item_my_loyalty, gets a holder that shares the adapter's
 * menuController, and is bound to the entry at its position.
 */
package com.ralvevex.app13283.recycler.adapter.loyalty

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.MyLoyaltyModel
import com.ralvevex.app13283.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        val view = parent.inflate(R.layout.item_my_loyalty)
        return ProfileLoyaltyViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) =
        holder.bind(loyalties[position])

    override fun getItemCount() = loyalties.size

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * appear only after another call. An empty list clears every row.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
