/*
 * Checks the launcher's first screen. It shows the book title and one row per chapter, each with a
 * three-digit number and a shortened title. A bookmark file written before start is loaded into
 * Tafseer_MyApp.bookmarkList.
 */
package com.fensarex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest extends Screens {

	@Test
	public void startShowsTheBookAndItsChaptersAndReadsSavedBookmarks() throws Exception {
		saveBookmarks("1:2:3:Saved earlier\n");

		Tafseer_Surah_List activity = startLauncher();

		assertEquals("Sahih Muslim", text(activity.getWindow().getDecorView(), R.id.textView1));
		ListView chapters = list(activity, R.id.TopicsListsurahmain);
		assertEquals(6, chapters.getAdapter().getCount());
		assertEquals("001", text(row(chapters, 0), R.id.ListItemNumber));
		// "1.The Book of Faith" loses its "1." prefix and is cut to 15 characters, "The Book of
		// Fai", then "..." is added.
		assertEquals("The Book of Fai...", text(row(chapters, 0), R.id.ListItemText));
		assertEquals("The Book of Pra...", text(row(chapters, 2), R.id.ListItemText));
		assertTrue(Tafseer_MyApp.bookmarkList.contains("1:2:3:Saved earlier"));
	}
}
