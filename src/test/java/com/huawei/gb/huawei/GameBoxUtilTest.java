/*
 * Tests the guards in GameBoxUtil.startPay, which reads the app id, pay id and RSA key from
 * GlobalParam statics set in each test. Without a key it returns false, shows a toast and never
 * calls the handler. With a freshly generated key it also returns false; the test then polls until
 * an alert with the expected failure title appears, and checks onFinish was called exactly once.
 */
package com.huawei.gb.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.android.huawei.pay.plugin.IPayHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameBoxUtilTest {
    private Activity activity;
    /**
     * Counts the handler's onFinish calls.
     */
    private int finished;
    private final IPayHandler handler = new IPayHandler() {
        @Override
        public void onFinish(Map<String, String> payResp) {
            finished++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalParam.APP_ID = "app-1";
        GlobalParam.PAY_ID = "pay-1";
    }

    @Test
    public void unsignedPaymentIsRefusedWithAToast() {
        GlobalParam.PAY_RSA_PRIVATE = null;
        assertFalse(GameBoxUtil.startPay(activity, "6.00", "gold", "gold", "req-1", handler));
        shadowOf(Looper.getMainLooper()).idle();

        // The exact toast text is expected, and the handler must not have been called.
        assertEquals("\u652f\u4ed8\u53c2\u6570\u5fc5\u586b\u9879\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertEquals(0, finished);
    }

    @Test
    public void withoutWalletTheAbsentBundledApkEndsInTheInstallFailure() throws Exception {
        // A real 1024-bit RSA key, stored as its PKCS#8 encoding in Base64, gets startPay past the
        // key check and into the later steps.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        GlobalParam.PAY_RSA_PRIVATE = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        assertFalse(GameBoxUtil.startPay(activity, "6.00", "gold", "gold", "req-1", handler));

        // the "checking" progress dialog shows first, the failure once the asset copy has failed
        String title = null;
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s, idling the looper and reading the latest alert's title until it
        // equals the expected failure title.
        while (!"\u5b89\u88c5\u5931\u8d25".equals(title) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            title = latest == null ? null : String.valueOf(shadowOf(latest).getTitle());
        }
        assertEquals("\u5b89\u88c5\u5931\u8d25", title);
        // A final idle lets any posted handler call run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
    }
}
