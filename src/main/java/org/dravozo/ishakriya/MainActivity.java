/*
 * Serves as the landing screen and routes by the stored enrollment flag, which EnrollActivity's
 * background task writes. A user marked enrolled goes straight to practice selection. Anyone else
 * sees the enroll button fade in after a delay. The enrolled redirect and enroll() both finish
 * this activity, so it does not stay under the next screen.
 */
package org.dravozo.ishakriya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	public static final String KEY_HAS_USER_ENROLLED = "key_has_user_enrolled";
	/**
	 * In milliseconds, passed to Timer.schedule as a one-shot delay.
	 */
	private final int WAIT_BEFORE_ENROLL_BUTTON = 2000;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		final boolean hasStoredState = prefs.getBoolean(KEY_HAS_USER_ENROLLED,
				false);
		if (hasStoredState == false) {

			final Timer timer = new Timer();

			final TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// The timer task runs on the timer's own thread, so the view change is posted
					// to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							final ImageButton button = (ImageButton) findViewById(R.id.enrollImageButton);
							button.setVisibility(View.VISIBLE);
							final Animation anim = AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.enrollbuttonfadein);
							button.startAnimation(anim);
						}
					});
					// The task runs once, so its timer's thread is ended here.
					timer.cancel();
				}
			};

			// start button fade in sequence, after a small interval
			timer.schedule(timerTask, WAIT_BEFORE_ENROLL_BUTTON);
		} else {
			// user has previously enrolled, load the practice selection
			startActivity(new Intent(
					"org.dravozo.ishakriya.PracticeSelectionActivity"));
			finish();
		}
	}

	/**
	 * Public with a single View parameter, the form Android requires for a click handler named in
	 * a layout; no code here calls it directly.
	 */
	public void enroll(View enrollButtonView) {
		// start the enroll intent, finish this one.
		final Intent enrollIntent = new Intent(
				"org.dravozo.ishakriya.EnrollActivity");
		startActivity(enrollIntent);
		finish();
	}
}
