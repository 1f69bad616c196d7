/*
 * Shows the chapter list for one book and opens the reading screen, Tafseer_Ayyat_list, for the
 * tapped row. Every row except row 0 first needs its .bok file under the external storage folder.
 * If that file is missing, a dialog offers to download that chapter or every missing chapter
 * through SyncedDownloaderUpdate, and the result arrives back in downloadResponse. The list is
 * built only after onResume: a background thread posts message 1 to the handler, which calls
 * PopulateList on the main thread. Bookmarks are loaded into the shared Tafseer_MyApp.bookmarkList
 * in onCreate and saved again when the back key goes down.
 */
package com.fensarex.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.DownloadCallback;
import com.fensarex.english.zx.Hadith_Books_English_View.Costummenu;
import com.fensarex.english.zx.Hadith_Books_English_View.custummenuitem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadCallback so the downloader can report each result to downloadResponse, and
 * the Costummenu listener so menu taps arrive in MenuItemSelectedEvent.
 */
public class Tafseer_Surah_List extends Activity implements  DownloadCallback, MenuItem.OnMenuItemClickListener, Costummenu.OnMenuItemSelectedListener
{
	private Costummenu mMenu;
	Typeface font1;
	/**
	 * onSaveInstanceState sets this when it hides an open menu, and onRestoreInstanceState reads
	 * it back. onResume reopens the menu when it is true, and onPause clears it.
	 */
	private boolean menuWasShowing = false;
	/**
	 * Local destination paths of the download in progress. They are kept static so that
	 * downloadResponse can check each file once the downloader answers.
	 */
	static String[] arrDesFiles;
	/**
	 * Base folder; each chapter path appends the book folder name and then the chapter name plus
	 * ".bok".
	 */
	private String rootPath = Environment.getExternalStorageDirectory()+"/Hadith/English/";
	ListView topiclist   ;
	/**
	 * Row indices whose chapter file is missing. CheckTotalDownloadChapters fills it, and the
	 * downloads take the entries in order.
	 */
	public static List<Integer> listchpaterDownload = new ArrayList<Integer>();
	boolean isAllchpaterDwn=false;
	/**
	 * Position within listchpaterDownload, not a chapter number; the chapter itself is
	 * listchpaterDownload.get(dwnLoadChapter).
	 */
	int dwnLoadChapter;
	Context  context ;
	int DilogeNo=10;
	public static  String downlodetitle="";
	/**
	 * Downloader currently running; downloadResponse sets it to null after handling each result
	 * code.
	 */
	public static  SyncedDownloaderUpdate dwn=null;
	public static int CUR_AIR     = 4;
	public final static int MENU_ITEM_2  = 2;
	public final static int MAXAIR    = 6;
	WindowManager windowManager;
	Display display;
	int width,height;
	public static int selectOption=0;//download 0 : one chapter and 1: all chapter download option
	ArrayAdapter<String> adp=null;
	Boolean dilogWasShowing = false;
	ProgressDialog pDialog;
	/**
	 * True while this activity is paused and false while it is resumed.
	 */
	public static boolean activityActivFlag=false;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		windowManager = getWindowManager();
		setContentView(R.layout.tafseer_surah_index);

		SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		// Screen timeout preference, true when never saved; onResume keeps the screen on only when
		// it is false.
		Tafseer_MyApp.timeOutFlag = settings.getBoolean("EnableScrTimeOut", true);
		//For Menu
		mMenu = new Costummenu(this,this, getLayoutInflater());
		mMenu.setHideOnSelect(true);
		mMenu.setItemsPerLineInPortraitOrientation(5);
		mMenu.setItemsPerLineInLandscapeOrientation(8);
		// mMenu must exist before loadMenuItems, since that method checks isShowing and sets the
		// items on it.
		loadMenuItems();//menu loading
		ReadBookmarks();
		Tafseer_MyApp.bookmarkflag=true;
		
