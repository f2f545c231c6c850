/*
 * Drives the consent flow under Robolectric by following real intents: the launch intent, then
 * whatever each activity starts next. Outcomes are checked through the stored "yssm" flag, the
 * finishing state of each activity, and the log written by the launcher's callback. Refusal ends
 * with System.exit, so that test swaps in a security manager to turn the exit into a catchable
 * exception.
 */
package com.example.carson_ho.webview_demo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.Yssm;
import com.hubn.kpifnh.nearme.gamecenter.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job starts as a tap on the icon: the launch intent that the package manager gives for
 * the app's package.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private Activity launch() throws Exception {
		// Resolving the launcher through the package manager checks the manifest's launcher entry
		// instead of naming SplashActivity directly.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	private Activity open(Intent intent) throws Exception {
		// The target class comes from the intent's component, so one helper opens whichever
		// activity an intent names.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so any redirect and finish in onCreate has
		// already happened on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher hands over to Yssm, which the test opens as Android would. */
	private Activity openConsent() throws Exception {
		// Cleared first so that a callback seen afterwards must have been set by this launch.
		Yssm.authCallback = null;
		Activity splash = launch();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	private boolean consented() {
		return context.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("yssm", false);
	}

	@Test
	public void firstLaunchOpensConsent() throws Exception {
		openConsent();
		assertTrue(Yssm.authCallback != null);
	}

	@Test
	public void termsShowCompanyEmailAndDate() throws Exception {
		String terms = ((TextView) openConsent().findViewById(R.id.textView3)).getText().toString();
		// The company name must appear inside full-width parentheses.
		assertTrue(terms.contains("（" + Constants.Company + "）"));
		// The text must end with the email, a space, a newline, the update-date label, the date
		// and a final newline.
		assertTrue(terms.endsWith(Constants.Email + " \n更新日期：" + Constants.Date + "\n"));
	}

	@Test
	public void acceptOpensSplashNowAndLater() throws Exception {
		Activity yssm = openConsent();
		yssm.findViewById(R.id.confirm).performClick();
		assertTrue(consented());
		assertEquals("yssm consent: true", ShadowLog.getLogsForTag("SplashActivity").get(0).msg);
		assertTrue(yssm.isFinishing());
		Activity splash = open(shadowOf(yssm).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		Activity later = launch();
		assertFalse(later.isFinishing());
		// With the flag stored, a fresh launch starts nothing and shows the splash itself.
		assertEquals(null, shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void refuseEndsProcessAndAsksAgain() throws Exception {
		Activity yssm = openConsent();
		int[] status = {-1};
		// checkPermission allows everything else; checkExit records the status and throws, so the
		// exit never stops the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			yssm.findViewById(R.id.refuse).performClick();
			// Reached only if the click returned without calling System.exit.
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally so later tests and the runner can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(yssm.isFinishing());
		assertFalse(consented());
		// Refusal stored no flag, so the next launch redirects to consent again.
		openConsent();
	}
}
