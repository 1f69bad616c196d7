package com.fensarex.english;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Its static fields are the state the screens share: the book's tables, the
 * chapter and hadith being read, the bookmarks and the flags.
 */
public class Tafseer_MyApp extends Application {

	public static String[] Books_title = { "Sahih Bukhari", "Sahih Muslim" };
	public static String title = Books_title[1];
	/** Folder of each book's chapter files, in the assets and on external storage. */
	public static String[] HADITH_BOOK_ARRAY = { "Bukhari_English", "Muslim_English" };
	/** Chapter file names without ".bok", by zero-based chapter. */
	public static String[] CHAPTER_NAMES_ARRAY_BOK = { "1", "2", "3", "4", "5", "6" };
	/** Chapter titles as "number.Title", by zero-based chapter. */
	public static String[] Sahih_Muslim = { "1.The Book of Faith", "2.The Book of Purification",
			"3.The Book of Prayer", "4.The Book of Fasting", "5.The Book of Pilgrimage",
			"6.The Book of Marriage" };
	/** Hadiths in each chapter's file, by one-based chapter (entry 0 is unused). */
	public static int[] numberOfHadithInChapter_Muslim = { 0, 4, 3, 3, 3, 3, 3 };
	/** Whether the full version of each book is unlocked. */
	public static boolean[] availableBooks = new boolean[Books_title.length];

	public static List<String> bookmarkList = new ArrayList<String>();
	public static List<String> AllbookmarkList = new ArrayList<String>();

	public static int whichChapter = 0, whichHadith = 0, previousReadingPageNumber = 0, bookMarkPosition = 0, Total_section = 0;
	public static boolean flag = false, bookmarkflag = false, checkbookmarks = false, loadDataFromNet = false, timeOutFlag = true;
	public static String strData = "";
}
