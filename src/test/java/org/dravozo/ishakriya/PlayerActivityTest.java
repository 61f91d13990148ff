/*
 * Drives the audio player against Robolectric's ShadowMediaPlayer. Each raw clip is registered as
 * one second long, so playback reaches completion when the main looper clock is advanced by 1000
 * ms. The player is started with an intent whose play-what extra picks intro or practice. Tests
 * check the clip and background chosen, the play/pause toggle, the completion counts kept in
 * shared preferences, the page opened on the fortieth practice, and a clip that fails to load. The
 * player's private mediaPlayer field is read by reflection.
 */
package org.dravozo.ishakriya;

import static org.dravozo.ishakriya.TestSupport.assertReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * Taken from the application context, so these are the same default preferences the player
	 * writes its counts to.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** The data source that MediaPlayer.create gives a raw resource. */
	private static DataSource clip(int rawId) {
		// ShadowMediaPlayer looks up registered info by data source, so this string must equal the
		// one the player's create call yields for rawId, or the clip is treated as unknown.
		return DataSource.toDataSource("android.resource://org.dravozo.ishakriya/" + rawId);
	}

	@Before
	public void registerClips() {
		// each clip lasts one second, as a device would decode it
		ShadowMediaPlayer.addMediaInfo(clip(R.raw.intro), new MediaInfo(1000, 0));
		// MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(clip(R.raw.dailypractice), new MediaInfo(1000, 0));
	}

	private static Intent request(String playWhat) {
		return new Intent("org.dravozo.ishakriya.PlayerActivity")
				.putExtra(PracticeSelectionActivity.INTENT_EXTRA_KEY_PLAY_WHAT, playWhat);
	}

	private static ActivityController<PlayerActivity> play(String playWhat) {
		// setup runs create, start and resume, so playback has already begun when this returns.
		return Robolectric.buildActivity(PlayerActivity.class, request(playWhat)).setup();
	}

	private static void assertPlaying(PlayerActivity player, int rawId, int backgroundId) {
		// The field is read by its name, so renaming it in PlayerActivity breaks every test that
		// uses this helper.
		final MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
		assertEquals(rawId, shadowOf(mediaPlayer).getSourceResId());
		assertTrue(mediaPlayer.isPlaying());
		// The background of the root layout is identified by the drawable resource it was created
		// from.
		assertEquals(backgroundId, shadowOf(player.findViewById(R.id.playerlayoutparent)
				.getBackground()).getCreatedFromResId());
	}

	/**
	 * The toggle is checked while playing, and its background swaps between the pause and play
	 * drawables.
	 */
	private static void assertToggle(PlayerActivity player, boolean checked, int drawableId) {
		final ToggleButton toggle = player.findViewById(R.id.togglePlayButton);
		assertEquals(checked, toggle.isChecked());
		assertEquals(drawableId, shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void introAndPracticeEachPlayTheirClipOnTheirBackground() {
		assertPlaying(play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO).get(),
				R.raw.intro, R.drawable.player_introik_bg);
		assertReported("view_item", "item_name=STARTED_INTRO");
		assertPlaying(play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE).get(),
				R.raw.dailypractice, R.drawable.player_practice_bg);
		assertReported("view_item", "item_name=STARTED_PRACTICE");
	}

	@Test
	public void togglePausesAndResumes() {
		final PlayerActivity player = play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO).get();
		final View toggle = player.findViewById(R.id.togglePlayButton);
		// Playback starts on its own, so the toggle starts checked and shows the pause drawable.
		assertToggle(player, true, R.drawable.pausebutton);
		toggle.performClick();
		assertToggle(player, false, R.drawable.playbutton);
		assertFalse(ReflectionHelpers.<MediaPlayer>getField(player, "mediaPlayer").isPlaying());
		toggle.performClick();
		assertToggle(player, true, R.drawable.pausebutton);
		assertPlaying(player, R.raw.intro, R.drawable.player_introik_bg);
	}

	@Test
	public void completionsAreCountedAndTheFortiethOpensTheProgrammePage() {
		final PlayerActivity intro = play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO).get();
		// Advancing 1000 ms reaches the end of the one-second clip and fires completion: the
		// toggle returns to play, the intro count goes from 0 to 1, and no page is opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertToggle(intro, false, R.drawable.playbutton);
		assertEquals(1, prefs.getInt(PlayerActivity.KEY_INTRO_COUNT, 0));
		assertReported("select_content", "item_name=FINISHED_INTRO, quantity=1");
		assertNull(shadowOf(intro).getNextStartedActivity());

		// Seeding 39 makes this single completion the fortieth.
		prefs.edit().putInt(PlayerActivity.KEY_PRACTICE_COUNT, 39).commit();
		final PlayerActivity practice = play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(40, prefs.getInt(PlayerActivity.KEY_PRACTICE_COUNT, 0));
		// The intro count stays at 1, so the two counters are kept separately.
		assertEquals(1, prefs.getInt(PlayerActivity.KEY_INTRO_COUNT, 0));
		assertReported("select_content", "item_name=FINISHED_PRACTICE, quantity=40");
		// Reaching 40 opens the programme page as an ACTION_VIEW intent and logs
		// FINISHED_PRACTICE_40 as well as the usual event.
		final Intent page = shadowOf(practice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.programme.example/home.php", page.getDataString());
		assertReported("select_content", "item_name=FINISHED_PRACTICE_40, quantity=40");
	}

	@Test
	public void practiceWhoseClipFailsToLoadClosesThePlayer() {
		// addException makes loading this source throw, and the player then finishes instead of
		// staying open.
		ShadowMediaPlayer.addException(clip(R.raw.dailypractice), new IOException("unreadable"));
		assertTrue(play(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE).get().isFinishing());
	}

	@Test
	public void newRequestToTheRunningPlayerPlaysTheNewClip() {
		final ActivityController<PlayerActivity> controller = play(
				PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO);
		// newIntent reaches the running instance, which switches to the practice clip and
		// background and keeps the toggle in its playing state.
		controller.newIntent(request(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE));
		assertPlaying(controller.get(), R.raw.dailypractice, R.drawable.player_practice_bg);
		assertToggle(controller.get(), true, R.drawable.pausebutton);
	}
}
