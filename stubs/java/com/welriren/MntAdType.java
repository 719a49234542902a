package com.welriren;

/**
 * Stand-in for the ad SDK's ad formats and their type numbers.
 */
public enum MntAdType {
    INTERSTITIAL(1), NATIVE(3);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public enum Banner {
        NORMAL(2), RECTANGLE(4);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
