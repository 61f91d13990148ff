// Stand-in for Firebase Analytics, which no registry here serves: it writes each event, with its
// name and parameters, to the Android log under the tag FirebaseAnalytics.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	public static final class Event {
		public static final String SELECT_CONTENT = "select_content";
		public static final String VIEW_ITEM = "view_item";
	}

	public static final class Param {
		public static final String ITEM_NAME = "item_name";
		public static final String QUANTITY = "quantity";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", name + " " + params);
	}
}
