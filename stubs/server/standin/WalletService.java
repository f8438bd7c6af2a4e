/*
 * Stand-in for the wallet app's pay service (action com.huawei.android.hwpay.service.IHuaweiPayService
 * in package com.huawei.appmarket.wallet), for tests: a Service whose binder answers pay() from the
 * request's own fields. Every pay is answered unpaid (returnCode 0, errMsg "fail") unless a test's
 * own call sets another result. A "success" answer is signed with a key pair the stand-in makes
 * itself (SHA1withRSA over the sorted key=value text of the answer), so a check against
 * publicKey() passes and a check against any other key fails. It is not the real wallet: its
 * package carries no signature that the plugin's SignChecker accepts.
 */
package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

public class WalletService extends Service {

    public static final String PACKAGE = "com.huawei.appmarket.wallet";

    private final KeyPair keyPair;
    private String returnCode = "0";
    private String errMsg = "fail";
    private int orders = 0;
    private final List<Map> requests = new ArrayList<Map>();

    public WalletService() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final IHuaweiPayService.Stub binder = new IHuaweiPayService.Stub() {
        @Override
        public String pay(Map payInfo, IRemoteServiceCallback callback) {
            requests.add(payInfo);
            Map<String, String> answer = new TreeMap<String, String>();
            answer.put("returnCode", returnCode);
            answer.put("errMsg", errMsg);
            answer.put("amount", (String) payInfo.get("amount"));
            answer.put("requestId", (String) payInfo.get("requestId"));
            if ("success".equals(errMsg)) {
                orders++;
                answer.put("orderID", "order" + orders);
                answer.put("time", String.valueOf(System.currentTimeMillis()));
                answer.put("sign", sign(answer));
                answer.put("isCheckReturnCode", "yes");
            }
            return new JSONObject(answer).toString();
        }
    };

    /**
     * Creates the service, registers its binder with Robolectric for the intent the plugin binds
     * and installs the wallet package at the given version code.
     */
    public static WalletService install(Application app, int versionCode) {
        WalletService service = Robolectric.setupService(WalletService.class);
        Intent intent = new Intent(IHuaweiPayService.class.getName()).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, WalletService.class.getName()), service.onBind(intent));
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        return service;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** What the next payments answer, e.g. ("0", "success"), ("30000", "timeout"). */
    public void setResult(String returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    /** The X.509 public key (Base64) that success answers are signed with. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The pay parameters received so far. */
    public List<Map> getRequests() {
        return requests;
    }

    private String sign(Map<String, String> answer) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(text.toString().getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
