/*
 * Robolectric tests that open each screen with setupActivity and check isFinishing() after
 * clicking a control.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user guide and disclaimer screens open from their layouts and close from their controls. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

	@Test
	public void userGuideClosesFromItsBackControl() {
		UserGuideActivity activity = Robolectric.setupActivity(UserGuideActivity.class);
		// Checked first, so that the later isFinishing() result can only come from the click.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.user_setting_activity_header_bar_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disclaimerShowsItsTextAndClosesFromBothControls() {
		DisclaimerActivity activity = Robolectric.setupActivity(DisclaimerActivity.class);
		TextView text = (TextView) activity.findViewById(R.id.disclaimer_content_tv);
		// The text view must show the disclaimer_content string exactly.
		assertEquals(activity.getString(R.string.disclaimer_content), text.getText().toString());
		activity.findViewById(R.id.already_read).performClick();
		assertTrue(activity.isFinishing());

		// A fresh activity is needed, because the first is already finishing and could not show
		// what the back control does.
		DisclaimerActivity again = Robolectric.setupActivity(DisclaimerActivity.class);
		again.findViewById(R.id.user_setting_activity_header_bar_back).performClick();
		assertTrue(again.isFinishing());
	}
}
