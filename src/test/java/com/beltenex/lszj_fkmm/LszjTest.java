/*
 * Runs the lszj activity under Robolectric with Engine installed as a shadow. Its calls list
 * records what the game hands to the engine as strings such as setGameName(lszj), and Engine.call
 * drives the game from the engine side. Store, account and game servers start once, and system
 * properties point the game's config, IP lookup and locate URLs at GameServer. Each test resets
 * shared state, then starts the activity with a chosen IMSI that decides whether purchases go
 * through the billing SDK or the channel.
 */
package com.beltenex.lszj_fkmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.beltenex.ChannelSDK.ChannelSDK;
import com.game.jni.Exchange;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gb.huawei.GlobalParam;
import com.huawei.hwid.openapi.OpenHwID;
import com.kgzsz.Pay.kgzszPay;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.AccountServer;
import standin.GameServer;
import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class LszjTest {
    private static GameServer game;
    /**
     * Kept so a test can pause, resume, stop and destroy the activity that startWithSim built.
     */
    private ActivityController<lszj> controller;

    @BeforeClass
    public static void servers() throws Exception {
        StoreServer.shared();
        AccountServer.start();
        game = new GameServer();
        System.setProperty("game.server.url", game.url());
        System.setProperty("game.payconfig.url", game.url());
        System.setProperty("game.iplookup.url", game.url() + "/ip");
        System.setProperty("pay.locate.url", game.url() + "/locate?ip=");
    }

    @Before
    public void start() throws Exception {
        // StoreServer, Engine.calls and ChannelSDK.IsChannelPay are static, so they are reset
        // before each test and one test's state cannot leak into the next.
        StoreServer.shared().reset();
        StoreServer.shared().registerApp("CHANNEL_APP_ID", "CHANNEL_CP_ID");
        StoreServer.shared().addTab("html|" + StoreServer.shared().url("/forum.html"), "Forum", "forum");
        Engine.calls.clear();
        ChannelSDK.IsChannelPay = false;
        // Answer 2 is the one under which a purchase ends in smsFail(). It is also restored after
        // each test, since one test switches it to 1 and 3.
        kgzszPay.setAnswer(2);
    }

    @After
    public void stop() {
        kgzszPay.setAnswer(2);
    }

    private lszj startWithSim(String imsi) throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber id is set before the activity is built, so the game reads it during
        // startup.
        shadowOf(tm).setSubscriberId(imsi);
        controller = Robolectric.buildActivity(lszj.class).setup();
        return controller.get();
    }

    private static int floatWindows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // DecorView windows belong to activities and are skipped, so n counts only the extra
            // windows added on top of them.
            n += v.getClass().getName().endsWith("DecorView") ? 0 : 1;
        }
        return n;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times at 20 ms (about 6 s), idling the main looper each pass; done is
        // checked once more, so a timeout fails as "timed out".
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static Callable<Boolean> told(final String call) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Matches a whole recorded call string, such as smsFail(), not a prefix.
                return Engine.calls.contains(call);
            }
        };
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog posted to the main looper appear; the cast fails if the
        // latest dialog is not an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog d, int which) {
        // Idling after the click runs whatever the button's handler posted before the test reads
        // toasts or calls.
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void startHandsTheFlagsToTheEngineFetchesTheChannelConfigAndLogsIn() throws Exception {
        startWithSim("460011234567890");
        assertTrue(Engine.calls.contains("setGameName(lszj)"));
        assertTrue(Engine.calls.contains("setIsShowSmallGift(false)"));
        assertFalse(Engine.calls.contains("setIsShowPriceInGame(true)"));
        assertEquals("fkmm", TalkingDataGA.channel);
        // Startup is done when BUO_SECRET matches GameServer's secret for CHANNEL_APP_ID, p_dialog
        // has closed, a client.gamebuoy.front request was sent, and ConstantsHolder is
        // initialized.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalParam.BUO_SECRET != null && GlobalParam.BUO_SECRET.equals(LszjTest.game.secret("CHANNEL_APP_ID"));
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !((Dialog) ReflectionHelpers.getField(ChannelSDK.GetInstance(), "p_dialog")).isShowing();
            }
        });
        assertFalse(ChannelSDK.IsChannelPay);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Map<String, String> request : StoreServer.shared().requests.toArray(new Map[0])) {
                    if ("client.gamebuoy.front".equals(request.get("method"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ConstantsHolder.notInitialized;
            }
        });
        // The wake lock is held while the activity runs and is released on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        // After resume exactly one extra window is shown, and pause removes it again.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, floatWindows());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, floatWindows());
        assertTrue(OpenHwID.getDefaultUserInfo() != null);
        // OpenHwID's default user is set while the game runs and is null after stop and destroy.
        controller.stop().destroy();
        assertEquals(null, OpenHwID.getDefaultUserInfo());
    }

    @Test
    public void buyingPaysBySmsThroughTheBillingSdkOrByTheChannel() throws Exception {
        startWithSim("460001234567890");
        // The same sendSms call is repeated with billing answers 2, 1 and 3, and these reach the
        // engine as smsFail(), smsSuccessed() and smsCancel(); the first two also show the fail
        // and success toasts.
        Engine.call("sendSms", 1, 200);
        shadowOf(Looper.getMainLooper()).idle();
        await(told("smsFail()"));
        assertEquals("计费失败!", ShadowToast.getTextOfLatestToast());

        kgzszPay.setAnswer(1);
        Engine.call("sendSms", 1, 200);
        await(told("smsSuccessed()"));
        assertEquals("计费成功!", ShadowToast.getTextOfLatestToast());

        kgzszPay.setAnswer(3);
        Engine.call("sendSms", 1, 200);
        await(told("smsCancel()"));
    }

    @Test
    public void aSimWithNoKnownOperatorPaysThroughTheChannel() throws Exception {
        // With an empty IMSI the game switches to channel pay, so the purchase goes to the wallet
        // instead of the billing SDK.
        startWithSim("");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ChannelSDK.IsChannelPay;
            }
        });
        Engine.call("sendSms", 1, 200);
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && "安装失败".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
            }
        });
        // the failed wallet install reaches the game as an unpaid order
        await(told("smsFail()"));
    }

    @Test
    public void theChannelRefusesAnItemWithoutAGoodName() throws Exception {
        startWithSim("");
        // An empty item name, and then a name containing '#', are each refused with a toast.
        ChannelSDK.GetInstance().Pay(200, "", "", null);
        assertEquals("道具名称必填", ShadowToast.getTextOfLatestToast());
        ChannelSDK.GetInstance().Pay(200, "gold#10", "", null);
        assertEquals("道具名称不能存在  #$^&*)=|\",/<>\\?:", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNicknameDialogChecksTheNameAndHandsAGoodOneToTheEngine() throws Exception {
        startWithSim("460001234567890");
        Engine.call("inputName");
        AlertDialog d = dialog();
        // The positive button fills in a random name: one capital letter followed by 3 to 5
        // lowercase letters.
        click(d, AlertDialog.BUTTON_POSITIVE);
        String random = ((EditText) d.findViewById(R.id.etUserName)).getText().toString();
        assertTrue(random, random.matches("[A-Z][a-z]{3,5}"));
        // The negative button submits the name: empty, 2 letters, 13 letters and a name with
        // Chinese characters each get their own toast, and none reaches the engine. Tom42 is
        // accepted and passed on as inputNameOver(Tom42).
        String[][] cases = {{"", "昵称不能为空!"}, {"ab", "请保持昵称长度在3到12个字符之间!"},
                {"abcdefghijklm", "请保持昵称长度在3到12个字符之间!"}, {"ab中文", "昵称不合法,请输入字母或数字!"}};
        for (String[] c : cases) {
            type(d, R.id.etUserName, c[0]);
            click(d, AlertDialog.BUTTON_NEGATIVE);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(Engine.calls.toString().contains("inputNameOver"));
        type(d, R.id.etUserName, "Tom42");
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("输入成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Engine.calls.contains("inputNameOver(Tom42)"));
    }

    @Test
    public void theExchangeDialogTellsUnknownUsedAndUnusedCodesApart() throws Exception {
        startWithSim("460001234567890");
        // The dialog cases wait until Exchange.checkCode returns 1 for BM2014H2NV.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Exchange.GetInstance().checkCode("BM2014H2NV") == 1;
            }
        });
        // An unknown code, a first use and a repeat of the same code give three different toasts.
        // addForExchange(5, 3, 25000) is recorded exactly once, so the repeat grants nothing.
        String[][] cases = {{"NOPE", "邀请码不存在！"}, {"BM2014T5LC", "恭喜您兑换成功!获得了3个必杀,5个无敌和25000金币!"},
                {"BM2014T5LC", "邀请码已经兑换！"}};
        for (String[] c : cases) {
            Engine.call("ShowExchange");
            AlertDialog d = dialog();
            type(d, R.id.et_exchange_code, c[0]);
            click(d, AlertDialog.BUTTON_NEGATIVE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, java.util.Collections.frequency(Engine.calls, "addForExchange(5, 3, 25000)"));
    }

    @Test
    public void thePayModeComesFromTheSmsServer() throws Exception {
        startWithSim("460031234567890");
        Engine.calls.clear();
        // Right after sendMsgToHandler the first recorded call is setPayMode(1); setPayMode(3)
        // follows later, and SendToUrl on the ip URL returns -1.
        Engine.call("sendMsgToHandler", 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setPayMode(1)", Engine.calls.get(0));
        await(told("setPayMode(3)"));
        assertEquals(-1, lszj.SendToUrl(game.url() + "/ip"));
    }

    @Test
    public void progressTipsCompetitionAndExitReachTheUserAndTheEngine() throws Exception {
        startWithSim("460001234567890");
        // The progress dialog shown for showProgress is the one dismissProgress closes.
        Engine.call("showProgress", "wait");
        assertTrue(dialog().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        Engine.call("dismissProgress");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        Engine.call("showTip", "hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // With a network EnterZhengBa calls ZhengBaEnterCallback(). Once the active network is
        // removed, it shows the no-network toast and never calls back.
        Engine.call("EnterZhengBa");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.calls.contains("ZhengBaEnterCallback()"));
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Engine.calls.clear();
        Engine.call("EnterZhengBa");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法连接到网络，请检查配置。", ShadowToast.getTextOfLatestToast());
        assertFalse(Engine.calls.contains("ZhengBaEnterCallback()"));

        // showTipDialog with an empty title and message shows the exit confirmation, and its
        // positive button ends in exitApp().
        Engine.call("showTipDialog", "", "");
        AlertDialog exit = dialog();
        assertEquals("确定退出游戏？", shadowOf(exit).getMessage());
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(Engine.calls.contains("exitApp()"));
    }
}
