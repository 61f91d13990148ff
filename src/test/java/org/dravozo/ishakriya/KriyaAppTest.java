/*
 * Checks two application-wide behaviours: each screen logs a view_item event with its own item
 * name on entry, and the application object is installed as the default uncaught-exception
 * handler. The handler is called directly on the test thread, and its toast and its lines under
 * the log tag KriyaApp are read back in call order.
 */
package org.dravozo.ishakriya;

import static org.dravozo.ishakriya.TestSupport.assertReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KriyaAppTest {
	@Test
	public void eachScreenReportsItsEntry() {
		Robolectric.buildActivity(EnrollActivity.class).setup();
		assertReported("view_item", "item_name=ENTERED_ENROLL_FORM");
		Robolectric.buildActivity(PracticeSelectionActivity.class).setup();
		assertReported("view_item", "item_name=ENTERED_PRACTICE_SELECTION");
	}

	@Test
	public void uncaughtExceptionsReachTheAppsHandler() {
		final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// assertSame proves the handler is the application instance itself, not a wrapper around
		// it.
		assertSame(RuntimeEnvironment.getApplication(), handler);
		// An OutOfMemoryError gets its own toast and a short log message, while other throwables
		// are shown with their toString.
		handler.uncaughtException(Thread.currentThread(), new OutOfMemoryError());
		assertEquals("Out of memory, please close other apps and retry OR reboot device",
				ShadowToast.getTextOfLatestToast());
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken"));
		assertEquals("UncaughtException: java.lang.IllegalStateException: broken",
				ShadowToast.getTextOfLatestToast());
		// Log entries 0 and 1 follow the order of the two handler calls above.
		assertEquals("Out of memory", ShadowLog.getLogsForTag("KriyaApp").get(0).msg);
		assertEquals("Uncaught Exception java.lang.IllegalStateException: broken",
				ShadowLog.getLogsForTag("KriyaApp").get(1).msg);
	}
}
