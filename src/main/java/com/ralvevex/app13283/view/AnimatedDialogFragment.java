package com.ralvevex.app13283.view;

import android.app.Dialog;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.base.dialogfragment.BaseDialogFragment;

/**
 * A dialog fragment whose window slides in from the bottom and out again (DialogAnimation).
 */
public abstract class AnimatedDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        // The animation must be on the window before DialogFragment.onStart shows the dialog.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        }
        super.onStart();
    }
}
