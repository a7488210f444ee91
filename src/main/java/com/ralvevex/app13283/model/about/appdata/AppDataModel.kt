/*
 * One section of app contact data: its title and logo resources, its lines of text and its kind.
 */
package com.ralvevex.app13283.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppDataModel(
        @StringRes val sectionTitleId: Int,
        @DrawableRes val sectionLogoId: Int,
        val dataList: List<String>,
        val sectionType: SectionType)
