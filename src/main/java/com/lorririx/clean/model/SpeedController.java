/*
 * Keeps a four-state speed mode and turns it into animation parameters (speed, scale, pixel
 * offset, alpha), with one table for the first page and one for every other page. nextMode
 * advances the mode. Each getter is a pure lookup on the current mode, so callers should read the
 * factors again after changing it. The context is used only to convert the dp offsets into pixels.
 */
package com.lorririx.clean.model;

import com.lorririx.clean.helper.TextSpanUtils;
import android.content.Context;


public final class SpeedController {

    public enum SpeedMode {
        STOP, ONE_THREE, ONE_TWO, TWO_THREE
    }

    /**
     * The constructor always overwrites this default; a null mode makes every switch below throw
     * NullPointerException.
     */
    public SpeedMode speedMode = SpeedMode.ONE_THREE;
    private Context context;

    public SpeedController(Context context, SpeedMode mode) {
        this.context = context;
        this.speedMode = mode;
    }

    /**
     * Modes cycle from STOP to ONE_TWO to TWO_THREE and back to STOP; ONE_THREE only leads into
     * STOP and is never reached again from the cycle.
     */
    public final void nextMode() {
        switch (speedMode) {
            case ONE_THREE:
                speedMode = SpeedMode.STOP;
                break;
            case ONE_TWO:
                speedMode = SpeedMode.TWO_THREE;
                break;
            case STOP:
                speedMode = SpeedMode.ONE_TWO;
                break;
            case TWO_THREE:
                speedMode = SpeedMode.STOP;
                break;
        }
    }

    /**
     * Same table as getScaleFactor: for example TWO_THREE gives 1.5 on the first page and 2.0
     * elsewhere, while STOP gives 0 on both.
     */
    public final float getSpeedFactor(boolean isFirstPage) {
        if (isFirstPage) {
            switch (speedMode) {
                case ONE_THREE:
                    return 1.0f;
                case ONE_TWO:
                    return 1.0f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 1.5f;
            }
        } else {
            switch (speedMode) {
                case ONE_THREE:
                    return 2.0f;
                case ONE_TWO:
                    return 1.5f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 2.0f;
            }
        }
        // Required by the compiler; each enum constant returns inside the switches above.
        return 0f;
    }

    public final float getScaleFactor(boolean isFirstPage) {
        if (isFirstPage) {
            switch (speedMode) {
                case ONE_THREE:
                    return 1.0f;
                case ONE_TWO:
                    return 1.0f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 1.5f;
            }
        } else {
            switch (speedMode) {
                case ONE_THREE:
                    return 2.0f;
                case ONE_TWO:
                    return 1.5f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 2.0f;
            }
        }
        return 0f;
    }

    /**
     * Offsets are 0, 22 or 44 dp converted to pixels; for example ONE_TWO is 0 on the first page
     * and 22 dp on later pages.
     */
    public final int getOffsetPx(boolean isFirstPage) {
        if (isFirstPage) {
            switch (speedMode) {
                case ONE_THREE:
                    return 0;
                case ONE_TWO:
                    return 0;
                case STOP:
                    return 0;
                case TWO_THREE:
                    return TextSpanUtils.dpToPx(context, 22F);
            }
        } else {
            switch (speedMode) {
                case ONE_THREE:
                    return TextSpanUtils.dpToPx(context, 44F);
                case ONE_TWO:
                    return TextSpanUtils.dpToPx(context, 22F);
                case STOP:
                    return 0;
                case TWO_THREE:
                    return TextSpanUtils.dpToPx(context, 44F);
            }
        }
        return 0;
    }

    /**
     * Later pages are fully transparent except in ONE_TWO, which gives 0.4; on the first page
     * TWO_THREE dims to 0.4 while ONE_THREE and ONE_TWO give 0.8.
     */
    public final float getAlphaFactor(boolean isFirstPage) {
        if (isFirstPage) {
            switch (speedMode) {
                case ONE_THREE:
                    return 0.8f;
                case ONE_TWO:
                    return 0.8f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 0.4f;
            }
        } else {
            switch (speedMode) {
                case ONE_THREE:
                    return 0f;
                case ONE_TWO:
                    return 0.4f;
                case STOP:
                    return 0f;
                case TWO_THREE:
                    return 0f;
            }
        }
        return 0f;
    }

}
