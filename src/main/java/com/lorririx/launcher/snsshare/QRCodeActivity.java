/*
 * Shows a layout, and its back view closes the activity.
 */
package com.lorririx.launcher.snsshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorririx.clean.R;

/**
 * 显示二维码界面
 */
public class QRCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain R.id.back, or the lookup below gets null.
		setContentView(-1368404462);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
