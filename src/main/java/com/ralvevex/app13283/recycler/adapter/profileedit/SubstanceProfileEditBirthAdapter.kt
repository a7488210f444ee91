/*
 * Shows a list of text items where a tap marks one row as selected, redraws the old and new
 * selected rows, and reports the tapped position to the callback given at construction. setItems
 * replaces the whole list but keeps the selection index.
 */
package com.ralvevex.app13283.recycler.adapter.profileedit

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(
    private val onProfileEditBirthClickListener: (Int) -> Unit
) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {
    
    /**
     * Index of the highlighted row, or NO_SELECTED_POSITION (-1) while nothing has been tapped.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items = mutableListOf<CharSequence>()
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        // The holder is told whether this row is the one currently selected.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    
    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
    
    
    /**
     * Both the new row and the previous row are redrawn so that the old highlight clears. The
     * rebind runs on a later layout pass, after lastSelectedPosition has been set below, so the
     * holders see the new index.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
    
    
    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
    
}
