/*
 * Plays either the intro or the daily practice audio from raw resources, chosen by a string extra,
 * and counts finished plays. handlePlayRequest swaps in a new MediaPlayer for each request. The
 * play toggle's checked state drives playback: checking it starts the player and unchecking it
 * pauses it, whether the user or the code makes the change. When playback completes, the listener
 * unchecks the toggle and increments a counter in shared preferences for the kind just played.
 * PracticeSelectionActivity reads the intro counter to unlock practice.
 */
package org.dravozo.ishakriya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

public class PlayerActivity extends Activity {

	/**
	 * Counts completed intro plays; PracticeSelectionActivity shows the practice button only when
	 * this count is not zero.
	 */
	public static final String KEY_INTRO_COUNT = "key_intro_count";
	public static final String KEY_PRACTICE_COUNT = "key_practice_count";

	private MediaPlayer mediaPlayer;
	private ToggleButton toggleButton;

	private LinearLayout parentLayout;
	private String playWhat;
	/**
	 * Built once in onCreate and attached to every player created after it, so counting keeps
	 * working after a player is replaced.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerlayout);

		// Created only so that the first handlePlayRequest has a player to release before it makes
		// the real one.
		mediaPlayer = new MediaPlayer();
		toggleButton = (ToggleButton) findViewById(R.id.togglePlayButton);
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// also called when checked programmatically, eg, if
						// we reach end of playback.
						try {
							if (isChecked) {
								mediaPlayerPlay();
							} else {
								mediaPlayerPause();
							}
						}

						catch (IllegalStateException e) {
							e.printStackTrace();
							buttonView.setBackgroundResource(R.drawable.playbutton);
						}
					}
				});

		onCompletionListener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// simulate user un-click the button
				toggleButton.setChecked(false);
				final SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				final SharedPreferences.Editor editor = prefs.edit();
				// Both branches below overwrite this value, so -1 is never used.
				int count = -1;
				// Any request other than the intro is counted as practice here.
				if (playWhat.equalsIgnoreCase(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO)) {
					count = prefs.getInt(KEY_INTRO_COUNT, 0) + 1;
					editor.putInt(KEY_INTRO_COUNT, count);
					KriyaApp.LogEvent(AnalyticsConstants.FINISHED_INTRO, count);
				} else {
					count = prefs.getInt(KEY_PRACTICE_COUNT, 0) + 1;
					editor.putInt(KEY_PRACTICE_COUNT, count);
					KriyaApp.LogEvent(AnalyticsConstants.FINISHED_PRACTICE, count);
				}
				editor.apply();
				// The check uses the counter of the kind just finished, and the two counters are
				// not added together. The 40th intro or the 40th practice opens the page; a count
				// of 39 or 41 does not.
				if ((count % 40) == 0) {
					// open a web page after every 40 completed sessions
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.programme.example/home.php"));
					startActivity(intent);
					KriyaApp.LogEvent(AnalyticsConstants.FINISHED_PRACTICE_40, count);
				}
			}
		};

		handlePlayRequest(getIntent());
	}

	private void mediaPlayerPlay() {
		Log.d("ToggleButton", "Its checked");
		toggleButton.setBackgroundResource(R.drawable.pausebutton);
		mediaPlayer.start();
	}

	private void mediaPlayerPause() {
		Log.d("ToggleButton", "Its NOT checked");
		toggleButton.setBackgroundResource(R.drawable.playbutton);
		mediaPlayer.pause();
	}

	private void handlePlayRequest(Intent i) {
		// Requires the intent to carry the play_what extra; PracticeSelectionActivity sets it on
		// both of its intents.
		playWhat = (String) i.getExtras().get(
				PracticeSelectionActivity.INTENT_EXTRA_KEY_PLAY_WHAT);
		try {
			// The previous player is released before a new one is assigned; errors while releasing
			// are only printed.
			mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (playWhat
				.equalsIgnoreCase(PracticeSelectionActivity.INTENT_EXTRA_PLAY_INTRO)) {
			Log.d("TAG", "INTRO");
			parentLayout = (LinearLayout) findViewById(R.id.playerlayoutparent);
			parentLayout.setBackgroundResource(R.drawable.player_introik_bg);
			try {
				mediaPlayer = MediaPlayer.create(getApplicationContext(),
						R.raw.intro);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(onCompletionListener);

				// simulate a user click to play the intro
				toggleButton.setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			KriyaApp.LogEvent(AnalyticsConstants.STARTED_INTRO);
		} else if (playWhat
				.equalsIgnoreCase(PracticeSelectionActivity.INTENT_EXTRA_PLAY_PRACTICE)) {
			Log.d("TAG", "PRACTICE");
			parentLayout = (LinearLayout) findViewById(R.id.playerlayoutparent);
			parentLayout
					.setBackgroundResource(R.drawable.player_practice_bg);
			launchPractice();
			KriyaApp.LogEvent(AnalyticsConstants.STARTED_PRACTICE);
		}

	}

	private void launchPractice() {
		try {
			mediaPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.dailypractice);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);

			// simulate a user click to play the practice
			toggleButton.setChecked(true);
		} catch (Exception e) {
			// Unlike the intro branch, a failure to create the practice player closes this screen.
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This instance is reused for a new request: the current player is paused, released and
		// replaced, and the toggle is unchecked so that checking it below starts the new one.
		toggleButton.setChecked(false);
		handlePlayRequest(intent);
		// simulate a user click to play the practice
		toggleButton.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TAG", "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Frees whichever player is current when the screen is destroyed.
			mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
