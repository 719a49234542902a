/*
 * Turns the outcome of an AdRequest for one MntBuild into a loaded ad or an error. build() creates
 * the ad object that matches the build's type code. It wraps the caller's listener in the matching
 * adapter and then starts the load. onNoMaterial() reports AdError.NO_MATERIAL instead. The
 * MntBuild given at construction is the only state, and both callbacks read it.
 */
package com.welriren.impl.ad;

import com.welriren.AdError;
import com.welriren.MntAdType;
import com.welriren.MntBanner;
import com.welriren.MntBuild;
import com.welriren.MntInterstitial;
import com.welriren.MntNative;
import com.welriren.MntRectangleBanner;
import com.welriren.impl.net.AdRequest;

import android.util.Log;

/**
 * 
 * AdRequestCallback impl
 */
final class AdBuildCallback implements AdRequest.AdRequestCallback {

    /**
     * Must not be null, because both callbacks dereference it without a check.
     */
    private MntBuild mntBuild = null;

    AdBuildCallback(MntBuild mntBuild){
        this.mntBuild = mntBuild;
    }

    /**
     * The format comes from getType(). A type that matches none of the four branches loads nothing
     * and reports no error. The listener is optional, as in onNoMaterial: without one, the load
     * still runs and its result is dropped.
     */
    @Override
    public final void build() {
        // Each branch compares the build's int type code with one MntAdType constant, and the
        // branches exclude each other, so each call creates at most one ad object.
        if(mntBuild.getType() == MntAdType.INTERSTITIAL.getType()){//inter
            MntInterstitial mntInterstitial = new MntInterstitial(mntBuild.getContext(), mntBuild);
            if (mntBuild.mAdListener != null) {
                mntInterstitial.setAdListener(new InterstitialListener(mntBuild.mAdListener, mntInterstitial));
            }
            mntInterstitial.load();
        }else if(mntBuild.getType() == MntAdType.Banner.NORMAL.getType()){//iconbanner
            MntBanner mntIconBanner = new MntBanner(mntBuild.getContext(), mntBuild);
            if (mntBuild.mAdListener != null) {
                mntIconBanner.setAdListener(new BannerListener(mntBuild.mAdListener, mntIconBanner));
            }
            Log.i("wss", "loadBanner333333");
            mntIconBanner.load();
        }else if(mntBuild.getType() == MntAdType.Banner.RECTANGLE.getType()){//rectangle banner
            MntRectangleBanner mntRectangleBanner = new MntRectangleBanner(mntBuild.getContext(), mntBuild);
            if (mntBuild.mAdListener != null) {
                mntRectangleBanner.setAdListener(new RectangleBannerListener(mntBuild.mAdListener, mntRectangleBanner));
            }
            mntRectangleBanner.load();
        }else if(mntBuild.getType() == MntAdType.NATIVE.getType()){//native
            // Native differs from the other three formats: its constructor takes only the
            // placement id, and the whole build is handed to load() instead.
            MntNative mntNative = new MntNative(mntBuild.getContext(), mntBuild.mPlacementId);
            if (mntBuild.mAdListener != null) {
                mntNative.setAdListener(new NativeListener(mntBuild.mAdListener, mntNative));
            }
            mntNative.load(mntBuild);
        }
    }
    
    @Override
    public final void onNoMaterial() {
        // Without a listener the no-material outcome is dropped.
        if(mntBuild.mAdListener != null) {
            mntBuild.mAdListener.onAdError(AdError.NO_MATERIAL);
        }
    }
}
