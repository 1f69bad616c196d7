/*
 * Shows one hadith of a chapter as pages the user can swipe through in a ViewFlipper. onResume
 * shows a progress dialog and starts a worker thread. The thread reads the hadith text into
 * Tafseer_MyApp.strData, either from bundled assets or from a .bok file on external storage as
 * Tafseer_MyApp.loadDataFromNet decides. It then splits the text into screen-sized pages in
 * listPages and posts message 1, and the handler builds one TextView per page and returns to the
 * saved page. Previous, Next and Goto change the Tafseer_MyApp indices and restart this activity.
 * Share and bookmark work from the current position and from text highlighted by dragging.
 */
package com.fensarex.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fensarex.english.zx.Hadith_Books_English_View.AnimationHelper;
import com.fensarex.english.zx.Hadith_Books_English_View.Costummenu;
import com.fensarex.english.zx.Hadith_Books_English_View.Item;
import com.fensarex.english.zx.Hadith_Books_English_View.custummenuitem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both menu listener interfaces are implemented, but only MenuItemSelectedEvent does any work;
 * onMenuItemClick just returns false.
 */
public class displaydata extends Activity implements MenuItem.OnMenuItemClickListener, Costummenu.OnMenuItemSelectedListener {

	ImageView prepage, nextpage, bookmark;
	/**
	 * Zero-based index of the displayed page. onResume resets it to 0, each swipe updates it, and
	 * it feeds the "n/total" label.
	 */
	public static int mScreenIndex;
	/**
	 * TextPages counts it while splitting, and DisplayTextPages then overwrites it with the
	 * flipper's child count. It is static, so every instance of this screen shares it.
	 */
	private static int totalPages;
	int preDistance;
	AlertDialog alertDialogForSurahSelection;
	AlertDialog alertDialogForTextSelection;
	AlertDialog alertDialogForShare;
	ProgressDialog pDialog;
	TextView showData, textSectionNo, textSurahName, textAyahNo, txtpageNo;
	RelativeLayout layoutHeader;
	ImageView bookMarkIt;
	SeekBar seekBarkSection, seekBarkAyah;
	private boolean menuWasShowing = false;
	public static final int MENU_ITEM_1 = Menu.FIRST;
	public static final int MENU_ITEM_2 = Menu.FIRST + 1;
	public static final int MENU_ITEM_3 = Menu.FIRST + 2;
	public static final int MENU_ITEM_4 = Menu.FIRST + 3;
	public static final int MENU_ITEM_5 = Menu.FIRST + 4;
	Builder builderForShare;
	/**
	 * The OK button of the text-selection prompt sets this. While it is true, downward drags
	 * highlight text. Starting a share clears it.
	 */
	Boolean selectWithMove = false;
	private Costummenu mMenu;
	Boolean textSelected = false;
	/**
	 * Holds the last highlighted substring. It stays "~" until a selection is made, and it is
	 * saved and restored across instance state.
	 */
	String DataToBeShare = "~";
	/**
	 * State for the chapter-list dialog. Each holds a zero-based chapter index, and OldSelected is
	 * the fallback when a choice is refused or cancelled.
	 */
	int chapterName = 0, surahTempIndex = 0,OldSelected = 0;
	/**
	 * Static list of page strings in reading order. The worker thread fills it in TextPages, and
	 * the UI thread reads it in DisplayTextPages and selectText. It is cleared before each split
	 * and before each restart.
	 */
	public static List<String> listPages = new ArrayList<String>();
	int selectionIndex = 0, hadithCount = 0;

	final int MAX_POINT_CNT = 2;
	float[] touchXs = new float[MAX_POINT_CNT];
	float[] touchYs = new float[MAX_POINT_CNT];

	String[] settings = { "25", "Arial", "Black" };
	String[] defaults = { "25", "Arial", "Black" };

	private EditText editBookMark;
	String decmsg;
	ViewFlipper vFlipper;
	final Item[] items = { new Item("Settings", R.drawable.settingiconmenu), new Item("Goto", R.drawable.gotoicon), };
	/**
	 * Rows of the share dialog: position 0 shares and position 1 cancels. The click handler relies
	 * on this order.
	 */
	final Item[] itemsForSharing = { new Item("Share", R.drawable.share), new Item("Cancel", android.R.drawable.ic_menu_close_clear_cancel), };

	/**
	 * The ids of the dialogs built here run from 2 to 6, and id 1 is the progress dialog.
	 * onSaveInstanceState and onRestoreInstanceState remove ids 2 to 6 in a loop, so new ids must
	 * stay in that range.
	 */
	static final int DIALOG_BOOKMARK_ID = 3;
	static final int DIALOG_GOTO_ID = 2;
	private static final int DIALOG_TEXT_SELECTION_PROMT = 6;
	private static final int DILOG_SHRE_ID = 4;
	private static final int DILOG_SURAH_SELECTION_ID = 5;
	int gotoChapter = 0, gotoSection = 0;
	/**
	 * Target of the bookmark button, stored one-based. onCreate sets the book to 1, so the
	 * bookmark dialog title always takes its second branch here.
	 */
	public static int bookmarkbook, chapterbookmark, hadithbookmark;
	public static boolean checkbookmark;
	public static int bookmarkSelection;
	Boolean dilogWasShowing = false;
	int DialogNo = 0;
	AlertDialog gotoDialog;
	int gotoHadith = 0;
	AlertDialog alertDialogForBookmark;
	AlertDialog alertDialogForGoto;
	/**
	 * Font size and page margin. getSettings overwrites these defaults from preferences before any
	 * paging.
	 */
	int size = 50, margin = 20;

	/**
	 * Extra height kept free for the page label when pages are split; 0 keeps none.
	 */
	private final int HEIGHT_PAGENO = 0;
	private int textColor = 0, textBackColor = 0;

	float oldTouchValueX = 0;
	float oldTouchValueY = 0;

	Typeface font = null;