		topiclist=(ListView) findViewById(R.id.TopicsListsurahmain);
		TextView tx=(TextView) findViewById(R.id.textView1);
		font1 =Typeface.createFromAsset(this.getAssets(), "Fonts/ARIAL.TTF");
		tx.setTypeface(font1);
		tx.setTextColor(Color.parseColor("#FFF6B1"));
		// Index 1 selects this book's title, and the same index 1 picks the book folder in every
		// file path below.
		tx.setText(Tafseer_MyApp.Books_title[1]);
		context=this; 	
		display = getWindowManager().getDefaultDisplay(); 
		// Pixel size of the display; the adapter reads these fields again to size each row.
		height = display.getHeight();
		width = display.getWidth();  

		// Size tiers are tested from largest to smallest, each in portrait and then landscape, and
		// the first match wins. Example: 720x1280 fails both 750/1200 tests, then passes
		// width>=600 and height>=1024, so the size is 20. A display below 240x320 in both
		// orientations keeps the size set in the layout.
		if(width >=750 && height >= 1200)
		{
			tx.setTextSize(25);
		}
		else if(height >=750 && width >= 1200)
		{
			tx.setTextSize(25);
		}
		else if(width >=600 && height >= 1024)
		{
			tx.setTextSize(20);
		}
		else if(height >=600 && width >= 1024)
		{
			tx.setTextSize(20);
		}
		else if(width >=480 && height >= 800)
		{
			tx.setTextSize(15);
		}
		else if(height >=480 && width >= 800)
		{
			tx.setTextSize(15);
		}
		else if(width >=240 && height >= 400)
		{
			tx.setTextSize(13);
		}
		else if(height >=240 && width >= 400)
		{
			tx.setTextSize(13);
		}
		else if(width >=240 && height >= 320)
		{
			tx.setTextSize(12);
		}
		else if(height >=240 && width >= 320)
		{
			tx.setTextSize(12);
		}	
	}

	/**
	 * Runs on every resume through the handler, so a new adapter over Tafseer_MyApp.Sahih_Muslim
	 * replaces the previous one each time; adp stays null until the first call.
	 */
	public void PopulateList()
	{
		adp = new CustomListAdapter(this, R.layout.tafseer_listitem, Tafseer_MyApp.Sahih_Muslim);
		topiclist.setAdapter(adp);
		topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
				// For an ArrayAdapter the id equals the row position, so whichChapter becomes the
				// zero-based row index.
				Tafseer_MyApp.whichChapter=(int) id;
				downlodetitle=Tafseer_MyApp.Sahih_Muslim[Tafseer_MyApp.whichChapter];	
				Tafseer_MyApp.loadDataFromNet=Tafseer_MyApp.whichChapter!=0;
				// Row 0 opens with no file check. Any other row whose file is missing stops here,
				// because isDataExist has already opened the download dialog.
				if(Tafseer_MyApp.loadDataFromNet && !isDataExist()){return;}
				// The dialog closes 1.5 seconds later on a background thread, whatever the state
				// of the next screen; startActivity below runs at once.
				final ProgressDialog pd = ProgressDialog.show(Tafseer_Surah_List.this, "", "Loading...", true);
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pd.dismiss();
					}
				}).start();
				Intent ay_i = new Intent(Tafseer_Surah_List.this,Tafseer_Ayyat_list.class);
				startActivity(ay_i);
			}
		});
	}

	@Override
	protected void onPause()
	{
		// The popup is hidden before the window pauses; menuWasShowing is cleared afterwards so a
		// plain resume does not reopen it.
		if( mMenu.isShowing() ){mMenu.hide();}
		super.onPause();
		menuWasShowing = false;
		activityActivFlag=true;
	}

	@Override
	protected void onDestroy()
	{
		if( mMenu.isShowing() ){mMenu.hide();}
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{ 
		super.onResume();
		activityActivFlag=false;
		if(!Tafseer_MyApp.timeOutFlag){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The message is sent from a worker thread, but the handler was created on the main
		// thread, so PopulateList runs there after every resume.
		new  Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
		if( menuWasShowing )
			{doMenu();}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key toggles the custom menu and consumes the event; the platform menu is
			// never shown.
			doMenu();
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Bookmarks are saved before the back key reaches super, and super in turn calls the
			// overridden onBackPressed.
			WriteBookmarks();
			if( mMenu.isShowing() )
				mMenu.hide();  	
		}
		return super.onKeyDown(keyCode, event);
	}

	void ReadBookmarks()
	{
		// The shared list is cleared first and then each line of the private file is added as one
		// entry. Any exception, such as a missing file on first run, is swallowed and leaves the
		// list empty or holding only the lines read so far.
		try
		{			Tafseer_MyApp.bookmarkList.clear();
		FileInputStream fin=openFileInput("1_bookmarks.vm");
		InputStreamReader isr=new InputStreamReader(fin,"UTF-8");
		BufferedReader br=new BufferedReader(isr);
		String line="";
		while((line=br.readLine())!=null){
			Tafseer_MyApp.bookmarkList.add(line);
		}  
		System.gc();
		fin.close();
		br.close();
		isr.close();
		}
		catch(Exception e)
		{			
		}
	}
	void WriteBookmarks()
	{
		String newLine = System.getProperty("line.separator");
		try
		{
			// MODE_PRIVATE overwrites the whole file, so it is rewritten from the list with one
			// entry per line; write errors are ignored.
			OutputStream fout=openFileOutput("1_bookmarks.vm",Context.MODE_PRIVATE);
			OutputStreamWriter osr=new OutputStreamWriter(fout);
			for(int i=0;i<Tafseer_MyApp.bookmarkList.size();i++){
				osr.write(Tafseer_MyApp.bookmarkList.get(i)+newLine);
			}
			osr.flush();
			osr.close();   			
			fout.close();
		}catch(Exception e){ }
	}

	/**
	 * Creates the menu items
	 */
	private void loadMenuItems(){
		// Two items are built: bookmarks, whose id is MENU_ITEM_2 (2), and About, whose id is 1.
		// MenuItemSelectedEvent switches on these ids.
		ArrayList<custummenuitem> menuItems = new ArrayList<custummenuitem>();
		custummenuitem menu2=new custummenuitem();
		menu2.setCaption("Book Marks");
		menu2.setImageResourceId(R.drawable.bookmarkforcustummenu);
		menu2.setId(MENU_ITEM_2);
		menuItems.add(menu2);
		menu2=new custummenuitem();
		menu2.setCaption("About");
		menu2.setImageResourceId(android.R.drawable.ic_menu_info_details);
		menu2.setId(1);
		menuItems.add(menu2);
		// Items are replaced only while the menu is closed; any error from setMenuItems is shown
		// in an alert rather than thrown.
		if(!mMenu.isShowing()){
			try{
				mMenu.setMenuItems(menuItems);
			}
			catch (Exception ex){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Egads!");
				builder.setMessage(ex.getMessage());
				builder.show();
			} 
		} 
	}
	/**
	 * Toggles the menu
	 */
	private void doMenu()
	{
		if( mMenu.isShowing()){mMenu.hide();} 
		else {mMenu.show(findViewById(R.id.html_linearsurah));}
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// The keys match those written in onSaveInstanceState. removeDialog before showDialog
		// makes the dialog be built again instead of being reused.
		dilogWasShowing = bundle.getBoolean("dilogWasShowing");
		menuWasShowing = bundle.getBoolean("menuWasShowing");
		DilogeNo = bundle.getInt("DilogeNo");
		if(dilogWasShowing) {
			removeDialog(DilogeNo);
			showDialog(DilogeNo);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		dilogWasShowing = false;
		// An open menu is hidden before the state is saved, and the flag records that it should
		// reopen after recreation.
		if(mMenu.isShowing()){
			mMenu.hide();
			menuWasShowing = true;
		}
		else{
			menuWasShowing = false;
		}
		bundle.putBoolean("menuWasShowing", menuWasShowing);
		bundle.putBoolean("dilogWasShowing", dilogWasShowing);
		bundle.putInt("DilogeNo", DilogeNo);
	}
	@Override
	public void MenuItemSelectedEvent(custummenuitem selection)
	{
		switch (selection.getId()) {
		case (Tafseer_Surah_List.MENU_ITEM_2):	
			// An empty bookmark list shows the notice dialog instead of opening an empty bookmark
			// screen.
			if(Tafseer_MyApp.bookmarkList.isEmpty())
			{
				NoneBookMark(context);
			}
			else{
				startActivity(new Intent(this,BookMarks_List.class));
			}
			break;
		case (1):	
			startActivity(new Intent(getApplicationContext(),AboutActivity.class));

			break;			  

		default:
			break;
		}
	}
	/**
	 * 
	 * @return true or false
	 */
	public  boolean isDataExist(){
		// Returns true only when the chapter's .bok file exists. Otherwise it opens the download
		// dialog and returns false, and if building the path throws it returns false without a
		// dialog.
		try{
			File file = new  File(rootPath+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/"+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]+".bok");
			if(file.exists()){
				return true;
			}
			/* Chapter file doesn't exist so ask for confirmation to download */
			DownloadChapters();
		}
		catch(Exception e){

		}
		return false;
	}

	/***************************************************  Download Chapter *******************************/
	/**
	 * Download the chapter Confirmation and start downloading
	 */
	private void DownloadChapters()
	{
		try{
			// Reset to 0 to match the first option, which setSingleChoiceItems shows as selected;
			// a radio tap overwrites it.
			selectOption = 0;
			CharSequence[] downloadOptions = { "Download this chapter", "Download All Chapters"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(downlodetitle);
			builder.setIcon(R.drawable.bookcloseicon);
			builder.setSingleChoiceItems(downloadOptions, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					selectOption = which;	
				}
			});
			builder.setPositiveButton("Server 1", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) 
				{ 
					// Option 0 fetches only whichChapter. Option 1 rebuilds the queue of missing
					// chapters and starts nothing when the queue is empty.
					if(selectOption==0)
					{
						isAllchpaterDwn=false;
						MakeDownloadChapterLink();
					}
					else if(selectOption==1)
					{
						listchpaterDownload.clear();
						CheckTotalDownloadChapters();
						if(listchpaterDownload.size()>0)
						{
							isAllchpaterDwn=true;
							// Starts at the head of the queue; downloadResponse advances this
							// index after each success.
							dwnLoadChapter=0;
							MakeDownloadAllchapterLink();
						}
					}	
				}
			});
			builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog,int whichButton) 
				{dialog.dismiss();}});
			AlertDialog  alert = builder.create(); alert.show();  
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public  boolean isDataFileExist(int chapternumber){
		// Same path rule as isDataExist, but for any chapter index and without opening a dialog.
		File file = new  File(rootPath+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/"+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[chapternumber]+".bok");
		return file.exists();
	}
	private void CheckTotalDownloadChapters()
	{
		// Requires adp, so PopulateList must have run first. Example: with 5 rows where only rows
		// 0 and 3 have files, the queue becomes [1, 2, 4]; the caller clears it beforehand so
		// indices are not added twice.
		for(int i=0;i<adp.getCount();i++)
		{
			if(!isDataFileExist(i))
			{
				listchpaterDownload.add(i);
			}
		}
	}
	/**
	 * Starts one download, for the queued chapter at dwnLoadChapter; the next queued chapter is
	 * started from downloadResponse after a success.
	 */
	private void MakeDownloadAllchapterLink()
	{
		String rootPath2 = rootPath+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/";
		String serverPath = "http://files.example/hadithdata/"+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/";
		int i = listchpaterDownload.get(dwnLoadChapter); 
		StringBuffer fileName=new StringBuffer(""+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[i]);
		fileName.append(".bok");
		File file = new File(rootPath2+fileName.toString());
		String InputFullPath = "";
		String arrDesFil = "";   
		// When the file already exists both strings stay empty, and splitting an empty string
		// yields one empty element.
		if(!file.exists())
		{
			String Comma = "";
			if(InputFullPath != "" ){
				Comma = ",";	
				InputFullPath = InputFullPath + Comma; 
				arrDesFil = arrDesFil + Comma; 
			}
			InputFullPath = InputFullPath + serverPath + fileName.toString();
			arrDesFil = arrDesFil + "" + rootPath2 + fileName.toString();
		}
		// Source URLs and destination paths are split on commas into parallel arrays, so entry n
		// of one matches entry n of the other.
		String splitfiles[] =InputFullPath.split(","); 
		arrDesFiles=arrDesFil.split(",");
		File directory = new File(rootPath2);
		// The alert only informs the user; the downloader below is still created and started.
		if (!directory.exists() && !directory.mkdirs()) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("Directory Making Error");
			alert.setMessage("Check your SD card properly inserted?");
			alert.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface v, int buttonId) {}
			}); alert.show();
		}
		// The activity is passed as the callback target; the label shown during the download names
		// the chapter.
		dwn = new SyncedDownloaderUpdate(Tafseer_Surah_List.this,rootPath2, "Downloading Chapter Data: "+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[i]);
		dwn.downloadfiles(splitfiles);
	}
	/**
	 * Same steps as MakeDownloadAllchapterLink, but for the tapped chapter, whichChapter, instead
	 * of a queue entry.
	 */
	private void MakeDownloadChapterLink()
	{
		String rootPath2 = rootPath+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/";
		String serverPath = "http://files.example/hadithdata/"+Tafseer_MyApp.HADITH_BOOK_ARRAY[1]+"/";
		StringBuffer fileName=new StringBuffer(""+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]);
		fileName.append(".bok");
		File file = new File(rootPath2+fileName.toString());
		String InputFullPath = "";
		String arrDesFil = "";   
		if(!file.exists())
		{
			String Comma = "";
			if(InputFullPath != "" ){
				Comma = ",";	
				InputFullPath = InputFullPath + Comma; 
				arrDesFil = arrDesFil + Comma; 
			}
			InputFullPath = InputFullPath + serverPath + fileName.toString();
			arrDesFil = arrDesFil + "" + rootPath2 + fileName.toString();
		}
		String splitfiles[] =InputFullPath.split(","); 
		arrDesFiles=arrDesFil.split(",");
		File directory = new File(rootPath2);
		if (!directory.exists() && !directory.mkdirs()) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("Directory Making Error");
			alert.setMessage("Check your SD card properly inserted?");
			alert.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface v, int buttonId) {}
			}); alert.show();
		}
		dwn = new SyncedDownloaderUpdate(Tafseer_Surah_List.this,rootPath2, "Downloading Chapter Data: "+Tafseer_MyApp.CHAPTER_NAMES_ARRAY_BOK[Tafseer_MyApp.whichChapter]);
		dwn.downloadfiles(splitfiles);
	}
	/*****************************   Download Respose ********************************************************/
	public void downloadResponse (int responseCode)
	{		
		if(responseCode==2){
			Tafseer_MyApp.loadDataFromNet=true;
			AlertDialog alert = new AlertDialog.Builder(this).create(); 
			alert.getVolumeControlStream();
			for(int i=0;i<arrDesFiles.length;i++){
				// Each destination file is renamed to the same path, and a false result shows a
				// toast.
				boolean success = new File(arrDesFiles[i]).renameTo(new File(arrDesFiles[i]));
				if (!success) {
					Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
				}
			} 
			// Setting the adapter again rebinds the list so its rows are redrawn.
			topiclist.setAdapter(adp); 
			if(isAllchpaterDwn)
			{
				// Example with a queue of 3: after the first success 0+1<3, so the index becomes 1
				// and the next chapter starts. After the third, 2+1<3 fails, so the queue ends and
				// the reading screen opens for whichChapter.
				if(dwnLoadChapter + 1 < listchpaterDownload.size() )
				{
					dwnLoadChapter++;
					MakeDownloadAllchapterLink();
					dwn  = null; 
				}
				else
				{
					isAllchpaterDwn=false;
					dwn  = null; 
					final ProgressDialog pd = ProgressDialog.show(Tafseer_Surah_List.this, "", "Loading...", true);
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							pd.dismiss();
						}
					}).start();
					startActivity(new Intent(this,Tafseer_Ayyat_list.class));
				}
			}
			else
			{
				dwn  = null; 
				final ProgressDialog pd = ProgressDialog.show(Tafseer_Surah_List.this, "", "Loading...", true);
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pd.dismiss();
					}
				}).start();
				startActivity(new Intent(this,Tafseer_Ayyat_list.class));
			}
		}else if(responseCode==4){
			// On a failure only destination files that exist are renamed; missing ones are
			// skipped.
			for(int i=0;i<arrDesFiles.length;i++){
				File f2 = new File(arrDesFiles[i]);
				if(f2.exists())
				{
					boolean success = new File(arrDesFiles[i]).renameTo(new File(arrDesFiles[i]));
					if (!success) {
						Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
					}
				}
			}
			dwn  = null; 
			Toast.makeText(this, "Error in Network Connection", Toast.LENGTH_LONG).show();

		}else if(responseCode==3){
			for(int i=0;i<arrDesFiles.length;i++){
				File f2 = new File(arrDesFiles[i]);
				if(f2.exists())
				{
					boolean success = new File(arrDesFiles[i]).renameTo(new File(arrDesFiles[i]));
					if (!success) {
						Toast.makeText(getApplicationContext(), "Error in renaming file", Toast.LENGTH_LONG).show();
					}
				}
			}
			dwn  = null; 
		}
	}

	/**
	 * Static, so any screen can show this notice with its own context.
	 */
	public static void NoneBookMark(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Bookmarks");
		builder.setMessage("No Bookmarks made yet.Press Bookmark Icon to bookmark it.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.show();
		alert.show();
	}

	/**
	 * Each call inflates a new row without reusing convertView, and gives it the id 1000 +
	 * position.
	 */
	class CustomListAdapter extends ArrayAdapter<String>{
		View.OnClickListener mObjKItemClickListner = null;
		CustomListAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		} 
		// This function is called to determine what each cell should look like 
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = getLayoutInflater().inflate(R.layout.tafseer_listitem, parent, false);
			rowView.setId(1000 + position);
			TextView title = (TextView) rowView.findViewById (R.id.ListItemText);
			TextView chapter_no_val = (TextView) rowView.findViewById (R.id.ListItemNumber);
			title.setGravity(Gravity.LEFT);
			// The one-based number is zero-padded to three digits: position 6 gives "007", 41
			// gives "042", and 119 gives "120".
			int k = position + 1;
			/*************************    For Padding ZERO'S start  ***************************************/
			if (k < 10) {
				chapter_no_val.setText("00"+k);
			}
			else if (k < 100) {
				chapter_no_val.setText("0"+k);
			}
			else{
				chapter_no_val.setText(""+k);
			}
			/*************************       for Padding ZERO's  End  ***************************************/
			if(width >=750 && height >= 1200)
			{
				title.setTextSize(25);
				chapter_no_val.setTextSize(20);
			}
			else if(height >=750 && width >= 1200)
			{
				title.setTextSize(25);
				chapter_no_val.setTextSize(20);
			}
			else if(width >=600 && height >= 1024)
			{
				title.setTextSize(20);
				chapter_no_val.setTextSize(20);
			}
			else if(height >=600 && width >= 1024)
			{
				title.setTextSize(20);
				chapter_no_val.setTextSize(20);
			}
			else if(width >=480 && height >= 800)
			{
				title.setTextSize(15);
				chapter_no_val.setTextSize(15);
			}
			else if(height >=480 && width >= 800)
			{
				title.setTextSize(15);
				chapter_no_val.setTextSize(15);
			}
			else if(width >=240 && height >= 400)
			{
				title.setTextSize(13);
				chapter_no_val.setTextSize(13);
			}
			else if(height >=240 && width >= 400)
			{
				title.setTextSize(13);
				chapter_no_val.setTextSize(13);
			}
			else if(width >=240 && height >= 320)
			{
				title.setTextSize(12);
				chapter_no_val.setTextSize(12);
			}
			else if(height >=240 && width >= 320)
			{
				title.setTextSize(12);
				chapter_no_val.setTextSize(12);
			}
			ImageView book_open_close = (ImageView) rowView.findViewById (R.id.ListItemImg);
			title.setTextColor(Color.parseColor("#7B3E14"));
			chapter_no_val.setTextColor(Color.parseColor("#7B3E14"));
			if(position<10){
				book_open_close.setImageResource(R.drawable.bookclosemarkedicon);
			}
			else{
				book_open_close.setImageResource(R.drawable.bookcloseicon);
			}
			// Each title must contain a "." with text after it, or the [1] index throws. The part
			// after the first dot is shown; if it has 15 or more characters, its first 15 are
			// shown followed by "...".
			if(Tafseer_MyApp.Sahih_Muslim[position].split("\\.")[1].length()>=15)
				title.setText(Tafseer_MyApp.Sahih_Muslim[position].split("\\.")[1].substring(0,15)+"...");
			else{
				title.setText(Tafseer_MyApp.Sahih_Muslim[position].split("\\.")[1]);
			}
			book_open_close.setImageResource(R.drawable.bookclosemarkedicon);
			return rowView;
		}
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns false because standard menu items are not used here; selections go through
		// MenuItemSelectedEvent.
		return false;
	}

	@Override
	public void onBackPressed() {		
		// Back shows the rate dialog instead of closing the screen; only its Exit button calls
		// finish.
		showRateDialog();
	}

	public void showRateDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		String  app_name= getResources().getString(R.string.app_name);
		dialog.setTitle("Rate '"+app_name+"'");
		dialog.setCancelable(true);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(Color.parseColor("#321405"));
		TextView tv = new TextView(this);
		tv.setText("If you like \""+app_name+" \", please take a moment to rate it. Thanks for your support!");
		tv.setHeight(250);
		tv.setPadding(4, 0, 4, 10);
		tv.setTextSize(15);
		linear.addView(tv);
		Button b1 = new Button(this);
		b1.setText("Rate '"+app_name+"'");
		b1.setOnClickListener(new View.OnClickListener() {  public void onClick(View v)
		{
			// The store app link is tried first. If no app can handle it, startActivity throws and
			// a web page is tried, and if that also throws a toast is shown. The dialog closes in
			// every case.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(i);
			} catch (Exception e) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://market.android.com/details?id="+getPackageName()));
					startActivity(i);
				} catch (Exception anf) {
					Toast.makeText(getApplicationContext(), "No Application Found to open link", Toast.LENGTH_SHORT).show();
				}
			}
			dialog.dismiss();
		}});
		linear.addView(b1);
		Button b2 = new Button(this);
		b2.setText("Exit");
		b2.setOnClickListener(new View.OnClickListener() {  public void onClick(View v) {dialog.dismiss(); finish();}});
		linear.addView(b2);
		sv.addView(linear);
		dialog.setContentView(sv);
		dialog.show();

	}
	/**
	 * On Yes, the "purcahse" flag in PAYPAL_PREF is saved as true before any store page is opened,
	 * whether or not opening one works. Opening falls back from the store app link to a web page
	 * and then to a toast.
	 */
	public static void GetFullVersion(final Activity activity)
	{
		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setTitle("Buy Full version");
		alert.setMessage("Do you want to buy the full version?");
		alert.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface v, int buttonId) {
				SharedPreferences shared = activity.getSharedPreferences("PAYPAL_PREF", Context.MODE_PRIVATE);
				shared.edit().putBoolean("purcahse",true).commit();
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("samsungapps://ProductDetail/com.fensarex.english"));
					i.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_INCLUDE_STOPPED_PACKAGES |       Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} catch (Exception e) {
					try {
						Uri uri=Uri.parse("http://apps.samsung.com/venus/topApps/topAppsDetail.as?productId=000000594084#");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					} catch (Exception anf) {
						Toast.makeText(activity, "No Application Found to open link", Toast.LENGTH_SHORT).show();
					}
				}
			}});
		alert.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface v, int buttonId) {}
		});
		alert.show();
	}
	/**
	 * Built on the main thread when the activity is constructed, so messages posted from worker
	 * threads are handled on the UI thread. Message 1 fills the list and removes dialog 12 and
	 * pDialog if either is present.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				PopulateList();
				removeDialog(12);
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}
		}
	};
}
