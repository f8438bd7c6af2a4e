/*
 * Starts an update of the host app in one of three ways. The constructor fixes a target file,
 * upgrade.apk, under the app's external downloads directory. startUpdate opens the installer on
 * that file when its size matches the size in UpdateInfo. Otherwise it opens an app-details page
 * in one of the two store packages named in the code, or falls back to DownloadManager with the
 * URL from UpdateInfo. downloadApp follows the same store-first order for any package. The path
 * and UpdateInfo are set once in the constructor and read by later calls; if the path cannot be
 * set up, apkFilePath stays null and startUpdate throws.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadInfo;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * UpdateService
 *
 */
public final class ApkUpdater {

    /**
     * 默认是true优先去调用华为应用市场的下载，false，直接走内置的下载
     */
    private static boolean tryGameBoxFirst = true;

    /**
     * UpdateInfo
     */
    private UpdateInfo updateInfo;

    /**
     * Context
     */
    private Context context;

    /**
     * updateAppFilePath
     */
    private String apkFilePath;

    /**
     * 构造函数
     *
     * @param info UpdateInfo
     * @param context Context
     */
    public ApkUpdater(UpdateInfo info, Context context) {
        // Any failure below is logged and swallowed, so the object is still built but apkFilePath
        // stays null; startUpdate checks for that before doing anything else.
        try {
            // 获取下载目录的路径
            File updatePath = context
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is not currently available, so
            // there is no directory to write into.
            if (updatePath == null) {
                throw new IllegalStateException("更新目录不存在");
            }
            String absolutePath = updatePath.getAbsolutePath();
            if (absolutePath == null) {
                throw new IllegalStateException("更新目录无法访问");
            }
            // mkdirs runs only when the directory is missing; a false result at that point means
            // it could not be created.
            if (!updatePath.exists() && !updatePath.mkdirs()) {
                throw new IllegalStateException(
                        "无法创建目录: " + updatePath.getAbsolutePath());
            }
            // Rejects the case where the path already exists but is a regular file rather than a
            // directory.
            if (!updatePath.isDirectory()) {
                throw new IllegalStateException(
                        updatePath.getAbsolutePath() + " 不是目录结构");
            }
            // Appends the fixed name upgrade.apk to a file URI of the directory, so every update
            // uses the same path; getPath turns the URI back into a plain filesystem path.
            String filePath = Uri
                    .withAppendedPath(Uri.fromFile(updatePath),
                            "upgrade.apk").getPath();
            DebugConfig.d("UpdateService", " 更新文件路径创建成功 filePath=  " + filePath);
            apkFilePath = filePath;
        } catch (Exception e) {
            DebugConfig
                    .e("UpdateService", " 更新文件路径创建异常  " + e.getMessage());
        }
        // These assignments run even when path setup failed, so info and context are kept in every
        // case.
        this.updateInfo = info;
        this.context = context;
    }

    /**
     * openAppDetail
     *
     * @param openPackageName String
     * @param downPackageName String
     */
    private void openAppDetail(String openPackageName, String downPackageName) {
        // Opens the details page for downPackageName inside the store app openPackageName and tags
        // the request with a fixed thirdId extra.
        DebugConfig
                .d("UpdateService",
                        " toAppDetail openPackageName = " + openPackageName
                                + "; downPackageName = " + downPackageName);
        // 打开应用市场的详情页面
        // 包含包名的显示意图
        Intent detailIntent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        // 附带包名参数
        detailIntent.putExtra("APP_PACKAGENAME", downPackageName);
        // 附带第三方来源
        detailIntent.putExtra("thirdId",
                "hwgamebuoy");
        // setPackage makes the intent explicit, so only that one package can answer the AppDetail
        // action.
        detailIntent.setPackage(openPackageName);
        // NEW_TASK is required when starting an activity from a context that may not be an
        // Activity.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If the package has no activity for this action, startActivity throws
        // ActivityNotFoundException, which reaches the callers of startUpdate or downloadApp.
        context.startActivity(detailIntent);
    }

    /**
     * isUpdateFileReady
     *
     * @return boolean
     */
    private boolean isUpdateFileReady() {
        // Treats the file as ready only when it exists and its readable byte count equals
        // UpdateInfo.getApkSize(). A missing file, an empty path or any read error leaves the
        // result false.
        boolean isExist = false;
        FileInputStream fis = null;
        if (!StringUtil.isNull(apkFilePath)) {
            DebugConfig.d("UpdateService",
                    " 判断包是否存在开始 updateAppFilePath=  " + apkFilePath);
            File file = new File(apkFilePath);
            if (file.exists()) {
                try {
                    fis = new FileInputStream(file);
                    int size = fis.available();
                    DebugConfig.d("UpdateService",
                            " 判断包是否存在--文件存在 size=  " + size);
                    DebugConfig.d("UpdateService",
                            " 判断包是否存在--文件存在 info.getApkSize()=  "
                                    + updateInfo.getApkSize());
                    // Only an exact match counts: a 1,000-byte file against an expected 2,000
                    // bytes returns false and leads to a new download.
                    if (size == updateInfo.getApkSize()) {
                        isExist = true;
                    }
                } catch (Exception e) {
                    // do nothing
                } finally {
                    // The stream is closed in finally, so it is released even when reading or the
                    // size check throws.
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (IOException e1) {
                            // do nothing
                        }
                    }
                }
            }

            if (!isExist) {
                DebugConfig.d("UpdateService",
                        " 判断包是否存在--文件不存在");
            }
        }

