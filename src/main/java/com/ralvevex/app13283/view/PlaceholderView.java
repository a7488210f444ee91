/*
 * Scrollable placeholder with three exclusive states: message text, loading spinner and
 * empty-search panel. Each show method makes one child visible and hides the other two. Until one
 * is called, the visibility set by the layout applies. init inflates the layout and caches the
 * children that these methods toggle.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app13283.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {
    private TextView mTextView;
    private CircularProgressView mProgressBar;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Timber.d("init");
        View view = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTextView = view.findViewById(R.id.no_items_holder);
        mEmptySearchResults = view.findViewById(R.id.content_no_results);
        // Stretches the content to the viewport height so it fills the screen even when short.
        setFillViewport(true);
    }

    /**
     * Colors only the loading spinner.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.VISIBLE);
    }
}
