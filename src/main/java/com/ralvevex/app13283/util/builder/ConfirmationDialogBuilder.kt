/*
 * Builds and shows yes/no alert dialogs. The class wraps an AlertDialog.Builder, and each setter
 * returns the same instance for chaining. show creates the dialog, shows it, then tints both
 * buttons with the brand colour from the base contract. The delete-post helper chains these calls:
 * cancel dismisses, and delete dismisses and then runs its callback.
 */
package com.ralvevex.app13283.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract

/**
 * A yes/no dialog whose buttons take the brand colour. Each button action gets the dialog, so it
 * decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(private val context: Context, private val baseContract: BaseContract) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setDescription(@StringRes descriptionId: Int) = apply { builder.setMessage(descriptionId) }

    /**
     * The platform's which-button argument is dropped, so the action sees only the dialog.
     */
    fun setPositiveButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) = apply {
        builder.setPositiveButton(textId) { dialog, _ -> action(dialog) }
    }

    fun setNegativeButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) = apply {
        builder.setNegativeButton(textId) { dialog, _ -> action(dialog) }
    }

    fun show(): AlertDialog = builder.create().apply {
        show()
        // Tinted only after show, because the dialog creates its buttons when first shown and
        // getButton returns null before that.
        val brandColor = baseContract.brandColor
        getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(brandColor)
        getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(brandColor)
    }
}

/**
 * Asks before a post is deleted; onConfirmed runs only on the delete button.
 */
fun Context.showDeleteFeedConfirmationDialog(baseContract: BaseContract, onConfirmed: () -> Unit): AlertDialog =
        ConfirmationDialogBuilder(this, baseContract)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_POST)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DELETE) {
                    it.dismiss()
                    onConfirmed()
                }
                .show()
