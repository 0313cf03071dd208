/*
 * Draws a bitmap clipped to a rounded rectangle by filling that rectangle with a paint whose
 * shader samples the bitmap. The constructor fixes the source area inside the bitmap. Each bounds
 * change then builds the destination rectangle and a matrix that maps the source onto it, so draw
 * only fills one rounded shape. The setters change the shared paint and ask for a redraw.
 */
package com.syvovio.infosec.safecamera.imageloader.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable
{
  protected final float cornerRadius;
  protected final int margin;
  /**
   * Destination rectangle; it stays empty until onBoundsChange runs, so nothing is drawn before
   * bounds are set.
   */
  protected final RectF mRect = new RectF();
  protected final RectF mBitmapRect;
  protected final BitmapShader bitmapShader;
  protected final Paint paint;

  public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin)
  {
    this.cornerRadius = cornerRadius;
    this.margin = margin;
    // CLAMP repeats the edge pixels wherever the shader samples outside the bitmap.
    this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // Margin is cut from every side, e.g. a 100x80 bitmap with margin 5 gives (5,5)-(95,75).
    this.mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.bitmapShader);
  }

  public void draw(Canvas canvas)
  {
    canvas.drawRoundRect(this.mRect, this.cornerRadius, this.cornerRadius, this.paint);
  }

  public int getOpacity()
  {
    // -3 is Android's PixelFormat.TRANSLUCENT, since the rounded corners leave transparent pixels.
    return -3;
  }

  protected void onBoundsChange(Rect bounds)
  {
    super.onBoundsChange(bounds);

    this.mRect.set(this.margin, this.margin, bounds.width() - this.margin, bounds.height() - this.margin);

    Matrix shaderMatrix = new Matrix();
    // FILL scales x and y independently, so the aspect ratio is not kept: with margin 0, a 200x100
    // bitmap in 100x100 bounds halves the width only.
    shaderMatrix.setRectToRect(this.mBitmapRect, this.mRect, Matrix.ScaleToFit.FILL);
    this.bitmapShader.setLocalMatrix(shaderMatrix);
  }

  public void setAlpha(int alpha)
  {
    // Skips the redraw when alpha is unchanged.
    if (alpha != this.paint.getAlpha()) {
      this.paint.setAlpha(alpha);
      invalidateSelf();
    }
  }

  public void setColorFilter(int color, PorterDuff.Mode mode)
  {
    this.paint.setColorFilter(new PorterDuffColorFilter(color, mode));
    invalidateSelf();
  }

  public void setColorFilter(ColorFilter cf)
  {
    this.paint.setColorFilter(cf);
    invalidateSelf();
  }

  public void setDither(boolean dither)
  {
    this.paint.setDither(dither);
    invalidateSelf();
  }

  public void setFilterBitmap(boolean filter)
  {
    this.paint.setFilterBitmap(filter);
    invalidateSelf();
  }
}
