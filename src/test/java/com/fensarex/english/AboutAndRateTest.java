/*
 * Robolectric tests of the About screen's links and of the dialog the launcher shows on back. Each
 * link is clicked twice. The first time, activity resolution is not checked, so the first intent
 * the screen sends is recorded as started. Then onlyHandled turns checking on and registers a
 * handler for one web link only. The URIs then recorded show the screen falling back to that web
 * address. A link with nothing to handle it shows the screen's "No Application Found" toast.
 */
package com.fensarex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAndRateTest extends Screens {

	/**
	 * Takes the next started intent off the queue, so each call checks the click just made.
	 */
	static String nextUri(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** Lets only an app for this link be found, so any other link throws. */
	static void onlyHandled(String link) {
		// With checkActivities on, starting an intent that no registered activity resolves throws,
		// as it does on a device without a matching app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser.example";
		browser.activityInfo.name = "Browser";
		// The registered intent carries exactly this data URI, so only a view intent for this link
		// resolves.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
	}

	@Test
	public void aboutOpensTheSignUpMoreAppsAndSupportMail() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		menu(chapters, "About");
		AboutActivity about = next(chapters, AboutActivity.class);

		about.findViewById(R.id.txt_registerformoreapps).performClick();
		assertEquals("http://www.signup-portal.example/User/SignUp.aspx", nextUri(about));
		about.findViewById(R.id.txt_moreapps).performClick();
		assertEquals("market://search?q=Sample-Publisher", nextUri(about));
		about.findViewById(R.id.about_TextView03).performClick();
		// The mail click sends a chooser, so the mail intent itself is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		onlyHandled("https://market.android.com/search?q=Sample-Publisher");
		about.findViewById(R.id.txt_moreapps).performClick();
		// With the store link unhandled, the more-apps click ends on the web form of the same
		// search.
		assertEquals("https://market.android.com/search?q=Sample-Publisher", nextUri(about));
		about.findViewById(R.id.txt_registerformoreapps).performClick();
		assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends both the down and the up of the back key, as a press does, then returns whatever
	 * dialog was shown last.
	 */
	static Dialog back(Tafseer_Surah_List chapters) {
		chapters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		chapters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return latestDialog();
	}

	@Test
	public void backAsksForARatingOrExits() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		// The rating button is located by its caption in the dialog's view tree.
		find(back(chapters).getWindow().getDecorView(), "Rate 'Sahih Muslim English'").performClick();
		assertEquals("market://details?id=com.fensarex.english", nextUri(chapters));

		onlyHandled("https://market.android.com/details?id=com.fensarex.english");
		find(back(chapters).getWindow().getDecorView(), "Rate 'Sahih Muslim English'").performClick();
		assertEquals("https://market.android.com/details?id=com.fensarex.english", nextUri(chapters));

		find(back(chapters).getWindow().getDecorView(), "Exit").performClick();
		// The Exit button finishes the launcher.
		assertTrue(chapters.isFinishing());
	}
}
