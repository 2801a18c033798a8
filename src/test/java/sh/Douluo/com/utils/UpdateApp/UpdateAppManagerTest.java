/*
 * Checks MyActivity.SdkLoadNewPackage against a loopback HTTP server that serves 200,000 seeded
 * random bytes as /game.apk. The server answers Range requests with 206 and a Content-Range
 * header. The Range header of every request is logged in ranges, and cutNext makes the next ranged
 * answer stop after half its bytes. Tests start a download and idle the main looper until an
 * install intent appears. They then compare the intent, the saved file and the Unity messages.
 * Files land in PARENTDIR_PATH/rxhj_<version>: the apk as rxhj.apk and the received byte count in
 * rxhjfile.txt.
 */
package sh.Douluo.com.utils.UpdateApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sh.Douluo.com.main.MyActivity;

/** SdkLoadNewPackage: the apk comes from a loopback server that honours Range requests. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerTest {
    private final byte[] apk = new byte[200_000];
    /**
     * The server handles requests on its own thread while the test thread reads this list, hence a
     * copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    /** Set: the next ranged answer sends only half its bytes, then ends cleanly (chunked, not by an error). */
    private final AtomicBoolean cutNext = new AtomicBoolean();
    private HttpServer server;
    private String url;
    private Activity activity;

    @Before
    public void start() throws IOException {
        // A fixed seed gives the same bytes in every run.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port; the port actually bound is read back to build
        // url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into the text "null", which is why the
            // expected list holds "null" entries.
            ranges.add(String.valueOf(range));
            int from = 0;
            int to = apk.length - 1;
            // An empty end means up to the last byte: "bytes=100000-" serves 100000 to 199999. A
            // request with no match gets the whole file with status 200.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : Integer.parseInt(m.group(2));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
            // getAndSet clears the flag, so only one ranged answer is cut; requests without Range
            // never consume it.
            boolean cut = m.matches() && cutNext.getAndSet(false);
            // A length of 0 makes the JDK server use chunked encoding, so the cut answer ends
            // cleanly with fewer bytes instead of falling short of a declared length.
            exchange.sendResponseHeaders(m.matches() ? 206 : 200, cut ? 0 : to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // A cut 0-199999 answer writes 200000 / 2 = 100000 bytes.
                out.write(apk, from, cut ? (to - from + 1) / 2 : to - from + 1);
            } catch (IOException closedByClient) {
                // the first request only reads the length
            }
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/game.apk";
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port before the next test's server starts.
        server.stop(0);
    }

    /**
     * PARENTDIR_PATH is private and static, hence setAccessible and get(null).
     */
    private static File folder(String version) throws Exception {
        Field parent = UpdateAppManager.class.getDeclaredField("PARENTDIR_PATH");
        parent.setAccessible(true);
        return new File(parent.get(null) + "/rxhj_" + version);
    }

    /** Runs the main looper until the install intent is started. */
    private Intent install() throws InterruptedException {
        // Polls for up to 20 seconds. Each idle runs work queued on the main looper, and
        // getNextStartedActivity removes the intent it returns.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        throw new AssertionError("no install intent");
    }

    /**
     * m[1] is the Unity method and m[2] the text; a null msg matches any text sent to that method.
     */
    private boolean sent(String method, String msg) {
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method) && (msg == null || m[2].equals(msg))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadsTheApkReportsProgressAndStartsTheInstall() throws Exception {
        MyActivity.SdkLoadNewPackage(url, "7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = install();
        File apkFile = new File(folder("7"), "rxhj.apk");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent points at rxhj.apk in the rxhj_7 folder, as a file URI with the apk MIME
        // type.
        assertEquals("file://" + apkFile, intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The whole saved file must equal the served bytes.
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        // OnVersionUpdate "100" may be recorded after the install intent, so the looper is polled
        // for up to two more seconds.
        for (long end = System.currentTimeMillis() + 2_000; !sent("OnVersionUpdate", "100")
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, sent("OnVersionUpdate", "100"));
        // The size messages only need to exist; their text is not checked.
        assertEquals(true, sent("OnVersionApkSize", null) && sent("OnVersionCurApkSize", null));
    }

    @Test
    public void aCutTransferInstallsNothingAndTheNextCallResumesFromTheProgressFile() throws Exception {
        File progress = new File(folder("8"), "rxhjfile.txt");
        // Set before the call, so the first ranged answer of this download is the one that gets
        // cut.
        cutNext.set(true);
        MyActivity.SdkLoadNewPackage(url, "8");
        // Waits until the progress file holds 100000, the number of bytes the cut answer sent.
        for (long end = System.currentTimeMillis() + 20_000; !(progress.exists()
                && new String(Files.readAllBytes(progress.toPath())).equals("100000"))
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // For one second no install intent may appear, so the half file is not handed to the
        // installer.
        for (long end = System.currentTimeMillis() + 1_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // The same version again; the download picks up from the count saved in rxhjfile.txt.
        MyActivity.SdkLoadNewPackage(url, "8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file://" + new File(folder("8"), "rxhj.apk"), install().getDataString());
        String last = "-" + (apk.length - 1);
        // In order: the first request without Range, the cut bytes=0-199999, the second request
        // without Range, then bytes=100000-199999, which resumes at the saved count.
        assertEquals(Arrays.asList("null", "bytes=0" + last, "null", "bytes=100000" + last), ranges);
        // The resumed half is appended after the first half, so the file equals the full apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(folder("8"), "rxhj.apk").toPath()));
    }
}
