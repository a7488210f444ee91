/*
 * Builds a row of three TextViews in code (minus, the count and plus) and keeps the count in
 * mCounter. A minus or plus tap goes through changeCounter, which sets the count and then reports
 * the step to the listener. setCounter sets the count without telling the listener, so a host can
 * use it to load a starting value. The maximum and the overflow message are set from outside and
 * are checked only when plus is tapped.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13283.util.toast.ShowToastHelperKt;
import com.ralvevex.app13283.util.toast.ToastType;

/**
 * A "- n +" counter that never goes below zero nor above its maximum. Each step is reported to the
 * listener as +1 or -1; a step past the maximum shows the overflow message instead.
 */
public class PositiveNumberPicker extends LinearLayout {

    /**
     * Receives the step, -1 or +1, not the new total; the total can be read with getCounter.
     */
    public interface OnCounterChangeListener {
        void onCounterChange(int difference);
    }

    private TextView mCounterTv;
    private int mCounter;
    /**
     * No effective maximum until setMaxNumber is called.
     */
    private int mMaxNumber = Integer.MAX_VALUE;
    private String mOverflowMessage;
    private OnCounterChangeListener mOnCounterChangeListener;

    public PositiveNumberPicker(Context context) {
        super(context);
        init();
    }

    public PositiveNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositiveNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minusTv = createButton("\u2212");
        mCounterTv = createButton("0");
        TextView plusTv = createButton("+");
        minusTv.setOnClickListener(v -> {
            // At zero, a minus tap does nothing: the count does not change and the listener is not
            // called.
            if (mCounter > 0) changeCounter(-1);
        });
        plusTv.setOnClickListener(v -> {
            // Steps only while below the maximum; otherwise the message, if one is set, appears as
            // an info toast. With a maximum of 3, the fourth tap from 0 shows the message.
            if (mCounter < mMaxNumber) {
                changeCounter(1);
            } else if (mOverflowMessage != null) {
                ShowToastHelperKt.showToast(getContext(), mOverflowMessage, ToastType.INFO);
            }
        });
        addView(minusTv);
        addView(mCounterTv);
        addView(plusTv);
    }

    private TextView createButton(String text) {
        TextView textView = new TextView(getContext());
        // 8 dp of padding, converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        return textView;
    }

    private void changeCounter(int difference) {
        // The new value passes through setCounter's floor at zero before the listener hears of the
        // step.
        setCounter(mCounter + difference);
        if (mOnCounterChangeListener != null) {
            mOnCounterChangeListener.onCounterChange(difference);
        }
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int counter) {
        // Negative values become 0. The maximum is not applied here, so a count set above it
        // stays, and plus then only shows the message.
        mCounter = Math.max(0, counter);
        mCounterTv.setText(String.valueOf(mCounter));
    }

    public void setMaxNumber(int maxNumber) {
        // Affects only later plus taps; the current count is left as it is.
        mMaxNumber = maxNumber;
    }

    public void setOverflowMessage(String overflowMessage) {
        mOverflowMessage = overflowMessage;
    }

    public void setOnCounterChange(OnCounterChangeListener onCounterChangeListener) {
        mOnCounterChangeListener = onCounterChangeListener;
    }
}
