/*
 * Runs StoreTask end to end against the StoreServer instance shared across test classes. setUp
 * clears the server and points the BuoyOpenSDK singleton at the Robolectric application, with a
 * fixed app id and token that the task reads from there. Each test runs a task, blocks on its
 * future, then drains the main looper so that posted callbacks run. It then checks both what the
 * server received and what the Recorder got. Failure cases show a response bean is still
 * delivered, with a non-zero responseCode.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetUserMsgReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTaskTest {
    /**
     * Static because it is fetched once per class from StoreServer.shared(); per-test state is
     * cleared in setUp.
     */
    private static StoreServer server;
    private Application app;

    /** Records what the task hands over, and on which thread. */
    static class Recorder implements IStoreCallBack {
        /**
         * pre and result keep the bean passed to each callback, the flags record whether each
         * callback ran on the main looper, and calls counts both callbacks, so one answered task
         * gives 2.
         */
        StoreResponseBean pre;
        StoreResponseBean result;
        boolean preOnMain;
        boolean resultOnMain;
        int calls;

        @Override
        public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
            pre = response;
            // True only when the callback runs on the main thread.
            preOnMain = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }

        @Override
        public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
            result = response;
            resultOnMain = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StoreServer.shared();
    }

    @Before
    public void setUp() {
        // The lookup of requests.get(0) and the isEmpty check below both rely on this reset
        // leaving no requests from earlier tests.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();
        sdk.applicationContext = app;
        sdk.appId = "app42";
        sdk.accessToken = "token42";
    }

    /**
     * The timed get holds the test thread until the background part ends, for up to 60 s. The idle
     * then runs what the task posted to the main looper, which is where notifyResult is delivered;
     * without it, result would still be null.
     */
    private void run(StoreTask task, StoreRequestBean request) throws Exception {
        task.execute(request).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundTripFillsTheMappedBeanFromTheReply() throws Exception {
        server.markRed("gift");
        server.markRed("forum");
        server.queueMessage(0, "http://coupon.example/1");
        GetUserMsgReq request = GetUserMsgReq.newInstance(null, 0);
        Recorder recorder = new Recorder();
        run(new StoreTask(request, recorder, app), request);

        Map<String, String> sent = server.requests.get(0);
        assertEquals("client.gs.getUserMsg", sent.get("method"));
        assertEquals("0", sent.get("type"));
        assertFalse(sent.containsKey("statKey"));
        assertEquals("app42", sent.get("appId"));
        assertEquals(app.getPackageName(), sent.get("packageName"));
        assertEquals("0500", sent.get("code"));
        assertEquals(request.iv_, sent.get("iv"));
        assertEquals(DeviceSessionStore.getInstance(app).getHcrId(), sent.get("hcrId"));
        // nspKey is only checked for presence, not for its value.
        assertNotNull(sent.get("nspKey"));
        // The token travels AES-encrypted with the session secret and the request's own IV.
        assertEquals("token42", AesUtil.decryptFromBase64(sent.get("accessToken"),
                DeviceSessionStore.getInstance(app).getSecretEncryptKey().getBytes("UTF-8"), request.getIV()));
        // The 32-char secret also round-trips through the hex form, which uses its first 16 chars.
        String secret = DeviceSessionStore.getInstance(app).getSecretEncryptKey();
        // Encrypting to hex and decrypting from hex with the same secret and IV must give the
        // plain token back.
        assertEquals("token42", AesUtil.decryptFromHex(secret, AesUtil.encryptToHex("token42", secret, request.getIV()),
                request.getIV()));

        assertTrue(recorder.result instanceof GetUserMsgResp);
        // Both callbacks get the very same bean object.
        assertSame(recorder.pre, recorder.result);
        // prePostResult runs on the worker thread; notifyResult runs only once the main looper is
        // idled.
        assertFalse(recorder.preOnMain);
        assertTrue(recorder.resultOnMain);
        GetUserMsgResp response = (GetUserMsgResp) recorder.result;
        assertEquals(0, response.responseCode);
        assertEquals(0, response.rtnCode_);
        // Two marks were set with markRed, so red_ has two entries; their order is not fixed,
        // hence the either-or check.
        assertEquals(2, response.red_.size());
        assertTrue("gift".equals(response.red_.get(0).redName_) || "gift".equals(response.red_.get(1).redName_));
        assertEquals(0, response.msgInfo_.msgType_);
        assertEquals("http://coupon.example/1", response.msgInfo_.msg_);
    }

    @Test
    public void failuresStillDeliverABeanWithANonZeroResponseCode() throws Exception {
        // No reply: the server drops every connection, also on the task's retry.
        server.setOffline(true);
        GetUserMsgReq request = GetUserMsgReq.newInstance("gift", 1);
        Recorder recorder = new Recorder();
        // The four-argument constructor is used here; the server stays offline for every attempt
        // the task makes.
        run(new StoreTask(request, recorder, app, 1), request);
        // Back online at once, so the next part and later tests get replies.
        server.setOffline(false);
        assertTrue(recorder.result instanceof GetUserMsgResp);
        assertNotEquals(0, recorder.result.responseCode);
        // The failed bean still has the mapped type, but red_ stays null since no reply was
        // parsed.
        assertNull(((GetUserMsgResp) recorder.result).red_);
        // Both callbacks ran once each, even though the call failed.
        assertEquals(2, recorder.calls);

        // A method with no response bean is not sent, and still answered.
        StoreRequestBean unknown = new StoreRequestBean();
        unknown.method_ = "client.gamebuoy.unknown";
        Recorder second = new Recorder();
        run(new StoreTask(unknown, second, app), unknown);
        assertNotEquals(0, second.result.responseCode);
        // No request reached the server; because of the reset in setUp, this also shows the
        // dropped connections above left no entry.
        assertTrue(server.requests.isEmpty());
    }
}
