/*
 * Shows the profile's category tabs with counters and tracks which tab is picked. addCategory
 * appends a tab and takes its counter from the matching AppProfile amount. decreaseCounter lowers
 * a tab's counter by one. Tapping a tab other than the picked one rebinds both tabs, stores the
 * new position and reports it to onCategoryChangedListener.
 */
package com.ralvevex.app13283.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.model.account.AppProfile
import com.ralvevex.app13283.model.account.CategoryInformationModel
import com.ralvevex.app13283.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onCategoryChangedListener: (Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {
    
    companion object {
        /**
         * Position 0, so before any tap the first tab is drawn as picked.
         */
        private const val NO_PICKED = 0
    }

    private val modelList: MutableList<CategoryInformationModel> = mutableListOf()

    var lastChosenPosition: Int = NO_PICKED
        // Ignores RecyclerView.NO_POSITION so the last valid position is kept
        set(value) {
            if (value != RecyclerView.NO_POSITION) {
                field = value
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder {
        val itemView = parent.inflate(menuController.mainTemplate.getTabLayoutId())
        return ProfileTabViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        // The picked state is worked out only at bind time, so the highlight moves only when a tab
        // is rebound through notifyItemChanged.
        val previousClickedPosition = lastChosenPosition
        // The click lambda captures this bind's position. A holder rebound elsewhere gets a fresh
        // lambda.
        holder.bind(modelList[position], previousClickedPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount(): Int = modelList.size

    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))

        // first finds the earliest tab of this type. If a category is added twice, only the
        // earlier tab's counter is set here. An unsupported category throws only after its tab has
        // already been appended.
        modelList.first { it.categoryType == tabCategory }.counter = when (tabCategory) {
            BaseMyProfileFragment.TAB_FEEDS -> appProfile.amountOfFeeds
            BaseMyProfileFragment.TAB_PURCHASES -> appProfile.amountOfPurchases
            BaseMyProfileFragment.TAB_APPOINTMENTS -> appProfile.amountOfBookings
            BaseMyProfileFragment.TAB_WISHES -> appProfile.amountOfWishes
            else -> throw IllegalArgumentException("$tabCategory is not supported")
        }

        notifyDataSetChanged()
    }

    /**
     * The tab position of categoryType, or -1 when that tab was not added.
     */
    fun positionOf(categoryType: Int) = modelList.indexOfFirst { it.categoryType == categoryType }

    /**
     * Categories that were never added are ignored. Nothing stops the counter from going below
     * zero, so a counter of 0 becomes -1.
     */
    fun decreaseCounter(categoryType: Int) {
        val index = modelList.indexOfFirst { it.categoryType == categoryType }
        if (index != -1) {
            val selectedModel = modelList[index]
            selectedModel.counter = selectedModel.counter - 1
            notifyItemChanged(index)
        }
    }
    
    /**
     * Re-tapping the picked tab does nothing, so the listener fires only when the choice changes.
     */
    private fun onCategoryClickRegister(position: Int): () -> Unit = {
        if (lastChosenPosition != position) {
            updateLastChosenPosition(position)
            onCategoryChangedListener.invoke(position)
        }
    }

    private fun updateLastChosenPosition(position: Int) {
        // Both the new and the old tab are rebound. lastChosenPosition is assigned last, so the
        // second call still sees the old value. For example, with tab 0 picked, a tap on tab 2
        // rebinds tabs 2 and 0 and then stores 2.
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }
}
