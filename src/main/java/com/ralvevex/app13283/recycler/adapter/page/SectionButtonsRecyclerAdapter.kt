/*
 * Renders a section's buttons as either button links or text links, with one style for the whole
 * list. addAll replaces the items and getItemViewType returns the style set by
 * isShowButtonsAsLinks. onCreateViewHolder builds the matching holder, and onBindViewHolder casts
 * to it. The text-link layout is supplied at runtime by menuController's mainTemplate rather than
 * fixed here.
 */
package com.ralvevex.app13283.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.addon.ButtonsItem
import com.ralvevex.app13283.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13283.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

/**
 * Every row uses the same view type. It is picked by isShowButtonsAsLinks, not by the item.
 */
class SectionButtonsRecyclerAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttonsList = mutableListOf<ButtonsItem>()
    /**
     * This flag is read on every getItemViewType call, but changing it does not notify the
     * adapter. The new style only shows once rows are rebound, for example by addAll's
     * notifyDataSetChanged.
     */
    internal var isShowButtonsAsLinks = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(
                parent.inflate(R.layout.item_section_button_link),
                menuController
            )
            // The layout id comes from the template, so the text-link row's look depends on the
            // active mainTemplate, while the button-link row always uses item_section_button_link.
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(
                parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()),
                menuController
            )
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    /**
     * Each cast matches the holder because this check and onCreateViewHolder both take their type
     * from getItemViewType for the same flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int) =
        if (isShowButtonsAsLinks) TEXT_LINK_VIEW_TYPE else BUTTON_LINK_VIEW_TYPE

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }
}
