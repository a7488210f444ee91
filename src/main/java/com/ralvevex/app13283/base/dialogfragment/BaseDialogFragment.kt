/*
 * Destroys the subclass's presenter whenever the dialog's view is destroyed, after the superclass
 * has finished its own teardown.
 */
package com.ralvevex.app13283.base.dialogfragment

import androidx.fragment.app.DialogFragment
import com.ralvevex.app13283.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract val presenter: BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

}
