/*
 * Presents a six-row settings screen whose values live in the private shared preferences file
 * MY_SHARED_PREF: text size, font face, text color, background color, side margin and screen
 * time-out. Tapping one of the first five rows opens the matching dialog built in onCreateDialog.
 * That dialog's OK handler commits the new value and calls PopulateList, which sets a fresh
 * CustomListAdapter whose getView reads the preferences again to draw each row. The time-out row
 * instead holds a checkbox that writes its preference at once. Row positions double as dialog ids,
 * so listHeadings, the DIALOG_ constants and the branches of getView must stay in the same order.
 */
package com.fensarex.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.fensarex.english.zx.Hadith_Books_English_View.ColorPickerDialog;

import java.util.Locale;

public class Tafseer_Settings extends Activity {

	/**
	 * Builder shared by the font and margin list dialogs; each of those cases in onCreateDialog
	 * replaces it with a new one before use.
	 */
	AlertDialog.Builder menu;
	/**
	 * Color pickers for text and background, kept as fields so their OK handlers can read
	 * getColor() and onSaveInstanceState can test whether either is showing.
	 */
	ColorPickerDialog colorPickerDilogTextColor;
	ColorPickerDialog colorPickerDilogTextBGcolor;
	Typeface font;
	/**
	 * Dialogs returned from onCreateDialog, held so their own buttons can dismiss them and
	 * onSaveInstanceState can check isShowing().
	 */
	AlertDialog alertDialogForTextSize;
	AlertDialog alertDialogForMargin;
	AlertDialog alertDialogForFont;
	ListView topiclist;
	/**
	 * Display size in pixels, read once in onCreate; every text-size bucket in this class compares
	 * these against pairs such as 600 by 1024, in either orientation.
	 */
	int height, width;
	WindowManager windowManager;
	/**
	 * Position of the last tapped row, which is also its dialog id; saved under DialogNo so a
	 * recreated activity can reopen the same dialog.
	 */
	int DialogNo = 0;
	/**
	 * True when onSaveInstanceState found and dismissed a showing dialog; read back in
	 * onRestoreInstanceState to decide whether to reopen it.
	 */
	Boolean dilogWasShowing = false;

	/**
	 * Each id equals the list position of its row, because the click handler passes the row index
	 * straight to showDialog.
	 */
	final int DIALOG_FONTSIZE = 0, DIALOG_FONT = 1, DIALOG_COLOR = 2, DIALOG_BGCOLOR = 3, DIALOG_MARGIN = 4;
	/**
	 * Mirrors the EnableScrTimeOut preference: true lets the screen time out, false keeps it on.
	 */
	boolean timeOutFlag = false;
	public CheckBox checkbox1;

	/**
	 * Margin choices as strings for the single-choice list; the chosen one is parsed back to an
	 * int before it is stored under Margin.
	 */
	String[] selectLineMargensize = new String[] { "2", "5", "8", "10", "15", "20", "25", "30" };

	/**
	 * Size picked on the seek bar, shared by the seek-bar listener and the OK button of the
	 * text-size dialog.
	 */
	int sizeArb = 0;

	/**
	 * Row titles; the adapter makes one row per entry, so this array's length sets the number of
	 * rows, and index 5 is the checkbox row.
	 */
	String[] listHeadings = new String[] {
	/* 0 */"Text Size",
			"Fonts",
			"Text Color",
			"Back Ground Color",
			"Sides Margin",
			"Screen Time out", };

	/**
	 * Indexes 0 to 4 are refreshed from preferences in onCreate, onRestoreInstanceState and the
	 * reset buttons; index 5 keeps its text and is shown beside the time-out checkbox.
	 */
	String[] listSubHeadings = new String[] { "Text Size", /* 0 */
	"Text Style",
			"Text Color",
			"Background Color",
			"Lines Margin",
			"Enable Screen Time Out" };

	String[] defultSettings = new String[] {
	/* 0 */"25",
			/* 1 */"ARIAL",
			/* 2 */"Black"

	};
	/**
	 * Font names for the list; getView turns the stored name into the asset path Fonts/<NAME>.TTF,
	 * so each entry needs a matching file there.
	 */
	String[] selectFontFace = new String[] { "ARIAL",
	"AMAZE",
	"NINA",
	"TIMES",
	"VERDANA"

	};

