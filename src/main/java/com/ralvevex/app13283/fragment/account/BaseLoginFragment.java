/*
 * Base for login fragments that carries suffix color, paint flag and brand color for subclasses
 * and supplies no presenter.
 */
package com.ralvevex.app13283.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13283.base.fragment.BaseFragment;
import com.ralvevex.app13283.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixColor;
    protected int suffixPaintFlag;
    protected int brandColor;

    public BaseLoginFragment() {
        // suffixPaintFlag and brandColor stay 0 unless a subclass sets them.
        suffixColor = Color.WHITE;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

}
