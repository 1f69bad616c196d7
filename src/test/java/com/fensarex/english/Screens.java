package com.fensarex.english;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Drives the app's screens as a user does: start, taps, menu items, dialogs. */
public abstract class Screens {

	@Before
	public void resetAppState() {
		Tafseer_MyApp.whichChapter = 0;
		Tafseer_MyApp.whichHadith = 0;
		Tafseer_MyApp.previousReadingPageNumber = 0;
		Tafseer_MyApp.bookmarkList.clear();
		Tafseer_MyApp.AllbookmarkList.clear();
		Tafseer_MyApp.flag = false;
		Tafseer_MyApp.timeOutFlag = true;
		Tafseer_MyApp.strData = "";
		displaydata.listPages.clear();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run until the condition holds; worker threads post to it. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("the screen did not get there in time");
	}

	/** Starts the activity that the manifest names as the launcher, with its list filled. */
	static Tafseer_Surah_List startLauncher() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		idleUntil(() -> list(activity, R.id.TopicsListsurahmain).getAdapter() != null);
		return (Tafseer_Surah_List) activity;
	}

	/** Builds the activity that the given one started last, as the system would. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		return started(from, type).get();
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the item with this caption in the custom menu on screen. */
	static void tapMenuItem(String caption) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no menu is showing", popup);
		View item = find(popup.getContentView(), caption);
		assertNotNull("no menu item " + caption, item);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root whose text is exactly this. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** From the launcher: tap a chapter, then a hadith, and wait for the reader's pages. */
	static displaydata openHadith(int chapter, int hadith) throws Exception {
		Tafseer_Ayyat_list hadiths = hadithList(chapter);
		tapRow(list(hadiths, R.id.TopicsListsurahmain), hadith);
		return reader(hadiths);
	}

	/** The shipped file of the zero-based chapter. */
	static byte[] asset(int chapter) throws Exception {
		return app().getAssets().open("data/Muslim_English/" + (chapter + 1) + ".bok").readAllBytes();
	}

	/** The zero-based chapter's file on the test's external storage, where a download leaves it. */
	static File chapterFile(int chapter) {
		return new File(Environment.getExternalStorageDirectory(), "Hadith/English/Muslim_English/" + (chapter + 1) + ".bok");
	}

	/** Puts the zero-based chapter's file on the test's external storage. */
	static File storeChapter(int chapter, byte[] content) throws Exception {
		File file = chapterFile(chapter);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	/** From the launcher: tap a chapter (any but the first stored as if downloaded) and wait for its hadith list. */
	static Tafseer_Ayyat_list hadithList(int chapter) throws Exception {
		if (chapter != 0) {
			storeChapter(chapter, asset(chapter));
		}
		Tafseer_Surah_List chapters = startLauncher();
		tapRow(list(chapters, R.id.TopicsListsurahmain), chapter);
		return hadiths(chapters);
	}

	/** The hadith list that the given activity started last, once its rows are filled. */
	static Tafseer_Ayyat_list hadiths(Activity from) throws Exception {
		final Tafseer_Ayyat_list hadiths = next(from, Tafseer_Ayyat_list.class);
		idleUntil(() -> list(hadiths, R.id.TopicsListsurahmain).getAdapter() != null);
		return hadiths;
	}

	/** The controller of the reader that reader() built last, to take it through its lifecycle. */
	static ActivityController<displaydata> readerController;

	static displaydata reader(Activity from) throws Exception {
		readerController = started(from, displaydata.class);
		final displaydata reader = readerController.get();
		idleUntil(() -> flipper(reader).getChildCount() > 0);
		return reader;
	}

	static ViewFlipper flipper(displaydata reader) {
		return (ViewFlipper) reader.findViewById(R.id.viewFlipper1);
	}

	static void touch(displaydata reader, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity activity, String item) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tapMenuItem(item);
	}

	/** Writes the bookmark file that the launcher reads at start. */
	static void saveBookmarks(String lines) throws Exception {
		OutputStream out = app().openFileOutput("1_bookmarks.vm", Context.MODE_PRIVATE);
		out.write(lines.getBytes("UTF-8"));
		out.close();
	}

	/** Presses one of an alert dialog's buttons and lets its click run. */
	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}
}
