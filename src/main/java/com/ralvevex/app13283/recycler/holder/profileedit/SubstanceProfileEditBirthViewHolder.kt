/*
 * Binds one profile edit row: puts the given text in the data view and shows or hides the
 * selection marker.
 */
package com.ralvevex.app13283.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val dataView by view<TextView>(R.id.data)
    private val selectedView by view<ImageView>(R.id.selected_view)

    fun bind(value: CharSequence, isSelected: Boolean) {
        dataView.text = value
        // The marker's visibility is set on every bind, so a recycled row does not keep an earlier
        // item's state.
        selectedView.setVisible(isSelected)
    }
}
