package com.ralvevex.app13283.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes

/**
 * Wraps a spinner adapter and puts a "nothing selected" row at position 0, drawn from its own
 * layout with the given text; the wrapped items follow from position 1. The placeholder is not
 * offered in the drop-down list, so once a real item is picked it cannot be chosen again.
 */
class NothingSelectedSpinnerAdapter(
        private val adapter: SpinnerAdapter,
        @LayoutRes private val nothingSelectedLayout: Int,
        private val context: Context,
        private val nothingSelectedText: String
) : SpinnerAdapter, ListAdapter {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == NOTHING_SELECTED_POSITION) {
            val view = LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false)
            (view as? TextView ?: view.findViewById(android.R.id.text1))?.text = nothingSelectedText
            return view
        }
        // The placeholder row and the items have different views, so none is reused.
        return adapter.getView(position - EXTRA, null, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position == NOTHING_SELECTED_POSITION) View(context)
            else adapter.getDropDownView(position - EXTRA, null, parent)

    override fun getCount(): Int {
        val count = adapter.count
        return if (count == 0) 0 else count + EXTRA
    }

    override fun getItem(position: Int): Any? =
            if (position == NOTHING_SELECTED_POSITION) null else adapter.getItem(position - EXTRA)

    override fun getItemId(position: Int): Long =
            if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()

    override fun getItemViewType(position: Int) = 0

    override fun getViewTypeCount() = 1

    override fun hasStableIds() = adapter.hasStableIds()

    override fun isEmpty() = adapter.isEmpty

    override fun registerDataSetObserver(observer: DataSetObserver) = adapter.registerDataSetObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) = adapter.unregisterDataSetObserver(observer)

    override fun areAllItemsEnabled() = false

    override fun isEnabled(position: Int) = position != NOTHING_SELECTED_POSITION

    companion object {
        private const val NOTHING_SELECTED_POSITION = 0
        private const val EXTRA = 1
    }
}
