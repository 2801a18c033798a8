/*
 * Tests BackgroundDownload and its service against an HTTP server on loopback. The server answers
 * range requests with bytes derived from the path and records each request's path and Range
 * header. setUp resets BackgroundDownload's static fields and config so no test sees another's
 * state, starts the server on a free port and builds a host activity. Each test writes a list file
 * with list and seg, calls start, then waitFor while idling the main looper, and checks the
 * requested ranges, byte counts, files and notifications. The fields status, cutAfter and delayMS
 * change how the server replies.
 */
package com.alvinex.backgrounddownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest {
	HttpServer server;
	ExecutorService pool = Executors.newCachedThreadPool();
	String base;
	final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * inFlight counts requests being served right now; maxInFlight keeps the highest count seen,
	 * which the test that sets the first config value to 1 expects to stay 1.
	 */
	final AtomicInteger inFlight = new AtomicInteger(), maxInFlight = new AtomicInteger();
	/**
	 * volatile because the test thread writes these and the server's pool threads read them. A
	 * status other than 206 answers every request with that code and no body. cutAfter cuts only
	 * the next reply. delayMS delays every reply.
	 */
	volatile int status = HttpURLConnection.HTTP_PARTIAL, cutAfter, delayMS;
	ActivityController<? extends Activity> host;

	@Before
	public void setUp() throws IOException {
		// BackgroundDownload keeps its state in static fields, which survive from one test to the
		// next unless cleared here.
		BackgroundDownload.m_Service = null;
		BackgroundDownload.m_Callbacks = null;
		BackgroundDownload.m_Connection = null;
		BackgroundDownload.m_Paused = false;
		BackgroundDownload.setDownloadConfig(8, 4, 100);
		// Port 0 lets the system pick a free port; base is then built from the address it actually
		// bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(pool);
		server.createContext("/", this::serve);
		server.start();
		base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
		host = Robolectric.buildActivity(Activity.class).setup();
	}

	@After
	public void tearDown() {
		// Unpausing here keeps a test that ends while paused from holding later work. shutdownNow
		// interrupts handlers that are still sleeping.
		BackgroundDownload.m_Paused = false;
		server.stop(0);
		pool.shutdownNow();
	}

	// Each url's byte i is derived from the url and i; the server honours "Range: bytes=a-b".
	static byte[] bytes(String url, int from, int to) {
		byte[] b = new byte[to - from + 1];
		for(int i = from; i <= to; i++)
			b[i - from] = (byte)(i * 7 + url.charAt(1));
		return b;
	}

	void serve(HttpExchange ex) throws IOException {
		// Takes the larger of the old maximum and the new in-flight count in one atomic step.
		maxInFlight.accumulateAndGet(inFlight.incrementAndGet(), Math::max);
		try {
			String path = ex.getRequestURI().getPath(), range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(path + " " + range);
			Thread.sleep(delayMS);
			if(status != HttpURLConnection.HTTP_PARTIAL) {
				ex.sendResponseHeaders(status, -1);
				return;
			}
			// Only the "bytes=a-b" form is parsed; both ends are inclusive.
			String[] r = range.substring("bytes=".length()).split("-");
			byte[] body = bytes(path, Integer.parseInt(r[0]), Integer.parseInt(r[1]));
			// With cutAfter 130 and range 0-149, Content-Length says 150 but only 130 bytes are
			// written before the exchange closes, so the client sees a broken transfer. The value
			// is then cleared so the retry gets everything.
			int n = cutAfter > 0 ? cutAfter : body.length;
			cutAfter = 0;
			ex.sendResponseHeaders(HttpURLConnection.HTTP_PARTIAL, body.length);
			ex.getResponseBody().write(body, 0, n);
		}
		catch(InterruptedException e) {
			// An interrupt from shutdownNow during the delay is rethrown as an IOException.
			throw new IOException(e);
		}
		finally {
			// Runs for error replies too, so the in-flight count always drops and the connection
			// closes.
			inFlight.decrementAndGet();
			ex.close();
		}
	}

	File file(String name) {
		return new File(host.get().getFilesDir(), name);
	}

	// A list line: lead character, then name|path|url|from|to|hash|currentSize.
	String seg(String name, String url, int from, int to, int currentSize) {
		// The lead is always "+" and the hash always "h".
		return "+" + name + "|" + file(name) + "|" + base + url + "|" + from + "|" + to + "|h|" + currentSize;
	}

	String list(String... lines) throws IOException {
		File f = file("list.txt");
		// A list file is a "version 1" line, a "count N" line, then N segment lines.
		Files.write(f.toPath(), ("version 1\ncount " + lines.length + "\n" + String.join("\n", lines) + "\n").getBytes());
		return f.getPath();
	}

	/** BackgroundDownload.start, with the binding handed over as the OS would: the built service's binder. */
	BackgroundDownloadService start(String listPath) {
		Activity a = host.get();
		Intent intent = new Intent(a, BackgroundDownloadService.class).putExtra("downloadFilesPath", listPath);
		BackgroundDownloadService service = Robolectric.buildService(BackgroundDownloadService.class, intent).create().get();
		// Registers the built service's binder for this intent, so the bindService call inside
		// BackgroundDownload.start connects to this service.
		shadowOf(a.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(a, BackgroundDownloadService.class), service.onBind(intent));
		BackgroundDownload.start(a, listPath);
		// Idling runs the connection callback before start returns.
		ShadowLooper.idleMainLooper();
		return service;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 5 seconds. It idles the main looper every 10 ms so that work posted to
		// the main thread from download threads runs.
		long end = System.currentTimeMillis() + 5000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	void assertFile(String name, String url, int from, int to) throws IOException {
		assertArrayEquals(name, bytes(url, from, to), Files.readAllBytes(file(name).toPath()));
	}

	static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<String>(l);
		Collections.sort(s);
		return s;
	}

	@Test
	public void startFetchesAdjacentSegmentsWithOneRangeAndResumesAtCurrentSize() throws Exception {
		// c already holds its first 40 bytes, so it resumes at 240. a and b are adjacent on /a and
		// merge into 0-199; c's remaining bytes and d run on from 240 to 349 as one request. The
		// count of 350 includes the 40 bytes that were already there, and the list file is deleted
		// once the download succeeds.
		Files.write(file("c").toPath(), bytes("/a", 200, 239));
		String list = list(seg("a", "/a", 0, 99, 0), seg("b", "/a", 100, 199, 0),
				seg("c", "/a", 200, 299, 40), seg("d", "/a", 300, 349, 0));
		start(list);
		waitFor(BackgroundDownload::isDone);
		assertNull(BackgroundDownload.getError());
		assertEquals(350, BackgroundDownload.getDownloadedBytes());
		assertEquals(Arrays.asList("/a bytes=0-199", "/a bytes=240-349"), sorted(ranges));
		assertFile("a", "/a", 0, 99);
		assertFile("b", "/a", 100, 199);
		assertFile("c", "/a", 200, 299);
		assertFile("d", "/a", 300, 349);
		assertFalse(new File(list).exists());
	}

	@Test
	public void missingListFileEndsWithItsError() throws Exception {
		start(file("missing.txt").getPath());
		waitFor(BackgroundDownload::isDone);
		assertTrue(BackgroundDownload.isError());
		assertTrue(BackgroundDownload.getError(), BackgroundDownload.getError().contains("missing.txt"));
	}

	@Test
	public void failingServerIsRetriedRetryCountTimesApartThenErrs() throws Exception {
		// Every reply is 500. With 2 retries that makes 3 requests and two waits of 150 ms, so at
		// least 300 ms pass.
		status = HttpURLConnection.HTTP_INTERNAL_ERROR;
		BackgroundDownload.setDownloadConfig(8, 2, 150);
		long t0 = System.currentTimeMillis();
		start(list(seg("a", "/a", 0, 99, 0)));
		waitFor(BackgroundDownload::isDone);
		assertTrue(System.currentTimeMillis() - t0 >= 300);
		assertEquals(Arrays.asList("/a bytes=0-99", "/a bytes=0-99", "/a bytes=0-99"), ranges);
		assertTrue(BackgroundDownload.isError());
		assertTrue(BackgroundDownload.getError(), BackgroundDownload.getError().contains("500"));
	}

	@Test
	public void pauseHoldsTheTransferAndResumeFinishesIt() throws Exception {
		BackgroundDownload.setPaused(true);
		start(list(seg("a", "/a", 0, 99, 0)));
		// The request reaches the server while paused, but no bytes are counted during the next
		// 300 ms.
		waitFor(() -> ranges.size() == 1);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(0, BackgroundDownload.getDownloadedBytes());
		assertFalse(BackgroundDownload.isDone());
		BackgroundDownload.setPaused(false);
		waitFor(BackgroundDownload::isDone);
		assertEquals(100, BackgroundDownload.getDownloadedBytes());
		assertFile("a", "/a", 0, 99);
	}

	static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void configAndNotificationApplyWhileTheActivityIsAway() throws Exception {
		BackgroundDownload.setDownloadConfig(1, 0, 10);
		BackgroundDownload.setNotificationText("DL", "OK", "FAIL");
		BackgroundDownload.setPaused(true);
		delayMS = 100;
		// a already holds 50 of its 100 bytes, so before anything is fetched the count is 50 of
		// the 200 listed.
		Files.write(file("a").toPath(), bytes("/a", 0, 49));
		BackgroundDownloadService s = start(list(seg("a", "/a", 0, 99, 50), seg("b", "/b", 0, 99, 0)));
		waitFor(() -> BackgroundDownload.getDownloadedBytes() == 50);
		// With the activity paused the service shows its foreground notification using the
		// configured title "DL".
		host.pause();
		Notification n = shadowOf(s).getLastForegroundNotification();
		assertEquals("DL", title(n));
		assertEquals(250, n.extras.getInt(Notification.EXTRA_PROGRESS));
		host.resume();
		// Coming back to the activity takes the service out of the foreground and leaves no
		// notification.
		assertTrue(shadowOf(s).isForegroundStopped());
		NotificationManager nm = (NotificationManager)s.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		host.pause();
		BackgroundDownload.setPaused(false);
		waitFor(BackgroundDownload::isDone);
		// Finishing while the activity is away posts the configured "OK" text. There are 2
		// requests, a's remainder and b, and never more than one at a time.
		assertEquals("OK", title(shadowOf(nm).getAllNotifications().get(0)));
		assertEquals(1, maxInFlight.get());
		assertEquals(2, ranges.size());
		host.resume();
	}

	@Test
	public void downloadStaysInTheForegroundAfterTheActivityIsDestroyed() throws Exception {
		BackgroundDownload.setPaused(true);
		BackgroundDownloadService s = start(list(seg("a", "/a", 0, 99, 0)));
		waitFor(() -> ranges.size() == 1);
		// Destroying the activity must not take the service out of the foreground; the transfer
		// then finishes.
		host.pause().stop().destroy();
		assertFalse(shadowOf(s).isForegroundStopped());
		assertNotNull(shadowOf(s).getLastForegroundNotification());
		BackgroundDownload.setPaused(false);
		waitFor(BackgroundDownload::isDone);
		assertFile("a", "/a", 0, 99);
	}

	/** Keeps its own bindings, as an activity does on a device: it can only unbind what it bound. */
	public static class Host extends Activity {
		/**
		 * Connections bound by this instance. Unbinding a connection from another instance throws,
		 * so the second start below fails if the earlier binding is released through the new
		 * activity.
		 */
		final List<ServiceConnection> bound = new ArrayList<ServiceConnection>();

		@Override
		public boolean bindService(Intent service, ServiceConnection conn, int flags) {
			bound.add(conn);
			return super.bindService(service, conn, flags);
		}

		@Override
		public void unbindService(ServiceConnection conn) {
			if(!bound.remove(conn))
				throw new IllegalArgumentException("Service not registered: " + conn);
			super.unbindService(conn);
		}
	}

	@Test
	public void startFromAnotherActivityReplacesTheDownload() throws Exception {
		host = Robolectric.buildActivity(Host.class).setup();
		start(list(seg("a", "/a", 0, 99, 0)));
		waitFor(BackgroundDownload::isDone);
		host = Robolectric.buildActivity(Host.class).setup();
		start(list(seg("b", "/b", 0, 49, 0)));
		waitFor(BackgroundDownload::isDone);
		assertEquals(50, BackgroundDownload.getDownloadedBytes());
		assertFile("b", "/b", 0, 49);
	}

	@Test
	public void batchesBreakAtGapsAndUrlsAndSkipCompleteSegments() throws Exception {
		// Segments are grouped by url and offset. a1 (0-49) and a2 (60-79) have a gap at 50-59, so
		// they give two requests. b1 and b2 are adjacent and give 80-179. x already has all 10
		// bytes, so it is skipped without creating its file. The count is 50+20+100+10 = 180.
		start(list(seg("b2", "/b", 130, 179, 0), seg("a1", "/a", 0, 49, 0), seg("x", "/b", 180, 189, 10),
				seg("b1", "/b", 80, 129, 0), seg("a2", "/a", 60, 79, 0)));
		waitFor(BackgroundDownload::isDone);
		assertEquals(Arrays.asList("/a bytes=0-49", "/a bytes=60-79", "/b bytes=80-179"), sorted(ranges));
		assertEquals(180, BackgroundDownload.getDownloadedBytes());
		assertFile("b1", "/b", 80, 129);
		assertFile("b2", "/b", 130, 179);
		assertFalse(file("x").exists());
	}

	@Test
	public void listWithNothingLeftIsDoneWithoutARequest() throws Exception {
		// The only segment is already complete, so the download is done with no request and counts
		// its 10 bytes.
		start(list(seg("a", "/a", 0, 9, 10)));
		waitFor(BackgroundDownload::isDone);
		assertFalse(BackgroundDownload.isError());
		assertEquals(10, BackgroundDownload.getDownloadedBytes());
		assertTrue(ranges.isEmpty());
	}

	@Test
	public void brokenTransferGoesOnFromWhereItStopped() throws Exception {
		// With one retry, a and b merge into 0-149 and the reply is cut at 130. The retry asks
		// only for 130-149, so a is written whole and b resumes after its first 30 bytes.
		cutAfter = 130;
		BackgroundDownload.setDownloadConfig(8, 1, 10);
		start(list(seg("a", "/a", 0, 99, 0), seg("b", "/a", 100, 149, 0)));
		waitFor(BackgroundDownload::isDone);
		assertNull(BackgroundDownload.getError());
		assertEquals(Arrays.asList("/a bytes=0-149", "/a bytes=130-149"), ranges);
		assertEquals(150, BackgroundDownload.getDownloadedBytes());
		assertFile("a", "/a", 0, 99);
		assertFile("b", "/a", 100, 149);
	}

	@Test
	public void listLineSkipsItsLeadAndStartsAtTheFirstMissingByte() {
		// The lead character "#" is dropped, and from becomes 10 + 4 = 14 because 4 bytes are
		// present; to and currentSize are kept as given.
		DownloadFile f = new DownloadFile("#n|/p/q|http://h/u|10|19|ab|4");
		assertEquals(Arrays.asList("n", "/p/q", "http://h/u", "ab"), Arrays.asList(f.name, f.path, f.url, f.hash));
		assertEquals(Arrays.asList(14, 19, 4), Arrays.asList(f.from, f.to, f.currentSize));
	}
}
