/*
 * Image view that shows itself when its animation starts, hides when it ends and then passes its
 * bitmap, or null for a non-bitmap drawable, to PhotoCallback.onDiscarded. The animation is either
 * given by the caller or loaded from the resource set by the animat_id styled attribute or
 * setAnimationResId.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvovio.infosec.safecamera.StyleableIds;

public class TempImageView extends ImageView implements Animation.AnimationListener {
	private PhotoCallback bitmapListener;
	/**
	 * -1 means no resource is configured.
	 */
	private int animationResId = -1; 

	public TempImageView(Context context) {
		super(context);
	}

	public TempImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TempImageView);
	    animationResId = a.getResourceId(StyleableIds.TempImageView_animat_id, -1);
	    a.recycle();
	}
	
	/**
	 * Passing null makes the startAnimation override load the configured resource.
	 */
	public void startConfiguredAnimation(){
		this.startAnimation(null);
	}
	
	/**
	 * Starts the new animation right away.
	 */
	public void setAnimationResId(int resId){
		animationResId = resId;
		startConfiguredAnimation();
	}	
	
	public void setBitmapListener(PhotoCallback bitmapListener) {
		this.bitmapListener = bitmapListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(GONE);
		Bitmap bitmap = null;
		Drawable drawable = getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable){
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		// The listener is optional; without one the view just hides.
		if (bitmapListener != null){
			bitmapListener.onDiscarded(bitmap);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		setVisibility(VISIBLE);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	/**
	 * A given animation wins; otherwise the configured resource is loaded; with neither, nothing
	 * starts. This view is the listener either way, so the visibility and discard steps run.
	 */
	@Override
	public void startAnimation(Animation animation) {
		if (animation != null){
			animation.setAnimationListener(this);
			super.startAnimation(animation);
		}else if (animationResId != -1){
			Animation configuredAnimation = AnimationUtils.loadAnimation(getContext(),
				animationResId);
			configuredAnimation.setAnimationListener(this);
			super.startAnimation(configuredAnimation);
		}
	}
}
