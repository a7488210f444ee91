/*
 * Colours only the text of both user-data dialog buttons, using the MenuController's brand colour.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter

import android.widget.TextView

/**
 * Plain text buttons in the brand colour.
 */
class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    /**
     * Runs from onCreateDialog, after onAttach has set menuController.
     */
    override fun styleButtons(doneView: TextView, cancelView: TextView) {
        doneView.setTextColor(menuController.brandColor)
        cancelView.setTextColor(menuController.brandColor)
    }

    companion object {
        fun newInstance() = BlueberryUserDataInputDialog()
    }
}
