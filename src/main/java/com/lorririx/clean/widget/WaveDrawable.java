/*
 * Fills its bounds with a gradient bitmap stretched to the bounds width and to sixteen times the
 * bounds height, then shifted up in proportion to level so a different slice shows. For example,
 * bounds 100 px high and a bitmap 50 px high give a vertical scale of 32, a 1600 px tall image;
 * level 0.5 shifts it up 750 px and shows rows 750 to 850.
 */
package com.lorririx.clean.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.lorririx.clean.R;

public final class WaveDrawable extends Drawable
{
  Bitmap gradientBitmap = null;
  private Context context = null;
  /**
   * Meant to run from 0 to 1: 0 shows the top slice and 1 shifts by 15 heights to show the last
   * sixteenth; values outside that range show the clamped edge rows.
   */
  public float level = 0f;
  private Matrix matrix = null;
  private Paint paint = null;
  private BitmapShader shader = null;
  
  public WaveDrawable(Context context)
  {
    super();
    this.context = context;
    this.gradientBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.gradient_bg);
    this.paint = new Paint();
    this.matrix = new Matrix();
  }
  
  public void draw(Canvas canvas)
  {
    int bh = this.gradientBitmap.getHeight();
    int bw = this.gradientBitmap.getWidth();
    
    // The shader is built once on the first draw and reused; only its matrix changes between
    // frames.
    if (shader == null) {
      shader =
          new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
    
    Rect rect = getBounds();
    int rectHeight = rect.bottom - rect.top;
    int rectWidth = rect.right - rect.left;
    
    // 16 * rectHeight is integer arithmetic before the float division by the bitmap height.
    float scale = 16 * rectHeight / (bh + 0f);
    matrix.reset();
    matrix.preScale((rectWidth / (0f + bw)), scale);
    
    // postTranslate applies after the scale, so the shift is in screen pixels, not bitmap pixels.
    matrix.postTranslate(0, -15 * rectHeight * level);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
    canvas.drawRect(getBounds(), paint);
  
  }
  
  public int getOpacity()
  {
    // Reported opaque because the bitmap shader covers the whole bounds on every draw.
    return PixelFormat.OPAQUE;
  }
  
  public void setAlpha(int alpha)
  {
    this.paint.setAlpha(alpha);
    invalidateSelf();
  }
  
  public void setColorFilter(ColorFilter cf)
  {
    this.paint.setColorFilter(cf);
    invalidateSelf();
  }
}