        return isExist;
    }

    /**
     * startUpdate
     *
     * @throws Exception Exception
     */
    public void startUpdate() throws Exception {
        // A null path means the constructor could not set up the download directory, so there is
        // nowhere to check for or place the file.
        if (StringUtil.isNull(apkFilePath)) {
            DebugConfig.d("UpdateService",
                    " 更新文件路径为空，中止下载：" + "updateAppFilePath = "
                            + apkFilePath);
            throw new Exception(" 更新文件路径为空，中止下载：" + "updateAppFilePath = "
                    + apkFilePath);
        }
        // UpdateInfo supplies both the expected size and the download URL, so nothing can proceed
        // without it.
        if (updateInfo == null) {
            DebugConfig.d("UpdateService",
                    " 更新信息为空，中止下载：" + "info = null ");
            throw new Exception(" 更新信息为空，中止下载：" + "info = null ");
        }
        // 判断安装包是否满足安装条件
        boolean isUpdateFileExsit = isUpdateFileReady();
        // 打开安装界面
        if (isUpdateFileExsit) {
            DebugConfig.d("UpdateService",
                    " isUpdateFileExsit is true ");
            // The size check passed, so the file already on disk is handed straight to the
            // installer and no download runs.
            Intent installApkIntent = DisplayUtil
                    .buildInstallIntent(apkFilePath);
            context.startActivity(installApkIntent);
        } else {
            // The store page is opened for the host app's own package, since this updates the
            // running app.
            String downPackageName = context.getPackageName();

            DebugConfig.d("UpdateService",
                    " isUpdateFileExsit is false ");
            // When tryGameBoxFirst is set, the first store package whose installed version passes
            // isVersionAtLeast with 2300 is used. If neither passes, or the flag is false, the
            // built-in download runs.
            if (tryGameBoxFirst
                    && DisplayUtil.isVersionAtLeast(context,
                            "com.huawei.gamebox",
                            2300)) {
                // 执行下载开始
                openAppDetail("com.huawei.gamebox",
                        downPackageName);
            } else if (tryGameBoxFirst
                    && DisplayUtil.isVersionAtLeast(context,
                            "com.huawei.appmarket",
                            2300)) {
                // 执行下载开始
                openAppDetail("com.huawei.appmarket",
                        downPackageName);
            } else {
                // 执行下载开始
                DownloadManager downloadManager = new DownloadManager(context);

                DebugConfig.d("UpdateService",
                        " startDownload =  " + updateInfo.toString());
                // Only the name from loadAppInfo is used, as the second argument of startDownload.
                DownloadInfo downloadInfo = DisplayUtil.loadAppInfo(context);
                // Download errors are passed on, so startUpdate throws when nothing starts.
                try {
                    // The last two arguments are null here, unlike downloadApp, which passes a
                    // progress text and a file name.
                    downloadManager
                            .startDownload(updateInfo.getDownUrl(),
                                    downloadInfo.getName(),
                                    updateInfo.getApkSize(),
                                    null, null);
                } catch (Exception e) {
                    throw e;
                }
            }

        }
    }

    /**
     * 进行应用下载
     */
    public void downloadApp(String packageName, String url, String appName,
            int appSize) throws Exception {
        // Uses the same store-first order as startUpdate, but it ignores tryGameBoxFirst and does
        // not look for an existing file. The store page opens for the given packageName.
        if (DisplayUtil.isVersionAtLeast(context, "com.huawei.gamebox",
                2300)) {
            // 执行下载开始
            openAppDetail("com.huawei.gamebox", packageName);
        } else if (DisplayUtil.isVersionAtLeast(context, "com.huawei.appmarket",
                2300)) {
            openAppDetail("com.huawei.appmarket", packageName);
        } else {
            DownloadManager downloadManager = new DownloadManager(context);

            try {
                // The file name is built from appName, so "Foo" is saved as "Foo.apk". The
                // progress text is 正在下载 followed by the name.
                downloadManager.startDownload(url, appName, appSize,
                        "正在下载：" + appName, appName + ".apk");
            } catch (Exception e) {
                throw e;
            }
        }
    }

}
