/*
 * Finds a loyalty row's two text views once at creation and, on each bind, copies the model's
 * discount description and discount value into them.
 */
package com.ralvevex.app13283.recycler.holder.loyalty

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View,
                               private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView: TextView = root.findViewById(R.id.loyalty_description)
    private val loyaltyValueView: TextView = root.findViewById(R.id.loyalty_value)

    /**
     * Both texts are overwritten on every bind, so a recycled row shows only the latest model's
     * values.
     */
    fun bind(model: MyLoyaltyModel) {
        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
