/*
 * Shows bitmaps with rounded corners by wrapping each one in a new RoundedDrawable built from the
 * configured radius and margin. Resource ids are set on the view as they are, without rounding.
 */
package com.syvovio.infosec.safecamera.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundedDisplayer
  implements ImageDisplayer
{
  protected final int cornerRadius;
  protected final int margin;

  public RoundedDisplayer(int cornerRadius)
  {
    // A margin of 0 lets the rounded shape fill the drawable's whole bounds.
    this(cornerRadius, 0);
  }

  public RoundedDisplayer(int cornerRadius, int margin) {
    this.cornerRadius = cornerRadius;
    this.margin = margin;
  }

  public void display(int imageRes, ImageView imageView) {
    imageView.setImageResource(imageRes);
  }

  public void display(Bitmap bitmap, ImageView imageView) {
    RoundedDrawable drawable = new RoundedDrawable(bitmap, this.cornerRadius, this.margin);
    imageView.setImageDrawable(drawable);
  }
}
