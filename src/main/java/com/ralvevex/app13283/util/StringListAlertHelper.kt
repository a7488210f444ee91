/*
 * Lists the strings in a plain dialog and passes the tapped string to the listener.
 */
package com.ralvevex.app13283.util

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val dataAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    // The adapter maps the clicked position back to its string.
    AlertDialog.Builder(context).setAdapter(dataAdapter, { _, position -> listener(dataAdapter.getItem(position)) }).show()
}
