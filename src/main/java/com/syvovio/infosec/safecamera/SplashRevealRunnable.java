/*
 * Delayed task that makes the three decorative images and the version text visible. It then loads
 * and starts their entrance animations, storing each Animation in SplashActivity's package fields.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.view.animation.AnimationUtils;

class SplashRevealRunnable implements Runnable {
	private final SplashActivity owner;

	SplashRevealRunnable(SplashActivity o) {
		this.owner = o;
	}

	@Override
	public void run() {
		owner.decoImage1.setVisibility(View.VISIBLE);
		owner.decoImage2.setVisibility(View.VISIBLE);
		owner.decoImage3.setVisibility(View.VISIBLE);
		owner.versionText.setVisibility(View.VISIBLE);

		owner.alphaAnimA = AnimationUtils.loadAnimation(
				owner.getApplicationContext(), R.anim.alpha_anim);
		owner.alphaAnimB = AnimationUtils.loadAnimation(
				owner.getApplicationContext(), R.anim.alpha_anim);
		owner.translateAnim = AnimationUtils.loadAnimation(
				owner.getApplicationContext(), R.anim.translate_anim);

		owner.decoImage1.startAnimation(owner.alphaAnimA);
		owner.decoImage2.startAnimation(owner.alphaAnimB);
		owner.decoImage3.startAnimation(owner.translateAnim);
		// versionText reuses alphaAnimA with decoImage1, so the two fade together, while
		// decoImage2 gets its own instance of the same alpha animation.
		owner.versionText.startAnimation(owner.alphaAnimA);
	}
}