	String[] str = new String[] {
	/* 0 */"25",
			/* 1 */"ARIAL",
			/* 2 */"Black"

	};
	/**
	 * Selected item of whichever list dialog, font or margin, is open; both dialogs read and write
	 * this one field.
	 */
	int index_ = 0;
	String list_setting = "";
	/**
	 * Overwritten by getView with the stored font size each time row 0 is drawn.
	 */
	int size = 50;

	/**
	 * Overwritten by getView with the stored margin each time row 4 is drawn.
	 */
	int margin = 20;

	/**
	 * Sets a new adapter over listHeadings and reinstalls the click handler; every OK handler
	 * calls this so the rows re-read the values just committed. The ListView is looked up on each
	 * call, so this also works after setContentView has replaced the layout.
	 */
	public void PopulateList() {

		this.topiclist = (ListView) this.findViewById(R.id.SettingsList);
		CustomListAdapter listAdap = new CustomListAdapter(this, R.layout.tafseer_itemsettings, this.listHeadings);
		topiclist.setAdapter(listAdap);

		// setup listview with click events
		this.topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The row index becomes the dialog id, so row 0 opens DIALOG_FONTSIZE, row 4
			// DIALOG_MARGIN, and row 5 an id with no case of its own.
			public void onItemClick(AdapterView<?> parent, final View view, final int index, long id) {
				DialogNo = index;
				// Managed dialogs are cached per id after their first onCreateDialog, so ids 0 to
				// 4 are removed first to make onCreateDialog run again and read the current
				// preferences.
				for (int i = 0; i < 5; i++) {
					removeDialog(i);
				}
				showDialog(index);

			}
		});

	}

	/**
	 * Loads the layout, sizes the title to the screen, copies stored settings into
	 * listSubHeadings, fills the list and wires the Reset and Done buttons; onRestoreInstanceState
	 * repeats most of this setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.windowManager = getWindowManager();
		// Default ARIAL typeface; getView replaces this field with the stored font on every row it
		// draws.
		this.font = Typeface.createFromAsset(getAssets(), "Fonts/ARIAL.TTF");
		setContentView(R.layout.tafseer_setting);

		// Raw pixel size of the default display, used by the size buckets here and in getView.
		Display display = getWindowManager().getDefaultDisplay();
		this.height = display.getHeight();
		this.width = display.getWidth();

		TextView settingsupport = (TextView) findViewById(R.id.SettingsText);
		settingsupport.setText("Settings");

		// Buckets run from largest to smallest, each tried in portrait and landscape, and the
		// first match wins. Example: 720 by 1280 fails 750 by 1200 both ways, then meets width 600
		// and height 1024, giving size 20. A screen under 240 by 320 matches none and keeps the
		// layout's size.
		if (this.width >= 750 && this.height >= 1200)
			settingsupport.setTextSize(25);
		else if (this.height >= 750 && this.width >= 1200)
			settingsupport.setTextSize(25);
		else if (this.width >= 600 && this.height >= 1024)
			settingsupport.setTextSize(20);
		else if (this.height >= 600 && this.width >= 1024)
			settingsupport.setTextSize(20);
		else if (this.width >= 480 && this.height >= 800)
			settingsupport.setTextSize(15);
		else if (this.height >= 480 && this.width >= 800)
			settingsupport.setTextSize(15);
		else if (this.width >= 240 && this.height >= 400)
			settingsupport.setTextSize(13);
		else if (this.height >= 240 && this.width >= 400)
			settingsupport.setTextSize(13);
		else if (this.width >= 240 && this.height >= 320)
			settingsupport.setTextSize(12);
		else if (this.height >= 240 && this.width >= 320)
			settingsupport.setTextSize(12);

		// Defaults apply when a key is absent: size 25, face ARIAL, the two color ints, margin 5
		// and time-out enabled.
		SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		listSubHeadings[0] = "" + prefs.getInt("fontSize", 25);
		listSubHeadings[1] = prefs.getString("fontFace", "ARIAL");
		listSubHeadings[2] = "" + prefs.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + prefs.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = "" + prefs.getInt("Margin", 5);
		// Defaults to true, so the screen may time out until the checkbox is cleared.
		timeOutFlag = prefs.getBoolean("EnableScrTimeOut", true);
		PopulateList();
		// The keep-screen-on flag is set here, at creation, from the stored value; the checkbox in
		// row 5 stores a new value but does not change the window flags.
		Window window = Tafseer_Settings.this.getWindow();
		if (!timeOutFlag) {
			window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Reset commits each default with its own commit, updates listSubHeadings and both
		// time-out flags, then sets a new adapter so every row redraws from the reset values.
		Button b = (Button) findViewById(R.id.ButtonReset);
		b.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
				prefs.edit().putInt("fontSize", 25).commit();
				prefs.edit().putString("fontFace", "ARIAL").commit();
				prefs.edit().putInt("fontColorNew", -9294571).commit();
				prefs.edit().putInt("Margin", 5).commit();
				prefs.edit().putInt("BackGroundColorNew", -792369).commit();
				prefs.edit().putBoolean("EnableScrTimeOut", true).commit();
				listSubHeadings[0] = "25";
				listSubHeadings[1] = "ARIAL";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "5";
				// Chained assignment sets the static timeOutFlag of Tafseer_MyApp and this
				// activity's copy to true together.
				timeOutFlag = Tafseer_MyApp.timeOutFlag = true;

				CustomListAdapter b = new CustomListAdapter(Tafseer_Settings.this, R.layout.tafseer_itemsettings, listHeadings);
				((ListView) findViewById(R.id.SettingsList)).setAdapter(b);

			}
		});

		// Nothing is saved on Done: each change was already committed when it was made.
		Button btnDone = (Button) this.findViewById(R.id.buttonDone);
		btnDone.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Tafseer_Settings.this.finish();
			}
		});

	}

	/**
	 * Called by showDialog for an id that has no cached dialog; each case reads the current
	 * preference and returns a dialog whose OK handler commits the new value and calls
	 * PopulateList.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(final int id) {
		SharedPreferences preferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

		switch (id) {

		/*********************************************** Size Selection ***********************************************/
		case DIALOG_FONTSIZE:
			// The seek bar spans 0 to 70 and is offset by 10, so selectable sizes run from 10 to
			// 80. Example: a stored 25 starts the bar at 15; dragging to 40 gives size 50.
			int prevSize = preferences.getInt("fontSize", 25);
			LayoutInflater li = LayoutInflater.from(Tafseer_Settings.this);
			View sizeDialogView = li.inflate(R.layout.custom_arb_size_dialog, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Text Size");
			alertDialogBuilder.setView(sizeDialogView);
			SeekBar sb = (SeekBar) sizeDialogView.findViewById(R.id.ArbSizeSeekBar);
			final TextView txtSize = (TextView) sizeDialogView.findViewById(R.id.txtArbSize);
			final TextView txtArb = (TextView) sizeDialogView.findViewById(R.id.txtArbView);
			txtSize.setText("Size " + prevSize);
			sb.setMax(70);
			txtArb.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/ARIAL.TTF"));
			txtArb.setText("Text");
			txtArb.setTextSize(prevSize);
			txtArb.setTextColor(Color.BLACK);
			txtArb.setGravity(Gravity.CENTER);
			// Seeded with the stored size so pressing OK without moving the bar saves the same
			// value.
			sizeArb = prevSize;
			// the seek bar starts at size 10
			sb.setProgress(prevSize - 10);
			// Attached after setProgress, so the initial position does not fire it; each later
			// change updates the label and resizes the sample text live.
			sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					sizeArb = progress + 10;
					txtSize.setText("Size " + sizeArb);
					txtArb.setTextSize(sizeArb);
				}
			});
			// OK and Cancel sit inside the custom view, so they close the dialog through
			// alertDialogForTextSize, which is assigned below before any click can reach them.
			Button btnOk = (Button) sizeDialogView.findViewById(R.id.ButtonOk);
			btnOk.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					preferences.edit().putInt("fontSize", sizeArb).commit();
					alertDialogForTextSize.dismiss();
					PopulateList();
				}
			});
			Button btnCancel = (Button) sizeDialogView.findViewById(R.id.ButtonCancel);
			btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertDialogForTextSize.cancel();
				}
			});
			alertDialogForTextSize = alertDialogBuilder.create();
			return alertDialogForTextSize;

		/*********************************************** Font Selection ***********************************************/
		case DIALOG_FONT:
			ArrayAdapter<CharSequence> arrayAdapterForFont = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, selectFontFace);
			arrayAdapterForFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The font list is built from selectFontFace directly and preselects the stored face.
			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Style");
			// index set from preferences
			String curFacetxt = preferences.getString("fontFace", "ARIAL");
			// If no entry equals the stored face, index_ keeps its previous value, which may have
			// been set by the margin dialog.
			for (int i = 0; i < selectFontFace.length; i++) {
				if (selectFontFace[i].equals(curFacetxt))
					index_ = i;
			}
			// A tap only records the position; nothing is saved until OK.
			menu.setSingleChoiceItems(selectFontFace, index_, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int s) {
					index_ = s;
				}
			});
			menu.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					preferences.edit().putString("fontFace", selectFontFace[index_]).commit();
					PopulateList();

				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			// show() displays the dialog and returns it; that same instance is handed back as the
			// managed dialog for this id.
			alertDialogForFont = menu.show();
			return alertDialogForFont;

		/*********************************************** COLOR Selection ***********************************************/
		case DIALOG_COLOR:
			// The picker starts at the stored text color; OK copies its current color into
			// fontColorNew and redraws the list.
			int currentColor = preferences.getInt("fontColorNew", -9294571);
			colorPickerDilogTextColor = new ColorPickerDialog(Tafseer_Settings.this, currentColor);
			colorPickerDilogTextColor.setAlphaSliderVisible(true);
			colorPickerDilogTextColor.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int color = colorPickerDilogTextColor.getColor();
					preferences.edit().putInt("fontColorNew", color).commit();
					PopulateList();
				}
			});
			colorPickerDilogTextColor.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return colorPickerDilogTextColor;

		/*********************************************** FOR BACKGROUND COLOR TEXT ***********************************************/
		case DIALOG_BGCOLOR:
			// Same flow as the text color, but for the BackGroundColorNew key.
			int currentColorBG = preferences.getInt("BackGroundColorNew", -792369);
			colorPickerDilogTextBGcolor = new ColorPickerDialog(Tafseer_Settings.this, currentColorBG);
			colorPickerDilogTextBGcolor.setAlphaSliderVisible(true);
			colorPickerDilogTextBGcolor.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int color = colorPickerDilogTextBGcolor.getColor();
					preferences.edit().putInt("BackGroundColorNew", color).commit();
					PopulateList();
				}
			});
			colorPickerDilogTextBGcolor.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return colorPickerDilogTextBGcolor;

		/*********************************************** Left Right Margin Selection ***********************************************/
		case DIALOG_MARGIN:
			ArrayAdapter<CharSequence> arrayAdapterForMargin = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, selectLineMargensize);
			arrayAdapterForMargin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Line margin");
			// The stored margin is compared as text: 5 becomes "5" and selects index 1; a value
			// missing from the list leaves index_ unchanged.
			int marginPadding = preferences.getInt("Margin", 5);
			for (int i = 0; i < selectLineMargensize.length; i++) {
				if (selectLineMargensize[i].equals("" + marginPadding))
					index_ = i;
			}
			menu.setSingleChoiceItems(selectLineMargensize, index_, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int s) {
					index_ = s;
				}
			});
			menu.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The chosen string is stored as an int, so "15" is saved as 15.
					preferences.edit().putInt("Margin", Integer.parseInt(selectLineMargensize[index_])).commit();
					PopulateList();

				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			alertDialogForMargin = menu.show();
			return alertDialogForMargin;
		}

		// Any other id, including 5 from a tap on the time-out row, goes to Activity's default
		// handling.
		return super.onCreateDialog(id);
	}

	// This overrides listview's getView method to change properties based on the
	// current row
	class CustomListAdapter extends ArrayAdapter<String> {
		View.OnClickListener mObjKItemClickListner = null;

		CustomListAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Ignores convertView and inflates a new row on every call, then styles it by position: 0
		 * and 4 show a stored number in brackets, 1 shows the face name in its own typeface, 2 and
		 * 3 show a color swatch, and 5 swaps in a checkbox layout. Each branch repeats the
		 * onCreate size buckets, e.g. heading 20 and value 18 on a 600 by 1024 screen.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.tafseer_itemsettings, parent, false);
			TextView text_code = (TextView) row.findViewById(R.id.textView1);
			TextView text_stage2 = (TextView) row.findViewById(R.id.textViewChanging);

			// Rows read preferences directly rather than listSubHeadings, so a new adapter shows
			// each committed value at once.
			SharedPreferences mySharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
			// The default here is mixed case; upper-casing below makes Arial and ARIAL load the
			// same file, while the row label shows the name as stored.
			String fnt = mySharedPreferences.getString("fontFace", "Arial");
			// Example: a stored TIMES loads Fonts/TIMES.TTF. A typeface is created for each row
			// drawn and stored in the activity's font field.
			Tafseer_Settings.this.font = Typeface.createFromAsset(getAssets(),
					"Fonts/" + fnt.toUpperCase(Locale.ENGLISH) + ".TTF");
			// Row 0 updates the size field and row 4 the margin field as a side effect of being
			// drawn.
			if (position == 0) {

				text_code.setGravity(Gravity.RIGHT);
				text_code.setText(listHeadings[position]);
				// font size
				size = mySharedPreferences.getInt("fontSize", 25);
				text_stage2.setText("[" + size + "]");

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				}

			} else if (position == 1) {
				text_code.setGravity(Gravity.RIGHT);
				text_code.setText(listHeadings[position]);
				text_stage2.setTypeface(Tafseer_Settings.this.font);
				text_stage2.setText("[" + fnt + "]");

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				}

			} // color
			else if (position == 2) {
				text_code.setGravity(Gravity.RIGHT);
				text_code.setText(listHeadings[position]);
				// text color
				int accentColor = mySharedPreferences.getInt("fontColorNew", -9294571);

				// Text color equals background color, so the words disappear and the cell shows
				// only the chosen color.
				text_stage2.setText("Text " + "    Color");
				text_stage2.setBackgroundColor(accentColor);
				text_stage2.setTextColor(accentColor);

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				}

			} // bgcolor
			else if (position == 3) {
				text_code.setGravity(Gravity.RIGHT);
				text_code.setText(listHeadings[position]);
				int backgroundColor = mySharedPreferences.getInt("BackGroundColorNew", -792369);
				text_stage2.setText("[" + listSubHeadings[position] + "]");
				text_stage2.setText("TextBGColor");
				// Background and text share the stored color, making the cell a plain swatch as in
				// row 2.
				text_stage2.setBackgroundColor(backgroundColor);
				text_stage2.setTextColor(backgroundColor);

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				}

			} else if (position == 4) {

				text_code.setGravity(Gravity.RIGHT);
				text_code.setText(listHeadings[position]);
				// line margin
				margin = mySharedPreferences.getInt("Margin", 5);
				text_stage2.setText("[" + margin + "]");

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					text_stage2.setTextSize(20);
					text_code.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					text_stage2.setTextSize(18);
					text_code.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					text_stage2.setTextSize(13);
					text_code.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					text_stage2.setTextSize(12);
					text_code.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					text_stage2.setTextSize(10);
					text_code.setTextSize(12);
				}

			}
			// Not chained to the else-if above; positions 0 to 4 are handled there, so only 5
			// reaches this branch, which replaces the row inflated at the top with the
			// timeoutcheck layout.
			if (position == 5) {
				row = getLayoutInflater().inflate(R.layout.timeoutcheck, parent, false);
				TextView tv = (TextView) row.findViewById(R.id.arabicsupport);

				tv.setText(listHeadings[position]);
				tv.setGravity(Gravity.RIGHT);
				TextView tv1 = (TextView) row.findViewById(R.id.textViewChanging);

				// listSubHeadings[5] is never overwritten, so this label is the fixed text set
				// where the array is declared.
				tv1.setText(listSubHeadings[position]);

				if (Tafseer_Settings.this.width >= 750 && Tafseer_Settings.this.height >= 1200) {
					tv1.setTextSize(20);
					tv.setTextSize(25);
				} else if (Tafseer_Settings.this.height >= 750 && Tafseer_Settings.this.width >= 1200) {
					tv1.setTextSize(20);
					tv.setTextSize(25);
				} else if (Tafseer_Settings.this.width >= 600 && Tafseer_Settings.this.height >= 1024) {
					tv1.setTextSize(18);
					tv.setTextSize(20);
				} else if (Tafseer_Settings.this.height >= 600 && Tafseer_Settings.this.width >= 1024) {
					tv1.setTextSize(18);
					tv.setTextSize(20);
				} else if (Tafseer_Settings.this.width >= 480 && Tafseer_Settings.this.height >= 800) {
					tv1.setTextSize(13);
					tv.setTextSize(15);
				} else if (Tafseer_Settings.this.height >= 480 && Tafseer_Settings.this.width >= 800) {
					tv1.setTextSize(13);
					tv.setTextSize(15);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 400) {
					tv1.setTextSize(12);
					tv.setTextSize(13);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 400) {
					tv1.setTextSize(12);
					tv.setTextSize(13);
				} else if (Tafseer_Settings.this.width >= 240 && Tafseer_Settings.this.height >= 320) {
					tv1.setTextSize(10);
					tv.setTextSize(12);
				} else if (Tafseer_Settings.this.height >= 240 && Tafseer_Settings.this.width >= 320) {
					tv1.setTextSize(10);
					tv.setTextSize(12);
				}
				// Kept in the activity field, which therefore refers to the checkbox of the most
				// recently drawn time-out row.
				checkbox1 = (CheckBox) row.findViewById(R.id.checkBox1);

				// Checked before the listener exists, so drawing the row never writes to
				// preferences.
				checkbox1.setChecked(timeOutFlag);

				checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each toggle updates both flags and commits EnableScrTimeOut at once,
						// without rebuilding the list.
						timeOutFlag = isChecked;
						Tafseer_MyApp.timeOutFlag = timeOutFlag;

						getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE).edit()
								.putBoolean("EnableScrTimeOut", timeOutFlag).commit();
					}
				});

			}

			return row;
		}

	}

	/**
	 * Runs after onCreate when the activity is recreated with saved state: it resets the layout,
	 * reloads listSubHeadings, refills the list, reopens the dialog recorded by
	 * onSaveInstanceState and rewires Reset and Done.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.tafseer_setting);
		this.setTitle("Settings");
		((TextView) findViewById(R.id.SettingsText)).setText("Settings");

		SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		listSubHeadings[0] = "" + prefs.getInt("fontSize", 25);
		listSubHeadings[1] = prefs.getString("fontFace", "ARIAL");
		listSubHeadings[2] = "" + prefs.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + prefs.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = "" + prefs.getInt("Margin", 5);
		PopulateList();

		// Both keys are written by onSaveInstanceState, so they are present in the bundle passed
		// here.
		this.DialogNo = savedInstanceState.getInt("DialogNo");
		this.dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		// Cached dialogs are removed first so onCreateDialog builds the reopened one from current
		// preferences.
		if (dilogWasShowing) {
			for (int i = 0; i < 5; i++) {
				removeDialog(i);
			}
			showDialog(DialogNo);
		}

		// Same reset as in onCreate, except the looked-up ListView is also stored in topiclist.
		Button b = (Button) findViewById(R.id.ButtonReset);
		b.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
				prefs.edit().putInt("fontSize", 25).commit();
				prefs.edit().putString("fontFace", "ARIAL").commit();
				prefs.edit().putInt("fontColorNew", -9294571).commit();
				prefs.edit().putInt("Margin", 5).commit();
				prefs.edit().putInt("BackGroundColorNew", -792369).commit();
				prefs.edit().putBoolean("EnableScrTimeOut", true).commit();
				listSubHeadings[0] = "25";
				listSubHeadings[1] = "ARIAL";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "5";
				timeOutFlag = Tafseer_MyApp.timeOutFlag = true;

				CustomListAdapter b = new CustomListAdapter(Tafseer_Settings.this, R.layout.tafseer_itemsettings, listHeadings);
				topiclist = (ListView) findViewById(R.id.SettingsList);
				topiclist.setAdapter(b);

			}
		});

		Button btnDone = (Button) findViewById(R.id.buttonDone);
		btnDone.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Saves the last row's id, then dismisses whichever dialog is showing and records whether one
	 * was, so onRestoreInstanceState can show a fresh one for that id.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("DialogNo", DialogNo);
		// Cleared first so a dialog closed before this save is not reopened after recreation.
		dilogWasShowing = false;
		if (colorPickerDilogTextColor != null) {
			if (colorPickerDilogTextColor.isShowing()) {
				colorPickerDilogTextColor.dismiss();
				dilogWasShowing = true;
			}
		}
		if (colorPickerDilogTextBGcolor != null) {
			if (colorPickerDilogTextBGcolor.isShowing()) {
				colorPickerDilogTextBGcolor.dismiss();
				dilogWasShowing = true;
			}
		}
		if (alertDialogForTextSize != null) {
			if (alertDialogForTextSize.isShowing()) {
				alertDialogForTextSize.dismiss();
				dilogWasShowing = true;
			}
		}

		if (alertDialogForFont != null) {
			if (alertDialogForFont.isShowing()) {
				alertDialogForFont.dismiss();
				dilogWasShowing = true;
			}
		}

		if (alertDialogForMargin != null) {
			if (alertDialogForMargin.isShowing()) {
				alertDialogForMargin.dismiss();
				dilogWasShowing = true;
			}
		}
		savedInstanceState.putBoolean("dilogWasShowing", dilogWasShowing);

		// Drops the cached dialog for that id so the next showDialog builds it anew.
		removeDialog(DialogNo);

	}
}
