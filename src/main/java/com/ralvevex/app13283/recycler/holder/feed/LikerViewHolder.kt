/*
 * Binds one like entry to a LikerView row and opens the liker's profile when that row reports a
 * profile click, using the menu controller for both image loading and navigation.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.LikeModel
import com.ralvevex.app13283.util.extension.model.feed.ownerId
import com.ralvevex.app13283.view.LikerView

class LikerViewHolder(root: View,
                      private val menuController: MenuController
) : RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * The root is cast directly, so the holder must be created with a LikerView or construction
     * throws ClassCastException.
     */
    private val likerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        with(likerView) {
            setImageDownloader(menuController.imageDownloader)
            setData(model, this@LikerViewHolder)
            return this
        }
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
