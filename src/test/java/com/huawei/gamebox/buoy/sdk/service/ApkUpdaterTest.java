/*
 * Checks the two download paths that go through the SDK's DownloadManager wrapper. Each test reads
 * the queued request from Robolectric's shadow of the platform download service, found by
 * DownloadManager.lastDownloadId. updateApp with ConstantsHolder.updateInfo set first queues
 * upgrade.apk; a second call, once the file is in place, starts the package installer instead. The
 * JS bridge's downloadAPP takes a JSON string and names the title and file after the app.
 */
package com.huawei.gamebox.buoy.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;
import com.huawei.gamebox.buoy.sdk.widget.BuoyJsObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Returns the request stored under the id the wrapper recorded most recently.
        ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(DownloadManager.lastDownloadId));
    }

    @Test
    public void updateNowDownloadsUpgradeApkAndInstallsItOnceReady() throws Exception {
        UpdateInfo info = new UpdateInfo();
        // Nothing is fetched: the shadow download manager only records the request.
        info.setDownUrl("http://127.0.0.1:9/game-2.apk");
        info.setApkSize(4);
        ConstantsHolder.updateInfo = info;
        BuoyOpenSDK.getIntance().updateApp(activity, null);

        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals("http://127.0.0.1:9/game-2.apk", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        assertEquals(new File(activity.getExternalFilesDir("Download"), "upgrade.apk"), apk);
        // Nothing is installed yet, since only a download was queued.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[4]);
        out.close();
        // The same call, now with the file present, is expected to start the installer rather than
        // queue another download.
        BuoyOpenSDK.getIntance().updateApp(activity, null);

        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.android.packageinstaller", install.getComponent().getPackageName());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void webPageDownloadIsNamedAfterTheApp() {
        // The JSON carries packageName, url, name and size; the name becomes both the title and
        // the file name.
        new BuoyJsObject(activity).downloadAPP(
                "{\"packageName\":\"com.example.game\",\"url\":\"http://127.0.0.1:9/g.apk\",\"name\":\"Game\",\"size\":1024}");

        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals("http://127.0.0.1:9/g.apk", request.getUri().toString());
        assertEquals("Game", request.getTitle().toString());
        assertEquals("Game.apk", new File(request.getDestination().getPath()).getName());
    }
}
