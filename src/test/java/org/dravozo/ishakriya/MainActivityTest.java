/*
 * Tests the landing screen by launching whichever activity the manifest declares as launcher, as a
 * device would. A first-time user sees the enroll button fade in after a delay and can tap it to
 * reach the form. A user whose enrolled flag is set goes straight to practice selection. Both
 * paths finish the landing activity.
 */
package org.dravozo.ishakriya;

import static org.dravozo.ishakriya.TestSupport.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the manifest's launcher activity, as a device does. */
	private Activity launch() throws Exception {
		final Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity, which
		// fails the test early.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void firstLaunchFadesInTheEnrollButtonThatOpensTheForm() throws Exception {
		assertTrue(context instanceof KriyaApp);
		// Taken before launch, so the elapsed time below covers the whole wait from start to
		// visible.
		final long start = System.currentTimeMillis();
		final Activity landing = launch();
		final View button = landing.findViewById(R.id.enrollImageButton);
		assertEquals(View.INVISIBLE, button.getVisibility());
		// idleUntil sleeps in real time between looper runs, for up to five seconds, so a delay
		// measured on the real clock can pass.
		TestSupport.idleUntil(() -> button.getVisibility() == View.VISIBLE);
		// The button must take at least 2000 ms of real time to appear.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(1, shadowOf(button).getAnimations().size());

		button.performClick();
		assertOpens(landing, EnrollActivity.class);
		assertTrue(landing.isFinishing());
	}

	@Test
	public void enrolledUserGoesStraightToPracticeSelection() throws Exception {
		// commit writes synchronously, so the flag is in place before the launcher reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(MainActivity.KEY_HAS_USER_ENROLLED, true).commit();
		final Activity landing = launch();
		assertOpens(landing, PracticeSelectionActivity.class);
		assertTrue(landing.isFinishing());
	}
}
