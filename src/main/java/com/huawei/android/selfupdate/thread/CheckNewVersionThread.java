/*
 * Checks a server for a newer build of one installed package and reports the outcome through a
 * Handler. run() puts device properties, the package's version data and a digest of its signature
 * into a JSON request and posts it through HwSelfUpdateUtility. It parses the JSON reply into an
 * ApplicationInfo. When the reply's status is STATUS_NEW_VERSION_AVAILABLE, it also downloads
 * filelist.xml from the component URL to add file paths, digests and sizes. The result is stored
 * with HwSelfUpdateUtility.setApplicationInfo and sent as a CHECK_VERSION_STATUS_SUCCESS or
 * CHECK_VERSION_STATUS_FAILED message unless the static cancel flag, shared by every instance, is
 * set.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.pojo.AppTransitionInfo;
import com.huawei.android.selfupdate.pojo.ApplicationInfo;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.android.selfupdate.util.Log;
import com.huawei.android.selfupdate.util.MD5Calculator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * run() makes blocking HTTP requests and gives its result back only as a Message to mHandler and
 * through HwSelfUpdateUtility.setApplicationInfo.
 */
public class CheckNewVersionThread implements Runnable {
    /**
     * Appended to the component URL and PART_DOWNLOAD_PATH to form the address of the file list
     * requested after a positive check.
     */
    private static final String FILELISTNAME = "filelist.xml";

    private Context mContext;

    private Handler mHandler;

    private String packageName;

    /**
     * Extra key/value pairs written into the component object of the request after the built-in
     * fields, so a key with a built-in name such as PackageName replaces that value.
     */
    private HashMap<String, String> checkParams = new HashMap<String, String>();

    /**
     * Static, so setting it affects every instance. run() reads it only just before sending its
     * message: the HTTP requests and the stored result still go ahead. Nothing in this class sets
     * it back to false.
     */
    private static volatile boolean cancelCheckFlag = false;

    public CheckNewVersionThread(Context mContext, String packageName, Handler handler,
            HashMap<String, String> checkParams) {
        super();
        this.mContext = mContext;
        this.packageName = packageName;
        mHandler = handler;
        // Copies the caller's entries into this object's own map, so later changes to the caller's
        // map do not alter the request; a null map makes putAll throw.
        this.checkParams.putAll(checkParams);
    }

