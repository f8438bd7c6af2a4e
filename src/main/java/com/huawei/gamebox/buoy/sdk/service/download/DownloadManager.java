package com.huawei.gamebox.buoy.sdk.service.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands an apk download to the platform's download service. The file goes to the app's external
 * Downloads folder, as upgrade.apk when no name is given; the system shows the progress and a
 * notification when it completes.
 */
public final class DownloadManager
{
    /**
     * Id of the last download this process enqueued.
     */
    public static long lastDownloadId = -1;
    
    private Context context;
    
    public DownloadManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * size is the expected size in bytes, -1 when unknown; the platform's download needs none.
     */
    public void startDownload(String url, String title, long size, String desc, String fileName)
        throws Exception
    {
        // Uri.parse does not check the URL; the Request constructor throws for a scheme other than
        // http or https, and the caller sees that.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(title);
        request.setDescription(desc);
        request.setNotificationVisibility(
            android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
            fileName == null ? "upgrade.apk" : fileName);
        android.app.DownloadManager manager = (android.app.DownloadManager)context
            .getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the latest id is kept; the id of an earlier download is overwritten.
        lastDownloadId = manager.enqueue(request);
    }
}
