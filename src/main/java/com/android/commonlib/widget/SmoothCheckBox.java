/*
 * Keeps two pieces of state, the checked flag and the check type, and draws only from them in
 * onDraw. Each setter calls invalidate, so the next frame shows the change. The same paint is
 * reused and reconfigured for every shape.
 */
package com.android.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: a filled circle with a tick when checked, an outlined circle when not.
 */
public class SmoothCheckBox extends View implements Checkable {

    /** CHECK shows a tick; CHECK_NOT_FOOL marks a group that is only partly chosen. */
    public enum CheckType {
        CHECK, CHECK_NOT_FOOL
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private CheckType type = CheckType.CHECK;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Setting the current value again does nothing, so no redraw is queued.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setType(CheckType type) {
        this.type = type;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 2-pixel margin keeps half of the 3-pixel stroke inside the view. A 48 by 40 view
        // gives r = 20 - 2 = 18, centred at (24, 20).
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(3);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            if (type == CheckType.CHECK_NOT_FOOL) {
                // The partial mark is a horizontal bar across the middle half of the circle.
                canvas.drawLine(cx - r / 2, cy, cx + r / 2, cy, paint);
            } else {
                // The tick is two strokes that meet at (cx - r/8, cy + r/3). With r = 18 it runs
                // from (cx - 9, cy) down to (cx - 2.25, cy + 6), then up to (cx + 9, cy - 6).
                canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint);
                canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint);
            }
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF9E9E9E);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
