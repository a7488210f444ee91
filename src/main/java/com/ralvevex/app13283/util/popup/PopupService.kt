/*
 * Keeps the latest popup list and, for each trigger, picks the first popup not yet shown and posts
 * it on a main-thread handler after its delay. When the delay ends, it checks the screen and the
 * shown ids again before building the dialog. The shown ids live in one string set in
 * menuController's shared preferences, which isShown reads and markShown rewrites. Until
 * updatePopups runs, the list is empty and the triggers schedule nothing.
 */
package com.ralvevex.app13283.util.popup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.AppPopup
import com.ralvevex.app13283.model.settings.NavigationItem

import timber.log.Timber

/**
 * Shows the server's marketing popups (AppConfig.appPopups). A popup with a section shows when
 * that section is opened, one without a section at app start; each shows after its delay and only
 * once per install (shown ids are kept in the shared preferences).
 */
class PopupService(private val activity: Activity, private val menuController: MenuController) {

    /**
     * Empty until updatePopups is called, so a trigger that comes earlier finds nothing to
     * schedule.
     */
    private var popups: List<AppPopup> = emptyList()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Replaces the whole list; a null list becomes an empty one.
     */
    fun updatePopups(popups: List<AppPopup>?) {
        this.popups = popups.orEmpty()
    }

    /**
     * Only the first matching popup in list order is scheduled per call; later ones wait for a
     * later call, after the first has been marked shown. Two calls before the delay ends post the
     * same popup twice, and show drops the second.
     */
    fun runPopupIfNeed(type: NavigationItem.MenuType) {
        popups.firstOrNull { it.section == type && !isShown(it) }?.let { schedule(it) }
    }

    fun checkAnyTrigger() {
        popups.firstOrNull { it.section == null && !isShown(it) }?.let { schedule(it) }
    }

    private fun schedule(popup: AppPopup) {
        Timber.d("schedule popup ${popup.id} in ${popup.delaySeconds} s")
        // A negative delay counts as zero; for example, delaySeconds 3 posts after 3000 ms. Posted
        // runnables are never removed here, so they still run after the screen ends, which is why
        // show checks the activity.
        handler.postDelayed({ show(popup) }, popup.delaySeconds.coerceAtLeast(0) * 1000L)
    }

    private fun show(popup: AppPopup) {
        // The screen may be gone by the end of the delay, or an earlier trigger showed it already.
        if (activity.isFinishing || activity.isDestroyed || isShown(popup)) return
        // Marked before the dialog is built, so a second posted copy of the same popup stops at
        // the check above.
        markShown(popup)

        val view = View.inflate(activity, R.layout.dialog_app_popup, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()

        val imageView = view.findViewById<ImageView>(R.id.popup_image)
        val imageName = popup.imageName
        if (imageName.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.image_placeholder)
        }
        setTextOrHide(view.findViewById(R.id.popup_title), popup.title)
        setTextOrHide(view.findViewById(R.id.popup_text), popup.text)

        val button = view.findViewById<TextView>(R.id.popup_button)
        // A missing or empty button text falls back to the platform's OK label.
        button.text = if (popup.buttonText.isNullOrEmpty()) activity.getString(android.R.string.ok) else popup.buttonText
        button.setTextColor(menuController.brandColor)
        button.setOnClickListener {
            dialog.dismiss()
            popup.url?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
        }
        dialog.show()
    }

    private fun openUrl(url: String) {
        // No app may handle the url, or the url may not parse into something viewable; the failure
        // is only logged, and the dialog is already dismissed by then.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Timber.w(e, "openUrl $url")
        }
    }

    private fun setTextOrHide(textView: TextView, text: String?) {
        if (text.isNullOrEmpty()) textView.visibility = View.GONE else textView.text = text
    }

    /**
     * Ids are compared as strings, since the preference holds a string set.
     */
    private fun isShown(popup: AppPopup) =
            menuController.sharedPreferences.getStringSet(SHOWN_POPUPS_PREF, emptySet())!!.contains(popup.id.toString())

    private fun markShown(popup: AppPopup) {
        // The returned set is copied into a new HashSet rather than changed in place, so the
        // editor receives a distinct set to store.
        val shown = HashSet(menuController.sharedPreferences.getStringSet(SHOWN_POPUPS_PREF, emptySet())!!)
        shown.add(popup.id.toString())
        menuController.sharedPreferences.edit().putStringSet(SHOWN_POPUPS_PREF, shown).apply()
    }

    companion object {
        private const val SHOWN_POPUPS_PREF = "com.ralvevex.app13283::SHOWN_POPUPS_PREF"
    }
}
