/*
 * Tests the selection screen, built once per test through a controller field so that tests can
 * pause and resume it. The intro button opens the player with the intro extra. The practice button
 * starts out hidden and only shows a toast until an intro count of 1 is stored, and it becomes
 * visible after the next resume.
 */
package org.dravozo.ishakriya;

import static org.dravozo.ishakriya.TestSupport.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeSelectionActivityTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a freshly built screen.
	 */
	private final ActivityController<PracticeSelectionActivity> controller = Robolectric
			.buildActivity(PracticeSelectionActivity.class).setup();
	private final PracticeSelectionActivity selection = controller.get();

	@Test
	public void introButtonOpensThePlayerWithTheIntro() {
		selection.findViewById(R.id.imageButtonIntro).performClick();
		// assertOpens also checks that the manifest resolves the started intent to PlayerActivity.
		assertEquals(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO, assertOpens(selection,
				PlayerActivity.class).getStringExtra(PracticeSelectionActivity.INTENT_EXTRA_KEY_PLAY_WHAT));
	}

	@Test
	public void practiceOpensOnlyAfterTheIntroWasCompleted() {
		final View practice = selection.findViewById(R.id.imageButtonPractice);
		assertEquals(View.GONE, practice.getVisibility());
		// performClick runs the listener even on a GONE view, which is how the toast is reached
		// here.
		practice.performClick();
		assertEquals("Enabled after completion of introduction", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(selection).getNextStartedActivity());

		PreferenceManager.getDefaultSharedPreferences(selection).edit()
				.putInt(PlayerActivity.KEY_INTRO_COUNT, 1).commit();
		// The count is read again on resume, so a pause and resume brings the button back without
		// rebuilding the activity.
		controller.pause().resume();
		assertEquals(View.VISIBLE, practice.getVisibility());
		practice.performClick();
		assertEquals(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE, assertOpens(selection,
				PlayerActivity.class).getStringExtra(PracticeSelectionActivity.INTENT_EXTRA_KEY_PLAY_WHAT));
	}
}
