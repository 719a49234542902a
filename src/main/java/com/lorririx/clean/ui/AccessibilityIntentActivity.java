/*
 * Trampoline activity: it reads an Intent from EXTRA_INTENT, strips its URI grant flags and starts
 * it only if it resolves to an exported activity; otherwise it finishes at once. Once resumed it
 * clears its own intent and closes itself after two seconds. A new intent that arrives while it is
 * alive is forwarded the same way.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Dummy Activity that receives an intent and forwards it to another component.
 */
public class AccessibilityIntentActivity extends Activity {
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				finish();
				break;
			}
		}
	};



	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startForwardedIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setIntent(null);
		// close ourself after a delay
		handler.removeMessages(1);
		// Clearing any queued close first means each resume restarts the 2000 ms wait instead of
		// stacking timers.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	private void startForwardedIntent(final Intent intent) {
		Intent forwardedIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (forwardedIntent != null) {
			// Clearing these four flags means the forwarded intent cannot pass on URI read or
			// write access held by this app.
			forwardedIntent.setFlags(forwardedIntent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			if (!isExportedTarget(forwardedIntent)) {
				forwardedIntent = null;
			}
		}
		if (forwardedIntent == null) {
			overridePendingTransition(0, 0);
			finish();
		} else {
			try {
				startActivity(forwardedIntent);
			} catch (Exception e) {
			}
			overridePendingTransition(0, 0);
		}
	}

	private boolean isExportedTarget(final Intent intent) {
		try {
			ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
			// An intent that does not resolve, or a failed lookup, counts as not exported, so the
			// caller finishes.
			return info != null && info.exported;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		this.setIntent(intent);
		startForwardedIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
	}
}
