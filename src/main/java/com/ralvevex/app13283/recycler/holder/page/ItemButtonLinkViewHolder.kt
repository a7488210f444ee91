/*
 * Binds one section button that opens its item's URL. Bind styles the button through the main
 * template, sets its label and replaces its click listener, and the with block returns the button.
 */
package com.ralvevex.app13283.recycler.holder.page

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.addon.ButtonsItem
import com.ralvevex.app13283.util.openUrl

class ItemButtonLinkViewHolder(itemView: View,
                               private val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    fun bind(buttonsItem: ButtonsItem) = with(itemView) {
        val button = this@ItemButtonLinkViewHolder.button
        menuController.mainTemplate.initButton(button, menuController)
        button.text = buttonsItem.name
        // The listener captures this bind's buttonsItem, so after recycling a click opens the
        // newest URL.
        button.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        openUrl(button.context, buttonsItem.url)
                    }
                }
        )
        button
    }
}
