/*
 * Holds static helpers and shared state for an app self-update client: server URLs, connectivity
 * and proxy checks, JSON posts to the server, choosing a download folder on internal storage, and
 * applying binary patches through a native library. detectSupportBspatch must run before
 * executeBspatch, because it copies the native library from the assets into the app's files folder
 * and loads it into the process. installApk first reads preset XML files through loadOucConfig.
 * That can change the isHapCommon flag, which getInternalDownloadRootPathBeforeAndroidM uses to
 * tell internal volumes from external ones. Download state, retry count and start time live in
 * static fields with plain getters and setters, so all callers in the process share one copy.
 */
package com.huawei.android.selfupdate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.huawei.android.selfupdate.pojo.ApplicationInfo;
import com.huawei.android.selfupdate.thread.AppInstallThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HwSelfUpdateUtility {
    private static final boolean DEBUG = true;

    private static final int LOG_SIZE_LIMIT = 4000;

    public static final String PART_DOWNLOAD_PATH = "full/";

    /**
     * Result codes for a version check. The groups below reuse the same numbers: 0 means failure
     * here, success for PATCH_SUCCESS and a new version for STATUS_NEW_VERSION_AVAILABLE, so
     * compare only against the group that belongs to the operation.
     */
    public static final int CHECK_VERSION_STATUS_FAILED = 0;

    public static final int CHECK_VERSION_STATUS_SUCCESS = 1;

    /**
     * executeBspatch returns -1, not this value, when the library file is absent.
     */
    public static final int PATCH_SUCCESS = 0;

    /**
     * Statuses for an update check, with -1 reserved for a system error.
     */
    public static final int STATUS_NEW_VERSION_AVAILABLE = 0;

    public static final int STATUS_NEW_VERSION_NOT_AVAILABLE = 1;

    public static final int STATUS_SYSTEM_ERROR = -1;
    
    /**
     * Absolute path of the native patch library. detectSupportBspatch sets it and copySOFile reads
     * it, so copySOFile only works after that assignment.
     */
    private static String soFilePath = null;
    
    /**
     * Set by detectSupportBspatch or setPackegename; in this class only its getter reads it.
     */
    private static String packegename = null;
    
    /**
     * Stays null until setUserAgent is called; sendJsonStreamToServer passes whatever it holds to
     * every request.
     */
    private static String USER_AGENT = null;
    
    /**
     * Picks how getInternalDownloadRootPathBeforeAndroidM classifies volumes: true, the default,
     * goes by isEmulated and false goes by isRemovable. Only loadOucPresets changes it, when a
     * preset file has a bool element named is_hap_common.
     */
    private static boolean isHapCommon = true;

    /**
     * Native entry point, resolved from the library that detectSupportBspatch loads with
     * System.load; calling it before that load fails with UnsatisfiedLinkError. It is an instance
     * method, so callers need an object of this class even though everything else is static.
     */
    public native int patch(String base_file_path, String diff_file_path, String output_file_path);

    /**
     * Shared holder returned by getApplicationInfo; replacing it through setApplicationInfo
     * changes what every later caller sees.
     */
    private static ApplicationInfo applicationInfo = new ApplicationInfo();

    /**
     * The selfupdate.url system property can override the base address, and it is read once, when
     * the class is initialised. Both URLs share that base and differ only in the appended action
     * name.
     */
    private static String checkUrl = System.getProperty("selfupdate.url", "http://query.update-service.example:80/sp_ard_app_common/v2/") + "CheckEx.action";

    private static String reportUrl = System.getProperty("selfupdate.url", "http://query.update-service.example:80/sp_ard_app_common/v2/") + "UpdateReport.action";

    /**
     * Buffer size in bytes for copying the library out of the assets.
     */
    public static final int BUFFERREADER_SIZE = 8192;

    /**
     * Both timeouts are in milliseconds, so 20000 gives 20 seconds to connect and 20 seconds of
     * waiting for data on the socket.
     */
    public static final int CONNECTION_TIMEOUT = 20000;

    public static final int SOCKET_TIMEOUT = 20000;

    public static final int DOWNLOAD_COMPLETE = 0;

    public static final int DOWNLOAD_IN_PROGRESS = 7;

    public static final int DOWNLOADING_STATE_START = 0;

    public static final int DOWNLOADING_STATE_END = 1;

    public static final int DOWNLOADING_STATE_RETRY = 3;

    /**
     * -1 means no DOWNLOADING_STATE_ value has been stored yet; only setCurentDownloadingState
     * changes it.
     */
    private static int curentDownloadingState = -1;

    private static int retryNum = 0;

    /**
     * -1 until setDownloadStartTime stores a start time.
     */
    private static long downloadStartTime = -1;

    /**
     * Stored here for whatever code starts and ends the download thread; this class only keeps the
     * value.
     */
    private static boolean downloadThreadRunningFlag = false;

    public static final int PULL_CHANGE_LOG_FAILED = 0;

    public static final int PULL_CHANGE_LOG_SUCCESS = 1;

    public static String getCheckUrl() {
        Log.d("HwSelfUpdate", "checkUrl is " + checkUrl);
        return checkUrl;
    }

    public static void setCheckUrl(String checkUrl) {
        // Replaces the address built from the system property; the next getCheckUrl call returns
        // the new value.
        HwSelfUpdateUtility.checkUrl = checkUrl;
    }

    public static String getReportUrl() {
        Log.d("HwSelfUpdate", "reportUrl is " + reportUrl);
        return reportUrl;
    }

    public static void setReportUrl(String reportUrl) {
        HwSelfUpdateUtility.reportUrl = reportUrl;
    }

    public static String getUserAgent() {
        return USER_AGENT;
    }

    public static void setUserAgent(String UserAgent) {
        USER_AGENT = UserAgent;
    }

    public static long getDownloadStartTime() {
        return downloadStartTime;
    }

    public static void setDownloadStartTime(long downloadStartTime) {
        HwSelfUpdateUtility.downloadStartTime = downloadStartTime;
    }

    public static boolean getDownloadThreadRunningFlag() {
        return downloadThreadRunningFlag;
    }

    public static void setDownloadThreadRunningFlag(boolean downloadThreadRunningFlag) {
        HwSelfUpdateUtility.downloadThreadRunningFlag = downloadThreadRunningFlag;
    }

    public static int getCurentDownloadingState() {
        return curentDownloadingState;
    }

    public static void setCurentDownloadingState(int curentDownloadingState) {
        HwSelfUpdateUtility.curentDownloadingState = curentDownloadingState;
    }

    public static int getRetryNum() {
        return retryNum;
    }

    public static void setRetryNum(int retryNum) {
        Log.d("HwSelfUpdate", "setRetryNum retryNum is " + retryNum);
        HwSelfUpdateUtility.retryNum = retryNum;
    }

    public static void installApk(Context context, String filePathAndName, String packageName) {
        Log.d("HwSelfUpdate", "install begin");
        // Reads the presets first, so isHapCommon holds the configured value before the install
        // thread runs.
        loadOucConfig(context);
        AppInstallThread appInstall = new AppInstallThread(context, filePathAndName, packageName);
        // Installation runs on a new thread that is not joined, so installApk returns before the
        // install finishes.
        new Thread(appInstall).start();
    }

    private static void filePermission(Context context, String filePathAndName) {
        try {
            Log.d("HwSelfUpdate", "get Permission begin");
            String strFileDicName = getInternalDownloadRootPath(context);
            String command = "chmod -R 777 " + strFileDicName;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            Log.d("HwSelfUpdate", "filePermission end");
        } catch (IOException e) {
            Log.d("HwSelfUpdate", " modify permission fail: IOException");
        }
    }

    /**
     * getSoFilePath:(获取要复制的目标so全路径). <br/>
     */
    private static String getSoFilePath(Context context) {
        // Builds the files folder under the app's data directory and creates it when missing. A
        // failed mkdirs is only logged and the path is still returned, so a later copy into it
        // then fails with an IOException.
        String strFileDicName = context.getApplicationInfo().dataDir + "/files";//目标文件夹
        Log.d("HwSelfUpdate", "strFileDicName is " + strFileDicName);
        if (!isExsitFile(strFileDicName))
        {//检测目标文件夹是否存在
            File ff = new File(strFileDicName);
            boolean resultFlag = ff.mkdirs();//创建目标文件夹
            if (resultFlag)
            {
                Log.d("HwSelfUpdate", "makedirs success");
            }
            else
            {
                Log.d("HwSelfUpdate", "makedirs failed");
            }
        } 
        // This file name must match the one isSoFileExist checks, because that method builds the
        // same path on its own.
        return strFileDicName + "/libbspatchforselfupdate.so";
    }

    private static boolean isExsitFile(String strForderPath) {
        File ff = new File(strForderPath);
        return ff.exists();
    }

    /**
     * copySOFile:(将so库文件从assets拷贝到soFilePath)
     * <br/>
     */
    private static void copySOFile(Context context)
            throws Exception {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            AssetManager assetManager = context.getResources().getAssets();//获取assets对象            
            in = assetManager.open("libbspatchforselfupdate.so", AssetManager.ACCESS_BUFFER);//assets以“libbspatchforselfupdate.so”的名字打开so文件
            File so = new File(soFilePath);
            out = new FileOutputStream(so);
            int read;
            byte[] buffer = new byte[BUFFERREADER_SIZE];                
            // Copies in 8192-byte chunks until read returns -1; for example, a 20000-byte asset
            // takes three reads of 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (SecurityException ex) {
            throw ex;
        } catch (IOException iox) {
            // Deletes the partial file so the existence check in detectSupportBspatch does not
            // treat a truncated copy as ready on the next call. A SecurityException is rethrown
            // without this cleanup.
            new File(soFilePath).delete();
            throw iox;    
        } finally {
            // The output is closed before the input. Close failures are only logged, so they
            // cannot replace an exception that is already propagating.
            if (out != null) {//关闭资源
                try {
                    out.close();
                } catch (IOException iox) {
                    Log.e("HwSelfUpdate", iox.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioc) {
                    Log.e("HwSelfUpdate", ioc.getMessage());
                }
            }
            
        }
    }

    public static boolean isSoFileExist( Context context ){
        // Tests the same path getSoFilePath builds but never creates the folder, so this check has
        // no side effects.
        String strSoFilePath = context.getApplicationInfo().dataDir + "/files/libbspatchforselfupdate.so";     
        Log.d("HwSelfUpdate", "strSoFilePath is "+strSoFilePath);
        if (isExsitFile(strSoFilePath))
        {
            Log.d("HwSelfUpdate", "soFile exist under:" + strSoFilePath);  
            return true;
        }else{
            Log.d("HwSelfUpdate", "soFile not exist under:" + strSoFilePath);
            return false;
        }
    }
    public static void detectSupportBspatch(Context context, String packagename) {
        // Stores the package name before any library work, so it is recorded even when the later
        // steps fail.
        packegename = packagename;
        try
        {       
            soFilePath = getSoFilePath( context );
            Log.d("HwSelfUpdate", "destination soFilePath:" + soFilePath);             
            // Copies the asset only when nothing is at the path; an existing file is loaded as it
            // is, without comparing it to the asset.
            if (!isExsitFile(soFilePath))
            {
                Log.d("HwSelfUpdate", "copySOFile");              
                copySOFile( context );//不存在的时候，拷贝
            }          
            // System.load needs an absolute path, which the data directory supplies, and this load
            // is what makes patch callable.
            System.load(soFilePath);
            Log.d("HwSelfUpdate", "copy soFile to " + soFilePath + "success!");
        } catch (Exception | UnsatisfiedLinkError ex) {
            Log.d("HwSelfUpdate", "copy soFile to " + soFilePath + "failed!");
            Log.e("HwSelfUpdate", ex.getMessage());
        }
    }
    
    /**
     * 执行bspatch补丁合并，so库不存在时返回-1.<br/>
     */
    public int executeBspatch(Context context, String work, String patch, String merged) {
        // Stays -1 when the library file is missing, so no native call is made. The file check
        // does not show the library is loaded in this process; only detectSupportBspatch does
        // that.
        int patchResult = -1;
        if (isSoFileExist(context)) {
            patchResult = patch(work, patch, merged);
        }
        Log.d("HwSelfUpdate", "patchResult= " + patchResult);
        return patchResult;
    }

    public static String getPackegename() {
        return packegename;
    }

    public static void setPackegename(String packegename) {
        HwSelfUpdateUtility.packegename = packegename;
    }

    /**
     * 获取某个路径的可用大小<br />
     * 
     * @param path
     * @return 路径path所在分区中的可用空间
     */
    public static long getAvailableSize(String path) {
        // Stays 0 when StatFs rejects the path, so a result of 0 means either no free space or an
        // unreadable path.
        long availableSize = 0;
        try {
            StatFs sizeFs = new StatFs(path);
            long availableBlocks = sizeFs.getAvailableBlocks();
            long blockSize = sizeFs.getBlockSize();
            // availableBlocks is a long, so the product is computed in long arithmetic; for
            // example, 250000 free blocks of 4096 bytes give 1024000000 bytes.
            availableSize = availableBlocks * blockSize;
            Log.d("HwSelfUpdate", "availableBlocks size:" + availableBlocks + ",availableSize=" + availableSize);
            Log.d("HwSelfUpdate", "available size:" + availableSize + ",path=" + path);
        } catch (IllegalArgumentException e) {
            Log.e("HwSelfUpdate", path + " not access!");
        }
        return availableSize;
    }

    /*
     * 删除指定的文件
     */
    public static boolean deleteFile(String fileName) {
        // Returns false both when the file is absent and when deletion fails, so callers cannot
        // tell those cases apart.
        File file = new File(fileName);
        if (file.exists()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // 检测当前的网络（WLAN/3G/2G）状态
    public static boolean isNetworkAvailable(Context context) {
        // Returns true at the first network entry of any type whose state is CONNECTED; a null
        // manager or null list falls through to false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.d("HwSelfUpdate", "couldn't get connectivity manager");
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("HwSelfUpdate", "network is available," + info[i].getTypeName() + ":" + info[i].getState());
                        return true;
                    }
                }
            }
        }

        Log.d("HwSelfUpdate", "network is not available");
        return false;
    }

    /**
     * 代理设置
     */
    public static void setHttpProxy(HttpRequest request, HttpClient httpClient,
            Context context) {
        // Host and port come from the platform's global proxy settings. Wi-Fi always connects
        // directly; other networks use the proxy only when the host is non-empty and the port is
        // not -1.
        final String proxyHost = Proxy.getHost(context);
        final int proxyPort = Proxy.getPort(context);
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi network, use direct connection
            Log.d("HwSelfUpdate", "Wi-Fi network, don't use proxy");
        } else
        if (proxyHost != null && proxyHost.length() > 0 && proxyPort != -1) {
            // Mobile network, has proxy, set it
            Log.d("HwSelfUpdate", "Mobile network, use proxy " + proxyHost + ":" + proxyPort);
            // The proxy is written into the client's parameter object, and that same object is
            // installed on the request, so values set later through request.getParams() go into it
            // too.
            HttpParams params = httpClient.getParams();
            ConnRouteParams
                    .setDefaultProxy(params, new HttpHost(proxyHost, proxyPort));
            request.setParams(params);
        }
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            // May return null when no network is active; setHttpProxy then skips the Wi-Fi branch
            // and only the proxy test applies.
            networkInfo = cm.getActiveNetworkInfo();
        }
        return networkInfo;
    }

    public static ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public static void setApplicationInfo(ApplicationInfo applicationInfo) {
        HwSelfUpdateUtility.applicationInfo = applicationInfo;
    }

    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null telephony manager or a SecurityException from a missing phone-state
            // permission ends in a catch, and the method returns null.
            String deviceId = telephonyManager.getDeviceId();
            // Only the output of RsaEncryptor.encrypt is ever assigned to imei, so the raw device
            // id is never returned.
            imei = RsaEncryptor.encrypt(deviceId);
        } catch (SecurityException e) {
            Log.e("HwSelfUpdate", "getIMEI SecurityException is " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "getIMEI Exception is " + e.getMessage(), e);
        }
        return imei;
    }

    public static String getIMSI(Context context) {
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null subscriber id, or any exception while reading it, returns null without
            // calling the encryptor.
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                return imsi;
            }
        } catch (SecurityException e) {
            Log.e("HwSelfUpdate", "getIMSI SecurityException is " + e.getMessage(), e);
            return null;
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "getIMSI Exception is " + e.getMessage(), e);
            return null;
        }
        // For example, a 15-character id 123456789012345 becomes encrypt("12345"), while ids of
        // five characters or fewer, such as 1234, are encrypted whole.
        if (imsi.length() < 6) {
            // 如果长度小于6、则整串加密传出
            imsi = RsaEncryptor.encrypt(imsi);
        } else {
            // 如果长度大于等于6、则取前5位字符传出
            imsi = RsaEncryptor.encrypt(imsi.substring(0, 5));
        }
        return imsi;
    }

    public static String getPackageVersionCode(String packageName, Context context) {
        // Returns the installed version code as a decimal string, so 120 becomes "120", or null
        // when the package is not installed; flags of 0 ask for no extra package details.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HwSelfUpdate", packageName + "does not found");

        }
        String versionCode = null;
        if (packageInfo != null) {
            versionCode = String.valueOf(packageInfo.versionCode);
        }
        return versionCode;
    }

    public static int sendJsonStreamToServer(Context context, String requestUrl,
            ByteArrayEntity inputByteArrayEntity, OutputStream outputStream) {
        // Returns the HTTP status code, or -1 when executing the request or writing the body
        // throws. A status such as 500 is returned as it is, not treated as an error.
        int statusCode = -1;
        // Each call creates its own client and shuts down its connection manager in finally, so no
        // connection is reused between calls.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost request = new HttpPost(requestUrl);

        // set proxy
        setHttpProxy(request, httpClient, context);

        if (inputByteArrayEntity != null) {
            // Sending with a fixed length instead of chunked encoding gives the request a
            // Content-Length header; a null entity still sends a POST with no body.
            inputByteArrayEntity.setChunked(false);
            Log.d("HwSelfUpdate", "inputByteArrayEntity is not null");
            // 封包请求
            inputByteArrayEntity.setContentType("application/json");
            request.setEntity(inputByteArrayEntity);
        }

        HttpParams httpParams = request.getParams();// 设置服务访问参数，超时等
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, HwSelfUpdateUtility.SOCKET_TIMEOUT);
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                HwSelfUpdateUtility.CONNECTION_TIMEOUT);
        // USER_AGENT is still null here if setUserAgent was never called.
        HttpProtocolParams.setUserAgent(httpParams, HwSelfUpdateUtility.getUserAgent());

        HttpResponse response;
        try {
            response = httpClient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            Log.d("HwSelfUpdate", "statusCode=" + statusCode);
            // Copies the body into the caller's stream only when one is given; the caller keeps
            // the stream and must close it.
            if (outputStream != null) {
                response.getEntity().writeTo(outputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
            statusCode = -1;
        } finally {
            try {
                // Aborting in finally releases the connection even after a successful read, and
                // any error from abort is ignored.
                request.abort();
            } catch (Exception e) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return statusCode;
    }

    public static String getInternalDownloadRootPath(Context context){
        Log.d("HwSelfUpdate", "enter getInternalDownloadRootPath!!!");
        int sdkInit = android.os.Build.VERSION.SDK_INT;
        Log.i("HwSelfUpdate","enter getInternalDownloadRootPath sdkInit is " + sdkInit);
        String internalDownloadPath = null;
        // Android M is API level 23. Earlier releases use the two-volume scan that honours
        // isHapCommon; later ones use the primary-or-emulated scan.
        if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Log.i("HwSelfUpdate","enter getInternalDownloadRootPath sdkInit < 23");
            internalDownloadPath = getInternalDownloadRootPathBeforeAndroidM(context);
        }else{
            Log.i("HwSelfUpdate","enter getInternalDownloadRootPath sdkInit >= 23");
            internalDownloadPath = getInternalDownloadRootPathForAndroidM(context);
        }
        return internalDownloadPath;
    }
    
    private static String getInternalDownloadRootPathForAndroidM(Context context){
        String mInternalSdcardPath = null;
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] sVolumes = mStorageManager.getVolumeList();
        if( sVolumes != null && sVolumes.length > 0 ){
            // Walks the volumes from last to first, so among volumes that are primary or emulated
            // the lowest index wins. Example: volume 0 emulated and primary, volume 1 a removable
            // card: volume 1 is skipped, and volume 0 gives its path plus /HwSelfUpdate.
            for (int i = sVolumes.length - 1; i >= 0; i--) {  
                StorageVolume sv = sVolumes[i];  
                String path = sv.getPath();  
                boolean isEmulated = sv.isEmulated();
                boolean isRemovable = sv.isRemovable(); 
                boolean isPrimary = sv.isPrimary();
                Log.i("HwSelfUpdate", "getInternalDownloadRootPathForAndroidM path is " + path);  
                Log.i("HwSelfUpdate", "getInternalDownloadRootPathForAndroidM isEmulated is " + isEmulated + ";isRemovable is " + isRemovable + ";isPrimary is " + isPrimary);  
                if( isPrimary || isEmulated ){
                    Log.i("HwSelfUpdate", "getInternalDownloadRootPathForAndroidM isPrimary or isEmulated true, set internal path: " + path);  
                    mInternalSdcardPath = path;
                }
            } 
        }else{
            Log.e("HwSelfUpdate", "enter detectStorage sVolumes is null");
        }
        String mInternalDownloadPath = mInternalSdcardPath + File.separator + "HwSelfUpdate";
        Log.i("HwSelfUpdate", "getInternalDownloadRootPathForAndroidM internal download path is " + mInternalDownloadPath);
        return mInternalDownloadPath;
    }
    
    public static String getInternalDownloadRootPathBeforeAndroidM(Context context){
        Log.d("HwSelfUpdate", "enter getInternalDownloadRootPathBeforeAndroidM!!!");
        String mInternalSdcardPath=null;//内置SD卡路径  
        String mExternalSdcardPath=null;//外置SD卡路径   
        StorageManager mStorageManager =  (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] sVolumes = mStorageManager.getVolumeList();
        if( sVolumes != null ){
            // Examines only the first two volumes; the j + 1 test skips an index past the end of a
            // one-volume array, and a later matching volume overwrites an earlier one.
            for (int j = 0; j < 2; j++) {
                if( (j + 1) <= sVolumes.length ){
                    String path = sVolumes[j].getPath();
                    // With isHapCommon false, non-removable means internal; otherwise emulated
                    // means internal. Example with it true: volume 0 emulated and volume 1 not
                    // gives volume 0 as the internal path, and volume 1 becomes the external path,
                    // which is recorded but not returned.
                    if( !isHapCommon ){
                        boolean isRemovable = sVolumes[j].isRemovable();
                        Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, !isHapCommonpath =" + path + ",isRemovable=" + isRemovable);
                        if( isRemovable ){//判断是否是外置SD卡
                            mExternalSdcardPath=path;
                            Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, !isHapCommonm ExternalSdcardPath=" + mExternalSdcardPath);
                        }else{//内置SD卡
                            mInternalSdcardPath=path;
                            Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, !isHapCommonm mInternalSdcardPath=" + mInternalSdcardPath);
                        }
                    }else{
                        boolean isEmulated = sVolumes[j].isEmulated(); 
                        Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, isHapCommonpath path=" + path + ",isEmulated=" + isEmulated);
                        if( isEmulated ){//模拟内置sd卡
                            mInternalSdcardPath=path;
                            Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, isHapCommonm mInternalSdcardPath=" + mInternalSdcardPath);
                        }else{//外置sd卡
                            mExternalSdcardPath=path;
                            Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM, isHapCommonm mExternalSdcardPath=" + mExternalSdcardPath);
                        }
                    }
                }
            }
        }
        
        // Only the internal path goes into the result.
        String mInternalDownloadPath = mInternalSdcardPath + File.separator + "HwSelfUpdate";
        Log.i("HwSelfUpdate", "getInternalDownloadRootPathBeforeAndroidM internal download path is " + mInternalDownloadPath);
        return mInternalDownloadPath;
    }
    
    public static void loadOucConfig(Context context) {
        boolean bException = false;
        try {
            // Looks up a vendor configuration class by name, so devices without it still run:
            // ClassNotFoundException or NoClassDefFoundError switches to the fixed-path fallback
            // below.
            Class<?> c = Class.forName("com.huawei.cust.HwCfgFilePolicy");
            Method mGetCfgFileList = c.getMethod("getCfgFileList", new Class[]{String.class, int.class});
            String apolloPresetsXmlPartPath = "xml/hwouc_presets.xml";
            // Calls getCfgFileList on a new instance with the relative preset path and 0, then
            // parses each returned file in order, so a later file's is_hap_common value overwrites
            // an earlier one. An empty list parses nothing and, with no exception, skips the
            // fallback, leaving isHapCommon unchanged.
            List<File> filelist = (List<File>) mGetCfgFileList.invoke(c.newInstance(), 
                    new Object[] {apolloPresetsXmlPartPath, 0});
            for (File file : filelist) {
                Log.i("HwSelfUpdate", "----loadOucConfig by HwCfgFilePolicy.getCfgFileList filepath is " + file.getPath() + " ; AbsolutePath is " + file.getAbsolutePath());    
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    loadOucPresets(context,parser);
                } catch (FileNotFoundException e) {
                    Log.e("HwSelfUpdate", "loadOucConfig by HwCfgFilePolicy.getCfgFileList caught FileNotFoundException");
                } catch (XmlPullParserException e) {
                    Log.e("HwSelfUpdate", "loadOucConfig by HwCfgFilePolicy.getCfgFileList caught XmlPullParserException");
                } finally{
                    if( in!=null ){
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.e("HwSelfUpdate", "loadOucConfig by HwCfgFilePolicy.getCfgFileList IOException + " + e.getMessage(), e);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            bException = true;
            Log.e("HwSelfUpdate", "loadOucConfig ClassNotFoundException is " + e.getMessage(), e);
        } catch(NoClassDefFoundError e){
            bException = true;
            Log.e("HwSelfUpdate", "loadOucConfig NoClassDefFoundError is " + e.getMessage(), e);
        } catch(NoSuchMethodException e){
            bException = true;
            Log.e("HwSelfUpdate", "loadOucConfig NoSuchMethodException is " + e.getMessage(), e);
        } catch (Exception e) {
            bException = true;
            Log.e("HwSelfUpdate", "loadOucConfig NoSuchMethodException is " + e.getMessage(), e);
        }
        // bException is set only by failures outside the per-file handling, so files parsed before
        // such a failure have already applied their values when the fallback runs.
        if (bException) {
            Log.i("HwSelfUpdate", "loadOucConfig by HwCfgFilePolicy.getCfgFileList exception exist, use full path to load presets.xml");
            Log.i("HwSelfUpdate", "----load system etc presets...");
            {
                InputStream in = null;
                try {
                    in = new FileInputStream("/system/etc/xml/hwouc_presets.xml");
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    loadOucPresets(context,parser);
                } catch (FileNotFoundException e) {
                    Log.e("HwSelfUpdate", "load system config caught FileNotFoundException");
                } catch (XmlPullParserException e) {
                    Log.e("HwSelfUpdate", "load system config caught XmlPullParserException");
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.e("HwSelfUpdate", "load system config IOException + " + e.getMessage(), e);
                        }
                    }
                }
            }
            Log.i("HwSelfUpdate", "----load custom presets...");
            {
                InputStream in = null;
                try {
                    in = new FileInputStream("/data/cust/xml/hwouc_presets.xml");
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    loadOucPresets(context,parser);
                } catch (FileNotFoundException e) {
                    Log.e("HwSelfUpdate", "load config caught FileNotFoundException");
                } catch (XmlPullParserException e) {
                    Log.e("HwSelfUpdate", "load config caught XmlPullParserException");
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.e("HwSelfUpdate", "load custom config IOException + " + e.getMessage(), e);
                        }
                    }
                }
            }
        } else {
            Log.i("HwSelfUpdate", "loadOucConfig by HwCfgFilePolicy.getCfgFileList no exception");
        }
    }
    
    private static void beginDocument(XmlPullParser parser, String firstElementName)
            throws XmlPullParserException, IOException {
        int type;
        // Skips events up to the first start tag. Reaching the end of the document first, or
        // finding a root element with another name, throws, and loadOucPresets catches and logs
        // it.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            ;
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        if (!parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
                    + ", expected " + firstElementName);
        }
    }

    private static void nextElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type;
        // Stops at the next start tag or at the end of the document; at the end getName returns
        // null, which is how loadOucPresets finds the end.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            ;
        }
    }
    
    private static void loadOucPresets(Context context,XmlPullParser parser) {
        try {
            // The root element must be hwouc_presets, or nothing in the file is read.
            beginDocument(parser, "hwouc_presets");
            for (;;) {
                nextElement(parser);
                String tag = parser.getName();
                if (tag == null) {
                    break;
                }
                // Reads only the first attribute of each element, so the name attribute must come
                // first.
                String name = parser.getAttributeName(0);
                String value = parser.getAttributeValue(0);
                String text = null;
                // Takes the text only when the event right after the start tag is TEXT; an empty
                // element leaves text null.
                if (parser.next() == XmlPullParser.TEXT) {
                    text = parser.getText();
                }
                Log.d("HwSelfUpdate", "load presets, tag=" + tag + ", value=" + value +", text=" + text);
                // Attribute name and value match case-insensitively and the tag name exactly. For
                // example, a bool element with name="is_hap_common" and text "false" sets
                // isHapCommon false, and so does any text other than "true" in any letter case,
                // including null.
                if ("name".equalsIgnoreCase(name) 
                			    && "bool".equals(tag) 
                			    && "is_hap_common".equalsIgnoreCase(value)
                        ) {
                    isHapCommon = "true".equalsIgnoreCase(text);
                }
            }
        } catch (XmlPullParserException e) {
            // A parse error stops reading this file but keeps any value already set by earlier
            // elements.
            Log.e("HwSelfUpdate", "load presets caught " + e.getMessage(), e);
        } catch (NumberFormatException e) {
            Log.e("HwSelfUpdate", "load presets caught " + e.getMessage(), e);
        } catch (IOException e) {
           Log.e("HwSelfUpdate", "load presets caught " + e.getMessage(), e);
        }
    }
    
}
