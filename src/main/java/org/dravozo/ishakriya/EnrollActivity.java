/*
 * Collects a name and an email, checks them, and stores them in the default shared preferences. It
 * then starts a background post of them to the enroll API and moves on to practice selection. The
 * button handler checks the fields in a fixed order and stops with a toast at the first failure.
 * RegisterUser reads the stored values back rather than the text fields, so the preference write
 * must come before its execute call. Its result is saved under MainActivity.KEY_HAS_USER_ENROLLED,
 * which MainActivity reads at launch to decide whether to show this form.
 */
package org.dravozo.ishakriya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EnrollActivity extends Activity {
	public static final String KEY_EMAIL = "key_email";
	public static final String KEY_NAME = "key_name";
	private TextView mAgreeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enrollform);
		mAgreeTextView = (TextView) findViewById(R.id.toTerms);
		// Tapping this text opens the terms in a dialog, through the listener set next.
		mAgreeTextView.setText(Html
				.fromHtml("I agree to the <a href=\"\">Terms and conditions</a>"));
		mAgreeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EnrollActivity.this);
				builder.setTitle("Terms and conditions");
				byte[] b;
				// The raw eula resource is read into one buffer sized by available() and decoded
				// as Windows-1252. Any failure, including a missing resource, shows a short error
				// message in the dialog instead.
				try (InputStream in_s = getResources().openRawResource(R.raw.eula)) {
					b = new byte[in_s.available()];
					in_s.read(b);
					builder.setMessage(new String(b, Charset
							.forName("Cp1252")));
				} catch (Exception e) {
					builder.setMessage("Error reading from file.");
				}
				builder.create().show();
			}
		});
		final CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox1);
		final EditText emailText = (EditText) findViewById(R.id.emailEditText);
		final EditText nameText = (EditText) findViewById(R.id.nameEditText);
		final ImageButton imageButton = (ImageButton) findViewById(R.id.registerButton);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: name present, email well formed, terms accepted. Only
				// the first failing check shows its toast.
				if (TextUtils.isEmpty(nameText.getText())) {
					Toast.makeText(getApplicationContext(),
							"Please enter a name", Toast.LENGTH_SHORT).show();
					return;
				} else if (!isValidEmail(emailText.getText().toString())) {
					Toast.makeText(getApplicationContext(),
							"Invalid email address", Toast.LENGTH_SHORT).show();
					return;
				} else if (!checkBox.isChecked()) {
					Toast.makeText(getApplicationContext(),
							"Please accept terms and conditions",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// proceed to next activity!
					// save the information locally for use in background
					final SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					final SharedPreferences.Editor editor = prefs.edit();
					editor.putString(KEY_NAME, nameText.getText().toString());
					editor.putString(KEY_EMAIL, emailText.getText().toString());
					// apply() writes to disk asynchronously but updates the in-memory preferences
					// at once, so RegisterUser's reads see these values.
					editor.apply();
					// The task outlives this activity, which finishes below; it keeps its own
					// preference handle taken from the application context.
					new RegisterUser().execute();

					// open the practice selection
					final Intent selectionIntent = new Intent(
							"org.dravozo.ishakriya.PracticeSelectionActivity");
					startActivity(selectionIntent);
					finish();
				}
			}
		});
		KriyaApp.LogEvent("view_item", AnalyticsConstants.ENTERED_ENROLL);
	}

	/**
	 * Returns false for null. Otherwise the whole text must match Android's email pattern, since
	 * matches() needs a full match rather than a match somewhere inside the text.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	/**
	 * Posts the stored enrollment to KriyaApp.API_URL, unless the user is already marked enrolled.
	 */
	public class RegisterUser extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Taken when the task is constructed on the UI thread, before execute is called.
		 */
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.e("RegisterUser", "trying to registerUser start");
			final Boolean hasStoredState = prefs.getBoolean(
					MainActivity.KEY_HAS_USER_ENROLLED, false);
			// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the stored
			// true flag is left as it is and nothing is sent.
			if (hasStoredState == true) {
				cancel(true);
				return hasStoredState;
			}

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(KriyaApp.API_URL);
			boolean sent = true;

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("apiver", "1.1"));
				nameValuePairs.add(new BasicNameValuePair("apitype", "ADDUSER"));
				// A missing preference value is sent as the literal text ERROR.
				nameValuePairs.add(new BasicNameValuePair("name", prefs
						.getString(KEY_NAME, "ERROR")));
				nameValuePairs.add(new BasicNameValuePair("email", prefs
						.getString(KEY_EMAIL, "ERROR")));
				// devid is a new random UUID on every run and is not stored, so two submissions
				// from one device carry different ids.
				nameValuePairs.add(new BasicNameValuePair("devid", UUID
						.randomUUID().toString()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The response is not read, so any request that completes counts as sent, whatever
				// its HTTP status.
				httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				sent = false;
			} catch (IOException e) {
				sent = false;
			}
			// This is reached after success or after a caught network error alike. The event is
			// logged either way, but false is returned after an error, so the user is not marked
			// enrolled and the form is shown again on the next launch.
			KriyaApp.LogEvent("sign_up", AnalyticsConstants.ENROLL_FORM_SUBMITTED);
			Log.e("RegisterUser", "return " + sent);
			return sent;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores true after a completed request and false after a caught network error;
			// MainActivity skips the form only when this is true.
			editor.putBoolean(MainActivity.KEY_HAS_USER_ENROLLED, result);
			editor.apply();
		}

	}
}
