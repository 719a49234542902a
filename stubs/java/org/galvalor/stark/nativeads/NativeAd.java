package org.galvalor.stark.nativeads;

import android.view.View;

/**
 * Stand-in for the native-ad SDK's ad. No ad ever fills here, so none is ever made; the type
 * exists for the code that would show one.
 */
public abstract class NativeAd {

    public enum AdType {
        FACEBOOK_NATIVE, ADMOB_NATIVE, APP_LOVIN_NATIVE, MY_TARGET_NATIVE, UNION_RECOMMEND_NATIVE
    }

    /** Hears an ad's impression and click. Callers use either spelling. */
    public interface NativeEventListener {
        default void a(View view) {
            onImpressed(view);
        }

        default void b(View view) {
            onClicked(view);
        }

        default void onImpressed(View view) {
        }

        default void onClicked(View view) {
        }
    }

    /** The ad's texts and images. */
    public abstract NativeAdContent c();

    public abstract void a(NativeViewBinder binder);

    public abstract void a(View view);

    public abstract void a(NativeEventListener listener);

    public void setNativeEventListener(NativeEventListener listener) {
        a(listener);
    }

    /** Shown already. */
    public abstract boolean e();

    /** Expired. */
    public abstract boolean f();

    /** Clicked. */
    public abstract boolean g();

    /** Destroyed. */
    public abstract boolean h();

    /** Destroys the ad. */
    public abstract void i();

    public abstract AdType getAdType();

    public AdType a() {
        return getAdType();
    }

    /** The long spelling of the same API. */
    public interface EventListener extends NativeEventListener {
    }

    public NativeAdContent getContent() {
        return c();
    }

    public abstract AdSource getAdSource();

    /** The network behind a mediating one. */
    public abstract AdSource getMediatedAdSource();

    public boolean isExpired() {
        return f();
    }

    public boolean isShown() {
        return e();
    }

    public boolean isImpressionRecorded() {
        return e();
    }

    public boolean isDestroyed() {
        return h();
    }

    public void destroy() {
        i();
    }

    public void prepare(View view) {
        a(view);
    }

    public void prepare(NativeViewBinder binder) {
        a(binder);
    }

    public void setEventListener(EventListener listener) {
        a(listener);
    }
}
