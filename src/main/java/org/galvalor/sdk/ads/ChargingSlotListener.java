package org.galvalor.sdk.ads;

/** The charging slot's loader listener. */
public final class ChargingSlotListener extends AdSlotListener {

    public ChargingSlotListener(ChargingAdManager manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
