/*
 * Rating prompt that fills the base dialog with rate strings. Accepting records the app as rated
 * in the config and calls IntentUtilsKt.openRateApp, while declining or cancelling clears the
 * config's till-rate counter.
 */
package com.ralvevex.app13283.view.dialog;

import android.content.Context;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.component.stat.MarketingPopupConfig;
import com.ralvevex.app13283.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    /**
     * Simple class name, passed to the base as the log tag for button and cancel events.
     */
    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor, TAG,
              R.string.RATE_DIALOG_MESSAGE,
              R.string.RATE_DIALOG_OK,
              R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.clearTillRateCounter();
    }

}
