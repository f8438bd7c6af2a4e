/*
 * Builds and posts one status-bar notification from a FloatItemInfo: title, url as text, summary,
 * large and small icons, and an optional tap intent. showNotification is the only entry point; it
 * creates an instance holding the context and info, fills a NotificationCompat.Builder, then posts
 * it under id 0, so each call replaces the previous one. A null context or info skips building and
 * posting, but an instance is still returned. The default large icon is decoded once and cached in
 * a static field shared by all instances.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

public final class BuoyNotification {

    /**
     * Set by loadDefaultIcon and never cleared here, so a decoded icon is reused by every later
     * call.
     */
    private static Bitmap defaultIcon = null;
    private Context context = null;
    private FloatItemInfo info = null;
    private NotificationManager notificationManager = null;

    private BuoyNotification(Context context, FloatItemInfo info) {
        this.context = context;
        this.info = info;
    }

    /**
     * Synchronized so concurrent first calls decode the resource only once; a null context returns
     * the cache as it is, possibly null, and a failed decode leaves it null so the next call
     * retries.
     */
    private static synchronized Bitmap loadDefaultIcon(Context context) {

        if (defaultIcon == null && context != null) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                    ResourceUtil.getDrawableResource(context, "buoy_game_icon"));
        }

        return defaultIcon;
    }

    public static BuoyNotification showNotification(Context context,
                                                    FloatItemInfo info) {

        BuoyNotification notification = new BuoyNotification(context, info);
        NotificationCompat.Builder builder = null;

        if (notification.info != null && notification.context != null) {

            notification.notificationManager = (NotificationManager) notification.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            builder = new NotificationCompat.Builder(notification.context);
            builder.setContentTitle(notification.info.getTitle());

            builder.setContentText(notification.info.getUrl());
            // Ties auto-cancel to the item's enabled flag: when true, tapping the notification
            // removes it.
            builder.setAutoCancel(notification.info.isEnabled());
            builder.setOngoing(false);
            builder.setTicker(notification.info.getTitle());
            builder.setContentInfo(notification.info.getSummary());

            Bitmap bitmap = null;

            if (notification.info.getIcon() != null) {
                bitmap = notification.info.getIcon();
            } else {
                bitmap = loadDefaultIcon(notification.context);
            }

            // Scale the large icon to 48dp x 48dp
            if (bitmap != null) {
                // Each axis is scaled by target over source, so the aspect ratio is not kept: if
                // 48dp gives 96 px, a 192x96 icon is scaled by 0.5 and 1.0 to 96x96.
                double newWidth = DisplayUtil.dipToPixels(notification.context, 48);
                double newHeight = DisplayUtil.dipToPixels(notification.context,
                        48);
                float oldWidth = bitmap.getWidth();
                float oldHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale((float) newWidth / oldWidth,
                        (float) newHeight / oldHeight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth,
                        (int) oldHeight, matrix, true);
            }
            builder.setLargeIcon(bitmap);

            // A code of 0 falls back to the SDK's small icon, as a notification needs one.
            if (notification.info.getCode() != 0) {
                builder.setSmallIcon(notification.info.getCode());
            } else {
                builder.setSmallIcon(ResourceUtil.getDrawableResource(notification.context, "buoy_game_small_icon"));
            }

            if (notification.info.getIntent() != null) {
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
                // PendingIntent first, so the newest intent's extras are the ones delivered.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        notification.context, 0,
                        notification.info.getIntent(),
                        PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(contentIntent);
            }
        }

        if (builder != null) {
            notification.notificationManager.notify(0, builder.getNotification());
        }

        return notification;
    }
}
