/*
 * Backs a RecyclerView with a list of SocialLink items. addAll swaps in the new list and redraws
 * every row. Each row is inflated from one fixed layout rather than a template layout, and is
 * bound to the link at its position.
 */
package com.ralvevex.app13283.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

/**
 * A row of social network icons, each opening its link.
 */
class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) :
    RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    /**
     * Holds its own copy of the elements, so later changes to the list passed to addAll are not
     * seen.
     */
    private val links = mutableListOf<SocialLink>()

    /**
     * Replaces the links, so a refresh does not add them twice.
     */
    fun addAll(socialLinks: List<SocialLink>) {
        links.clear()
        links.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * Every holder gets the same BaseContract along with its view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemSocialLinkViewHolder(parent.inflate(R.layout.item_social_link), baseContract)

    override fun getItemCount() = links.size

    /**
     * A position indexes links directly: one row per link, with no header.
     */
    override fun onBindViewHolder(holder: ItemSocialLinkViewHolder, position: Int) = holder.bind(links[position])
}
