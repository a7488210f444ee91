package com.ralvevex.app13283.fragment.about.aboutus

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController

/**
 * Opens the app's business terms PDF, titled with the clicked entry's text (BUSINESS_TERMS_OF_USE
 * when it has none). Does nothing when no terms file is configured or the fragment is detached.
 */
class BusinessTermsClickListener(private val menuController: MenuController,
                                 private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val fileName = menuController.appConfigStorage.getTermsOfUse().fileName
        if (fileName.isNullOrEmpty() || !fragment.isAdded) return
        val shownTitle = (view as? TextView)?.text?.toString()
        val title = if (shownTitle.isNullOrEmpty()) fragment.getString(R.string.BUSINESS_TERMS_OF_USE) else shownTitle
        menuController.navigationController.goPdfView(fileName, title)
    }
}
