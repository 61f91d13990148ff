/*
 * Offers the intro and the practice as two choices. The practice stays locked until the intro has
 * been finished at least once, judged by the intro count that PlayerActivity stores. Both choices
 * open the player through the same action string and differ only in the play_what extra.
 */
package org.dravozo.ishakriya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class PracticeSelectionActivity extends Activity {
	public static final String INTENT_EXTRA_KEY_PLAY_WHAT = "play_what";
	public static final String INTENT_EXTRA_PLAY_INTRO = "play_intro";
	public static final String INTENT_EXTRA_PLAY_PRACTICE = "play_practice";

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practiceselectionlayout);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		KriyaApp.LogEvent(AnalyticsConstants.ENTERED_PRACTICE_SELECTION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, so the practice button appears as soon as the user returns from a
		// finished intro.
		final int introPlayedCount = prefs.getInt(PlayerActivity.KEY_INTRO_COUNT,
				0);
		final ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonPractice);
		if (introPlayedCount == 0) {
			// disabled the start practice button
			imageButton.setClickable(false);
			imageButton.setVisibility(View.GONE);
		} else {
			// enable the start practice button
			imageButton.setClickable(true);
			imageButton.setVisibility(View.VISIBLE);
		}
	}

	public void playintro(View button) {
		final Intent i = new Intent("org.dravozo.ishakriya.PlayerActivity");
		i.putExtra(INTENT_EXTRA_KEY_PLAY_WHAT, INTENT_EXTRA_PLAY_INTRO);
		startActivity(i);
	}

	public void playpractice(View button) {
		final int introPlayedCount = prefs.getInt(PlayerActivity.KEY_INTRO_COUNT,
				0);
		// The count is checked again here; with DEBUG set, practice starts even before the intro
		// is finished.
		if (introPlayedCount == 0 && !KriyaApp.DEBUG) {
			Toast.makeText(PracticeSelectionActivity.this,
					"Enabled after completion of introduction",
					Toast.LENGTH_LONG).show();
		} else {
			final Intent i = new Intent("org.dravozo.ishakriya.PlayerActivity");
			i.putExtra(INTENT_EXTRA_KEY_PLAY_WHAT, INTENT_EXTRA_PLAY_PRACTICE);
			startActivity(i);
		}
	}
}
