/*
 * Checks the enrollment form under Robolectric against a loopback HTTP server that is started
 * fresh for each test. setUp points KriyaApp.API_URL at that server before building the activity,
 * and tearDown stops it. Tests fill the form through submit, then read the toast, the started
 * intent, the default shared preferences and the forms the server received. Registration finishes
 * off the main thread, so tests that need its outcome poll with TestSupport.idleUntil until the
 * enrolled flag shows up in preferences.
 */
package org.dravozo.ishakriya;

import static org.dravozo.ishakriya.TestSupport.assertOpens;
import static org.dravozo.ishakriya.TestSupport.assertReported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import ikapp.IkAppApiServer;

import java.util.Map;
import java.util.concurrent.CancellationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnrollActivityTest {
	private IkAppApiServer server;
	private EnrollActivity form;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reports, so no fixed port
		// has to be available.
		server = new IkAppApiServer(0);
		// API_URL is a static field, so it is set before the form is built, and any request the
		// activity makes goes to this test's own server.
		KriyaApp.API_URL = "http://127.0.0.1:" + server.getPort() + IkAppApiServer.PATH;
		form = Robolectric.buildActivity(EnrollActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(form);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each call sets all three inputs, so a later call in the same test replaces the earlier
	 * values.
	 */
	private void submit(String name, String email, boolean agreed) {
		((EditText) form.findViewById(R.id.nameEditText)).setText(name);
		((EditText) form.findViewById(R.id.emailEditText)).setText(email);
		((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(agreed);
		form.findViewById(R.id.registerButton).performClick();
	}

	@Test
	public void eachInvalidFieldGivesItsToastAndStaysOnTheForm() {
		// Each submission leaves exactly one input invalid: an empty name, an address with no
		// domain suffix, then unticked terms, so each toast belongs to one check.
		submit("", "a@b.org", true);
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		submit("Ann", "a@b", true);
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		submit("Ann", "a@b.org", false);
		assertEquals("Please accept terms and conditions", ShadowToast.getTextOfLatestToast());
		// None of the three failures finishes the form, starts another screen or stores the name.
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(prefs.contains(EnrollActivity.KEY_NAME));
	}

	@Test
	public void termsLinkShowsTheEula() {
		form.findViewById(R.id.toTerms).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Terms and conditions\n\nThe audio in this app"));
	}

	@Test
	public void validFormIsStoredAndRegisteredThenOpensPracticeSelection() throws Exception {
		// Name and email are asserted straight after the click, so they are stored synchronously,
		// before the server call completes.
		submit("Ann", "ann@b.org", true);
		assertEquals("Ann", prefs.getString(EnrollActivity.KEY_NAME, null));
		assertEquals("ann@b.org", prefs.getString(EnrollActivity.KEY_EMAIL, null));
		assertOpens(form, PracticeSelectionActivity.class);
		assertTrue(form.isFinishing());

		// The enrolled flag turning true marks the background call as done, after which exactly
		// one ADDUSER form with apiver 1.1 and a non-empty device id is expected.
		TestSupport.idleUntil(() -> prefs.getBoolean(MainActivity.KEY_HAS_USER_ENROLLED, false));
		assertEquals(1, server.users.size());
		final Map<String, String> user = server.users.get(0);
		assertEquals("1.1", user.get("apiver"));
		assertEquals("ADDUSER", user.get("apitype"));
		assertEquals("Ann", user.get("name"));
		assertEquals("ann@b.org", user.get("email"));
		assertFalse(user.get("devid").isEmpty());
		assertReported("sign_up", "item_name=ENROLL_FORM_SUBMITTED");
	}

	@Test
	public void unreachableServerLeavesTheUserUnenrolled() throws Exception {
		// With the server stopped the request fails, but the flag is still written, as false. The
		// test waits for the key to exist and reads it with default true, so a missing key would
		// fail the check.
		server.stop();
		submit("Ann", "ann@b.org", true);
		TestSupport.idleUntil(() -> prefs.contains(MainActivity.KEY_HAS_USER_ENROLLED));
		assertFalse(prefs.getBoolean(MainActivity.KEY_HAS_USER_ENROLLED, true));
	}

	@Test
	public void enrolledUserSendsNothing() {
		prefs.edit().putBoolean(MainActivity.KEY_HAS_USER_ENROLLED, true).commit();
		// RegisterUser is an inner class, so it is created on the form instance.
		final EnrollActivity.RegisterUser task = form.new RegisterUser();
		// When the flag is already set the task cancels itself, and get throws
		// CancellationException.
		assertThrows(CancellationException.class, () -> task.execute().get());
		// Idling runs anything the cancelled task posted, before checking that no form reached the
		// server and the flag stayed true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.users.isEmpty());
		assertTrue(prefs.getBoolean(MainActivity.KEY_HAS_USER_ENROLLED, false));
	}
}
