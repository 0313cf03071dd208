/*
 * Starts the server, writes its address and the login state into the app's settings, and runs
 * SplashActivity's delay on the main looper. It then builds the screen the splash started and
 * prints its name. The user system property decides whether the app starts logged in.
 */
package com.syvovio.infosec.safecamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the app in its host: the stand-in server, then the launcher screen; opens and prints the
 * screen it starts. -Duser=NUMBER starts it logged in as that user. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0);
		// Null when -Duser is not given, which starts the app logged out.
		String user = System.getProperty("user");
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
				.putString("serverAddress", server.address()).putBoolean("isFirstSet", user != null).putString("user", user).commit();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// 2200 ms of looper time runs the splash's delay, so it has started its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is loaded from the intent's component name and built with that intent, as the
		// system would start it.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Opened: " + screen.getLocalClassName());
		server.stop();
	}
}
