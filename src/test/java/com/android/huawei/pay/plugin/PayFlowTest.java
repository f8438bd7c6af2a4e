/*
 * Drives MobileSecurePayHelper and PayTask under Robolectric against WalletService. Each payment
 * first goes through startPay, which every test expects to return false. The tests then bind the
 * helper's connection themselves and run PayTask, collecting each map handed to
 * IPayHandler.onFinish in results. They check the default unpaid answer, the signed paid answer,
 * the returnCode each kind of result message yields, and that Back on the install prompt ends the
 * payment.
 */
package com.android.huawei.pay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.android.huawei.pay.install.PayInstaller;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.WalletService;

/**
 * The wallet signature check refuses the stand-in wallet, so each payment here is refused by
 * startPay first; what topay does behind the check (bind, PayTask) is then run as topay runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private Activity activity;
    private WalletService wallet;
    /**
     * Filled by onFinish in call order; tests read it only after idling the main looper, so posted
     * results have arrived.
     */
    private final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
    private final IPayHandler handler = new IPayHandler() {
        @Override
        public void onFinish(Map<String, String> payResp) {
            results.add(payResp);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new WalletService is installed before each test, which is why payBehindTheCheck can
        // expect its request list to start empty.
        wallet = WalletService.install(activity.getApplication(), 200);
    }

    private MobileSecurePayHelper refusedPayment() {
        Map<String, Object> payInfo = new HashMap<String, Object>();
        // Every required key gets a non-empty value. requestId "req-1" is set because the tests
        // later expect it echoed back in the answer.
        for (String key : RequiredParams.requiredKeys) {
            payInfo.put(key, key + "-value");
        }
        payInfo.put("amount", "6.00");
        payInfo.put("requestId", "req-1");
        MobileSecurePayHelper helper = new MobileSecurePayHelper();
        assertFalse(helper.startPay(activity, payInfo, handler));
        return helper;
    }

    private void payBehindTheCheck() throws InterruptedException {
        MobileSecurePayHelper helper = refusedPayment();
        assertTrue(wallet.getRequests().isEmpty());
        // PayTask starts before the service is bound and waits for the connection
        Thread payThread = new Thread(new PayTask(helper));
        payThread.start();
        // Binding with helper.conn makes the helper's own connection callback receive the wallet's
        // binder, which the already-running pay thread waits for.
        activity.getApplicationContext().bindService(new Intent(IHuaweiPayService.class.getName())
                .setPackage(WalletService.PACKAGE), helper.conn, Context.BIND_AUTO_CREATE);
        // The first idle delivers the connection callback so the pay thread can go on. The idle
        // after join delivers the result to onFinish, after which the helper must no longer be
        // paying.
        shadowOf(Looper.getMainLooper()).idle();
        payThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPaying);
    }

    @Test
    public void walletAnswersUnpaidUnlessTheTestSetsIt() throws Exception {
        payBehindTheCheck();

        assertEquals(1, results.size());
        assertEquals("0", results.get(0).get("returnCode"));
        assertEquals("fail", results.get(0).get("errMsg"));
        assertEquals("req-1", results.get(0).get("requestId"));
        assertNull(results.get(0).get("sign"));
        // The wallet's default reply is returnCode 0 with errMsg "fail", no sign, and the
        // requestId echoed back. The request it recorded carries payPluginVersion 2.
        assertEquals(2, wallet.getRequests().get(0).get("payPluginVersion"));
    }

    @Test
    public void paidAnswerCarriesTheWalletSignature() throws Exception {
        wallet.setResult("0", "success");
        payBehindTheCheck();

        Map<String, String> answer = results.get(0);
        // isCheckReturnCode and sign are taken out before the signed text is rebuilt, since
        // getSignData must see only the signed fields.
        assertEquals("yes", answer.remove("isCheckReturnCode"));
        String sign = answer.remove("sign");
        assertTrue(Rsa.doCheck(HuaweiPayUtil.getSignData(answer), sign, wallet.publicKey()));
        // Changing amount from 6.00 to 600.00 makes the same signature fail, and a null signature
        // fails as well.
        answer.put("amount", "600.00");
        assertFalse(Rsa.doCheck(HuaweiPayUtil.getSignData(answer), sign, wallet.publicKey()));
        assertFalse(Rsa.doCheck(HuaweiPayUtil.getSignData(answer), null, wallet.publicKey()));
    }

    @Test
    public void everyKindOfResultReachesOnFinish() throws Exception {
        MobileSecurePayHelper helper = refusedPayment();
        // Each object is posted to pluginHandler as message 3 before PayTask runs, so the first
        // four results come from these messages and the fifth from PayTask.
        for (Object result : new Object[] {null, "100002", "not json",
                "{\"returnCode\":\"30000\",\"errMsg\":null}"}) {
            helper.pluginHandler.obtainMessage(3, result).sendToTarget();
        }
        // Setting huaweiPayService directly skips binding; the stub's pay throws, so PayTask's
        // RemoteException path produces the fifth result.
        helper.huaweiPayService = new IHuaweiPayService.Stub() {
            @Override
            public String pay(Map payInfo, IRemoteServiceCallback callback) throws RemoteException {
                throw new RemoteException("wallet gone");
            }
        };
        new PayTask(helper).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Expected mapping, in order: null gives 2, "100002" gives 100002, text that is not JSON
        // gives -1, JSON with returnCode 30000 keeps 30000 and its null errMsg, and the thrown
        // RemoteException gives 30099.
        String[] codes = {"2", "100002", "-1", "30000", "30099"};
        assertEquals(codes.length, results.size());
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], results.get(i).get("returnCode"));
        }
        assertNull(results.get(3).get("errMsg"));
    }

    @Test
    public void backOnTheInstallPromptEndsThePaymentLikeCancel() {
        MobileSecurePayHelper helper = refusedPayment();
        PayInstaller installer = new PayInstaller(activity, null);
        // checkWalletVersion must return true here before the install confirmation is shown for an
        // APK path in the cache dir.
        assertTrue(installer.checkWalletVersion(helper.pluginHandler));
        installer.showInstallConfirmDialog(activity, activity.getCacheDir() + "/hwpay.apk");
        // Back on the prompt must yield exactly one result with returnCode 100002, the same code a
        // "100002" result message yields.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("100002", results.get(0).get("returnCode"));
    }
}
