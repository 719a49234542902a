package org.lormetor.notify.clean.animation.boost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The rocket of the clean's animation; stopEmitting ends its trail of satellites. */
public class CleanNotifyBoosterView extends ImageView {

    public boolean stopEmitting;

    public CleanNotifyBoosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
