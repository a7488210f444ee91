/*
 * Binds an AppDataModel to a section row. It shows the logo and the title string resource, lists
 * the data entries one per line, and makes a tap on the whole row pass the model's section type to
 * the listener given at construction.
 */
package com.ralvevex.app13283.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.appdata.AppDataModel
import com.ralvevex.app13283.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                          val listener: ((SectionType) -> Unit)) : RecyclerView.ViewHolder(root) {

    /**
     * Nullable so layouts without this view still bind; the safe call then skips the logo.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // For example, ["a", "b"] is shown as "a\nb".
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // The listener is replaced on each bind, so a recycled holder reports the type of the
        // model it shows now.
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.invoke(appDataModel.sectionType)
            }
        })
    }
}
