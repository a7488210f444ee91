package com.ralvevex.app13283.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.about.appdata.AppDataModel
import com.ralvevex.app13283.model.about.appdata.SectionType
import com.ralvevex.app13283.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

/**
 * The location, phone and email sections of the about screen, in the template's row layout; a
 * click reports the row's section type to sectionClickHandler.
 */
class AboutDataAdapter(private val menuController: MenuController,
                       private val sectionClickHandler: (SectionType) -> Unit) :
    RecyclerView.Adapter<AboutDataViewHolder>() {

    private val items = mutableListOf<AppDataModel>()

    /**
     * Replaces the sections, so a refresh does not add them twice.
     */
    fun addAll(sections: List<AppDataModel>) {
        items.clear()
        items.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()), sectionClickHandler)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) = holder.bind(items[position])
}
