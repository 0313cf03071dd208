/*
 * Contract for putting either a drawable resource id or a decoded bitmap into a given ImageView.
 */
package com.syvovio.infosec.safecamera.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayer
{
  void display(int imageRes, ImageView imageView);

  void display(Bitmap bitmap, ImageView imageView);
}
