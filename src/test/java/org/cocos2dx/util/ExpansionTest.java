/*
 * Robolectric tests of the expansion (OBB) file support. They cover file naming and the size
 * check, the download run by the downloader activity and service against a local HTTP server,
 * retry by alarm after a failed download, and zip extraction. The server returns the current body
 * on each request. A test sets a wrong-sized body to make a download fail, or a 1024-byte body,
 * the expected size, to make it succeed. Each test starts with the OBB file deleted.
 */
package org.cocos2dx.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quabezo.ddz.DDZAndroid;
import com.quabezo.ddz.Game;
import com.quabezo.ddz.downloader.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.downloader.GoogleAlarmReceiver;
import org.cocos2dx.downloader.GoogleDownloaderActivity;
import org.cocos2dx.downloader.GoogleDownloaderService;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's thread, hence volatile.
     */
    private volatile byte[] body;
    private String url;
    private DDZAndroid game;
    private File obb;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; the port actually used goes into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/main.obb", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/main.obb";
        // 1024 bytes matches getExpMainBytes, so by default a download is accepted.
        body = bytes(1024);
        game = Game.start();
        obb = new File(ExpansionUtils.getFileFullPathName());
        // Removes a file that an earlier test delivered.
        obb.delete();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void expansionUtilsAfterInit() throws IOException {
        String name = "main.1.com.quabezo.ddz.obb";
        assertEquals(name, ExpansionUtils.getObbFileName());
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/obb/com.quabezo.ddz/" + name).getPath(), ExpansionUtils.getFileFullPathName());
        assertTrue(ExpansionUtils.IsUseExpansionFiles());
        assertEquals(1, ExpansionUtils.getExpMainVersion());
        assertEquals(1, ExpansionUtils.getExpPatchVersion());
        assertEquals(1024, ExpansionUtils.getExpMainBytes());

        // With false, the URL is only stored; the later call with an empty URL keeps it and starts
        // no download screen.
        ExpansionUtils.setObbFileURL(url, false);
        ExpansionUtils.setObbFileURL("", true);
        assertEquals(url, ExpansionUtils.getObbFileURL());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Delivery is decided by size: 1000 bytes counts as not delivered, 1024 as delivered.
        write(obb, bytes(1000));
        assertFalse(ExpansionUtils.expansionFilesDelivered());
        write(obb, bytes(1024));
        assertTrue(ExpansionUtils.expansionFilesDelivered());
    }

    @Test
    public void downloadDeliversTheFileAndReturnsOk() throws Exception {
        ExpansionUtils.setObbFileURL(url, true);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        // The downloader screen is started for result with code 1001; it is built from that
        // intent, and the service it started is run to its end.
        assertEquals(1001, request.requestCode);
        Activity screen = Robolectric.buildActivity(GoogleDownloaderActivity.class, request.intent).setup().get();
        runService(shadowOf(app()).getNextStartedService());

        assertEquals(screen.getString(R.string.state_completed), text(screen, R.id.statusText));
        assertEquals("100%", text(screen, R.id.progressAsPercentage));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen's result is handed back to the game as Android would.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertArrayEquals(body, Files.readAllBytes(obb.toPath()));

        // Once the file is in place, startDownload starts no screen.
        ExpansionUtils.startDownload();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void failedDownloadIsRetriedByTheAlarm() throws Exception {
        // 1000 bytes fails the size check, so the screen shows failure and no file is kept.
        body = bytes(1000);
        ExpansionUtils.setObbFileURL(url, true);
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(GoogleDownloaderActivity.class, request).setup().get();
        runService(shadowOf(app()).getNextStartedService());
        assertEquals(screen.getString(R.string.state_failed), text(screen, R.id.statusText));
        assertFalse(obb.exists());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The failure schedules an alarm aimed at GoogleAlarmReceiver. With the body corrected,
        // firing it and idling makes the receiver start the service again.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(GoogleAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        body = bytes(1024);
        alarm.operation.send();
        Game.idle();
        Intent again = shadowOf(app()).getNextStartedService();
        assertEquals(GoogleDownloaderService.class.getName(), again.getComponent().getClassName());
        runService(again);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(ExpansionUtils.expansionFilesDelivered());
    }

    @Test
    public void unZipFilesMakesFoldersAndRefusesEntriesOutside() throws IOException {
        File out = tmp.newFolder("out");
        ExpansionUtils.unZipFiles(zip("ok.zip", "top.txt", "a/b/deep.txt"), out.getPath() + "/");
        assertArrayEquals(bytes(10), Files.readAllBytes(new File(out, "a/b/deep.txt").toPath()));
        assertTrue(new File(out, "top.txt").isFile());

        try {
            // This entry would land outside out, so extraction throws IOException and writes
            // nothing there.
            ExpansionUtils.unZipFiles(zip("bad.zip", "../evil.txt"), out.getPath() + "/");
            fail("entry outside the folder was extracted");
        } catch (IOException expected) {
            assertFalse(new File(out.getParentFile(), "evil.txt").exists());
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the service as Android would; its end (stopSelf) comes after its reports to the screen. */
    private static void runService(Intent intent) throws InterruptedException {
        GoogleDownloaderService service = Robolectric.buildService(GoogleDownloaderService.class, intent)
                .create().startCommand(0, 1).get();
        // Waits up to 500 × 10 ms, five seconds, for stopSelf, idling the main looper so progress
        // posted by the download thread reaches the screen. On timeout it just returns, and the
        // assertions then fail.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            Game.idle();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) 'x');
        return b;
    }

    private static void write(File f, byte[] b) throws IOException {
        // The OBB folder may not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
    }

    private File zip(String name, String... entries) throws IOException {
        File f = tmp.newFile(name);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                z.putNextEntry(new ZipEntry(e));
                // Each entry holds ten 'x' bytes, which the deep.txt check compares against.
                z.write(bytes(10));
            }
        }
        return f;
    }
}
