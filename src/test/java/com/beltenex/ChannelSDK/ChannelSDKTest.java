/*
 * Checks which int ChannelSDK's payHandler hands to the game's PayCallBack for each wallet answer,
 * and what a 30008 answer sets off. finish injects an activity and a recording callback into the
 * ChannelSDK singleton by reflection and calls onFinish directly, so no payment runs. StoreServer
 * and GameServer start once for the class, and game.server.url is set to the GameServer's address.
 */
package com.beltenex.ChannelSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.huawei.pay.plugin.IPayHandler;
import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gb.huawei.GlobalParam;
import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.auth.DialogWebAuth;
import com.huawei.opensdk.OpenSDK;
import com.kgzsz.Pay.PayCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;
import standin.StoreServer;
import standin.WalletService;

/** ChannelSDK's mapping of the wallet's answer, which begins behind the wallet's signature check. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    private static GameServer game;
    /**
     * Pay results in the order the callback receives them.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @BeforeClass
    public static void servers() throws Exception {
        StoreServer.shared();
        game = new GameServer();
        System.setProperty("game.server.url", game.url());
    }

    private void finish(Map<String, String> answer) {
        ChannelSDK sdk = ChannelSDK.GetInstance();
        // Both fields are set again on each finish call, so each answer is reported through a
        // fresh activity and the same recording list.
        ReflectionHelpers.setField(sdk, "mActivity", Robolectric.buildActivity(Activity.class).setup().get());
        ReflectionHelpers.setField(sdk, "mPayCallback", new PayCallBack() {
            public void PayCallback(int r) {
                results.add(r);
            }
        });
        IPayHandler handler = ReflectionHelpers.getField(sdk, "payHandler");
        handler.onFinish(answer);
    }

    private static void awaitToast(String text) throws Exception {
        // Polls up to 500 times at 20 ms (about 10 s), idling the main looper each pass so posted
        // toasts appear. The final assert then fails with the last toast text seen.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Map<String, String> answer(String returnCode, String errMsg) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("returnCode", returnCode);
        m.put("errMsg", errMsg);
        return m;
    }

    @Test
    public void eachReturnCodeReachesTheGameAsItsPayResult() throws Exception {
        WalletService wallet = WalletService.install(RuntimeEnvironment.getApplication(), 400);
        wallet.setResult("0", "success");
        // Calls the wallet's pay through its binder with an empty order to get a really signed
        // success reply, then copies every JSON field into a string map.
        JSONObject signed = new JSONObject(IHuaweiPayService.Stub.asInterface(wallet.onBind(null))
                .pay(new HashMap<String, String>(), null));
        Map<String, String> success = new HashMap<String, String>();
        for (java.util.Iterator<String> k = signed.keys(); k.hasNext(); ) {
            String key = k.next();
            success.put(key, signed.getString(key));
        }
        finish(success); // signed by a key other than the game's: the check fails
        finish(answer("0", "fail"));
        finish(answer("30000", null));
        finish(answer("30002", null));
        finish(answer("30099", null));
        // Expected mapping, in order: signed success that fails the check gives 2, "0" with "fail"
        // gives 2, 30000 gives 3, 30002 gives 2, and 30099 gives 2.
        assertEquals("[2, 2, 3, 2, 2]", results.toString());
    }

    @Test
    public void aPayThatNeedsALoginLogsInAndChecksTheTokenWithTheGameServer() throws Exception {
        // The app is registered and BUO_SECRET is cleared first, so the secret checked below must
        // come from the startup that the 30008 answer sets off.
        GlobalParam.APP_ID = "app30008";
        GlobalParam.PAY_ID = "cp";
        StoreServer.shared().registerApp("app30008", "cp");
        AccountFlows.server().signIn("player");
        GlobalParam.BUO_SECRET = null;
        finish(answer("30008", null));
        boolean started = false;
        // Each pass scans a toArray snapshot of StoreServer's recorded requests for a
        // client.gamebuoy.front call with appId app30008.
        for (int i = 0; i < 500 && !started; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> req : StoreServer.shared().requests.toArray(new Map[0])) {
                started |= "client.gamebuoy.front".equals(req.get("method")) && "app30008".equals(req.get("appId"));
            }
        }
        assertTrue("the SDK's startup was sent", started);
        assertEquals(game.secret("app30008"), GlobalParam.BUO_SECRET);

        // Walks the login page of the DialogWebAuth dialog and waits for the login-success toast.
        AccountFlows.followPage(AccountFlows.awaitDialog(DialogWebAuth.class));
        awaitToast("登录成功！");
        // The logged-in UserInfo is read from OpenSDK's static sdkParam. Feeding it a forged
        // access token must end in the token-check failure toast, and no pay result may reach the
        // game.
        UserInfo player = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(OpenSDK.class, "sdkParam"), "getUserInfo");
        HashMap<String, String> forged = new HashMap<String, String>();
        forged.put("loginStatus", "1");
        forged.put("accesstoken", "ATforged");
        player.dealUserInfo(forged);
        awaitToast("验证accessToken失败");
        assertTrue(results.isEmpty());
    }
}
