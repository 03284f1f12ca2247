package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton used for the bottom tabs and the filter buttons, whose arrow icon is swapped in code.
 */
public class ExtendedRadioButton extends AppCompatRadioButton {

    public ExtendedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the drawables (any may be null) at their own size around the text.
     */
    public void setCompoundDrawablesWith(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