    @Override
    public void run() {
        HwSelfUpdateUtility.setPackegename(this.packageName);
        // build the request json
        OutputStream outputStream = this.convertVersionFilterJsonToStream(this.mContext, this.packageName);
        // send json to server
        ByteArrayOutputStream newVersionInfomationOutputStream = new ByteArrayOutputStream();

        Log.d("HwSelfUpdate", "send json: " + "\n" + outputStream.toString());

        // The cast holds because convertVersionFilterJsonToStream always returns a
        // ByteArrayOutputStream. The reply body is written into newVersionInfomationOutputStream,
        // and the returned HTTP status decides which branch follows.
        int statusCode = HwSelfUpdateUtility.sendJsonStreamToServer( this.mContext, HwSelfUpdateUtility.getCheckUrl(),
                        new ByteArrayEntity(((ByteArrayOutputStream) outputStream).toByteArray()),
                        newVersionInfomationOutputStream );
        Log.d("HwSelfUpdate", "statusCode = " + statusCode);
        try {
            Log.d("HwSelfUpdate", "receive json: " + "\n" + newVersionInfomationOutputStream.toString("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        ApplicationInfo applicationInfo = null;
        // Only HTTP 200 leads to parsing; any other status clears the stored info and reports
        // failure in the else branch.
        if (statusCode == HttpStatus.SC_OK) {
            // get the result json
            byte[] responseBytes = newVersionInfomationOutputStream.toByteArray();
            String newVersionInfoJson = null;
            try {
                newVersionInfoJson = new String(responseBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Returns null when the reply is not valid JSON or has no status. It also returns null
            // when the status is not "not available" and the reply does not hold exactly one
            // component.
            applicationInfo = buildNewVersionInfo(newVersionInfoJson);
            Message msg = new Message();
            if (applicationInfo != null) {
                Log.d("HwSelfUpdate", "sendJsonStreamToServer: applicationInfo.STATUS:" + applicationInfo.STATUS
                                + ";");

                // For example, with URL "U" and PART_DOWNLOAD_PATH "P/", the list is requested
                // from "UP/filelist.xml".
                String fileListURL = applicationInfo.URL + HwSelfUpdateUtility.PART_DOWNLOAD_PATH + FILELISTNAME;

                // Only this status fetches the file list; any other parsed status, including the
                // not-available one, is reported as success with no msg.obj.
                if (applicationInfo.STATUS == HwSelfUpdateUtility.STATUS_NEW_VERSION_AVAILABLE) {
                    // buildFileListXML fills the same ApplicationInfo object in place, so
                    // applicationInfo is changed even when this call returns null.
                    ApplicationInfo newapplicationInfo = getFileListXMLFromServer(this.mContext,
                            fileListURL, applicationInfo);

                    // Null means the GET failed, returned a status other than 200, or the XML
                    // could not be parsed.
                    if (newapplicationInfo == null) {
                        msg.what = HwSelfUpdateUtility.CHECK_VERSION_STATUS_FAILED;
                    } else {
                        applicationInfo = newapplicationInfo;
                        Log.d("HwSelfUpdate", "getFileListXMLFromServer: applicationInfo.STATUS:"
                                        + applicationInfo.STATUS + ";");
                        // SPATH comes from filelist.xml, so the download address is only complete
                        // after the file list was read.
                        applicationInfo.DOWNLOADURL = applicationInfo.URL + HwSelfUpdateUtility.PART_DOWNLOAD_PATH
                                        + applicationInfo.SPATH;
                        // new version, then tell center there is a new version
                        msg.what = HwSelfUpdateUtility.CHECK_VERSION_STATUS_SUCCESS;

                        // The listener gets a copy of nine display fields only. Paths, digests and
                        // URLs stay in the ApplicationInfo kept by HwSelfUpdateUtility.
                        msg.obj = getAppNewVersionInfo(applicationInfo);
                    }
                } else {
                    // no new version data, still reported as a successful check
                    msg.what = HwSelfUpdateUtility.CHECK_VERSION_STATUS_SUCCESS;
                    Log.d("HwSelfUpdate", "applicationInfo is NULL;");
                }

            } else {

                // set msg to tell center update failed
                msg.what = HwSelfUpdateUtility.CHECK_VERSION_STATUS_FAILED;
            }
            // On the failed file-list path applicationInfo is still the object parsed from JSON,
            // so it is stored even though the message reports failure.
            HwSelfUpdateUtility.setApplicationInfo(null);
            HwSelfUpdateUtility.setApplicationInfo(applicationInfo);
            // The result has already been stored above, so a cancelled check still updates the
            // shared ApplicationInfo and only the message is dropped.
            if (!isCancelCheckFlag()) {
                mHandler.sendMessage(msg);
            }
        } else {
            // Clears any earlier stored result, so after a failed request readers of
            // HwSelfUpdateUtility see no application info.
            HwSelfUpdateUtility.setApplicationInfo(null);
            Message msg = new Message();
            msg.what = HwSelfUpdateUtility.CHECK_VERSION_STATUS_FAILED;
            if (!isCancelCheckFlag()) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds the object handed to the listener. MD5, NEWMD5, SPATH, DPATH, URL and DOWNLOADURL are
     * not copied.
     */
    private AppNewVersionInfo getAppNewVersionInfo(ApplicationInfo applicationInfo) {
        AppNewVersionInfo appInfo = new AppNewVersionInfo();//the return value of interface
        appInfo.NAME = applicationInfo.NAME;
        appInfo.VERSION_NAME = applicationInfo.VERSION_NAME;
        appInfo.BYTESIZE = applicationInfo.BYTESIZE;
        appInfo.CREATETIME = applicationInfo.CREATETIME;
        appInfo.DESCRIPTION = applicationInfo.DESCRIPTION;
        appInfo.VERSION_CODE = applicationInfo.VERSION_CODE;
        appInfo.VERSION_ID = applicationInfo.VERSION_ID;
        appInfo.FORCEREMIND = applicationInfo.FORCEREMIND;
        appInfo.AUTOPOLLYINCYCLE = applicationInfo.AUTOPOLLYINCYCLE;

        return appInfo;
    }

    /**
     * get file list from server
     *
     * @param context
     * @param serverUri
     * @param newVersionInfo
     * @return ApplicationInfo
     */
    public ApplicationInfo getFileListXMLFromServer(Context context, String serverUri,
            ApplicationInfo newVersionInfo) {
        // Holds the raw file list body so it can be logged and then trimmed before parsing.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        Log.d("HwSelfUpdate", serverUri);
        // Returns -1 when the request throws, so any network failure ends in the null return
        // below.
        int statusCode = getXMLStreamFromServer(context, serverUri, outputStream);
        try {
            Log.d("HwSelfUpdate", "retrieve filelist.xml: " + "\n" + outputStream.toString("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (statusCode == HttpStatus.SC_OK) {
            Log.d("HwSelfUpdate", "get file list success");
            byte[] responseBytes = outputStream.toByteArray();
            byte[] tmp;
            int i = 0;
            // skip anything the server sends before the first '<'
            for (i = 0; i < responseBytes.length; i++) {
                if (responseBytes[i] == '<') {
                    break;
                }
            }
            // For example, a 10-byte body whose first '<' is at index 3 gives i = 3 and a 7-byte
            // copy that starts at '<'.
            tmp = new byte[responseBytes.length - i];
            System.arraycopy(responseBytes, i, tmp, 0, responseBytes.length - i);
            InputStream fileListInfoInputStream = new ByteArrayInputStream(tmp);
            return buildFileListXML(fileListInfoInputStream, newVersionInfo);
        }

        return null;
    }

    /**
     * parse filelist.xml into the given ApplicationInfo
     *
     * @param fileListInfoInputStream
     * @param newVersionInfo
     * @return ApplicationInfo
     */
    public ApplicationInfo buildFileListXML(InputStream fileListInfoInputStream, ApplicationInfo newVersionInfo) {
        // Writes into the caller's object and returns the same reference, or null on a parse
        // error. Fields set before the error stay set on the caller's object.
        ApplicationInfo resultInfo = newVersionInfo;
        // A null target returns null at once, without reading the stream.
        if (null == newVersionInfo) {
            return resultInfo;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(fileListInfoInputStream, "UTF-8");

            int eventType = pullParser.getEventType();

            // getName() is null for text and document events, and equalsIgnoreCase(null) is false,
            // so those events match no branch. Tag names match regardless of case. A tag that
            // appears more than once overwrites the earlier value, so with several file entries
            // the last one wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("name".equalsIgnoreCase(nodeName)) {
                        resultInfo.NAME = pullParser.nextText();
                    } else if ("file".equalsIgnoreCase(nodeName)) {
                    } else if ("spath".equalsIgnoreCase(nodeName)) {
                        resultInfo.SPATH = pullParser.nextText();
                    } else if ("dpath".equalsIgnoreCase(nodeName)) {
                        resultInfo.DPATH = pullParser.nextText();
                    } else if ("md5".equalsIgnoreCase(nodeName)) {
                        resultInfo.MD5 = pullParser.nextText();
                    } else if ("newmd5".equalsIgnoreCase(nodeName)) {
                        resultInfo.NEWMD5 = pullParser.nextText();
                    } else if ("newsize".equalsIgnoreCase(nodeName)) {
                        // Non-numeric size text makes Long.parseLong throw NumberFormatException,
                        // which the generic catch turns into a null result.
                        resultInfo.NEWBYTESIZE = Long.parseLong(pullParser.nextText());
                    } else if ("size".equalsIgnoreCase(nodeName)) {
                        resultInfo.BYTESIZE = Long.parseLong(pullParser.nextText());
                    } else if ("packageName".equalsIgnoreCase(nodeName)) {
                        resultInfo.PACKAGENAME = pullParser.nextText();
                    } else if ("versionName".equalsIgnoreCase(nodeName)) {
                        resultInfo.VERSION_NAME = pullParser.nextText();
                    } else if ("versionCode".equalsIgnoreCase(nodeName)) {
                        resultInfo.VERSION_CODE = pullParser.nextText();
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // The closing files tag is only logged; parsing continues to END_DOCUMENT.
                    if ("files".equalsIgnoreCase(nodeName)) {
                        Log.d("HwSelfUpdate", "newVersionInfo.DPATH=" + newVersionInfo.DPATH);
                    }
                    break;
                default:
                    break;
                }
                // nextText() leaves the parser on the matching END_TAG, so this next() moves past
                // it to the following event.
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            resultInfo = null;
        } catch (IOException e) {
            e.printStackTrace();
            resultInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
            resultInfo = null;
        }
        return resultInfo;
    }

    /**
     * Performs a GET with proxy settings, socket and connection timeouts and a user agent from
     * HwSelfUpdateUtility. It writes the body into outputStream and returns the HTTP status, or -1
     * on any exception.
     */
    private int getXMLStreamFromServer(Context context, String uri, OutputStream outputStream) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(uri);
        HttpResponse httpResponse;
        int statusCode = -1;
        HwSelfUpdateUtility.setHttpProxy(httpGet, httpClient, context);
        HttpParams params = httpGet.getParams();
        params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, HwSelfUpdateUtility.SOCKET_TIMEOUT); // timeout in milliseconds
        params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HwSelfUpdateUtility.CONNECTION_TIMEOUT); // timeout in milliseconds
        HttpProtocolParams.setUserAgent(params, HwSelfUpdateUtility.getUserAgent());
        try {
            httpResponse = httpClient.execute(httpGet);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            if (null != outputStream) {
                // The body is copied whatever the status code, so the caller must check the
                // returned status before trusting the buffer.
                httpResponse.getEntity().writeTo(outputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = -1;
        } finally {
            try {
                httpGet.abort();
            } catch (Exception ignore) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return statusCode;
    }

    /**
     * parse the server's response and convert it into object of
     * ApplicationInfo
     *
     * @param newVersionInfoJson
     * @return ApplicationInfo
     */

    private ApplicationInfo buildNewVersionInfo(String newVersionInfoJson) {
        // Stays null unless a status is parsed and either marks no new version or comes with
        // exactly one component.
        ApplicationInfo applicationInfo = null;

        try {
            JSONObject resultObj = new JSONObject(newVersionInfoJson);// root object
            int status = Integer.parseInt(resultObj.getString("status"));
            Log.d("HwSelfUpdate", "check new version status= " + status);

            // The not-available case returns an object carrying only STATUS; config and
            // autoPollingCycle are not read in this branch.
            if (status == HwSelfUpdateUtility.STATUS_NEW_VERSION_NOT_AVAILABLE) {
                // all the components are up to date
                applicationInfo = new ApplicationInfo();
                applicationInfo.STATUS = status;
            } else {
                if (resultObj.has("components")) {
                    JSONArray jsonArray = resultObj.getJSONArray("components");
                    int length = jsonArray.length();
                    // Zero or several components leave applicationInfo null. The null checks below
                    // then skip config and the polling cycle, so the method returns null.
                    if (length == 1) {
                        JSONObject componentjson = jsonArray.getJSONObject(0);
                        Log.i("HwSelfUpdate", "componentjson is " + componentjson.toString());

                        applicationInfo = new ApplicationInfo();
                        applicationInfo.STATUS = status;
                        if (componentjson.has("name")) {
                            applicationInfo.NAME = componentjson.getString("name");
                        }

                        if (componentjson.has("version")) {
                            applicationInfo.VERSION = componentjson.getString("version");
                        }

                        if (componentjson.has("versionID")) {
                            applicationInfo.VERSION_ID = componentjson.getString("versionID");
                        }

                        if (componentjson.has("description")) {
                            applicationInfo.DESCRIPTION = componentjson.getString("description");
                        }

                        if (componentjson.has("url")) {
                            applicationInfo.URL = componentjson.getString("url");
                        }

                        if (componentjson.has("createTime")) {
                            applicationInfo.CREATETIME = componentjson.getString("createTime");
                        }

                        if (componentjson.has("size")) {
                            applicationInfo.FILESIZE = componentjson.getString("size");
                        }

                        if (componentjson.has("componentID")) {
                            // A non-numeric componentID, forceRemind or autoPollingCycle throws
                            // after applicationInfo was created. The catch then returns the partly
                            // filled object rather than null.
                            applicationInfo.componentID = Integer.parseInt(componentjson.getString("componentID"));
                        }
                    }
                }

                if (resultObj.has("config")) {// may be force upgrade
                    JSONObject jsonConfig = resultObj.getJSONObject("config");
                    if (jsonConfig != null) {
                        if (jsonConfig.has("forceRemind") && applicationInfo != null) {
                            applicationInfo.FORCEREMIND = Integer.parseInt(jsonConfig.getString("forceRemind"));
                        }
                    }
                }

                if (resultObj.has("autoPollingCycle") && applicationInfo != null) {// serve request poll interval
                    applicationInfo.AUTOPOLLYINCYCLE = Integer.parseInt(resultObj
                            .getString("autoPollingCycle"));
                    Log.d("HwSelfUpdate", "autoPollingCycle return,autoPollingCycle="
                            + applicationInfo.AUTOPOLLYINCYCLE);

                }
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        return applicationInfo;
    }

    /**
     * collect the device and component data sent to the server
     *
     * @param context
     * @param packageName
     * @return AppTransitionInfo
     */

    private AppTransitionInfo buildVersionFilter(Context context, String packageName) {
        // Collects device identifiers and properties, then package data from getComponent, into
        // one object that convertVersionFilterJsonToStream turns into the request body.
        AppTransitionInfo versionFilter = new AppTransitionInfo();
        versionFilter.FINGERPRINT = this.getFingerprint();
        versionFilter.DEVICE_NAME = this.getDeviceName();
        versionFilter.FIRMWARE_VERSION = this.getFirmwareVersion();
        versionFilter.IMEI = HwSelfUpdateUtility.getIMEI(context);
        versionFilter.IMSI = HwSelfUpdateUtility.getIMSI(context);
        versionFilter.LANGUAGE = this.getLanguage(context);
        versionFilter.OS = this.getOs();
        versionFilter.CUSTOM_C_VERSION = this.getCversion();
        versionFilter.CUSTOM_D_VERSION = this.getDversion();
        // getComponent returns the same object it was given, with package fields set only if the
        // package lookup succeeded.
        versionFilter = this.getComponent(context, packageName, versionFilter);

        //check so file
        if (HwSelfUpdateUtility.isSoFileExist(context))
        {//this is hota application ,it can get hota version
            // The same isSoFileExist check decides below whether HotaVersion is written, so the
            // field is sent only when this branch set it.
            versionFilter.HOTA_VERSION="1.1.3";
        }
        return versionFilter;
    }

    /**
     * Always returns a ByteArrayOutputStream, which run() depends on for its cast. On a JSON error
     * nothing has been written yet, so the stream is empty.
     */
    private OutputStream convertVersionFilterJsonToStream(Context context, String packageName) {
        Log.d("HwSelfUpdate", "convertVersionFilterJsonToStream JSON begin");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AppTransitionInfo version_filter = this.buildVersionFilter(context, packageName);
        JSONObject rules = new JSONObject();
        JSONObject rulesValues = new JSONObject();

        try {
            rulesValues.put("FingerPrint", version_filter.FINGERPRINT);
            rulesValues.put("DeviceName", version_filter.DEVICE_NAME);
            rulesValues.put("FirmWare", version_filter.FIRMWARE_VERSION);
            rulesValues.put("IMEI", version_filter.IMEI);
            rulesValues.put("IMSI", version_filter.IMSI);
            rulesValues.put("Language", version_filter.LANGUAGE);
            rulesValues.put("OS", version_filter.OS);
            rulesValues.put("C_version", version_filter.CUSTOM_C_VERSION);
            rulesValues.put("D_version", version_filter.CUSTOM_D_VERSION);

            //check so file
            if (HwSelfUpdateUtility.isSoFileExist(context))
            {
                rulesValues.put("HotaVersion", version_filter.HOTA_VERSION);
            }

            JSONArray jsonArray = new JSONArray();
            JSONObject componentValues = new JSONObject();

            // With org.json a null value removes the key, so package fields that getComponent
            // never set are left out of the request.
            componentValues.put("PackageName", version_filter.PACKAGE_NAME);
            componentValues.put("PackageVersionCode", version_filter.PACKAGE_VERSION_CODE);
            componentValues.put("PackageVersionName", version_filter.PACKAGE_VERSION_NAME);
            componentValues.put("sign", version_filter.SIGNATRUE);

            // Runs after the built-in fields, so a parameter with the same key replaces them.
            Iterator<Map.Entry<String, String>> it = this.checkParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();

                componentValues.put(key, value);
            }

            jsonArray.put(componentValues);

            rules.put("components", jsonArray);
            // The body has the shape {"components":[{...}],"rules":{...}}; putOpt would skip a
            // null value, but rulesValues is never null here.
            rules.putOpt("rules", rulesValues);
            Log.d("HwSelfUpdate", "JSON, rules=" + rules.toString());

            // Encoded as UTF-8, matching the charset used to decode the reply in run().
            byte[] entity = rules.toString().getBytes("UTF-8");
            try {
                outputStream.write(entity);
                outputStream.flush();
            } catch (IOException e) {
            }
        } catch (JSONException e) {
            Log.d("HwSelfUpdate", "convertVersionFilterJsonToStream, JSONException");
        } catch (Exception e) {
            Log.d("HwSelfUpdate", "convertVersionFilterJsonToStream, Exception");
        }

        // If an exception was caught, this returns the buffer as it stood. The write is the last
        // step in the try block, so that buffer is empty.
        return outputStream;
    }

    private String getFingerprint() {
        return Build.FINGERPRINT;
    }

    private String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * An empty property counts as missing. For example, an empty cust id with operator id "X"
     * returns "X". If both are empty, the display id is returned, which may itself be empty.
     */
    private String getFirmwareVersion() {

        // prefer the cust id, then the operator id, then the display id
        String defaultVal = "";
        String ro_display_id_value = SystemProperties.get("ro.build.display.id", defaultVal);
        String ro_operator_id_value = SystemProperties.get("ro.build.operator.id", defaultVal);
        String ro_cust_id_value = SystemProperties.get("ro.build.cust.id", defaultVal);

        String ret = defaultVal;
        if (!defaultVal.equals(ro_cust_id_value))
        {
            ret = ro_cust_id_value;
            Log.d("HwSelfUpdate", "getFirmwareVersion(),send ro.build.cust.id = " + ret);
        }
        else if (!defaultVal.equals(ro_operator_id_value))
        {
            ret = ro_operator_id_value;
            Log.d("HwSelfUpdate", "getFirmwareVersion(),send ro.build.operator.id = " + ret);
        }
        else
        {
            ret = ro_display_id_value;
            Log.d("HwSelfUpdate", "getFirmwareVersion(),send ro.build.display.id = " + ret);
        }

        return ret;
    }

    /**
     * For example, a locale of language "en" and country "US" gives "en-us". An empty country
     * still adds the hyphen, giving "fr-".
     */
    private String getLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        String country = configuration.locale.getCountry();
        language += '-';
        language += country;
        return language.toLowerCase();
    }

    private String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Falls back to "C000" when the property is unset; getDversion does the same with "D000".
     */
    private String getCversion() {
        String custdefaultVal = "C000";
        return SystemProperties.get("ro.product.CustCVersion", custdefaultVal);
    }

    private String getDversion() {
        String custdefaultVal = "D000";
        return SystemProperties.get("ro.product.CustDVersion", custdefaultVal);

    }

    /**
     * Returns null when the package is not installed. A present package with a null versionName
     * yields the string "null" through String.valueOf.
     */
    private String getPackageVersionName(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HwSelfUpdate", packageName + "does not found");
        }
        return pi == null ? null : String.valueOf(pi.versionName);
    }

    /**
     * Reads the package with GET_SIGNATURES and hashes the char form of its first signature with
     * MD5Calculator. An exception before the assignments leaves all four fields unset, but the
     * object is still returned.
     */
    private AppTransitionInfo getComponent(Context context, String packageName, AppTransitionInfo component) {
        try {
            PackageManager pkManager = context.getPackageManager();
            PackageInfo packageInfo = pkManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // An empty signatures array throws here and is caught by the generic handler, so no
            // package fields are filled.
            String signatureFormat = packageInfo.signatures[0].toCharsString();
            String signatureMD5Value = MD5Calculator.getMD5Value(signatureFormat);
            Log.d("HwSelfUpdate", "packageName=" + packageName + ",signatureMD5Value = " + signatureMD5Value);
            component.PACKAGE_NAME = packageName;
            component.PACKAGE_VERSION_CODE = HwSelfUpdateUtility.getPackageVersionCode(packageName, context);
            component.PACKAGE_VERSION_NAME = this.getPackageVersionName(packageName, context);
            component.SIGNATRUE = signatureMD5Value;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HwSelfUpdate", "packageName=" + packageName + ",exception = NameNotFoundException");
        } catch (Exception e) {
            Log.d("HwSelfUpdate", "packageName=" + packageName + ",exception = Exception");
        }
        return component;
    }

    /**
     * Read by run() just before it sends its message.
     */
    public static boolean isCancelCheckFlag() {
        return cancelCheckFlag;
    }

    /**
     * Affects every instance because the field is static.
     */
    public static void setCancelCheckFlag(boolean cancelCheckFlag) {
        CheckNewVersionThread.cancelCheckFlag = cancelCheckFlag;
    }
}
