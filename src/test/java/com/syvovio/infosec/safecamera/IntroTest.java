/*
 * Tests of IntroAty's two-page pager: tapping a tab moves the pager and selects that tab alone,
 * and page two's login button starts LoginActivity. With isFirstSet saved, page two shows neither
 * the login nor the jump button.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syvovio.infosec.safecamera.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro guide's two pages and their tabs; page two offers login or the camera. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void tabsFollowThePagesAndPageTwoOpensLogin() {
		IntroAty intro = Robolectric.setupActivity(IntroAty.class);
		// The adapter must hold exactly the two pages the tabs stand for.
		assertEquals(2, intro.viewPager.getAdapter().getCount());
		View first = intro.findViewById(R.id.tab_first);
		View second = intro.findViewById(R.id.tab_second);
		// A tab click must both move the pager and make that tab the only selected one.
		second.performClick();
		assertEquals(1, intro.viewPager.getCurrentItem());
		assertTrue(second.isSelected());
		assertFalse(first.isSelected());
		intro.findViewById(R.id.login).performClick();
		// The started intent is checked by class name only.
		assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUserSeesNoLoginOffer() {
		// Committed before the screen is built, so IntroAty reads the logged-in flag while it sets
		// up.
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putBoolean("isFirstSet", true).commit();
		IntroAty intro = Robolectric.setupActivity(IntroAty.class);
		// The pager is moved directly to page two, where the login and jump buttons sit.
		intro.viewPager.setCurrentItem(1);
		assertEquals(View.GONE, intro.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, intro.findViewById(R.id.jump).getVisibility());
	}
}
