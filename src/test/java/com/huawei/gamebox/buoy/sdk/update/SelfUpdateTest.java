/*
 * Tests the self-update flow of SelfUpdateManager against a fresh UpdateServer per test and the
 * shared StoreServer. check(mode) starts an update for an app installed at version code 1, then
 * polls the main looper until a download is queued or a toast appears. complete then does the
 * download service's work: it fetches the queued URL, writes the bytes (optionally with one bit
 * flipped) to the destination and broadcasts DOWNLOAD_COMPLETE. An install is judged by the next
 * started activity. The mode-1 test prepares the buoy SDK and publishes on the store server
 * instead.
 */
package com.huawei.gamebox.buoy.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import standin.StoreServer;
import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    /**
     * Bytes published as the new version; the crash test also writes them as the patch library
     * file.
     */
    private static final byte[] APK = "new game version".getBytes();
    private Activity activity;
    private UpdateServer server;
    private String pkg;
    private static StoreServer store;

    @BeforeClass
    public static void startStore() throws Exception {
        store = StoreServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pkg = activity.getPackageName();
        // the check request carries the MD5 of the app's signature
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
    }

    @After
    public void tearDown() {
        // Each test starts its own UpdateServer, so each one is stopped here.
        server.stop();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Checks with installed version code 1 and waits for a download or a toast. */
    private void check(int mode) throws Exception {
        InstalledAppInfo info = new InstalledAppInfo();
        info.setVersionCode(1);
        info.setPackageName(pkg);
        info.setTitle("Game");
        info.setCheckUrl(server.checkUrl());
        // The mode is set on the singleton before startUpdate, and it carries over to later calls
        // on the same manager.
        SelfUpdateManager.getInstance().setMode(mode);
        SelfUpdateManager.getInstance().startUpdate(activity, info);
        long end = System.currentTimeMillis() + 20000;
        while (downloads().getRequestCount() == 0 && ShadowToast.getTextOfLatestToast() == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Idling lets main-thread posts (toast, dialog, queued download) run while the check
            // proceeds on other threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Does what the platform's download service does, with the given bytes, then broadcasts. */
    private String complete(boolean intact) throws Exception {
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(DownloadManager.lastDownloadId));
        // The expected URL is the server base, then files, the package, version 2, full, and
        // package.apk, matching what was published at version 2.
        assertEquals(server.url() + "files/" + pkg + "/2/full/" + pkg + ".apk", request.getUri().toString());
        InputStream in = new URL(request.getUri().toString()).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        in.close();
        byte[] file = bytes.toByteArray();
        if (!intact) {
            // Flipping one bit of the first byte changes the file's MD5, so it no longer matches
            // the published file.
            file[0] ^= 1;
        }
        File dest = new File(request.getDestination().getPath());
        FileOutputStream out = new FileOutputStream(dest);
        out.write(file);
        out.close();
        // The receiver matches the broadcast by the wrapper's last id; the idle below delivers it.
        activity.sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE")
                .putExtra("extra_download_id", DownloadManager.lastDownloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog is cleared once the download completes, whether the file was intact
        // or not.
        assertNull(SelfUpdateManager.getInstance().progressDialog);
        return dest.getPath();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        server.publish(pkg, 2, APK);
        check(0);
        String path = complete(true);

        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.android.packageinstaller", install.getComponent().getPackageName());
        assertEquals(path, install.getData().getPath());
    }

    @Test
    public void downloadWithAnotherMd5IsNotInstalled() throws Exception {
        server.publish(pkg, 2, APK);
        check(0);
        complete(false);

        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCutOffReplyOrABrokenPatchLibraryIsAFailureNotACrash() throws Exception {
        // A loopback socket with backlog 1 that answers one request with a 200 header promising
        // 100 bytes, sends only a partial JSON body and then closes.
        final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"status\":".getBytes());
                } catch (IOException e) {
                }
            }
        }.start();
        String url = "http://127.0.0.1:" + cut.getLocalPort() + "/CheckEx.action";
        // A cut-off reply must give -1 rather than throw.
        assertEquals(-1, HwSelfUpdateUtility.sendJsonStreamToServer(activity, url, null, new ByteArrayOutputStream()));
        cut.close();

        // A file that is not a real library is placed where the patch library is looked up;
        // detectSupportBspatch must return without crashing.
        File so = new File(activity.getApplicationInfo().dataDir + "/files/libbspatchforselfupdate.so");
        so.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(so);
        out.write(APK);
        out.close();
        HwSelfUpdateUtility.detectSupportBspatch(activity, pkg);
    }

    @Test
    public void noNewerVersionMeansNoUpdate() throws Exception {
        // The published version equals the installed one, so no download should be queued.
        server.publish(pkg, 1, APK);
        check(0);

        // The exact toast text is expected, with no download queued and no progress dialog left.
        assertEquals("\u672a\u68c0\u6d4b\u5230\u53ef\u66f4\u65b0\u7248\u672c", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
        assertTrue(SelfUpdateManager.getInstance().progressDialog == null);
    }

    @Test
    public void storeOtaCheckDownloadsTheNewerVersionOrSaysNone() throws Exception {
        store.reset();
        // the store check runs inside the initialized buoy SDK
        BuoyOpenSDK.getIntance().applicationContext = activity.getApplication();
        BuoyOpenSDK.getIntance().appId = "app42";
        // Device info is set up before the first store check.
        DeviceInfoUtil.initDeviceInfo(activity.getApplication());
        // Nothing is published on the store yet, so this check ends in the toast.
        check(1);
        assertEquals("\u672a\u68c0\u6d4b\u5230\u53ef\u66f4\u65b0\u7248\u672c", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        // Clearing the toast makes the next check wait for the download instead of stopping on the
        // old toast.
        ShadowToast.reset();
        // Publishes version 2 with a download URL; the queued request must use that URL and name
        // the file after the package.
        store.publishVersion(pkg, 2, "2.0", store.url("/dl/game.apk"), 100L, "new", 0);
        check(1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(DownloadManager.lastDownloadId));
        assertEquals(store.url("/dl/game.apk"), request.getUri().toString());
        assertEquals(pkg + ".apk", new File(request.getDestination().getPath()).getName());
    }
}
