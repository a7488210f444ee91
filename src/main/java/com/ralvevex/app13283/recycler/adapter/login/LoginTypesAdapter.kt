/*
 * Supplies login types to a RecyclerView, with one LoginSocialViewHolder per item. addAll replaces
 * the whole list and redraws every row. Each holder is inflated from the social-login item layout
 * and given the shared contract and the click callback, so every row reports clicks to the same
 * function.
 */
package com.ralvevex.app13283.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.model.network.LoginTypeModel
import com.ralvevex.app13283.util.extension.android.inflate

class LoginTypesAdapter(
    private val baseContract: BaseContract,
    private val onSocialLoginClicked: (LoginTypeModel) -> Unit
) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    fun addAll(loginTypes: List<LoginTypeModel>) {
        // Inside run, addAll resolves to the list's own method, not this adapter's addAll. The
        // bare loginTypes here is the parameter, which shadows the field.
        this.loginTypes.run {
            clear()
            addAll(loginTypes)
        }
        notifyDataSetChanged()
    }

    /**
     * RecyclerView passes the view type as the second argument; it is ignored, so every row
     * inflates the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int)
            : LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login),
                baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }
}
