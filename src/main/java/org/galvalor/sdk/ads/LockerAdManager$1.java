package org.galvalor.sdk.ads;

/** The locker slot's loader listener. */
public final class LockerAdManager$1 extends AdSlotListener {

    public LockerAdManager$1(LockerAdManager manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
