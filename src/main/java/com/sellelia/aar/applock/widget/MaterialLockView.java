/*
 * Maps touches onto nine cells by splitting the view into equal thirds each way. It collects each
 * cell once, in the order crossed, and reports the list with its digit string when the finger
 * lifts. The same cell list drives onDraw, which paints the grid and, unless stealth mode is on,
 * the chosen cells and the lines joining them. These are drawn in a normal or a wrong-pattern
 * colour. A new touch clears the previous pattern and its wrong mark.
 */
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. The pattern is reported as the digits of the cells passed, 1 to 9 row by
 * row, e.g. "1235" for an L over the top row and down.
 */
public class MaterialLockView extends View {

    public static final class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int digit() {
            // Row and column start at 0, so row 1, column 2 gives 6.
            return row * 3 + column + 1;
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern, String password);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> cells = new ArrayList<Cell>();
    private PatternListener listener;
    private boolean inStealthMode;
    private boolean tactileFeedback;
    private boolean wrong;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** In stealth mode the path is not drawn. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    public void clearPattern() {
        cells.clear();
        wrong = false;
        invalidate();
    }

    public void setWrongPattern() {
        wrong = true;
        invalidate();
    }

    private Cell cellAt(float x, float y) {
        // Example on a 300 px wide view: x 150 gives column 1, x 299 gives 2, and x 300 gives 3,
        // which is rejected below. The floor of 1 keeps an unmeasured view from dividing by zero.
        int column = (int) (x * 3 / Math.max(1, getWidth()));
        int row = (int) (y * 3 / Math.max(1, getHeight()));
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // A cell already in the pattern returns null, so crossing it again adds nothing.
        for (Cell cell : cells) {
            if (cell.row == row && cell.column == column) {
                return null;
            }
        }
        return new Cell(row, column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event makes a disabled pad ignore the whole gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the last pattern, including its wrong colour.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the first cell is the one touched
            case MotionEvent.ACTION_MOVE:
                Cell cell = cellAt(event.getX(), event.getY());
                if (cell != null) {
                    cells.add(cell);
                    if (tactileFeedback) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting without having touched any cell reports nothing; the listener gets a
                // copy of the list, so later clears do not change it.
                if (!cells.isEmpty() && listener != null) {
                    StringBuilder password = new StringBuilder();
                    for (Cell c : cells) {
                        password.append(c.digit());
                    }
                    listener.onPatternDetected(new ArrayList<Cell>(cells), password.toString());
                }
                return true;
            default:
                // A cancel reports nothing and leaves the cells drawn until the next touch or
                // clearPattern.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        float h = getHeight() / 3f;
        // The dot radius is a sixth of the smaller cell side; e.g. a 300 by 300 view gives cells
        // of 100 and dots of about 16.7.
        float radius = Math.min(w, h) / 6;
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(0xFFB0BEC5);
                canvas.drawCircle(w * column + w / 2, h * row + h / 2, radius, paint);
            }
        }
        if (inStealthMode) {
            // Stealth mode stops after the plain grid, so the chosen cells are not shown.
            return;
        }
        // Lines use the same paint as the dots; its stroke width, half the radius, sets their
        // thickness.
        paint.setColor(wrong ? 0xFFFF5151 : 0xFF1A99FF);
        paint.setStrokeWidth(radius / 2);
        Cell previous = null;
        for (Cell cell : cells) {
            canvas.drawCircle(w * cell.column + w / 2, h * cell.row + h / 2, radius, paint);
            if (previous != null) {
                canvas.drawLine(w * previous.column + w / 2, h * previous.row + h / 2,
                        w * cell.column + w / 2, h * cell.row + h / 2, paint);
            }
            previous = cell;
        }
    }
}
