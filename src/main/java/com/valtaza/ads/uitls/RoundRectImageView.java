/*
 * Draws an ImageView's bitmap with rounded corners, either on all four corners or on one chosen
 * side. The radius and corner type come from the RoundRectImageView styleable. onDraw builds a
 * masked copy of the drawable's bitmap and caches it until the drawable object changes; detaching
 * from the window recycles that copy. Each mask is an opaque shape drawn first. The source bitmap
 * is then composited over it with SRC_IN, so only pixels inside the shape remain.
 */
package com.valtaza.ads.uitls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorririx.clean.R;
import com.lorririx.clean.helper.TextSpanUtils;

/**
 * 圆角图片
 *
 */
public class RoundRectImageView extends ImageView {

    /**
     * Only the alpha of this mask colour matters, because under SRC_IN the bitmap's own colours
     * replace it.
     */
    private static final String COLOR_LOGIC = "#FF0000";

    /**
     * 圆角半径
     */
    private float mRadius;

    /**
     * 圆角类型: 0为四角, 1为上, 2为下, 3为右, 4为左
     */
    private int mCornerType;

    /**
     * The drawable the cached bitmap was built from. onDraw compares it by identity to detect a
     * new image.
     */
    private Drawable mLastDrawable;

    /**
     * The masked copy owned by this view. It is recycled on rebuild and on detach.
     */
    private Bitmap mRoundedBitmap;
    private Paint mPaint;

    public RoundRectImageView(Context context) {
        // Built without attributes, the radius stays 0 and the corner type stays 0, so the corners
        // stay square.
        super(context);
        initPaint();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        if (a != null) {
            // Indices 0 and 1 follow the order of the styleable's attributes. An attribute left
            // unset gives radius 0 and corner type 0.
            mRadius = a.getDimension(0, 0f);
            mCornerType = a.getInt(1, 0);
            a.recycle();
        }
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        readAttributes(context, attrs);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Rebuilds when nothing is cached, or when getDrawable returns a different object than
            // last time. The same drawable reuses the cached copy across redraws.
            if (mRoundedBitmap == null || (mLastDrawable != null && mLastDrawable != drawable)) {
                mLastDrawable = drawable;
                recycleRoundedBitmap();
                // The drawable must be a BitmapDrawable, because this cast is how its backing
                // bitmap becomes the source.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                // Type 0 uses a single rounded rectangle. Any other value goes to the per-side
                // path builder.
                if (mCornerType == 0) {
                    // The radius from the attribute is converted with TextSpanUtils.dpToPx to the
                    // int radius used by the mask.
                    mRoundedBitmap = getRoundCornerImage(
                            TextSpanUtils.dpToPx(getContext().getApplicationContext(), mRadius),
                            bitmap
                    );
                } else {
                    mRoundedBitmap = getRoundCornerImage(
                            TextSpanUtils.dpToPx(getContext().getApplicationContext(), mRadius),
                            mCornerType,
                            bitmap
                    );
                }
            }
            if (mRoundedBitmap != null && !mRoundedBitmap.isRecycled()) {
                // src and dst both cover full bounds regardless of scale type, so the copy is
                // stretched over the whole view. For example, a 200x100 bitmap in a 100x100 view
                // is squeezed horizontally.
                Rect dst = new Rect(0, 0, getWidth(), getHeight());
                Rect src = new Rect(0, 0, mRoundedBitmap.getWidth(), mRoundedBitmap.getHeight());
                mPaint.reset();
                canvas.drawBitmap(mRoundedBitmap, src, dst, mPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap getRoundCornerImage(int radius, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The copy matches the source size. For example, a 100x60 bitmap with radius 10 yields a
        // 100x60 ARGB_8888 bitmap whose corner areas outside the arcs are transparent.
        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setDither(true);
        roundPaint.setColor(Color.parseColor(COLOR_LOGIC));
        RectF rect = new RectF(0f, 0f, width, height);
        // The mask is drawn first: the rounded rectangle marks the opaque pixels where the image
        // may show.
        canvas.drawRoundRect(rect, radius, radius, roundPaint);

        Paint simplePaint = new Paint();
        // SRC_IN keeps source pixels only where the destination already has alpha, so the image
        // takes the shape of the mask.
        simplePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        simplePaint.setAntiAlias(true);
        simplePaint.setDither(true);
        canvas.drawBitmap(bitmap, 0f, 0f, simplePaint);
        return dstBitmap;
    }

    private Bitmap getRoundCornerImage(int radius, int cornerType, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Path path = new Path();
        Paint roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setDither(true);
        roundPaint.setColor(Color.parseColor(COLOR_LOGIC));

        // Each case traces the outline starting from (radius, 0). quadTo, with the square corner
        // as its control point, rounds only the chosen corners. The fill closes the last segment
        // back to the start.
        switch (cornerType) {
            case 1: {
                // 上方两角
                path.moveTo(radius, 0);
                path.lineTo(width - radius, 0);
                path.quadTo(width, 0, width, radius);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.lineTo(0, radius);
                path.quadTo(0, 0, radius, 0);
                break;
            }
            case 2: {
                // 下方两角
                path.moveTo(radius, 0);
                // The implicit close from (0, 0) back to (radius, 0) keeps the top-left corner
                // square.
                path.lineTo(width, 0);
                path.lineTo(width, height - radius);
                path.quadTo(width, height, width - radius, height);
                path.lineTo(radius, height);
                path.quadTo(0, height, 0, height - radius);
                path.lineTo(0, 0);
                break;
            }
            case 3: {
                // 右侧两角
                path.moveTo(radius, 0);
                path.lineTo(width - radius, 0);
                path.quadTo(width, 0, width, radius);
                path.lineTo(width, height - radius);
                path.quadTo(width, height, width - radius, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                break;
            }
            case 4: {
                // 左侧两角
                path.moveTo(radius, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(radius, height);
                path.quadTo(0, height, 0, height - radius);
                path.lineTo(0, radius);
                path.quadTo(0, 0, radius, 0);
                break;
            }
            // Any other type leaves the path empty, so nothing goes into the mask. For example,
            // corner type 5 returns a fully transparent bitmap.
            default: {
                break;
            }
        }
        canvas.drawPath(path, roundPaint);

        Paint simplePaint = new Paint();
        simplePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        simplePaint.setAntiAlias(true);
        simplePaint.setDither(true);
        canvas.drawBitmap(bitmap, 0f, 0f, simplePaint);
        return dstBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the cache here means a reattached view rebuilds its copy on the next onDraw.
        recycleRoundedBitmap();
    }

    /**
     * Can be called repeatedly. A null or already recycled bitmap is skipped, and the field always
     * ends up null.
     */
    private void recycleRoundedBitmap() {
        if (mRoundedBitmap != null) {
            if (!mRoundedBitmap.isRecycled()) {
                mRoundedBitmap.recycle();
            }
            mRoundedBitmap = null;
        }
    }
}
