/*
 * Static helpers: a null-or-empty string check, and a grey hint for text input layouts.
 */
package com.ralvevex.app13283.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.textfield.TextInputLayout;

public final class Utils {

    private Utils() {
    }

    public static boolean isEmptyOrNullString(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Draws the field's hint grey, focused or not.
     */
    public static void setInputTextLayoutGrey(TextInputLayout layout) {
        ColorStateList grey = ColorStateList.valueOf(Color.GRAY);
        // The default colour covers the hint at rest and setHintTextColor the focused, floating
        // one; setting only one leaves the other in the theme's colour.
        layout.setDefaultHintTextColor(grey);
        layout.setHintTextColor(grey);
    }
}
