/*
 * Scrolling placeholder that starts by showing a circular progress spinner and, once showBrand is
 * called, reveals a brand info block and placeholder image. init inflates the layout into the view
 * and caches the child references that every setter uses. Because of that, each constructor calls
 * init. The logo comes either from a drawable resource or from a file handed to an
 * ImageDownloader.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private TextView mBrandHolderText;
    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to the full viewport height even when it is shorter, so
        // the placeholder fills the screen.
        setFillViewport(true);
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mBrandInfo = view.findViewById(R.id.brand_info);
        mBrandPlaceholder = view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = view.findViewById(R.id.brand_holder_text);
        mBrandLogo = view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File image, ImageDownloader downloader) {
        // Loading is handed to the given downloader together with the target ImageView and a
        // fallback drawable id. This view keeps no reference to the downloader.
        downloader.downloadArtyGeekImage(image, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int drawableId) {
        mBrandLogo.setImageResource(drawableId);
    }

    /**
     * textId is a string resource id and goes through TextView.setText(int).
     */
    public void setText(int textId) {
        mBrandHolderText.setText(textId);
    }

    /**
     * One-way switch: no method in this class hides the brand block or brings the spinner back.
     */
    public void showBrand() {
        mProgressBar.setVisibility(View.GONE);
        mBrandInfo.setVisibility(View.VISIBLE);
        mBrandPlaceholder.setVisibility(View.VISIBLE);
    }
}
