/*
 * Share prompt built on the base dialog with share strings. Accepting marks the config as shared
 * and starts a text share of the stored URL, while declining or cancelling calls
 * doubleShareTimeThreshold on the config.
 */
package com.ralvevex.app13283.view.dialog;

import android.content.Context;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.component.stat.MarketingPopupConfig;
import com.ralvevex.app13283.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();
    /**
     * Text handed to the share intent on acceptance; it is set once, in the constructor.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(context, marketingPopupConfig, brandColor, TAG,
              R.string.SHARE_DIALOG_MESSAGE,
              R.string.SHARE_DIALOG_OK,
              R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}
