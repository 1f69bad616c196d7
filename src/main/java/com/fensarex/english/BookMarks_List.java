/*
 * Lists saved bookmarks, opens one in the reading screen on tap, and deletes one after a yes/no
 * prompt. Each bookmark is a colon-separated string in the shared Tafseer_MyApp.bookmarkList: book
 * number, chapter, hadith and a label. onResume posts a message from a background thread to the
 * handler, which runs papulateList on the UI thread to copy, sort and bind the list. A row's
 * delete icon stores its position in Tafseer_MyApp.bookMarkPosition, and the delete prompt and
 * SingleDelt read arrBookmarks at that index. Text sizes follow the screen's pixel width and
 * height.
 */
package com.fensarex.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMarks_List extends Activity {

	ListView bookmarks_list;
	String[] bookmarktitle ;
	TextView txtViewTitle;
	public static int bookmarkSelection=0;
	ProgressDialog pDialog;
	String bookmarkStr="";
	String[] arrBookmarks;
	int width;
	int height;
	
	int book=0;
	String[] bookmarkInfo;
	String[] arrBMInfo;
	List<String> list = new ArrayList<String>();
	
	/**
	 * Ids passed to showDialog and handled in onCreateDialog; the progress dialog uses the literal
	 * id 1.
	 */
	public static final int DIALOG_BOOKMARKS_ALL = 2;
	public static final int DELETE_BOOKMARKE = 4;

	AlertDialog allBookmarkDilog,deleteBookmarkDilog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks_list);
		
		
		txtViewTitle=(TextView)findViewById(R.id.bookmarks_title);
		bookmarks_list = (ListView)findViewById(R.id.bookmarks_list);
		txtViewTitle.setTextColor(Color.parseColor("#FFF6B1"));
		
		// The title always names book index 1, matching the delete methods, which only compare
		// entries whose book field is 1.
		txtViewTitle.setText(Tafseer_MyApp.Books_title[1]+ " BookMarks");
		
		
		// Scale the title text to the screen resolution
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		// Tiers run from largest down, each tested in portrait then landscape; e.g. width 800 and
		// height 480 fails every earlier test, matches the height>=480 && width>=800 branch and
		// gets 15. A screen below 240x320 in both orientations keeps the layout's size.
		if(width >= 750 && height >= 1200){
			txtViewTitle.setTextSize(25);
		}else if(height >= 750 && width >= 1200){
			txtViewTitle.setTextSize(25);
		}
		else if(width >= 600 && height >= 1024){
			txtViewTitle.setTextSize(20);
		}
		else if(height >= 600 && width >= 1024){
			txtViewTitle.setTextSize(20);
		}
		else if(width >= 480 && height >= 800){
			txtViewTitle.setTextSize(15);
		}
		else if(height >= 480 && width >= 800){
			txtViewTitle.setTextSize(15);
		}
		else if(width >= 240 && height >= 400){
			txtViewTitle.setTextSize(13);
		}
		else if(height >= 240 && width >= 400){
			txtViewTitle.setTextSize(13);
		}
		else if(width >= 240 && height >= 320){
			txtViewTitle.setTextSize(12);
		}else if(height >= 240 && width >= 320){
			txtViewTitle.setTextSize(12);
		}
		
		
		bookmarks_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				bookmarkStr=arrBookmarks[position];
				// Turns the 'book, Chapter c, Hadith h' form into colon fields: '1, Chapter 3,
				// Hadith 12' becomes '1: Chapter 3: Hadith 12', then '1:3:12', which GotoBookmark
				// splits.
				bookmarkStr = bookmarkStr.replace(",", ":");
				bookmarkStr = bookmarkStr.replace(" Chapter ", "");
				bookmarkStr = bookmarkStr.replace(" Hadith ", "");
				GotoBookmark(bookmarkStr);
			}
		});
		
		
	}
	
	public void papulateList(){
		// The saved bookmarks; the delete prompt and GotoBookmark read this same array.
		arrBookmarks = Tafseer_MyApp.bookmarkList.toArray(new String[0]);
		// A plain string sort, so '1:10:...' comes before '1:2:...'; positions in this array
		// therefore don't index bookmarkList.
		Arrays.sort(arrBookmarks);
		
		BookmarkCustomAdapter adptr= new BookmarkCustomAdapter(arrBookmarks);     
		bookmarks_list.setAdapter(adptr);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The thread only posts a message; the handler was built during construction on the main
		// thread, so papulateList runs there.
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what =1;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				papulateList();
				// Drops dialog id 1 in case it was shown; pDialog stays null until onCreateDialog
				// builds it.
				removeDialog(1);
				if(pDialog != null){
				pDialog.dismiss();
				}
			}
		}
	};
	
	/**
	 * Id 1 yields an indeterminate, cancelable progress dialog and DELETE_BOOKMARKE a prompt
	 * naming the bookmark's label; an exception or any other id falls through to the superclass,
	 * which returns null.
	 */
	protected Dialog onCreateDialog(final int id){
		
		
		switch (id) {
		case 1:
			try{
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);
				return pDialog;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case DELETE_BOOKMARKE:
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// A limit of 4 keeps any colons inside the label in detail[3]; an entry with fewer
				// than four fields throws and drops to the catch.
				String[] detail = arrBookmarks[Tafseer_MyApp.bookMarkPosition].split(":", 4);
				builder.setTitle("Delete Bookmark");
				builder.setMessage("Do you want to delete \""+detail[3]+"\" bookmark ?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						SingleDelt();
				   }
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
					   }
					});
				
				deleteBookmarkDilog = builder.show();
				return deleteBookmarkDilog;
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return super.onCreateDialog(id);
	}
	
	// Get the Bookmarks Selection and move the page to the selected bookmark
	private void GotoBookmark(String bookmarkStr) {
		// Fields 1 and 2 are one-based while the shared indices are zero-based, so '1:3:12' opens
		// chapter index 2, hadith index 11.
		bookmarkInfo = bookmarkStr.split(":");
		Tafseer_MyApp.whichChapter = (Integer.parseInt(bookmarkInfo[1])-1);
		Tafseer_MyApp.whichHadith = Integer.parseInt(bookmarkInfo[2])-1;
		
		Tafseer_MyApp.loadDataFromNet=false;
		Tafseer_MyApp.previousReadingPageNumber = 0;
		Intent bookmark = new Intent(BookMarks_List.this, displaydata.class);
		bookmark.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(bookmark);
	}
	
	/**
	 * Inflates a fresh row on every getView call without using convertView; getItem returns the
	 * position, not the string.
	 */
	public class BookmarkCustomAdapter extends BaseAdapter{
		String[] bmdetail ;
		public BookmarkCustomAdapter(String[] bminfo){
			bmdetail = bminfo;
		}
		public int getCount() {
			return bmdetail.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=getLayoutInflater();
			View row=inflater.inflate(R.layout.custom_list_bookmarks,parent, false);
			TextView bookmark = (TextView)row.findViewById(R.id.bookmarkname);
			TextView detail = (TextView)row.findViewById(R.id.bookmarkdetail);
			ImageView deletebutton = (ImageView)row.findViewById(R.id.deleteicon);
			deletebutton.setImageResource(R.drawable.delete_bookmark_selector);
			
			// Fields are book, chapter, hadith and label; e.g. '2:5:7:Note' shows Books_title[2]
			// followed by ', Chapter 5, Hadith 7', with 'Note' as the row's name.
			arrBMInfo = bmdetail[position].split(":", 4);
			String bminfo = arrBMInfo[3];
			book = Integer.parseInt(arrBMInfo[0]);
			int chap=Integer.parseInt(arrBMInfo[1]);
			detail.setText("" + Tafseer_MyApp.Books_title[book] + ", Chapter "+ chap + ", Hadith " + arrBMInfo[2]);
			bookmark.setText(bminfo);
			
			detail.setTextColor(Color.parseColor("#FFF6B1"));
			bookmark.setTextColor(Color.parseColor("#7B3E14"));
			
			deletebutton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// showDialog carries only an id, so the row's position goes into shared state;
					// removeDialog first makes onCreateDialog rebuild the prompt for this bookmark
					// instead of reusing the cached one.
					Tafseer_MyApp.bookMarkPosition = position;
					removeDialog(DELETE_BOOKMARKE);
					showDialog(DELETE_BOOKMARKE);
				}
			});
			
			// Scale the row text to the screen resolution
			if(width >= 750 && height >= 1200){
				bookmark.setTextSize(25);
				detail.setTextSize(20);
			}else if(height >= 750 && width >= 1200){
				bookmark.setTextSize(25);
				detail.setTextSize(20);
			}
			else if(width >= 600 && height >= 1024){
				bookmark.setTextSize(20);
				detail.setTextSize(15);
			}
			else if(height >= 600 && width >= 1024){
				bookmark.setTextSize(20);
				detail.setTextSize(15);
			}
			else if(width >= 480 && height >= 800){
				bookmark.setTextSize(15);
				detail.setTextSize(10);
			}
			else if(height >= 480 && width >= 800){
				bookmark.setTextSize(15);
				detail.setTextSize(10);
			}
			else if(width >= 240 && height >= 400){
				bookmark.setTextSize(13);
				detail.setTextSize(8);
			}
			else if(height >= 240 && width >= 400){
				bookmark.setTextSize(13);
				detail.setTextSize(8);
			}
			else if(width >= 240 && height >= 320){
				bookmark.setTextSize(12);
				detail.setTextSize(7);
			}else if(height >= 240 && width >= 320){
				bookmark.setTextSize(12);
				detail.setTextSize(7);
			}
			
			return row;
		
		}
		
	}
	
	// Delete single Bookmark
		public void SingleDelt() {
			// Normalised like the click handler, so valuestr[1] and valuestr[2] hold the selected
			// chapter and hadith for the comparison below.
			String str =arrBookmarks[Tafseer_MyApp.bookMarkPosition].replace(",", ":");
			str = str.replace(" Chapter ", "");
			str = str.replace(" Hadith ", "");
			String[] valuestr= str.split(":");
			
			String[] tempValues = null;
			
			String bookNo;
			int chapterNo;
			int HadithNo;
			bookNo = valuestr[0];

			for (int i = 0; i < Tafseer_MyApp.bookmarkList.size(); i++) {
				tempValues = Tafseer_MyApp.bookmarkList.get(i).split(":");
				bookNo = tempValues[0];
				// Only entries with book 1 are compared, and the selection's own book field is
				// never checked, so any book-1 entry with the same chapter and hadith is removed.
				if (Integer.parseInt(bookNo) == 1) {
					chapterNo = Integer.parseInt(tempValues[1]);
					HadithNo = Integer.parseInt(tempValues[2]);
					if (chapterNo == Integer.parseInt(valuestr[1])
							&& HadithNo == Integer.parseInt(valuestr[2])) {
						Tafseer_MyApp.bookmarkList.remove(i);
					}
				}

				// papulateList runs once for each index visited, rebuilding arrBookmarks from the
				// list as it stands after any removal.
				papulateList();
			}
		}
		
		// Delete the selected bookmark from the full bookmark list
		public void ALLDELT() {
			// Matches by chapter and hadith among entries whose book field is 1, not by position,
			// because arrBookmarks is a sorted copy of the saved bookmarkList.
			String str =arrBookmarks[Tafseer_MyApp.bookMarkPosition].replace(",", ":");
			str = str.replace(" Chapter ", "");
			str = str.replace(" Hadith ", "");
			String[] valuestr= str.split(":");
			
			String[] tempValues = null;
			
			String bookNo;
			int chapterNo;
			int HadithNo;

			for (int i = 0; i < Tafseer_MyApp.AllbookmarkList.size(); i++) {
				tempValues = Tafseer_MyApp.AllbookmarkList.get(i).split(":");
				bookNo = tempValues[0];
				if (Integer.parseInt(bookNo) == 1) {
					chapterNo = Integer.parseInt(tempValues[1]);
					HadithNo = Integer.parseInt(tempValues[2]);
					if (chapterNo == Integer.parseInt(valuestr[1])
							&& HadithNo == Integer.parseInt(valuestr[2])) {
						Tafseer_MyApp.AllbookmarkList.remove(i);
					}
				}
			}

			// Rebinding reads bookmarkList, not AllbookmarkList, so the rows shown come from
			// bookmarkList.
			papulateList();
		}
}
