/*
 * Tests the bookmark flow across the reader, the bookmark list and the app-private file the
 * launcher reads at start. Entries are strings of four colon-separated fields, the last being the
 * description. Their chapter and hadith are one-based, so row 2 of chapter 0 becomes "1:1:3". The
 * tests cover several behaviours: saving once per hadith, the row icons, list contents, opening an
 * entry, confirming a delete, and that only the remaining entries survive a restart.
 */
package com.fensarex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends Screens {

	/**
	 * Reads the file line by line and adds a newline after each line, so the result has the same
	 * form saveBookmarks writes.
	 */
	static String savedBookmarks() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(app().openFileInput("1_bookmarks.vm"), "UTF-8"));
		StringBuilder all = new StringBuilder();
		for (String line; (line = in.readLine()) != null;) {
			all.append(line).append('\n');
		}
		in.close();
		return all.toString();
	}

	static BookMarks_List openBookmarks(Tafseer_Surah_List chapters) throws Exception {
		menu(chapters, "Book Marks");
		final BookMarks_List bookmarks = next(chapters, BookMarks_List.class);
		// The list may get its adapter after setup, so this waits until it has one.
		idleUntil(() -> list(bookmarks, R.id.bookmarks_list).getAdapter() != null);
		return bookmarks;
	}

	@Test
	public void bookmarkButtonSavesTheHadithOnceAndMarksItsRow() throws Exception {
		Tafseer_Ayyat_list hadiths = hadithList(0);
		ListView rows = list(hadiths, R.id.TopicsListsurahmain);
		tapRow(rows, 2);
		displaydata reader = reader(hadiths);
		// A touch with no movement brings up the header that holds the bookmark button, as
		// ReaderTest checks.
		touch(reader, 100, 200, 100, 200);
		reader.findViewById(R.id.bookmarkbutton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter the description of Bookmark", text(ask.getWindow().getDecorView(), R.id.textBookmark));
		ask.findViewById(R.id.ButtonOk).performClick();
		// OK is pressed without editing, so the entry is chapter 1, hadith 3, with the default
		// description "BookMark".
		assertEquals("[1:1:3:BookMark]", Tafseer_MyApp.bookmarkList.toString());

		reader.findViewById(R.id.bookmarkbutton).performClick();
		assertEquals("Book Mark Already Exists.", ShadowToast.getTextOfLatestToast());
		// A second press on the same hadith gives the toast and adds nothing.
		assertEquals(1, Tafseer_MyApp.bookmarkList.size());

		// row() builds each row anew, so the icons reflect the current bookmarks: only the saved
		// hadith gets the bookmarked icon.
		assertEquals(R.drawable.bookmarkedicon, iconOf(row(rows, 2)));
		assertEquals(R.drawable.bookopenicon, iconOf(row(rows, 1)));
	}

	static int iconOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.ListItemImg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsSavedBookmarksOpensThemAndDeletesThemForGood() throws Exception {
		// The file lists the chapter 2 entry first, yet the list shows the chapter 1 entry in row
		// 0, so rows are not in file order.
		saveBookmarks("1:2:3:Second chapter\n1:1:2:Note: read again\n");
		Tafseer_Surah_List chapters = startLauncher();
		BookMarks_List bookmarks = openBookmarks(chapters);
		ListView rows = list(bookmarks, R.id.bookmarks_list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Note: read again", text(row(rows, 0), R.id.bookmarkname));
		assertEquals("Sahih Muslim, Chapter 2, Hadith 3", text(row(rows, 1), R.id.bookmarkdetail));

		tapRow(rows, 1);
		displaydata reader = reader(bookmarks);
		// Opening the chapter 2 entry shows that chapter and hadith in the reader's title.
		assertTrue(reader.getTitle().toString().endsWith("Chapter 2  Hadith  3"));

		row(rows, 0).findViewById(R.id.deleteicon).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete \"Note: read again\" bookmark ?", shadowOf(ask).getMessage().toString());
		// The positive button confirms, and the row disappears from the adapter at once.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows.getAdapter().getCount());

		chapters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After back on the launcher, the file holds only the entry that was not deleted.
		assertEquals("1:2:3:Second chapter\n", savedBookmarks());
		Tafseer_MyApp.bookmarkList.clear();
		startLauncher();
		// Clearing the list in memory and starting again shows the entry is read back from the
		// file.
		assertEquals("[1:2:3:Second chapter]", Tafseer_MyApp.bookmarkList.toString());
	}

	@Test
	public void withNoBookmarksTheMenuSaysSo() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		menu(chapters, "Book Marks");
		// With no bookmarks, the menu item starts no activity and shows this message instead.
		assertNull(shadowOf(chapters).getNextStartedActivity());
		assertEquals("No Bookmarks made yet.Press Bookmark Icon to bookmark it.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
