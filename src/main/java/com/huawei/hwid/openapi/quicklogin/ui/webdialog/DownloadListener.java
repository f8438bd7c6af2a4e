package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.common.StringUtils;

/**
 * The login page offers no downloads; a download link is only logged.
 */
class DownloadListener implements android.webkit.DownloadListener {

    DownloadListener(WebLoginDialog dialog) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // The address is anonymized before logging. Nothing is downloaded, and the page stays
        // open.
        Logger.info("HwIDOpenSDK", "download ignored: " + StringUtils.anonymizeUrl(url));
    }
}
