/*
 * Sets up the application-wide analytics instance and a default handler for uncaught throwables
 * when the process starts. The static LogEvent overloads put a name into a Firebase parameter
 * bundle and log it through that shared instance, so they depend on onCreate having run first.
 * Other screens read API_URL and DEBUG: the enroll task posts to API_URL, and DEBUG lets practice
 * start before the intro is finished.
 */
package org.dravozo.ishakriya;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class KriyaApp extends Application implements
		Thread.UncaughtExceptionHandler {
	public static boolean DEBUG = false;
	/**
	 * Address of the enroll API that EnrollActivity.RegisterUser posts to.
	 */
	public static String API_URL = "https://www.maker.example/us/ikapp/ikAppApi.php";
	public static FirebaseAnalytics firebaseAnalytics;

	public static FirebaseAnalytics GetFireBaseInstance() {
		return firebaseAnalytics;
	}

	/**
	 * Logs under the caller's event name, with item as the item-name parameter.
	 */
	public static void LogEvent(String eventName, String item) {
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
		GetFireBaseInstance().logEvent(eventName, params);
	}

	/**
	 * Always logs a view-item event.
	 */
	public static void LogEvent(String itemName) {
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		GetFireBaseInstance().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
	}

	/**
	 * Logs a select-content event carrying the name and a quantity; the player passes its
	 * completion counts here.
	 */
	public static void LogEvent(final String itemName, int count) {
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		params.putInt(FirebaseAnalytics.Param.QUANTITY, count);
		GetFireBaseInstance().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Obtain the FirebaseAnalytics instance.
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	// UncaughtExceptionHandler interface
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// An out-of-memory error gets a fixed advice message. Any other throwable is logged and
		// shown in its string form. Neither path rethrows.
		if (ex instanceof OutOfMemoryError) {

			Toast.makeText(this,
					"Out of memory, please close other apps and retry OR reboot device",
					Toast.LENGTH_LONG).show();
			Log.e("KriyaApp", "Out of memory");
		} else {
			Log.e("KriyaApp", "Uncaught Exception " + ex);
			Toast.makeText(this, "UncaughtException: " + ex,
					Toast.LENGTH_LONG).show();
		}

	}
}
