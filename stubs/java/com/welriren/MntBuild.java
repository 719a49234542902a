package com.welriren;

import android.content.Context;

/**
 * Stand-in for the ad SDK's load request: placement, format and listener (no ad server reads
 * the count or the creative size here).
 */
public final class MntBuild {
    public final Context mContext;
    public final String mPlacementId;
    public final IAdListener mAdListener;
    private final int type;

    MntBuild(Builder builder) {
        mContext = builder.context;
        mPlacementId = builder.placementId;
        mAdListener = builder.listener;
        type = builder.type;
    }

    public int getType() {
        return type;
    }

    public Context getContext() {
        return mContext;
    }

    public static final class Builder {
        final Context context;
        final String placementId;
        final int type;
        final IAdListener listener;

        public Builder(Context context, String placementId, int type, IAdListener listener) {
            this.context = context;
            this.placementId = placementId;
            this.type = type;
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            return this;
        }

        public Builder setCreatives(String creatives) {
            return this;
        }

        public MntBuild build() {
            return new MntBuild(this);
        }
    }
}
