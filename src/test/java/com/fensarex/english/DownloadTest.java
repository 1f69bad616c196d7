/*
 * Tests chapter downloads against a local HttpServer. A default ProxySelector sends requests for
 * the chapter host to that server as an HTTP proxy, so the request path reaches the matching
 * context. Chapter 3 serves a three-hadith file, chapter 4 answers 404, and chapter 5 blocks until
 * the test releases it. download() takes zero-based chapters, so index 2 fetches 3.bok. The two
 * latches let the cancel test press buttons while the request is known to be in flight.
 */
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
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A chapter tap downloads from the chapter server named in the code; the test routes that host
 * to its own HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Screens {

	/**
	 * A body of three hadiths, each set off by "#####" lines; the first test checks that the
	 * second one appears in the reader.
	 */
	static final byte[] SERVED = ("#####\nServed chapter 3, hadith 1.\n#####\nServed chapter 3, hadith 2.\n"
			+ "#####\nServed chapter 3, hadith 3.\n#####\n").getBytes();
	HttpServer server;
	/**
	 * The selector is JVM-wide, so the previous one is saved here and restored after each test.
	 */
	ProxySelector previous = ProxySelector.getDefault();
	/**
	 * The handler for chapter 5 opens requested when it is entered; release lets it answer.
	 */
	final CountDownLatch requested = new CountDownLatch(1);
	final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hadithdata/Muslim_English/3.bok", exchange -> reply(exchange, 200));
		server.createContext("/hadithdata/Muslim_English/4.bok", exchange -> reply(exchange, 404));
		server.createContext("/hadithdata/Muslim_English/5.bok", exchange -> {
			requested.countDown();
			try {
				// Waits at most 10 seconds, so a handler that is never released still answers in
				// the end.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			reply(exchange, 200);
		});
		server.start();
		final InetSocketAddress local = server.getAddress();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Only the chapter host goes through the local server; every other URI connects
				// directly.
				return Collections.singletonList("files.example".equals(uri.getHost()) ? new Proxy(Proxy.Type.HTTP, local) : Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	static void reply(HttpExchange exchange, int code) throws IOException {
		// A length of -1 sends headers with no body, as HttpExchange defines, so the 404 carries
		// no text.
		exchange.sendResponseHeaders(code, code == 200 ? SERVED.length : -1);
		OutputStream out = exchange.getResponseBody();
		if (code == 200) {
			out.write(SERVED);
		}
		exchange.close();
	}

	@After
	public void stopServer() {
		// Releases a chapter 5 handler that may still be waiting before the server stops.
		release.countDown();
		ProxySelector.setDefault(previous);
		server.stop(0);
	}

	/** Taps the zero-based chapter in the list; its file is not on storage, so the offer shows. Server 1 takes the option shown first. */
	static ProgressDialog download(Tafseer_Surah_List chapters, int chapter) {
		tapRow(list(chapters, R.id.TopicsListsurahmain), chapter);
		// The chapter's file is not on storage, so no activity starts and the offer dialog shows
		// instead.
		assertNull(shadowOf(chapters).peekNextStartedActivity());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Tafseer_MyApp.Sahih_Muslim[chapter], shadowOf(offer).getTitle().toString());
		assertEquals("[Download this chapter, Download All Chapters]", Arrays.toString(shadowOf(offer).getItems()));
		assertEquals("Not Now", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Server 1", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(offer, DialogInterface.BUTTON_POSITIVE);
		// The downloader keeps its progress dialog in this static field, which becomes null once
		// the download ends.
		return SyncedDownloaderUpdate.progressDialog;
	}

	@Test
	public void chapterTapDownloadsTheChapterAndReadsTheServedText() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		tapRow(list(chapters, R.id.TopicsListsurahmain), 2);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// A first offer has its second option clicked and is then dismissed with Not Now. The next
		// tap must still show the offer, so nothing was stored.
		shadowOf(offer).clickOnItem(1);
		press(offer, DialogInterface.BUTTON_NEGATIVE);
		download(chapters, 2);
		// The hadith list starts only after the download completes.
		idleUntil(() -> shadowOf(chapters).peekNextStartedActivity() != null);
		// The stored file matches the served bytes exactly.
		assertArrayEquals(SERVED, Files.readAllBytes(chapterFile(2).toPath()));
		Tafseer_Ayyat_list hadiths = hadiths(chapters);
		tapRow(list(hadiths, R.id.TopicsListsurahmain), 1);
		displaydata reader = reader(hadiths);
		assertEquals("Served chapter 3, hadith 2.", ((TextView) flipper(reader).getChildAt(0)).getText().toString());
	}

	@Test
	public void serverErrorSaysSoAndLeavesNoFile() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		download(chapters, 3);
		// The 404 reply shows this toast, leaves no file and starts no activity.
		idleUntil(() -> "Error in Network Connection".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(chapterFile(3).exists());
		assertNull(shadowOf(chapters).getNextStartedActivity());
	}

	@Test
	public void cancelAsksFirstThenStopsAndLeavesNoFile() throws Exception {
		Tafseer_Surah_List chapters = startLauncher();
		ProgressDialog progress = download(chapters, 4);
		// Waits until the request has reached the server, so the cancel happens while the download
		// is running.
		assertTrue(requested.await(10, TimeUnit.SECONDS));
		assertTrue(progress.isShowing());

		// The progress dialog's positive button asks for confirmation first. Choosing negative
		// there leaves the download running.
		press(progress, DialogInterface.BUTTON_POSITIVE);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Cancel", shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(progress.isShowing());

		press(progress, DialogInterface.BUTTON_POSITIVE);
		// Confirms the cancel, then releases the server so the worker thread can end.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		release.countDown();
		idleUntil(() -> SyncedDownloaderUpdate.progressDialog == null);
		// Even though the server answered afterwards, the cancelled download leaves no file and
		// opens nothing.
		assertFalse(chapterFile(4).exists());
		assertNull(shadowOf(chapters).getNextStartedActivity());
	}
}
