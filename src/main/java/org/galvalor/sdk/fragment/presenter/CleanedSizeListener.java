/*
 * Stores the amount RamCleaner reports in the presenter's cleanedSize, which refreshAdView later
 * shows and resets to zero.
 */
package org.galvalor.sdk.fragment.presenter;

import org.galvalor.sdk.utils.RamCleaner;

public final class CleanedSizeListener implements RamCleaner.CleanListener {

    public CleanedSizeListener( ChargingLockerPresenter $this) {
        presenter = $this;
    }

    final ChargingLockerPresenter presenter;
    @Override
    public final void onCleaned(final  long applicationCleaned) {
        presenter.cleanedSize = applicationCleaned;
    }

}
