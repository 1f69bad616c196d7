/*
 * Drives the settings screen through its list rows and dialogs. It checks what each choice stores
 * in the shared preferences and shows in its row, then opens a hadith reader to see the stored
 * values applied to the page text and window. Helpers open the screen from the list's menu, read a
 * row's bracketed value, tap a row and return the newest dialog, and set the colour picker by
 * walking its shown sliders. The first test commits choices and then resets; the second cancels
 * each dialog, survives a recreation and resets after it.
 */
package com.fensarex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fensarex.english.zx.Hadith_Books_English_View.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

	/**
	 * Same preferences file and mode that the assertions read keys such as fontSize and Margin
	 * from.
	 */
	static SharedPreferences prefs() {
		return app().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}

	/**
	 * Goes through the "Settings" menu entry of list 0, so the launch path from the list is
	 * exercised too.
	 */
	static ActivityController<Tafseer_Settings> openSettings() throws Exception {
		Tafseer_Ayyat_list hadiths = hadithList(0);
		menu(hadiths, "Settings");
		return started(hadiths, Tafseer_Settings.class);
	}

	/**
	 * Rows show their value in brackets, for example "[25]" for the default size in row 0.
	 */
	static String value(Tafseer_Settings settings, int row) {
		return text(row(list(settings, R.id.SettingsList), row), R.id.textViewChanging);
	}

	/**
	 * Returns the latest dialog, so it must be called right after the tap and before any other
	 * dialog opens.
	 */
	static Dialog openRow(Tafseer_Settings settings, int row) {
		tapRow(list(settings, R.id.SettingsList), row);
		return latestDialog();
	}

	/** Sets the colour picker's bars (alpha, red, green, blue) to these values. */
	static void pick(Dialog dialog, int... argb) {
		List<SeekBar> bars = new ArrayList<SeekBar>();
		// Only shown bars are collected, in depth-first order, so indices 0 to 3 map to alpha,
		// red, green and blue; argb must hold at least four values.
		shownBars(((ColorPickerDialog) dialog).getWindow().getDecorView(), bars);
		assertEquals("the alpha slider shows", 4, bars.size());
		for (int i = 0; i < 4; i++) {
			bars.get(i).setProgress(argb[i]);
		}
	}

	/**
	 * Hidden SeekBars are skipped, and the walk never descends into a SeekBar.
	 */
	static void shownBars(View view, List<SeekBar> bars) {
		if (view instanceof SeekBar && view.isShown()) {
			bars.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shownBars(((ViewGroup) view).getChildAt(i), bars);
			}
		}
	}

	@Test
	public void settingsStoreWhatIsPickedAndTheReaderUsesIt() throws Exception {
		Tafseer_Settings settings = openSettings().get();
		assertEquals("[25]", value(settings, 0));
		assertEquals("[5]", value(settings, 4));

		Dialog size = openRow(settings, 0);
		float scaled = settings.getResources().getDisplayMetrics().scaledDensity;
		// Size is applied in sp, so the preview's pixel size is 25 times scaledDensity.
		assertEquals(25 * scaled, ((TextView) size.findViewById(R.id.txtArbView)).getTextSize(), 0.01);
		((SeekBar) size.findViewById(R.id.ArbSizeSeekBar)).setProgress(20);
		// The test expects progress 20 to be stored and shown as 30.
		size.findViewById(R.id.ButtonOk).performClick();
		assertEquals("[30]", value(settings, 0));

		// Item 3 of the face list is expected to be TIMES.
		shadowOf((AlertDialog) openRow(settings, 1)).clickOnItem(3);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[TIMES]", value(settings, 1));

		Dialog color = openRow(settings, 2);
		// 10, 20 and 30 become 0x0A, 0x14 and 0x1E, which the reader check expects as 0xFF0A141E.
		pick(color, 255, 10, 20, 30);
		press(color, DialogInterface.BUTTON_POSITIVE);
		Dialog background = openRow(settings, 3);
		pick(background, 255, 240, 250, 200);
		press(background, DialogInterface.BUTTON_POSITIVE);

		// Item 4 of the margin list is expected to store 15.
		shadowOf((AlertDialog) openRow(settings, 4)).clickOnItem(4);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[15]", value(settings, 4));

		// Unticking stores EnableScrTimeOut as false, which the reader turns into
		// FLAG_KEEP_SCREEN_ON.
		row(list(settings, R.id.SettingsList), 5).findViewById(R.id.checkBox1).performClick();
		assertFalse(prefs().getBoolean("EnableScrTimeOut", true));

		// The reader is opened after the changes, so it starts with the stored values.
		displaydata reader = openHadith(1, 0);
		TextView page = (TextView) flipper(reader).getChildAt(0);
		assertEquals(30 * scaled, page.getTextSize(), 0.01);
		// The stored margin of 15 becomes the page's left padding.
		assertEquals(15, page.getPaddingLeft());
		assertEquals(0xFF0A141E, page.getCurrentTextColor());
		assertEquals(0xFFF0FAC8, ((ColorDrawable) page.getBackground()).getColor());
		assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// Reset writes the defaults straight back to the preferences, including a true
		// EnableScrTimeOut.
		settings.findViewById(R.id.ButtonReset).performClick();
		assertEquals(25, prefs().getInt("fontSize", 0));
		assertEquals("ARIAL", prefs().getString("fontFace", ""));
		assertEquals(-9294571, prefs().getInt("fontColorNew", 0));
		assertEquals(5, prefs().getInt("Margin", 0));
		assertTrue(prefs().getBoolean("EnableScrTimeOut", false));
		settings.findViewById(R.id.buttonDone).performClick();
		assertTrue(settings.isFinishing());

		// Restarting makes the reader reload the reset values; the wait lets its progress dialog
		// close before the page is read.
		readerController.pause().stop().restart().start().resume();
		idleUntil(() -> !reader.pDialog.isShowing());
		assertEquals(5, ((TextView) flipper(reader).getChildAt(0)).getPaddingLeft());
		assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void cancelStoresNothingAnUnlistedMarginOpensAndResetWorksAfterATurn() throws Exception {
		// Stores 7 before the screen opens, a margin the list does not offer, so the row and its
		// dialog must still cope with it.
		prefs().edit().putInt("Margin", 7).commit();
		ActivityController<Tafseer_Settings> turned = openSettings();
		Tafseer_Settings settings = turned.get();
		assertEquals("[7]", value(settings, 4));

		Dialog size = openRow(settings, 0);
		((SeekBar) size.findViewById(R.id.ArbSizeSeekBar)).setProgress(40);
		// Cancel and the negative buttons must leave every preference unchanged.
		size.findViewById(R.id.ButtonCancel).performClick();
		shadowOf((AlertDialog) openRow(settings, 1)).clickOnItem(2);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		Dialog color = openRow(settings, 2);
		pick(color, 255, 1, 2, 3);
		press(color, DialogInterface.BUTTON_NEGATIVE);
		Dialog margin = openRow(settings, 4);
		assertTrue(margin.isShowing());
		press(margin, DialogInterface.BUTTON_NEGATIVE);

		// Size and face are back at their defaults and the margin is still 7, so none of the
		// cancelled choices was stored.
		assertEquals("[25]", value(settings, 0));
		assertEquals("[Arial]", value(settings, 1));
		assertEquals("[7]", value(settings, 4));
		assertFalse(prefs().contains("fontColorNew"));

		row(list(settings, R.id.SettingsList), 5).findViewById(R.id.checkBox1).performClick();
		// Recreation stands for a configuration change; the title and the Reset button must work
		// on the new instance.
		settings = turned.recreate().get();
		assertEquals("Settings", text(settings.getWindow().getDecorView(), R.id.SettingsText));
		settings.findViewById(R.id.ButtonReset).performClick();
		assertTrue(prefs().getBoolean("EnableScrTimeOut", false));
		// Reset also sets the app-wide timeOutFlag, not only the preference.
		assertTrue(Tafseer_MyApp.timeOutFlag);
	}
}
