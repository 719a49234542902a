/*
 * Adds nothing to the platform Switch; layout attributes pass straight to it.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The settings screens' on/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
