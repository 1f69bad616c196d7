/*
 * Shows a numbered list of the entries in the current chapter, driven by static state in
 * Tafseer_MyApp such as whichChapter, whichHadith and bookmarkList. onCreate builds a custom menu
 * and, when loadDataFromNet is set, counts "#####" separator lines in a .bok file on external
 * storage, storing the count in Tafseer_MyApp.Total_section. Each onResume shows progress dialog 1
 * and starts a thread that only posts message 1 to the handler, so the list is built on the UI
 * thread by papulateList. CustomListAdapter draws each row with a zero-padded number and a
 * bookmark icon. Tapping a row records its position in whichHadith and opens displaydata.
 */
package com.fensarex.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.ArabicUtilities;
import com.fensarex.english.zx.Hadith_Books_English_View.Costummenu;
import com.fensarex.english.zx.Hadith_Books_English_View.custummenuitem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Custom menu selections arrive through MenuItemSelectedEvent; the standard MenuItem callback
 * declines every click.
 */
public class Tafseer_Ayyat_list extends Activity implements
		Costummenu.OnMenuItemSelectedListener,
		MenuItem.OnMenuItemClickListener {

	/**
	 * Ids given to the two custom menu items; MenuItemSelectedEvent switches on them.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;

	private Costummenu mMenu;
	private boolean menuWasShowing = false;
	String[] sessionListItems;
	ListView topiclist;
	/**
	 * Static, and written to the saved-state bundle, so onRestoreInstanceState can reopen the
	 * bookmark dialog that was open; onSaveInstanceState writes 4 or 2.
	 */
	public static int DialogNo = 5;
	ProgressDialog pDialog;
	boolean dilogWasShowing = false;
	AlertDialog deleteBookmarkDilog;
	AlertDialog allBookmarkDilog;
	Context context;
	String[] arrBookmarks;
	String[] bookmarkInfo;

	String[] TOPICS_NAMES_ARRAY2 = new String[400];
	/**
	 * Rebuilt by NumberofHadith on every populate and handed to a fresh adapter, so its length is
	 * the row count.
	 */
	String[] TOPICS_NAMES_ARRAY;
	String titleName = new String("Unable to load title!");

	/**
	 * Separator-line count from the last loadData run; it also sizes the labels built from it.
	 */
	int x = 0;

	BufferedReader br = null;

	/**
	 * Screen size in pixels, read once in onCreate; both NumberofHadith and getView pick text
	 * sizes from it.
	 */
	int width;
	int height;
	ArrayAdapter<String> adapter = null;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tafseer_surah_index);

		mMenu = new Costummenu(this, this, getLayoutInflater());
		mMenu.setHideOnSelect(true);
		mMenu.setItemsPerLineInPortraitOrientation(5);
		mMenu.setItemsPerLineInLandscapeOrientation(8);
		// loadData reads Tafseer_MyApp.whichChapter, so the caller must set the chapter before
		// starting this activity.
		if (Tafseer_MyApp.loadDataFromNet) {
			loadData();
		}
		loadMenuItems();
		Tafseer_MyApp.flag = true;
		context = this;

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		Tafseer_MyApp.bookmarkflag = true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// If building the progress dialog throws, case 1 has no break and falls into default,
		// which returns the superclass result.
		switch (id) {
		case 1:
			try {
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);
				return pDialog;
			} catch (Exception e) {
				e.printStackTrace();
			}

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPause() {

		// Each pause advances the shared counter, wrapping to 1 once it reaches MAXAIR; with
		// MAXAIR 3 the values run 1, 2, 3, 1.
		if (Tafseer_Surah_List.CUR_AIR >= Tafseer_Surah_List.MAXAIR) {

			Log.d("CUR_AIR", "true");

			Tafseer_Surah_List.CUR_AIR = 1;

		} else {

			Tafseer_Surah_List.CUR_AIR++;

		}

		if (mMenu.isShowing()) {
			mMenu.hide();
		}
		super.onPause();
		// Cleared after hiding so a later plain resume does not reopen the menu; a recreated
		// activity gets the flag back from the bundle instead.
		menuWasShowing = false;
	}

	@Override
	protected void onDestroy() {
		if (mMenu.isShowing()) {
			mMenu.hide();
		}
		super.onDestroy();

	}

	/**
	 * MENU toggles the custom menu and consumes the key; BACK hides an open menu but still reaches
	 * super.onKeyDown, so the activity also handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		} // If we're showing the menu, hide it on BACK button
		else if (keyCode == KeyEvent.KEYCODE_BACK && mMenu.isShowing()) {
			mMenu.hide();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The dialog goes up first; the handler removes it once the list has been built on the UI
		// thread.
		showDialog(1);

		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();

		// Only true when onRestoreInstanceState read it from a bundle, which reopens a menu that
		// was open before recreation.
		if (menuWasShowing) {
			doMenu();
		}

		// When timeOutFlag is false the window keeps the screen on; otherwise the flag is cleared.
		if (!Tafseer_MyApp.timeOutFlag) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread where views may be touched.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				papulateList(Tafseer_Ayyat_list.this);
				// removeDialog drops the managed dialog, so the next showDialog(1) calls
				// onCreateDialog again and builds a new one.
				removeDialog(1);
				if (pDialog != null) {
					pDialog.dismiss();
				}

			}
		}
	};

	public void NumberofHadith() {

		TextView titleTextView1 = (TextView) findViewById(R.id.textView1);

		// The title is the text after the first dot of the chapter entry, cut to 20 characters
		// plus "...": "12.The Book of Prayer Times" gives "The Book of Prayer T...". An entry with
		// nothing after its first dot makes index 1 throw.
		if (Tafseer_MyApp.Sahih_Muslim[Tafseer_MyApp.whichChapter].split("\\.")[1]
				.length() < 20) {

			titleTextView1.setText(Tafseer_MyApp.Sahih_Muslim[Tafseer_MyApp.whichChapter].split("\\.")[1] + " ");

		} else {

			titleTextView1.setText(Tafseer_MyApp.Sahih_Muslim[Tafseer_MyApp.whichChapter].split("\\.")[1].substring(0, 20) + "...");

		}

		// The row count is read at index whichChapter + 1, one past the index used for the title,
		// and every label is the same word; row numbers come from the position in getView.
		TOPICS_NAMES_ARRAY = new String[Tafseer_MyApp.numberOfHadithInChapter_Muslim[Tafseer_MyApp.whichChapter + 1]];

		for (int x = 0; x < Tafseer_MyApp.numberOfHadithInChapter_Muslim[Tafseer_MyApp.whichChapter + 1]; x++) {
			TOPICS_NAMES_ARRAY[x] = "Hadith";
		}

		// The first matching threshold pair wins, and each pair is tried in both orientations. For
		// example, 720 by 1280 fails the 800/1200 pairs and matches 600/1024, giving 20. Screens
		// below 240 by 320 keep the layout's size.
		if (width >= 800 && height >= 1200) {
			titleTextView1.setTextSize(25);
		} else if (height >= 800 && width >= 1200) {
			titleTextView1.setTextSize(25);
		} else if (width >= 600 && height >= 1024) {
			titleTextView1.setTextSize(20);
		} else if (height >= 600 && width >= 1024) {
			titleTextView1.setTextSize(20);
		} else if (width >= 480 && height >= 800) {
			titleTextView1.setTextSize(15);
		} else if (height >= 480 && width >= 800) {
			titleTextView1.setTextSize(15);
		} else if (width >= 240 && height >= 400) {
			titleTextView1.setTextSize(13);
		} else if (height >= 240 && width >= 400) {
			titleTextView1.setTextSize(13);
		} else if (width >= 240 && height >= 320) {
			titleTextView1.setTextSize(12);
		} else if (height >= 240 && width >= 320) {
			titleTextView1.setTextSize(12);
		}

		titleTextView1.setTextColor(Color.parseColor("#FFF6B1"));
	}

	/**
	 * Must run after setContentView, since it looks up the list view; each call replaces the
	 * adapter and scrolls to the last chosen whichHadith.
	 */
	private void papulateList(Tafseer_Ayyat_list context) {

		NumberofHadith();

		topiclist = (ListView) findViewById(R.id.TopicsListsurahmain);
		topiclist.isTextFilterEnabled();

		adapter = new CustomListAdapter(this, R.layout.tafseer_listitem,
				TOPICS_NAMES_ARRAY);
		topiclist.setAdapter(adapter);
		topiclist.setSelection(Tafseer_MyApp.whichHadith);
		topiclist.setScrollingCacheEnabled(false);
		topiclist.setOnItemClickListener(listItemClick);

	}

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			String selectedItem = parent.getItemAtPosition(position).toString();

			if (!selectedItem.equalsIgnoreCase("NO Results")) {

				if (adapter != null) {
					// Stores the 0-based position; bookmark entries compare against position + 1.
					Tafseer_MyApp.whichHadith = position;
				}

				// Reset to 0 each time a new entry is opened from this list.
				Tafseer_MyApp.previousReadingPageNumber = 0;

				Intent intent = new Intent(Tafseer_Ayyat_list.this,
						displaydata.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		}
	};

	public void loadData() {

		try {

			File root = Environment.getExternalStorageDirectory();

			// The path is <external
			// storage>/Hadith/English/<HADITH_BOOK_ARRAY[1]>/<CHAPTER_NAMES_ARRAY_BOK[whichChapter]>.bok.
			// If the file is missing, a toast is shown and the early return leaves x,
			// Total_section and sessionListItems as they were.
			File bok = new File(root + "/Hadith/English/"
					+ Tafseer_MyApp.HADITH_BOOK_ARRAY[1]
					+ "/"
					+ Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]
					+ ".bok");

			if (!bok.exists()) {

				Toast.makeText(getApplicationContext(), "No Data Fond in SDcard", Toast.LENGTH_SHORT).show();
				return;

			}

			titleName = Tafseer_MyApp.Books_title[1] + " Chapter "
					+ (Tafseer_MyApp.whichChapter + 1);

			setTitle(titleName);
			br = new BufferedReader(new FileReader(bok));

			String line;

			x = 0;

			if (br != null) {

				// Count the "#####" section separators in the chapter file
				while ((line = br.readLine()) != null) {

					// Spaces are removed before a case-insensitive compare, so a line such as "##
					// ###" also counts as a separator.
					String lineWithoutSpaces = line.replace(" ", "");
					String lineWithoutBreaks = lineWithoutSpaces.replace(
							"\n", "");

					if (lineWithoutBreaks.equalsIgnoreCase("#####")) {

						x++;
					}

				}
				br.close();
			}

			Tafseer_MyApp.Total_section = x;

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// n separator lines give n - 1 entries. For example, 4 separators give "Section  1" to
		// "Section  3", with two spaces from the joined literals. No separator gives no entry.
		String[] tempArray = new String[Math.max(x - 1, 0)];

		for (int i = 0; i < x - 1; i++) {
			// When Tafseer_MyApp.flag is false, each label is the number, a dot and a reshaped
			// Arabic word.
			if (Tafseer_MyApp.flag) {
				tempArray[i] = "Section " + " " + (i + 1);
			} else {
				tempArray[i] = (i + 1)
						+ "." + ArabicUtilities.reshape("حدیث");
			}
		}

		sessionListItems = tempArray;

	}

	/**
	 * The content view is set again and the list filled at once, before onResume posts its own
	 * populate. Dialogs 2 to 4 are cleared first, and the saved dialog is reshown unless its id
	 * was 2.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.tafseer_surah_index);
		papulateList(this);

		DialogNo = savedInstanceState.getInt("DialogNo");
		dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		menuWasShowing = savedInstanceState.getBoolean("menuWasShowing");
		if (dilogWasShowing) {
			for (int i = 2; i < 5; i++) {
				this.removeDialog(i);

			}
			if (DialogNo != 2) {
				this.showDialog(DialogNo);
			}
		}

	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		// An open delete dialog records 4 and an open all-bookmarks dialog records 2; if both are
		// open the later check wins, so 2 is stored.
		dilogWasShowing = false;
		if (deleteBookmarkDilog != null && deleteBookmarkDilog.isShowing()) {
			deleteBookmarkDilog.dismiss();
			DialogNo = 4;
			dilogWasShowing = true;
		}
		if (allBookmarkDilog != null && allBookmarkDilog.isShowing()) {
			allBookmarkDilog.dismiss();
			DialogNo = 2;
			dilogWasShowing = true;
		}
		for (int i = 2; i < 5; i++) {
			this.removeDialog(i);
		}
		// The menu is hidden before the state is saved, and the flag records whether it should be
		// reopened.
		if (mMenu.isShowing()) {
			mMenu.hide();
			menuWasShowing = true;
		} else {
			menuWasShowing = false;
		}

		savedInstanceState.putBoolean("menuWasShowing", menuWasShowing);
		savedInstanceState.putInt("DialogNo", DialogNo);
		savedInstanceState.putBoolean("dilogWasShowing", dilogWasShowing);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Maps each decimal digit to its Arabic-Indic form: 105 gives "١٠٥". A minus sign matches no
	 * branch and is left out.
	 */
	public String ArabicNumber(int num) {

		char[] number = Integer.toString(num).toCharArray();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < number.length; i++) {

			if (number[i] == '0') {
				sb.append("٠");

			} else if (number[i] == '1') {
				sb.append("١");

			} else if (number[i] == '2') {
				sb.append("٢");

			} else if (number[i] == '3') {
				sb.append("٣");

			} else if (number[i] == '4') {
				sb.append("٤");

			} else if (number[i] == '5') {
				sb.append("٥");

			} else if (number[i] == '6') {
				sb.append("٦");

			} else if (number[i] == '7') {
				sb.append("٧");

			} else if (number[i] == '8') {
				sb.append("٨");

			} else if (number[i] == '9') {
				sb.append("٩");
			}

		}

		return sb.toString();
	}

	/**
	 * Keeps its own reference to the label array so getView can read the label for each position.
	 */
	class CustomListAdapter extends ArrayAdapter<String> implements Filterable {

		String[] arrayOfList;
		View.OnClickListener mObjKItemClickListner = null;

		CustomListAdapter(Context context, int resource, String[] labels) {
			super(context, resource, labels);
			this.arrayOfList = labels;

		}

		public String getItem(int position) {

			return super.getItem(position);
		}

		@Override
		public int getCount() {

			return super.getCount();
		}

		public View getView(int position, View convertView, ViewGroup parent)

		{
			// A new row is inflated on every call and convertView is not reused.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.tafseer_listitem, parent,
					false);

			final TextView textView = (TextView) row.findViewById(R.id.ListItemText);
			TextView textViewNumber = (TextView) row
					.findViewById(R.id.ListItemNumber);
			ImageView imgView = (ImageView) row.findViewById(R.id.ListItemImg);
			// Numbers are padded to three digits: position 4 shows "005", position 41 shows "042"
			// and position 149 shows "150".
			if ((position + 1) < 10) {
				textViewNumber.setText("00" + (1 + position));
			} else if ((position + 1) < 100) {
				textViewNumber.setText("0" + (1 + position));
			} else {
				textViewNumber.setText("" + (1 + position));
			}

			// Same threshold table as the title; the number text stays at 20 on the two largest
			// tiers.
			if (width >= 800 && height >= 1200) {
				textView.setTextSize(25);
				textViewNumber.setTextSize(20);
			} else if (height >= 800 && width >= 1200) {
				textView.setTextSize(25);
				textViewNumber.setTextSize(20);
			} else if (width >= 600 && height >= 1024) {
				textView.setTextSize(20);
				textViewNumber.setTextSize(20);
			} else if (height >= 600 && width >= 1024) {
				textView.setTextSize(20);
				textViewNumber.setTextSize(20);
			} else if (width >= 480 && height >= 800) {
				textView.setTextSize(15);
				textViewNumber.setTextSize(15);
			} else if (height >= 480 && width >= 800) {
				textView.setTextSize(15);
				textViewNumber.setTextSize(15);
			} else if (width >= 240 && height >= 400) {
				textView.setTextSize(13);
				textViewNumber.setTextSize(13);
			} else if (height >= 240 && width >= 400) {
				textView.setTextSize(13);
				textViewNumber.setTextSize(13);
			} else if (width >= 240 && height >= 320) {
				textView.setTextSize(12);
				textViewNumber.setTextSize(12);
			} else if (height >= 240 && width >= 320) {
				textView.setTextSize(12);
				textViewNumber.setTextSize(12);
			}
			textView.setTextColor(Color.parseColor("#7B3E14"));
			textViewNumber.setTextColor(Color.parseColor("#7B3E14"));

			textView.setText(arrayOfList[position]);

			// Scans the whole bookmark collection for each row drawn.
			boolean bookmarked = bookMarked(position);

			if (bookmarked) {
				imgView.setImageResource(R.drawable.bookmarkedicon);
			} else {
				imgView.setImageResource(R.drawable.bookopenicon);
			}

			return (row);
		}

		// Bookmark entries are "book:chapter:hadith"
		private boolean bookMarked(int position) {
			// Copies the shared collection on every call and reuses the activity fields
			// arrBookmarks and bookmarkInfo as scratch space.
			arrBookmarks = Tafseer_MyApp.bookmarkList.toArray(new String[0]);
			for (int i = 0; i < arrBookmarks.length; i++) {
				bookmarkInfo = arrBookmarks[i].split(":");
				// A match needs book 1, chapter whichChapter + 1 and hadith position + 1; while
				// whichChapter is 2, "1:3:7" marks the row at position 6. An entry with fewer than
				// three parts, or one that is not numeric, makes this throw.
				if (Integer.parseInt(bookmarkInfo[2]) == (position + 1)
						&& Integer.parseInt(bookmarkInfo[1]) == (Tafseer_MyApp.whichChapter + 1)
						&& Integer.parseInt(bookmarkInfo[0]) == 1) {
					return true;
				}

			}
			return false;
		}

	}

	private void loadMenuItems() {
		ArrayList<custummenuitem> menuItems = new ArrayList<custummenuitem>();
		custummenuitem item = new custummenuitem();
		item.setCaption("Settings");
		item.setImageResourceId(R.drawable.settingiconmenu);
		item.setId(MENU_ITEM_1);
		menuItems.add(item);

		item = new custummenuitem();
		item.setCaption("Book Marks");
		item.setImageResourceId(R.drawable.bookmarkforcustummenu);
		item.setId(MENU_ITEM_2);
		menuItems.add(item);

		item = new custummenuitem();

		// Items are applied only while the menu is hidden; any exception is shown in an alert with
		// its message.
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				AlertDialog.Builder bld = new AlertDialog.Builder(this);
				bld.setTitle("Egads!");
				bld.setMessage(e.getMessage());
				bld.show();
			}
		}
	}

	/**
	 * Toggles the custom menu, which is anchored to the content layout when shown.
	 */
	private void doMenu() {
		if (mMenu.isShowing()) {
			mMenu.hide();
		} else {
			// Show below the area where the content is
			View contentView = findViewById(R.id.html_linearsurah);
			mMenu.show(contentView);
		}
	}

	public void MenuItemSelectedEvent(custummenuitem selection) {
		switch (selection.getId()) {
		case MENU_ITEM_1:
			startActivity(new Intent(getApplicationContext(),
					Tafseer_Settings.class));
			break;
		case MENU_ITEM_2:
			// With no bookmarks, Tafseer_Surah_List.NoneBookMark is called with the context stored
			// in onCreate; otherwise the bookmark list activity opens.
			if (Tafseer_MyApp.bookmarkList.isEmpty()) {
				Tafseer_Surah_List.NoneBookMark(context);
			} else {
				Intent in = new Intent(this, BookMarks_List.class);

				startActivity(in);
			}
			break;

		}

	}

	@Override
	public boolean onMenuItemClick(MenuItem arg0) {
		return false;
	}

}
