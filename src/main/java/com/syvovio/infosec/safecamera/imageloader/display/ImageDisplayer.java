package com.syvovio.infosec.safecamera.imageloader.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface ImageDisplayer
{
  public abstract void display(int paramInt, ImageView paramImageView);

  public abstract void display(Bitmap paramBitmap, ImageView paramImageView);
}
