package org.dravozo.ishakriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: following a started intent through the manifest, waiting on real threads,
 * and reading what reached the analytics stand-in.
 */
final class TestSupport {
	/** The intent that from started, after checking that the manifest resolves it to the class to. */
	static Intent assertOpens(Activity from, Class<? extends Activity> to) {
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	/** Runs the main looper until done is true, for at most five seconds of real time. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void assertReported(String event, String params) {
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
				.anyMatch(log -> log.msg.equals(event + " Bundle[{" + params + "}]")));
	}
}
