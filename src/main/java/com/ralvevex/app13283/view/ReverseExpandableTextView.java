package com.ralvevex.app13283.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The reverse of ExpandableTextView: a new text is shown whole, and a tap folds it to its first
 * COLLAPSED_MAX_LINES lines ending in an ellipsis; the next tap unfolds it again.
 */
public class ReverseExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_MAX_LINES = 3;

    private boolean mCollapsed;

    public ReverseExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ReverseExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReverseExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> setCollapsed(!mCollapsed));
    }

    public void setText(String text) {
        super.setText(text);
        setCollapsed(false);
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        setMaxLines(collapsed ? COLLAPSED_MAX_LINES : Integer.MAX_VALUE);
    }
}