	/**
	 * Pixels taken off the screen height before pages are split.
	 */
	final int BANNAR_SIZE = 55;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipperview);

		layoutHeader = (RelativeLayout) findViewById(R.id.lLayoutHeader);
		TextView titleTxtView = (TextView) findViewById(R.id.textbookTitle);
		// Indices are zero-based and shown one-based, so whichChapter 0 and whichHadith 4 give
		// "Chapter 1  Hadith  5".
		titleTxtView.setText(Tafseer_MyApp.title + " Chapter " + (Tafseer_MyApp.whichChapter + 1) + "  Hadith  " + (Tafseer_MyApp.whichHadith + 1));

		bookmarkbook = 1;
		chapterbookmark = Tafseer_MyApp.whichChapter + 1;
		hadithbookmark = Tafseer_MyApp.whichHadith + 1;

		// The menu must exist before loadMenuItems, which calls mMenu.isShowing().
		mMenu = new Costummenu(this, this, this.getLayoutInflater());
		mMenu.setHideOnSelect(true);
		mMenu.setItemsPerLineInPortraitOrientation(5);
		mMenu.setItemsPerLineInLandscapeOrientation(8);

		loadMenuItems();

		bookMarkIt = (ImageView) findViewById(R.id.bookmarkbutton);
		bookMarkIt.setOnClickListener(bookmarkthisAyat);

		vFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		txtpageNo = (TextView) findViewById(R.id.textCurrPage);

		// Loading the text is left to onResume, which reads the settings again, so fonts and
		// colours changed in Settings apply on return.
		getSettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only hides an open menu here and then still falls through to the default
			// handling in super.
			if (this.mMenu.isShowing()) {
				layoutHeader.setVisibility(View.INVISIBLE);
				this.mMenu.hide();
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	protected void onDestroy() {

		// The menu is hidden whenever either it or the header is visible, since the two are
		// toggled as a pair.
		if (mMenu.isShowing() || layoutHeader.getVisibility() == View.VISIBLE) {
			layoutHeader.setVisibility(View.INVISIBLE);
			mMenu.hide();
		}

		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		checkbookmark = false;
		// Clearing strData first ensures the reader fills it fresh for the current indices.
		Tafseer_MyApp.strData = "";
		getSettings();
		mScreenIndex = 0;

		// Opens the progress dialog built in case 1 of onCreateDialog. The handler removes it when
		// message 1 arrives.
		showDialog(1);

		// Reading and paging run off the UI thread. Views are built only after the handler
		// receives message 1, so listPages must be complete before that message is sent.
		new Thread(new Runnable() {
			public void run() {
				if (Tafseer_MyApp.loadDataFromNet) {
					loadData();
				} else {
					readData();
				}
				TextPages(Tafseer_MyApp.strData);

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();

		// When timeOutFlag is false the screen is kept on while reading; otherwise the flag is
		// cleared.
		if (Tafseer_MyApp.timeOutFlag == false) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	@SuppressWarnings({ "deprecation"})
	void getSettings() {
		SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

		size = settings.getInt("fontSize", 25);
		margin = settings.getInt("Margin", 5);

		String fontFamily = settings.getString("fontFace", "Arial");

		// The asset path comes from the face name in upper case: "Arial" becomes
		// "Fonts/ARIAL.TTF".
		font = Typeface.createFromAsset(getAssets(), "Fonts/" + fontFamily.toUpperCase(Locale.ENGLISH) + ".TTF");

		// Colours are ARGB ints, and the defaults are used only when no preference is stored.
		textColor = settings.getInt("fontColorNew", 0xFF722D15);
		textBackColor = settings.getInt("BackGroundColorNew", 0xFFF3E8CF);

	}

	/**
	 * The Handler is created with the activity, so handleMessage runs on the UI thread. The order
	 * matters: close the progress dialog, build the pages, move to the saved page, then reopen the
	 * menu if it was open before rotation.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				removeDialog(1);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				DisplayTextPages();
				gotoPreviousBeforeOrentationChange();
				if (menuWasShowing) {
					doMenu();
				}

			}
		}
	};

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// Case 1 is the indeterminate progress dialog that cannot be cancelled and is shown
			// while text loads.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			return pDialog;
		case DIALOG_GOTO_ID:
			LayoutInflater factory2 = LayoutInflater.from(this);
			final View gotoView = factory2.inflate(R.layout.tafseer_custom_goto_dialog, null);
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Goto   Hadith");
			builder.setView(gotoView);

			gotoDialog = builder.create();

			// The Goto dialog works in one-based chapters, so this is converted back with -1
			// wherever arrays of chapter names are indexed.
			gotoChapter = Tafseer_MyApp.whichChapter + 1;

			textSurahName = (TextView) gotoView.findViewById(R.id.txtSurahName);
			seekBarkAyah = (SeekBar) gotoView.findViewById(R.id.AyahSeekBar);
			ImageView imgSurahDropDown = (ImageView) gotoView.findViewById(R.id.imgSurahDropDown);
			textSurahName.setOnClickListener(SurahNameClickLstner);
			imgSurahDropDown.setOnClickListener(SurahNameClickLstner);

			int index = 0;

			gotoHadith = Tafseer_MyApp.whichHadith + 1;

			// Long chapter names are cut to 10 characters plus "..." to fit the dropdown.
			if (Tafseer_MyApp.Sahih_Muslim[gotoChapter - 1].length() < 10) {
				textSurahName.setText(Tafseer_MyApp.Sahih_Muslim[gotoChapter - 1] + " ");
			} else {
				textSurahName.setText(Tafseer_MyApp.Sahih_Muslim[gotoChapter - 1].substring(0, 10) + "...");
			}

			// The count array is indexed by the one-based chapter. A chapter of 7 hadith gives a
			// seek bar max of 6, that is positions 0 to 6.
			seekBarkAyah.setMax(Tafseer_MyApp.numberOfHadithInChapter_Muslim[gotoChapter] - 1);

			index = gotoHadith - 1;

			// The label shows the current hadith one-based, and gotoHadith then holds the
			// zero-based index that also sets the seek bar.
			textAyahNo = (TextView) gotoView.findViewById(R.id.txtAyah);
			if (gotoHadith == 0) {
				gotoHadith = 1;
			}
			textAyahNo.setText("Hadith " + gotoHadith);
			gotoHadith = index;
			seekBarkAyah.setProgress(index);
			seekBarkAyah.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// shown one-based, kept zero-based
					gotoHadith = progress + 1;
					textAyahNo.setText("Hadith " + gotoHadith);
					gotoHadith--;
				}
			});
			Button buttonGoto = (Button) gotoView.findViewById(R.id.ButtonGoto);
			buttonGoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A gotoHadith equal to the chapter's count is stepped back by
					// one. Any other positive value is used as is. previousReadingPageNumber is
					// reset so the chosen hadith opens on its first page.
					Tafseer_MyApp.whichChapter = gotoChapter - 1;
					// Chapter 1 is read from the bundled assets and every other chapter from
					// external storage.
					Tafseer_MyApp.loadDataFromNet = gotoChapter != 1;
					if (gotoHadith == 0 || gotoHadith < 0) {
						Tafseer_MyApp.whichHadith = 0;
					} else {

						if (gotoHadith == Tafseer_MyApp.numberOfHadithInChapter_Muslim[gotoChapter]) {
							Tafseer_MyApp.whichHadith = gotoHadith - 1;
						} else {
							Tafseer_MyApp.whichHadith = gotoHadith;
						}
					}
					// The activity finishes and a new instance starts with CLEAR_TOP, so onResume
					// reloads the text for the new indices.
					finish();
					Tafseer_MyApp.previousReadingPageNumber = 0;
					Intent intent = new Intent(getApplicationContext(), displaydata.class);
					gotoDialog.dismiss();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}
			});
			Button buttonCancel = (Button) gotoView.findViewById(R.id.ButtonCancel);
			buttonCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoDialog.cancel();
				}
			});
			alertDialogForGoto = gotoDialog;
			return alertDialogForGoto;
		case DIALOG_BOOKMARK_ID:

			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView1 = factory.inflate(R.layout.bookmark, null);
			Builder builder1 = new AlertDialog.Builder(this);

			// The title names the book according to bookmarkbook, with 0 selecting the first name.
			if (bookmarkbook == 0) {
				builder1.setTitle("Book Sahih Bukhari Chapter " + chapterbookmark + ", Hadith " + hadithbookmark);
			} else {
				builder1.setTitle("Book Sahih Muslim   Chapter " + chapterbookmark + ", Hadith " + hadithbookmark);
			}
			builder1.setView(textEntryView1);

			final AlertDialog bookmarkDetail = builder1.create();
			TextView textBookmark = (TextView) textEntryView1.findViewById(R.id.textBookmark);

			if (hadithbookmark == 0) {
				hadithbookmark = 1;
			}
			textBookmark.setText("Enter the description of Bookmark");
			editBookMark = (EditText) textEntryView1.findViewById(R.id.EditText01);

			Button ok = (Button) textEntryView1.findViewById(R.id.ButtonOk);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (hadithbookmark == 0) {
						hadithbookmark = 1;
					}

					// With an empty description the text "BookMark" is stored. Chapter 3, hadith
					// 12 and the description "fasting" give "1:3:12:fasting", and
					// CheckExistingBookmark reads only the first three fields.
					if (editBookMark.getText().length() <= 0) {
						SaveBookmark(bookmarkbook + ":" + chapterbookmark + ":" + hadithbookmark + ":BookMark");
					} else {
						SaveBookmark(bookmarkbook + ":" + chapterbookmark + ":" + hadithbookmark + ":" + editBookMark.getText());
					}
					bookmarkDetail.cancel();

				}
			});

			Button cancel = (Button) textEntryView1.findViewById(R.id.ButtonCancel);

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					bookmarkDetail.cancel();
				}
			});
			alertDialogForBookmark = bookmarkDetail;
			return bookmarkDetail;

		case DILOG_SHRE_ID:
			// This adapter puts each item's icon to the left of its text.
			ListAdapter adapterForShare = new ArrayAdapter<Item>(this, android.R.layout.select_dialog_item, android.R.id.text1, itemsForSharing) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView textView = (TextView) view.findViewById(android.R.id.text1);

					textView.setCompoundDrawablesWithIntrinsicBounds(itemsForSharing[position].icon, 0, 0, 0);

					// Converts 5dp to pixels with rounding: a density of 2.0 gives 10.5, cut to
					// 10, and 1.5 gives 8.
					int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
					textView.setCompoundDrawablePadding(dp5);

					return view;
				}
			};

			builderForShare = new AlertDialog.Builder(this).setTitle("Share Options").setAdapter(adapterForShare, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					// Share sends the selection only while selectWithMove is still set.
					if (item == 0) {
						if (selectWithMove) {
							selectWithMove = false;
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(android.content.Intent.EXTRA_SUBJECT, "A great Book " + getString(R.string.app_name) + " Chapter " + (Tafseer_MyApp.whichChapter + 1) + " Hadith " + (Tafseer_MyApp.whichHadith + 1));
							i.putExtra(android.content.Intent.EXTRA_TEXT, DataToBeShare);
							startActivity(Intent.createChooser(i, "Select an Action"));

						}

					} else {

						// Cancel restarts this activity on its first page with empty text and no
						// pages, which also drops the highlight.
						finish();
						Tafseer_MyApp.strData = "";
						listPages.clear();
						Tafseer_MyApp.previousReadingPageNumber = 0;
						Intent intent = new Intent(getApplicationContext(), displaydata.class);
						startActivity(intent);
					}
				}

			});
			// show() both builds and displays the dialog, and the same instance is returned to the
			// dialog manager.
			alertDialogForShare = builderForShare.show();
			return alertDialogForShare;

		case DILOG_SURAH_SELECTION_ID:
			chapterName = 0;
			surahTempIndex = 0;
			OldSelected = 0;
			Builder builderForSurahSelection = new AlertDialog.Builder(this);
			builderForSurahSelection.setTitle("Chapter Names");

			// The three fields hold the zero-based chapter the Goto dialog shows. A tap only updates
			// surahTempIndex, and OK commits it. Cancel goes back to OldSelected.
			chapterName = surahTempIndex = OldSelected = gotoChapter - 1;

			builderForSurahSelection.setSingleChoiceItems(Tafseer_MyApp.Sahih_Muslim, surahTempIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					surahTempIndex = item;

				}

			});
			builderForSurahSelection.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DialogNo = 0;
					chapterName = surahTempIndex;
					gotoChapter = chapterName + 1;
					// Chapters above 5 need availableBooks[1]. Without it the full-version prompt
					// appears and the earlier chapter is restored.
					if (gotoChapter > 5 && Tafseer_MyApp.availableBooks[1] != true) {
						GetFullVersion();
						gotoChapter = OldSelected + 1;
					} else {
						File sdCard = Environment.getExternalStorageDirectory();
						File chapterFile = new File(sdCard + "/Hadith/English/" + Tafseer_MyApp.HADITH_BOOK_ARRAY[1] + "/" + Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[chapterName] + ".bok");
						// A chapter is accepted only if its .bok file exists on external storage
						// or it is chapter 1, which is bundled. Otherwise the download prompt
						// appears and the choice is reverted.
						if (chapterFile.exists() || gotoChapter == 1) {
							textSurahName.setText(Tafseer_MyApp.Sahih_Muslim[chapterName]);
							seekBarkAyah.setMax(Tafseer_MyApp.numberOfHadithInChapter_Muslim[gotoChapter] - 1);
						} else {
							DownloadChapters();
							gotoChapter = OldSelected + 1;
						}
					}
					// After any choice the hadith position goes back to the first one.
					gotoHadith = 0;
					seekBarkAyah.setProgress(gotoHadith);

				}

			});
			builderForSurahSelection.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					DialogNo = 0;

					gotoChapter = OldSelected + 1;
					// chapterName is changed only by OK, so on Cancel it still equals OldSelected
					// and the label shows the earlier chapter.
					textSurahName.setText(Tafseer_MyApp.Sahih_Muslim[chapterName]);

				}
			});
			alertDialogForSurahSelection = builderForSurahSelection.show();
			return alertDialogForSurahSelection;

		case DIALOG_TEXT_SELECTION_PROMT:
			Builder builderForTextSelection = new AlertDialog.Builder(this);
			builderForTextSelection.setTitle("Select Text");
			builderForTextSelection.setMessage("Drag finger on text to select.");
			builderForTextSelection.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Arms drag selection; onTouchEvent checks the flag on every move.
					selectWithMove = true;
				}

			});
			alertDialogForTextSelection = builderForTextSelection.show();
			// The message view exists only after show(), so centring has to wait until then.
			TextView messageText = (TextView) alertDialogForTextSelection.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

			return alertDialogForTextSelection;

		}
		return null;
	}

	/**
	 * A touch that ends where it began horizontally toggles the menu. Downward drags select text
	 * when armed, and mostly horizontal swipes turn pages. A motion counts as vertical when |dx| <
	 * 2|dy|: dx=30 and dy=40 is vertical (30<80), while dx=100 and dy=40 is a page turn (100<80 is
	 * false).
	 */
	public boolean onTouchEvent(MotionEvent event) {

		int fingerCount = event.getPointerCount();
		int action = event.getAction();

		try {

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The start point is kept for both selection and swipe direction.
				oldTouchValueX = event.getX();
				oldTouchValueY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float currentY = event.getY();

				if (currentY < oldTouchValueY) {
					// Need a swipe from top to bottom
				} else {

					boolean diffX = Math.abs(currentX - oldTouchValueX) < Math.abs(currentY - oldTouchValueY) * 2f;

					if (diffX && selectWithMove) {

						selectText(oldTouchValueX, oldTouchValueY, currentX, currentY, vFlipper.getDisplayedChild(), vFlipper.getChildAt(vFlipper.getDisplayedChild()));
					}

				}
				break;

			case MotionEvent.ACTION_UP:

				float newXValue = event.getX();
				float newYValue = event.getY();
				// Only the x position is compared, so any release with an unchanged x is treated
				// as a tap, however far it moved vertically.
				if (oldTouchValueX == newXValue) {

					doMenu();
					return false;
				} else if (textSelected) {
					removeDialog(DILOG_SHRE_ID);
					showDialog(DILOG_SHRE_ID);
					Toast.makeText(getApplicationContext(), "Selected text copied for shearing.", Toast.LENGTH_SHORT).show();
					textSelected = false;

				} else {
					boolean diffX = Math.abs(newXValue - oldTouchValueX) < Math.abs(newYValue - oldTouchValueY) * 2f;
				
					if (!diffX && vFlipper.getChildCount() > 1) {
						// Dragging right shows the previous page and dragging left the next.
						// ViewFlipper wraps at either end, so previousReadingPageNumber can reach
						// -1 or totalPages; gotoPreviousBeforeOrentationChange handles both
						// values.
						if (oldTouchValueX < newXValue) {
							vFlipper.setInAnimation(AnimationHelper.inFromLeftAnimation());
							vFlipper.setOutAnimation(AnimationHelper.outToRightAnimation());
							vFlipper.showPrevious();
							Tafseer_MyApp.previousReadingPageNumber--;
						}
						if (oldTouchValueX > newXValue) {
							vFlipper.setInAnimation(AnimationHelper.inFromRightAnimation());
							vFlipper.setOutAnimation(AnimationHelper.outToLeftAnimation());
							vFlipper.showNext();
							Tafseer_MyApp.previousReadingPageNumber++;
						}

						// The label comes from the flipper's actual child index, not the counter
						// above, so it stays correct after wrapping.
						mScreenIndex = vFlipper.indexOfChild(vFlipper.getCurrentView());
						txtpageNo.setVisibility(View.VISIBLE);
						txtpageNo.setText(mScreenIndex + 1 + "/" + totalPages);
					}
				}
				break;
			}
		} catch (Exception ex) {
			// Any error is logged and the event is still consumed.
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Turns the drag origin and the current touch point into character offsets on the displayed
	 * page. The offsets get a yellow highlight, and the text between them becomes DataToBeShare.
	 */
	private void selectText(float oldXVal, float oldYVal, float currentX, float currentY, int pageNumber, View view) {

		String text = listPages.get(pageNumber);

		TextView txtCnt = (TextView) vFlipper.getChildAt(vFlipper.getDisplayedChild());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		Layout layout = ((TextView) view).getLayout();

		// The touch points are in window coordinates; the layout's start at the page's text area.
		int[] pageInWindow = new int[2];
		view.getLocationInWindow(pageInWindow);
		float left = pageInWindow[0] + ((TextView) view).getTotalPaddingLeft();
		float top = pageInWindow[1] + ((TextView) view).getTotalPaddingTop();

		int start = 0;
		int end = 0;
		if (layout != null) {
			// Two pixels are taken off the current point so the offset falls just before the
			// finger.
			int line1 = layout.getLineForVertical((int) (currentY - top) - 2);
			int offset1 = layout.getOffsetForHorizontal(line1, (int) (currentX - left) - 2);

			int line2 = layout.getLineForVertical((int) (oldYVal - top));
			int offset2 = layout.getOffsetForHorizontal(line2, (int) (oldXVal - left));

			// start is the current touch offset and end the drag origin. Only downward drags reach
			// here, so end is the earlier offset and is passed first when the span and the
			// substring are set.
			start = offset1;
			end = offset2;
		}
		// includes begin and excludes end

		txtCnt.setText(text, TextView.BufferType.SPANNABLE);

		Spannable WordtoSpan = (Spannable) txtCnt.getText();

		WordtoSpan.setSpan(new BackgroundColorSpan(0xFFFFFF00), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtCnt.setText(WordtoSpan);

		DataToBeShare = txtCnt.getText().toString().substring(end, start);

		// An empty range means there is no selection, so releasing the finger turns a page instead
		// of offering to share.
		if (DataToBeShare.length() == 0) {
			textSelected = false;
		} else {
			textSelected = true;
		}

	}

	/**
	 * Reads hadith whichHadith+1 from the chapter asset. Each line containing "#####" starts the
	 * next hadith, and the lines from that marker up to the next one are collected. For
	 * whichHadith 2, the lines after the third marker are kept, and reading stops once the fourth
	 * marker is counted.
	 */
	private void readData() {
		Tafseer_MyApp.strData = "";
		try {

			final String title = "Muslim_English Chapter " + (Tafseer_MyApp.whichChapter + 1) + "  Hadith  " + (Tafseer_MyApp.whichHadith + 1);
			// This runs on the worker thread, so the title is set back on the UI thread.
			runOnUiThread(new Runnable() { public void run() { setTitle(title); } });
			String path = "data/Muslim_English/" + (Tafseer_MyApp.whichChapter + 1) + ".bok";

			InputStreamReader inputReader = new InputStreamReader(getAssets().open(path));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";

			int count = 0;
			Tafseer_MyApp.strData = "";
			while ((line = bufReader.readLine()) != null && count <= Tafseer_MyApp.whichHadith + 1) {
				if (line.contains("#####")) {
					count++;
				}
				if (count == Tafseer_MyApp.whichHadith + 1) {
					// Marker text is removed and blank lines are dropped. Each kept line is
					// trimmed and followed by an empty line, so lines are shown as separate
					// paragraphs.
					line = line.replace("#####", "");
					line = line.replace("$$$$$", "");
					if (!line.trim().equalsIgnoreCase(""))
						Tafseer_MyApp.strData += line.trim() + "\n\n";

				}
			}

			bufReader.close();
			Tafseer_MyApp.strData = Tafseer_MyApp.strData.trim();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the chapter's .bok file on external storage with the same "#####" hadith markers as
	 * readData. Here lines keep their spacing and blank lines, and each ends with a single
	 * newline. If no hadith matches, strData keeps the empty value set in onResume.
	 */
	private void loadData() {

		String line1 = " ";

		try {
			// Same title format as readData, except that it uses the chapter's book title and the
			// word "Section".
			final String title = Tafseer_MyApp.Books_title[1] + " Chapter " + (Tafseer_MyApp.whichChapter + 1) + "  Section  " + (Tafseer_MyApp.whichHadith + 1);
			runOnUiThread(new Runnable() { public void run() { setTitle(title); } });
			File sdCard = Environment.getExternalStorageDirectory();

			File file = new File(sdCard + "/Hadith/English/" + Tafseer_MyApp.HADITH_BOOK_ARRAY[1] + "/" + Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter] + ".bok");
			BufferedReader br = new BufferedReader(new FileReader(file));
			BufferedReader br1 = new BufferedReader(new FileReader(file));
			String st;
			hadithCount = 0;

			while ((st = br1.readLine()) != null & hadithCount <= Tafseer_MyApp.whichHadith + 1) {
				if (st.contains("#####")) {
					hadithCount++;
				}
				if (hadithCount == Tafseer_MyApp.whichHadith + 1) {

					st = st.replace("#####", "");
					st = st.replace("$$$$$", "");

					line1 = line1 + st + "\n";
					Tafseer_MyApp.strData = line1;

				}
			}

			br.close();
			br1.close();
			Tafseer_MyApp.strData = Tafseer_MyApp.strData.trim();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits text into pages that fit the screen with the current font, size and margin. Each page
	 * takes lines until it reaches the line limit, and each line is the longest run that fits the
	 * width. The run is cut after its first newline or, failing that, after its last space. Pages
	 * are appended to listPages in order.
	 */
	private void TextPages(String toBeSplitted) {
		listPages.clear();
		// Carriage returns are dropped so only "\n" breaks lines.
		toBeSplitted = toBeSplitted.replace("\r", "");

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels - BANNAR_SIZE;
		int width = displaymetrics.widthPixels;

		totalPages = 0;

		int finalHeight = height;
		int finalWidth = width;

		// This view is built only to read the line height for the current font settings.
		TextView dummy = new TextView(this);

		dummy.setFocusable(true);
		dummy.setMaxHeight(height);
		dummy.setMaxWidth(width);
		dummy.setPadding(margin, margin, margin, margin);
		dummy.setTextSize(size);
		dummy.setGravity(Gravity.LEFT);
		dummy.setTypeface(font);

		finalWidth = finalWidth - (margin + margin);
		finalHeight = finalHeight - (margin + margin + HEIGHT_PAGENO);
		int lineHeight = dummy.getLineHeight();
		// one line fewer than fits, per page
		int lines = (finalHeight / lineHeight) - 1;
		int count = 0;
		int lineCount = 0;
		String tempstr1 = "", fulltext = "";

		while (toBeSplitted != null && toBeSplitted.length() != 0) {

			totalPages++;
			TextView dummy2 = new TextView(this);
			dummy2.setMaxHeight(finalHeight);
			dummy2.setMaxWidth(finalWidth);
			dummy2.setPadding(margin, margin, margin, margin);
			dummy2.setTextSize(size);
			dummy2.setGravity(Gravity.LEFT);
			dummy2.setTypeface(font);
			Paint paint = dummy2.getPaint();
			int a = 0;
			dummy2.setLines(lines);
			count = 0;
			int textView_width = finalWidth;
			Rect rect = new Rect();
			int index = 0;

			while (lineCount < lines && count < toBeSplitted.length()) {

				tempstr1 = toBeSplitted.substring(count);
				// to check how much text can be added to the Textview
				a = paint.breakText(tempstr1, true, textView_width, null);

				tempstr1 = toBeSplitted.substring(count, count + a);

				paint.getTextBounds(tempstr1, 0, tempstr1.length(), rect);
				paint.measureText(tempstr1);

				// The line is cut after its first newline if there is one. Otherwise it is cut
				// after its last space, so "the quick bro" (13 chars) becomes "the quick " (10).
				int newLineIndx = tempstr1.indexOf("\n");
				if (newLineIndx != -1) {
					a = (newLineIndx + 1);
				} else {
					// break the line after the last space
					index = tempstr1.lastIndexOf(" ");
					// A run with no space, such as one long word, is kept whole at the width
					// limit.
					if (index != -1 && index < a) {
						a = index + 1;
					}
				}

				lineCount++;
				count += a;

			}
			// The consumed prefix becomes the page, and the rest is split again on the next pass.
			fulltext = toBeSplitted.substring(0, count);
			toBeSplitted = toBeSplitted.substring(count);

			lineCount = 0;
			count = 0;

			listPages.add(fulltext);

		}

	}

	/**
	 * Rebuilds the flipper with one TextView per page. It uses the same size, margin and typeface
	 * as TextPages, so lines break where the paging expected them to.
	 */
	private void DisplayTextPages() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int m_screenWidth = displaymetrics.widthPixels;
		int m_screenHeight = displaymetrics.heightPixels;

		vFlipper.removeAllViews();
		for (int i = 0; i < listPages.size(); i++) {

			TextView myText1 = new TextView(this);
			myText1.setMaxHeight(m_screenHeight);
			myText1.setMaxWidth(m_screenWidth);

			myText1.setPadding(margin, margin, margin, margin);
			myText1.setTextSize(size);
			myText1.setGravity(Gravity.LEFT);
			myText1.setTypeface(font);

			try {
				// If setting the stored colour throws, a fixed colour is used instead.
				myText1.setTextColor(textColor);
			} catch (Exception ex) {
				myText1.setTextColor(0xFF063247);
			}

			try {

				myText1.setBackgroundColor(textBackColor);
			} catch (Exception ex) {
				myText1.setBackgroundColor(0xFFF3E8CF);
				Log.i("setBGcolorEXP", "true");
			}

			try {
				myText1.setText(listPages.get(i), TextView.BufferType.SPANNABLE);
				myText1.setGravity(Gravity.LEFT);
			} catch (Exception ex) {
			}
			vFlipper.addView(myText1);
			totalPages = vFlipper.getChildCount();
			txtpageNo.setVisibility(View.VISIBLE);
			// The label is refreshed after each page is added, so it ends showing the final total.
			txtpageNo.setText(mScreenIndex + 1 + "/" + totalPages);
		}
	}

	/**
	 * Builds the five menu entries. Their ids MENU_ITEM_1 to MENU_ITEM_5 are in the order
	 * Previous, Settings, Goto, Share, Next, and MenuItemSelectedEvent switches on them.
	 */
	private void loadMenuItems() {
		ArrayList<custummenuitem> menuItems = new ArrayList<custummenuitem>();
		custummenuitem item = new custummenuitem();
		item.setCaption("Previous");
		item.setImageResourceId(R.drawable.btn_prev_normal);
		item.setId(MENU_ITEM_1);
		menuItems.add(item);

		item = new custummenuitem();
		item.setCaption("Settings");
		item.setImageResourceId(R.drawable.settingiconmenu);
		item.setId(MENU_ITEM_2);
		menuItems.add(item);

		item = new custummenuitem();
		item.setCaption("Goto");
		item.setImageResourceId(R.drawable.gotoicon);
		item.setId(MENU_ITEM_3);
		menuItems.add(item);

		item = new custummenuitem();
		item.setCaption("Share");
		item.setImageResourceId(R.drawable.share);
		item.setId(MENU_ITEM_4);
		menuItems.add(item);

		item = new custummenuitem();
		item.setCaption("Next");
		item.setImageResourceId(R.drawable.btn_next_normal);
		item.setId(MENU_ITEM_5);
		menuItems.add(item);

		item = new custummenuitem();

		// Items are set only while the menu is hidden. Any failure is shown in an alert with the
		// exception's message.
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	/**
	 * The menu and header are toggled together, and either one being visible counts as open.
	 */
	private void doMenu() {
		if (mMenu.isShowing() || layoutHeader.getVisibility() == View.VISIBLE) {
			layoutHeader.setVisibility(View.INVISIBLE);
			mMenu.hide();
		} else {
			layoutHeader.setVisibility(View.VISIBLE);
			mMenu.show(findViewById(R.id.html_linearWEB));
		}
	}

	/**
	 * Opens the chapter list, with removeDialog first so that showDialog builds it fresh instead
	 * of reusing an earlier instance.
	 */
	private View.OnClickListener SurahNameClickLstner = new View.OnClickListener() {
		public void onClick(View v) {
			removeDialog(DILOG_SURAH_SELECTION_ID);
			showDialog(DILOG_SURAH_SELECTION_ID);

		}
	};

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;

	}

	/**
	 * Previous and Next restart this activity on page 0 with the hadith index moved by one, within
	 * the chapter's bounds. Goto and Share open their dialogs, and Settings opens the settings
	 * screen.
	 */
	@Override
	public void MenuItemSelectedEvent(custummenuitem selection) {
		switch (selection.getId()) {
		case MENU_ITEM_1: // Previous
			layoutHeader.setVisibility(View.INVISIBLE);
			// Previous does nothing on the first hadith, which is index 0.
			if (Tafseer_MyApp.whichHadith > 0) {
				finish();
				Tafseer_MyApp.strData = "";
				listPages.clear();
				Tafseer_MyApp.whichHadith--;
				Tafseer_MyApp.previousReadingPageNumber = 0;
				Intent intent = new Intent(getApplicationContext(), displaydata.class);
				startActivity(intent);
			}

			break;
		case MENU_ITEM_2: // Settings
			if (layoutHeader.getVisibility() == View.VISIBLE) {
				layoutHeader.setVisibility(View.INVISIBLE);
			}
			// A new font size or margin changes paging, so the saved page is reset.
			Tafseer_MyApp.previousReadingPageNumber = 0;
			startActivity(new Intent(this, Tafseer_Settings.class));
			break;

		case MENU_ITEM_5: // Next
			layoutHeader.setVisibility(View.INVISIBLE);
			// The count array is indexed one-based by chapter. With 7 hadith, count is 6, so Next
			// works up to index 5 and stops at 6.
			int count = Tafseer_MyApp.numberOfHadithInChapter_Muslim[Tafseer_MyApp.whichChapter + 1] - 1;

			if (Tafseer_MyApp.whichHadith < count) {
				finish();
				Tafseer_MyApp.strData = "";
				listPages.clear();
				Tafseer_MyApp.whichHadith++;
				Tafseer_MyApp.previousReadingPageNumber = 0;
				startActivity(new Intent(getApplicationContext(), displaydata.class));
			}

			break;

		case MENU_ITEM_3: // Goto
			if (layoutHeader.getVisibility() == View.VISIBLE) {
				layoutHeader.setVisibility(View.INVISIBLE);

			}
			removeDialog(DIALOG_GOTO_ID);
			showDialog(DIALOG_GOTO_ID);
			break;

		case MENU_ITEM_4: // Share
			layoutHeader.setVisibility(View.INVISIBLE);
			// With a selection already armed the text is sent at once; otherwise the prompt asks
			// the user to drag first.
			if (selectWithMove) {
				selectWithMove = false;
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, DataToBeShare);
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "A great Book " + getString(R.string.app_name) + " Chapter " + (Tafseer_MyApp.whichChapter + 1) + " Hadith " + (Tafseer_MyApp.whichHadith + 1));
				startActivity(Intent.createChooser(i, "Select an Action"));
			} else {
				removeDialog(DIALOG_TEXT_SELECTION_PROMT);
				showDialog(DIALOG_TEXT_SELECTION_PROMT);
			}

			break;

		default:
			layoutHeader.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Appends the "book:chapter:hadith:description" string to both in-memory lists. Duplicates are
	 * not checked here but in CheckExistingBookmark, before the dialog opens.
	 */
	void SaveBookmark(String data) {
		Tafseer_MyApp.bookmarkList.add(data);
		Tafseer_MyApp.AllbookmarkList.add(data);

	}

	/**
	 * Searches the list that Tafseer_MyApp.checkbookmarks selects for an entry whose first three
	 * colon fields equal the arguments, and stops at the first match. An empty list leaves the
	 * static checkbookmark as it was, which onResume sets to false. A field that is not an integer
	 * makes parseInt throw.
	 */
	private boolean CheckExistingBookmark(int bookno, int chapterno, int hadithno) {
		if (Tafseer_MyApp.checkbookmarks) {
			if (Tafseer_MyApp.AllbookmarkList.size() != 0) {
				for (int i = 0; i < Tafseer_MyApp.AllbookmarkList.size(); i++) {
					String[] fields = Tafseer_MyApp.AllbookmarkList.get(i).split(":");
					int book = Integer.parseInt(fields[0]);
					int chapter = Integer.parseInt(fields[1]);
					int hadith = Integer.parseInt(fields[2]);

					if (book == bookno) {
						if (chapter == chapterno) {
							if (hadith == hadithno) {
								checkbookmark = true;
								break;
							} else {
								checkbookmark = false;
							}
						} else {
							checkbookmark = false;
						}

					} else {
						checkbookmark = false;
					}

				}

			}
		} else {

			if (Tafseer_MyApp.bookmarkList.size() != 0) {
				for (int i = 0; i < Tafseer_MyApp.bookmarkList.size(); i++) {
					String[] fields = Tafseer_MyApp.bookmarkList.get(i).split(":");
					int book = Integer.parseInt(fields[0]);
					int chapter = Integer.parseInt(fields[1]);
					int hadith = Integer.parseInt(fields[2]);

					if (book == bookno) {
						if (chapter == chapterno) {
							if (hadith == hadithno) {
								checkbookmark = true;
								break;
							} else {
								checkbookmark = false;
							}
						} else {
							checkbookmark = false;
						}

					} else {
						checkbookmark = false;
					}
				}
			}
		}
		return checkbookmark;
	}

	/**
	 * Hides the menu, then opens the description dialog unless the current hadith is already
	 * bookmarked.
	 */
	private View.OnClickListener bookmarkthisAyat = new View.OnClickListener() {
		public void onClick(View v) {
			mMenu.hide();
			layoutHeader.setVisibility(View.INVISIBLE);
			checkbookmark = CheckExistingBookmark(bookmarkbook, chapterbookmark, hadithbookmark);
			if (checkbookmark != true) {

				removeDialog(DIALOG_BOOKMARK_ID);
				showDialog(DIALOG_BOOKMARK_ID);
			} else {
				Toast.makeText(displaydata.this, "Book Mark Already Exists.", Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * Maps each decimal digit to the matching Arabic-Indic digit, so 305 becomes "٣٠٥". Characters
	 * other than digits, such as a minus sign, are dropped.
	 */
	public String ArabicNumber(int englishNumber) {
		char[] arr = Integer.toString(englishNumber).toCharArray();

		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == '0') {
				temp.append("٠");
			} else if (arr[i] == '1') {
				temp.append("١");
			} else if (arr[i] == '2') {
				temp.append("٢");
			} else if (arr[i] == '3') {
				temp.append("٣");
			} else if (arr[i] == '4') {
				temp.append("٤");
			} else if (arr[i] == '5') {
				temp.append("٥");
			} else if (arr[i] == '6') {
				temp.append("٦");
			} else if (arr[i] == '7') {
				temp.append("٧");
			} else if (arr[i] == '8') {
				temp.append("٨");
			} else if (arr[i] == '9') {
				temp.append("٩");
			}
		}
		return temp.toString().trim();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current page index is saved so the rebuilt activity can return to it.
		Tafseer_MyApp.previousReadingPageNumber = vFlipper.indexOfChild(vFlipper.getCurrentView());
		dilogWasShowing = false;

		// Only the first open dialog found in this order is recorded and dismissed; the menu is
		// remembered only when no dialog is open.
		if (alertDialogForBookmark != null && alertDialogForBookmark.isShowing()) {
			alertDialogForBookmark.dismiss();
			dilogWasShowing = true;
			DialogNo = DIALOG_BOOKMARK_ID;
		} else if (alertDialogForSurahSelection != null && alertDialogForSurahSelection.isShowing()) {
			alertDialogForSurahSelection.dismiss();
			dilogWasShowing = true;
			DialogNo = DILOG_SURAH_SELECTION_ID;
		} else if (alertDialogForGoto != null && alertDialogForGoto.isShowing()) {
			alertDialogForGoto.dismiss();
			DialogNo = DIALOG_GOTO_ID;
			dilogWasShowing = true;
		} else if (alertDialogForShare != null && alertDialogForShare.isShowing()) {
			alertDialogForShare.dismiss();
			dilogWasShowing = true;
			DialogNo = DILOG_SHRE_ID;
		} else if (alertDialogForTextSelection != null && alertDialogForTextSelection.isShowing()) {
			alertDialogForTextSelection.dismiss();
			dilogWasShowing = true;
			DialogNo = DIALOG_TEXT_SELECTION_PROMT;
		} else if (mMenu.isShowing() || layoutHeader.getVisibility() == View.VISIBLE) {
			mMenu.hide();
			menuWasShowing = true;
			layoutHeader.setVisibility(View.VISIBLE);
		} else {
			menuWasShowing = false;
		}

		outState.putBoolean("menuWasShowing", menuWasShowing);
		outState.putInt("DialogNo", DialogNo);
		outState.putBoolean("dilogWasShowing", dilogWasShowing);
		outState.putString("DataToBeShare", DataToBeShare);
		outState.putBoolean("selectWithMove", selectWithMove);

		// Removing managed dialogs 2 to 6 makes them rebuild after restore instead of coming back
		// stale.
		for (int i = 2; i <= 6; i++) {
			removeDialog(i);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		Tafseer_MyApp.strData = "";

		// Restores the flags saved in onSaveInstanceState; dialogs are reopened only if one was
		// showing.
		DialogNo = savedState.getInt("DialogNo");
		dilogWasShowing = savedState.getBoolean("dilogWasShowing");
		menuWasShowing = savedState.getBoolean("menuWasShowing");
		DataToBeShare = savedState.getString("DataToBeShare");
		selectWithMove = savedState.getBoolean("selectWithMove");
		// Restore UI state from the savedState Bundle. This bundle has also
		// been passed to onCreate if the activity is being created anew.
		if (dilogWasShowing) {
			for (int i = 2; i <= 6; i++) {
				removeDialog(i);
			}

			// The chapter list writes into views of the Goto dialog, so Goto must be created
			// first.
			if (DialogNo == DILOG_SURAH_SELECTION_ID) {
				showDialog(DIALOG_GOTO_ID);
			}
			showDialog(DialogNo);
		}

	}

	/**
	 * Steps forward from the first page by the saved page count. A saved value past the end goes
	 * to the last page: with 4 pages and 6 saved, the loop calls showNext 3 times and the label
	 * reads "4/4". A saved -1 stays on the first page and is reset to 0.
	 */
	private void gotoPreviousBeforeOrentationChange() {

		if (Tafseer_MyApp.previousReadingPageNumber > totalPages - 1) {
			for (int i = 0; i < totalPages - 1; i++) {
				vFlipper.showNext();
			}
			txtpageNo.setVisibility(View.VISIBLE);
			txtpageNo.setText(totalPages + "/" + totalPages);
		} else {
			for (int i = 0; i < Tafseer_MyApp.previousReadingPageNumber; i++) {
				vFlipper.showNext();
			}
			txtpageNo.setVisibility(View.VISIBLE);
			if (Tafseer_MyApp.previousReadingPageNumber == -1)
				Tafseer_MyApp.previousReadingPageNumber = 0;

			txtpageNo.setText(Tafseer_MyApp.previousReadingPageNumber + 1 + "/" + totalPages);
		}

	}

	/**
	 * Delegates the full-version prompt to Tafseer_Surah_List.
	 */
	public void GetFullVersion() {
		Tafseer_Surah_List.GetFullVersion(this);
	}

	/**
	 * Shows only an informational alert, and its Ok button just dismisses it.
	 */
	public void DownloadChapters() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Download");
		alertDialog.setMessage("Download this Chapter");
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();

	}

}
