/*
 * Shows images in an ImageView: a resource image is drawn unscaled at the view's center, while a
 * bitmap is scaled up or down to fit inside the view with its aspect ratio kept.
 */
package com.syvovio.infosec.safecamera.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class CenterDisplayer
  implements ImageDisplayer
{
  public void display(int imageRes, ImageView imageView)
  {
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setImageResource(imageRes);
  }

  public void display(Bitmap bitmap, ImageView imageView)
  {
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
  }
}
