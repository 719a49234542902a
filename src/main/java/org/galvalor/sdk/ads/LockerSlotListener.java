package org.galvalor.sdk.ads;

/** The locker slot's loader listener. */
public final class LockerSlotListener extends AdSlotListener {

    public LockerSlotListener(LockerAdManager manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
