/*
 * Spins the image around its centre for a fixed number of turns and hides it when stopped.
 */
package org.galvalor.sdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** The spinner the charging screen shows while its RAM clean runs. */
public class ChargingCleanView extends ImageView {

    public ChargingCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        spin.setDuration(1000L);
        // A repeat count of 3 plays the one-second turn four times, about four seconds in all,
        // unless stopAnimation clears it sooner.
        spin.setRepeatCount(3);
        startAnimation(spin);
    }

    /**
     * GONE also gives up the spinner's layout space.
     */
    public void stopAnimation() {
        clearAnimation();
        setVisibility(GONE);
    }
}
