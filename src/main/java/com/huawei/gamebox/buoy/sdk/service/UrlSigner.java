/*
 * Builds signed query strings for web pages from a URL, device and account values and an RSA
 * signature. buildSignedUrl takes the URL's path and sorted query and adds values collected in a
 * WebViewParams. It signs path, parameters and cpId with the SDK's private key and returns
 * "cpSign=sign&query&params". Static helpers strip an "html|" marker and decrypt domain names with
 * the key from DeviceSessionStore. buildSignedUrl needs the constructor that takes a context,
 * since it reads the package name and the session store.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.WebViewParams;
import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UrlSigner
 *
 */
public final class UrlSigner {

    /**
     * Context
     */
    private Context mContext;

    /**
     * 构造函数
     */
    public UrlSigner() {
        super();
    }

    /**
     * 构造函数
     * @param context Context
     */
    public UrlSigner(Context context) {
        super();
        mContext = context;
    }

    /**
     * Strips the "html|" prefix from a url
     * @param url String
     * @return String
     */
    public static String stripHtmlPrefix(String url) {
        // Null or empty input gives "". When the string contains "html|", its first five
        // characters are dropped, so "html|a.b" gives "a.b".
        if (StringUtil.isNull(url)) {
            return "";
        }
        if (url.indexOf("html|") != -1) {
            return url.substring(5);
        }
        return url;
    }

    /**
     * The signed text is host, sorted params and cpId joined with no separators. For example, host
     * "a/b", params "y=2&x=1" and cpId "9" give "a/bx=1&y=29". The signature is URL-encoded so it
     * can sit in a query value.
     */
    private static String signAndEncode(String host, String allParams) throws Exception {
        String message = (StringUtil.isNull(host) ? "" : host)
                + sortQueryParams(allParams) + BuoyOpenSDK.getIntance().cpId;
        String sign = ResourceUtil.rsaSign(message.getBytes("UTF-8"),
                BuoyOpenSDK.getIntance().privateKey);
        return URLEncoder.encode(sign, "UTF-8");
    }

    /**
     * 对域名列表解密，返回解密后的域名列表
     *
     * @param domains encrypted domain list
     * @param context Context
     * @return List<String>
     */
    public static List<String> decodeDomains(List<StartupResponse.DomainInfo> domains,
            Context context) {
        // Every entry uses its own IV but the same key: the plain getSecretEncryptKey text as
        // UTF-8 bytes. Entries that fail to decrypt are dropped, so the result can be shorter than
        // the input. Null or empty input gives an empty list.
        List<String> list = new ArrayList<String>();
        if (domains == null || domains.size() == 0) {
            return list;
        }
        for (StartupResponse.DomainInfo domainInfo : domains) {
            try {
                String domainName = domainInfo.domainName_;
                DeviceSessionStore store = DeviceSessionStore
                        .getInstance(context);
                byte[] key = store.getSecretEncryptKey().getBytes("UTF-8");
                byte[] iv = Base64Util.decode(domainInfo.iv_);
                String realDomainName = AesUtil.decryptFromBase64(domainName, key, iv);
                list.add(realDomainName);
            } catch (Exception e) {
                // skip domains that cannot be decrypted
            }
        }
        return list;
    }

    /**
     * 排序参数
     *
     * @param queryParams String
     * @return String
     */
    private static String sortQueryParams(String queryParams) {
        String sortParams = "";
        if (!StringUtil.isNull(queryParams)) {
            // Pieces are compared as whole strings, so "b=2&a=1" becomes "a=1&b=2" and "a=2" sorts
            // before "ab=1", because '=' is lower than 'b'.
            String[] da = queryParams.split("&");
            Arrays.sort(da);
            for (String string : da) {
                sortParams = sortParams + "&" + string;
            }
            // Removes the '&' the loop put in front of the first piece.
            sortParams = sortParams.substring(1);
        }
        return sortParams;
    }

    /**
     * Sign url
     * @param url String
     * @return String
     * @throws Exception Exception
     */
    public String buildSignedUrl(String url) throws Exception {
        // 将转化为QueryParams形式的参数字符串，按ASCII由小到大排序
        URL oUrl = new URL(url);
        String host = oUrl.getPath();
        if (!StringUtil.isNull(host)) {
            // getPath starts with '/', so "/x/y" becomes "x/y"; an empty path stays empty and
            // skips this step.
            host = host.substring(1);
        }
        String queryParams = oUrl.getQuery();
        queryParams = sortQueryParams(queryParams);

        WebViewParams bp = new WebViewParams();

        DeviceSessionStore store = DeviceSessionStore.getInstance(mContext);
        bp.sign_ = store.getSignIv();
        bp.cpId_ = BuoyOpenSDK.getIntance().cpId;
        bp.hcrId_ = store.getHcrId();
        bp.packageName_ = mContext.getPackageName();
        bp.appId_ = BuoyOpenSDK.getIntance().appId;
        bp.accessToken_ = BuoyOpenSDK.getIntance().accessToken;

        // 如果没有设置accessToken则另行获取
        if (bp.accessToken_ == null) {
            // Falls back to AccountHelper only when no token was set on the SDK instance.
            bp.accessToken_ = AccountHelper.getAccessToken();
        }

        // Set once, so the signed copy and the appended copy of the parameters carry the same
        // timestamp.
        bp.ts_ = String.valueOf(System.currentTimeMillis());
        bp.terminalType_ = Build.MODEL;
        bp.deviceID_ = DeviceInfoUtil.getDeviceIdWithSim();
        bp.sdkVersionCode_ = "70002301";
        bp.sdkVersionName_ = "7.0.2.301";

        // encodeValues is called twice on the same object: with false for the copy that is signed,
        // and with true for the copy appended to the URL.
        String bizParameter = bp.encodeValues(bp.getClass(), false);

        // Adds '&' only when a query exists, so the signed text is "query&params" or just
        // "params".
        if (!StringUtil.isNull(queryParams)) {
            queryParams = queryParams + "&";
        }

        StringBuilder signUrl = new StringBuilder();
        // The result has no leading '?': cpSign first, then the sorted query, whose '&' was
        // already added, then the parameters.
        signUrl.append("cpSign=").append(signAndEncode(host, queryParams + bizParameter))
                .append("&").append(queryParams)
                .append(bp.encodeValues(bp.getClass(), true));
        return signUrl.toString();
    }

}
