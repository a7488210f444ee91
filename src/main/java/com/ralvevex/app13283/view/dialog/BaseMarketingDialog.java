/*
 * Base for a two-button promotional dialog. The constructor stores the context, config, color, log
 * tag and string ids, and show builds a MarketingDialogView, wraps it in an AlertDialog and wires
 * its buttons. Subclasses decide what the positive and negative choices do with the shared
 * MarketingPopupConfig, and cancelling the dialog counts as a negative choice.
 */
package com.ralvevex.app13283.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final int mBrandColor;
    private final String mLogTag;

    @StringRes private final int mDialogMessageId;
    @StringRes private final int mPositiveButtonTextId;
    @StringRes private final int mNegativeButtonTextId;
    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;

    public BaseMarketingDialog(Context context,
                               MarketingPopupConfig marketingPopupConfig,
                               int brandColor,
                               final String logTag,
                               @StringRes final int dialogMessageId,
                               @StringRes final int positiveButtonTextId,
                               @StringRes final int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        MarketingDialogView view = new MarketingDialogView(mContext, mBrandColor);
        view.setMessage(mDialogMessageId);
        builder.setView(view);
        // Cancelling goes through the same negative callback, so dismissing without a button press
        // updates the config the same way the negative button does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.tag(mLogTag).d("onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = builder.create();
        // The window exists once create has run, so the animation style can be set here, before
        // show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // Button listeners are attached after create because they capture the dialog in order to
        // dismiss it; each runs its callback first, then dismisses.
        view.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.tag(mLogTag).d("onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        view.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.tag(mLogTag).d("onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    /**
     * Subclasses receive the stored context and config; the dialog is dismissed right after either
     * button callback returns.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}
