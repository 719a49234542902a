package org.galvalor.sdk.ads;

/** The charging slot's loader listener. */
public final class ChargingAdManager$1 extends AdSlotListener {

    public ChargingAdManager$1(ChargingAdManager manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
