/*
 * Variant of the turbo clean screen that turns cover mode off and logs its own page-view event.
 * When either finishing callback fires, it runs the base handling and then opens
 * BoostResultActivity.
 */
package com.lorririx.clean.ui;

import android.content.Intent;

import com.lorririx.launcher.track.Statistics;

import java.util.List;

public class OneTapTurboCleanWithoutLockActivity extends OneTapTurboCleanActivity {

    @Override
	protected final boolean isCoverMode() {
		return false;
	}

	@Override
	protected final void trackPageView() {
		Statistics.recordEvent(10130);
	}

	@Override
	public final void onTaskFinished() {
		super.onTaskFinished();
		openBoostResult();
	}

	@Override
	public final void onPackageProgress(String curPkgName, int totalPkgCount, int cleanedPkgCount,
			List<String> allPkg, boolean canceled) {
		super.onPackageProgress(curPkgName, totalPkgCount, cleanedPkgCount, allPkg, canceled);
		openBoostResult();
	}

	/**
	 * Reads releasedSize and processCount, inherited from the base class. It starts the result
	 * screen in a fresh, cleared task and then finishes.
	 */
	private void openBoostResult() {
		Intent intent = new Intent(appContext, BoostResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("ramfree", releasedSize);
		intent.putExtra("count", processCount);
		intent.putExtra("backToHome", false);
		startActivity(intent);
		finish();
	}

}
