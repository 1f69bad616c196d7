/*
 * Tests the hadith list and the reader, displaydata. The reader splits a hadith into ViewFlipper
 * pages with a "page/count" label and moves between them with horizontal drags. A still touch
 * shows the header. Previous and Next stop at the chapter's first and last hadith. The Goto dialog
 * has a hadith slider and a chapter picker. Text selected by a drag can be shared. The helpers
 * take zero-based chapters and hadiths; titles and labels show them one-based.
 */
package com.fensarex.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends Screens {

	@Test
	public void hadithListShowsOneRowPerHadithOfTheChapter() throws Exception {
		Tafseer_Ayyat_list hadiths = hadithList(1);
		// On this screen the chapter title loses its number prefix and is cut to 20 characters,
		// "The Book of Purifica", then "..." is added.
		assertEquals("The Book of Purifica...", text(hadiths.getWindow().getDecorView(), R.id.textView1));
		ListView rows = list(hadiths, R.id.TopicsListsurahmain);
		// Chapter 2 has 3 rows, matching numberOfHadithInChapter_Muslim[2] = 3.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("003", text(row(rows, 2), R.id.ListItemNumber));
		assertEquals("Hadith", text(row(rows, 2), R.id.ListItemText));
		tapRow(rows, 2);
		assertTrue(reader(hadiths).getTitle().toString().endsWith("Chapter 2  Section  3"));

		// A stored file with no markers still gives chapter index 2 three rows. That is
		// numberOfHadithInChapter_Muslim[3] = 3, so the row count follows the table, not the file.
		storeChapter(2, "A chapter file without markers.\n".getBytes());
		Tafseer_Surah_List chapters = startLauncher();
		tapRow(list(chapters, R.id.TopicsListsurahmain), 2);
		assertEquals(3, list(hadiths(chapters), R.id.TopicsListsurahmain).getAdapter().getCount());
	}

	@Test
	public void readerPagesTheHadithAndSwipesBetweenPages() throws Exception {
		displaydata reader = openHadith(0, 0);
		ViewFlipper pages = flipper(reader);
		TextView label = (TextView) reader.findViewById(R.id.textCurrPage);
		int count = pages.getChildCount();
		// The first hadith of the shipped first chapter is long enough to need several pages.
		assertTrue("a long hadith takes more than one page", count > 1);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < count; i++) {
			joined.append(((TextView) pages.getChildAt(i)).getText());
		}
		assertTrue(joined.toString().startsWith("Part 1. This is the sample text"));
		// The pages joined together equal Tafseer_MyApp.strData, so paging neither drops nor adds
		// characters.
		assertEquals(Tafseer_MyApp.strData, joined.toString());
		assertEquals("1/" + count, label.getText().toString());

		// A drag from right to left (x 280 to 40) shows the next page. The reverse drag goes back,
		// and the label counts from 1.
		touch(reader, 280, 200, 40, 210);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals("2/" + count, label.getText().toString());
		touch(reader, 40, 200, 280, 210);
		assertEquals("1/" + count, label.getText().toString());

		// A touch that ends where it began shows the header.
		touch(reader, 100, 100, 100, 100);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.lLayoutHeader).getVisibility());
		menu(reader, "Settings");
		assertEquals(Tafseer_Settings.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		// Each pass takes the reader through pause, stop, restart, start and resume. The reader
		// shows its wait dialog while it pages again, and must rebuild the same number of pages
		// every time.
		for (int i = 0; i < 5; i++) {
			readerController.pause().stop().restart().start().resume();
			final Dialog wait = reader.pDialog;
			assertTrue(wait.isShowing());
			idleUntil(() -> !wait.isShowing());
			assertEquals(count, pages.getChildCount());
		}
	}

	@Test
	public void previousAndNextStopAtTheFirstAndLastHadith() throws Exception {
		// Chapter index 1 has 3 hadiths, so Previous on index 0 and Next on index 2 start nothing.
		// Next on index 0 moves whichHadith to 1 and opens a new reader.
		displaydata first = openHadith(1, 0);
		menu(first, "Previous");
		assertNull(shadowOf(first).getNextStartedActivity());
		menu(first, "Next");
		assertEquals(1, Tafseer_MyApp.whichHadith);
		displaydata second = reader(first);
		menu(second, "Next");
		displaydata last = reader(second);
		assertEquals(2, Tafseer_MyApp.whichHadith);
		menu(last, "Next");
		assertNull(shadowOf(last).getNextStartedActivity());
		menu(last, "Previous");
		assertEquals(1, Tafseer_MyApp.whichHadith);
	}

	@Test
	public void gotoOpensTheHadithTheDialogShows() throws Exception {
		displaydata reader = openHadith(0, 1);
		menu(reader, "Goto");
		Dialog dialog = latestDialog();
		// The Goto dialog opens on the current hadith, index 1 shown as "Hadith 2".
		assertEquals("Hadith 2", text(dialog.getWindow().getDecorView(), R.id.txtAyah));
		dialog.findViewById(R.id.ButtonGoto).performClick();
		assertEquals(1, Tafseer_MyApp.whichHadith);

		reader = reader(reader);
		menu(reader, "Goto");
		dialog = latestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.AyahSeekBar);
		// Chapter index 0 has 4 hadiths (table entry 1), so the slider runs from 0 to 3. Progress
		// 3 shows "Hadith 4" and opens whichHadith 3.
		assertEquals(3, bar.getMax());
		bar.setProgress(3);
		assertEquals("Hadith 4", text(dialog.getWindow().getDecorView(), R.id.txtAyah));
		dialog.findViewById(R.id.ButtonGoto).performClick();
		assertEquals(3, Tafseer_MyApp.whichHadith);
	}

	/** Picks a chapter in the Goto dialog's chapter list and presses OK. */
	static AlertDialog pickChapter(Dialog gotoDialog, int chapter) {
		// A tap on the chapter name opens a list dialog, where the chapter is clicked and OK
		// pressed. The dialog returned is whichever came up last: an offer when the chapter cannot
		// be opened.
		gotoDialog.findViewById(R.id.txtSurahName).performClick();
		AlertDialog chapters = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chapters).clickOnItem(chapter);
		press(chapters, DialogInterface.BUTTON_POSITIVE);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void gotoChapterListChecksTheChosenChapterAndOffersTheFullVersion() throws Exception {
		// Chapter index 3 is stored, so picking it updates the Goto dialog. Index 4 is not stored
		// and brings a Download offer.
		storeChapter(3, asset(3));
		displaydata reader = openHadith(2, 1);
		menu(reader, "Goto");
		Dialog gotoDialog = latestDialog();

		pickChapter(gotoDialog, 3);
		assertEquals("4.The Book of Fasting", text(gotoDialog.getWindow().getDecorView(), R.id.txtSurahName));
		// "4.The Book of Fasting" has 3 hadiths (table entry 4), so the slider maximum becomes 2.
		assertEquals(2, ((SeekBar) gotoDialog.findViewById(R.id.AyahSeekBar)).getMax());

		assertEquals("Download", shadowOf(pickChapter(gotoDialog, 4)).getTitle().toString());
		AlertDialog offer = pickChapter(gotoDialog, 5);
		assertEquals("Buy Full version", shadowOf(offer).getTitle().toString());
		// Declining the offer leaves the book locked and keeps chapter 4 in the dialog, with the
		// hadith label at "Hadith 1".
		press(offer, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Tafseer_MyApp.availableBooks[1]);
		assertEquals("4.The Book of Fasting", text(gotoDialog.getWindow().getDecorView(), R.id.txtSurahName));
		assertEquals("Hadith 1", text(gotoDialog.getWindow().getDecorView(), R.id.txtAyah));

		gotoDialog.findViewById(R.id.ButtonGoto).performClick();
		// Goto then opens the picked chapter at its first hadith.
		assertTrue(reader(reader).getTitle().toString().endsWith("Chapter 4  Section  1"));
	}

	@Test
	public void shareSendsTheTextDraggedOver() throws Exception {
		displaydata reader = openHadith(0, 0);
		menu(reader, "Share");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Text", shadowOf(prompt).getTitle().toString());
		// The positive button of "Select Text" lets the next drag over a page select text.
		press(prompt, DialogInterface.BUTTON_POSITIVE);

		TextView page = (TextView) flipper(reader).getChildAt(0);
		Layout lines = page.getLayout();
		int[] at = new int[2];
		page.getLocationInWindow(at);
		// Turns layout coordinates into window coordinates: the page's window position plus its
		// text padding, moved 1 pixel in from the left edge.
		float left = at[0] + page.getTotalPaddingLeft() + 1, top = at[1] + page.getTotalPaddingTop();
		touch(reader, left, top + lines.getLineTop(2) + 2, left + 100, top + lines.getLineBottom(5));
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share Options", shadowOf(share).getTitle().toString());
		// The first share option sends an ACTION_SEND intent wrapped in a chooser.
		shadowOf(share).clickOnItem(0);

		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		int from = lines.getLineStart(2);
		assertTrue(shared, shared.startsWith(page.getText().toString().substring(from, from + 20)));
	}
}
