/*
 * A FrameLayout with the two standard constructors, so it can be created in code or inflated from
 * XML.
 */
package com.lorririx.launcher.mobv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobvAdView extends FrameLayout {

	public MobvAdView(Context context) {
		super(context);
	}

	public MobvAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
