package com.fensarex.english;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads from a chapter server on 127.0.0.1 that the test runs itself. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Screens {

	static final byte[] CHAPTER = new byte[3000];
	HttpServer server;
	String base;
	File folder;

	@Before
	public void startServer() throws Exception {
		Arrays.fill(CHAPTER, (byte) 'h');
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok/", exchange -> reply(exchange, 200, CHAPTER.length, 1, 0));
		server.createContext("/missing/", exchange -> reply(exchange, 404, -1, 0, 0));
		server.createContext("/slow/", exchange -> reply(exchange, 200, 200 * CHAPTER.length, 200, 20));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		folder = Files.createTempDirectory("chapters").toFile();
	}

	/** Sends the chapter bytes in this many pieces, pausing between them. */
	static void reply(HttpExchange exchange, int code, long length, int pieces, long pause) {
		try {
			exchange.sendResponseHeaders(code, length);
			OutputStream out = exchange.getResponseBody();
			for (int i = 0; i < pieces; i++) {
				out.write(CHAPTER);
				out.flush();
				Thread.sleep(pause);
			}
		} catch (Exception closedByTheApp) {
		} finally {
			exchange.close();
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
	}

	SyncedDownloaderUpdate download(Tafseer_Surah_List chapters, String... paths) {
		List<String> urls = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		for (String path : paths) {
			urls.add(base + path);
			files.add(new File(folder, new File(path).getName()).getPath());
		}
		Tafseer_Surah_List.arrDesFiles = files.toArray(new String[0]);
		SyncedDownloaderUpdate downloader = new SyncedDownloaderUpdate(chapters, folder.getPath() + "/", "Downloading Chapter Data: 1");
		downloader.downloadfiles(urls.toArray(new String[0]));
		return downloader;
	}

	@Test
	public void completeDownloadKeepsTheFileAndOpensTheHadithList() throws Exception {
		final Tafseer_Surah_List chapters = startLauncher();
		download(chapters, "/ok/1.bok");
		assertTrue(SyncedDownloaderUpdate.progressDialog.isShowing());
		idleUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null);
		assertEquals(Tafseer_Ayyat_list.class.getName(), shadowOf(chapters).getNextStartedActivity().getComponent().getClassName());
		assertArrayEquals(CHAPTER, Files.readAllBytes(new File(folder, "1.bok").toPath()));
	}

	@Test
	public void serverErrorRemovesThePartialFileAndSkipsTheRest() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		download(chapters, "/missing/1.bok", "/ok/2.bok");
		idleUntil(() -> "Error in Network Connection".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, folder.list().length);
		assertNull(shadowOf(chapters).getNextStartedActivity());
	}

	@Test
	public void cancelAsksFirstThenStopsAndRemovesThePartialFile() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		download(chapters, "/slow/3.bok");
		final File partial = new File(folder, "3.bok");
		idleUntil(() -> partial.length() > 0);
		ProgressDialog progress = SyncedDownloaderUpdate.progressDialog;
		assertTrue(text(progress.getWindow().getDecorView(), android.R.id.message).endsWith("(1 of 1)"));

		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Cancel", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(progress.isShowing());

		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> SyncedDownloaderUpdate.progressDialog == null);
		assertFalse(partial.exists());
		assertNull(shadowOf(chapters).getNextStartedActivity());
	}

	@Test
	public void isDataExistLooksForTheChapterFileElseOffersTheDownload() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		Tafseer_MyApp.whichChapter = 0;
		File file = new File("/sdcard/Hadith/English/Muslim_English/1.bok");
		List<File> made = new ArrayList<File>();
		for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
			made.add(dir);
		}
		try {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
			assertTrue(chapters.isDataExist());
		} finally {
			file.delete();
			for (File dir : made) {
				dir.delete();
			}
		}
		assertFalse(chapters.isDataExist());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[Download this chapter, Download All Chapters]", Arrays.toString(shadowOf(offer).getItems()));
		assertEquals("Server 1", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Not Now", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
