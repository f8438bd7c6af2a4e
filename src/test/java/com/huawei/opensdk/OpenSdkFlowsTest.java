/*
 * Runs the buoy SDK's jobs end to end under Robolectric, calling OpenSDK and BuoyOpenSDK as a game
 * would. Results are read from the store server's recorded requests, ConstantsHolder and
 * DeviceSessionStore, the shown dialogs and windows, and the Game, Events and Ranks recorders. The
 * servers and an RSA private key are made once per class. setUp resets the store and registers the
 * app with two tabs before each test. tearDown destroys the SDK and releases OpenHwID, so static
 * state doesn't carry into the next test. All waiting goes through await, which polls a condition
 * while idling the main looper.
 */
package com.huawei.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.ConstantsHolder;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.DatabaseManager;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;
import com.huawei.gamebox.buoy.sdk.widget.BuoyNotification;
import com.huawei.gamebox.buoy.sdk.widget.FloatItemInfo;
import com.huawei.gamebox.buoy.sdk.widget.MarqeeTextView;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog2;
import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.OpenHwID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.AccountServer;
import standin.StoreServer;

/**
 * The buoy SDK's jobs as the game reaches them: OpenSDK's calls and BuoyOpenSDK's, against the
 * stand-in store/game server and account server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the coupon notification's large icon is read pixel by pixel
public class OpenSdkFlowsTest {
    private static final String APP_ID = AccountFlows.APP_ID;
    /**
     * The cp id that setUp registers with the store and that init is given; test 1 checks the
     * startup request carries it.
     */
    private static final String CP_ID = "900086000";
    /**
     * The Base64 form of an RSA private key, made once in servers() and passed to every init as
     * the key argument.
     */
    private static String key;
    /**
     * Shared by all tests and reset in setUp.
     */
    private static StoreServer store;

    private Activity activity;
    /**
     * A fresh Game per test, so users holds only this test's login results.
     */
    private final Game game = new Game();

    /** The game's login listener. */
    static class Game implements UserInfo {
        /**
         * Each dealUserInfo map in arrival order; users.get(0) is read as the login result.
         */
        final List<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();

        @Override
        public void dealUserInfo(HashMap<String, String> userInfo) {
            users.add(userInfo);
        }
    }

    /** A game callback that records the calls by name (and code). */
    static class Events implements IGameCallBack {
        /**
         * Each callback adds its name, plus the code when there is one (for example "onInitFailed
         * 1004"), so a whole sequence can be compared as one toString string.
         */
        final List<String> got = new ArrayList<String>();

        public void onUpdateCheckFinished(UpdateInfo result) { got.add("onUpdateCheckFinished"); }
        public void onInitFinished(UpdateInfo result) { got.add("onInitFinished"); }
        public void onDestoryed() { got.add("onDestoryed"); }
        public void onInitStarted() { got.add("onInitStarted"); }
        public void onInitSuccessed() { got.add("onInitSuccessed"); }
        public void onInitFailed(int errorCode) { got.add("onInitFailed " + errorCode); }
        public void onHidenSuccessed() { got.add("onHidenSuccessed"); }
        public void onHidenFailed(int errorCode) { got.add("onHidenFailed " + errorCode); }
        public void onShowSuccssed() { got.add("onShowSuccssed"); }
        public void onShowFailed(int errorCode) { got.add("onShowFailed " + errorCode); }
        public void onUpdateError(int errorCode) { got.add("onUpdateError " + errorCode); }
        public void onValidFail() { got.add("onValidFail"); }
    }

    static class Ranks implements IRankDataCallBack {
        /**
         * Each entry is {rtnCode, rankData}, where rankData is JSON text or null.
         */
        final List<Object[]> got = new ArrayList<Object[]>();

        @Override
        public void onResult(int rtnCode, String rankData) {
            got.add(new Object[] {rtnCode, rankData});
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        store = StoreServer.shared();
        AccountFlows.server();
        // A 1024-bit RSA pair is generated per run; only the private key's encoded bytes, in
        // Base64, are used.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        key = Base64Util.encode(generator.generateKeyPair().getPrivate().getEncoded());
        // The recharge test expects the wallet download to come from this URL, so it is set before
        // any test runs.
        System.setProperty("sdk.wallet.download.url", store.url("/dl/wallet.apk"));
    }

    @Before
    public void setUp() throws Exception {
        // Resetting wipes the previous test's setup and requests, so store.requests.get(0) is this
        // test's first request.
        store.reset();
        store.registerApp(APP_ID, CP_ID);
        // Each tab entry is "html|" plus a URL; with these two, ConstantsHolder.tabInfos has size
        // 2 after startup.
        store.addTab("html|" + store.url("/gift"), "Gift", "gift");
        store.addTab("html|" + store.url("/my"), "Me", "my");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // destroy sets ConstantsHolder.notInitialized back to true, as the windows test shows.
        BuoyOpenSDK.getIntance().destroy(activity);
        OpenHwID.releaseResouce();
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        // Allows 20 s. Each round idles the main looper, then sleeps 20 ms so that background work
        // can post. A timeout fails with `what` as the message. The final idle runs whatever the
        // last step queued.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * When loginPage is true, a dialog counts only once a WebView is found in its window, so a
     * plain dialog of the same type is not taken for the page.
     */
    private static Dialog awaitDialog(final boolean loginPage, final Class<?> type) throws Exception {
        await("dialog " + type, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && type.isInstance(d)
                        && (!loginPage || AccountFlows.webView(d.getWindow().getDecorView()) != null);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns once at least n login results have reached the game.
     */
    private void awaitUsers(final int n) throws Exception {
        await("dealUserInfo", new Callable<Boolean>() {
            public Boolean call() {
                return game.users.size() >= n;
            }
        });
    }

    /** OpenSDK.init + start as ChannelSDK does them; the login page the buoy opens then signs in. */
    private AccountServer.Account startAndLogin(String name) throws Exception {
        // The account is signed in on the account server first, so the login page that start opens
        // can complete for it.
        AccountServer.Account account = AccountFlows.server().signIn(name);
        assertEquals(0, OpenSDK.init(activity, APP_ID, CP_ID, key, game));
        OpenSDK.start();
        // With no update pending, start ends in the login page, and following it completes the
        // login.
        AccountFlows.followPage(awaitDialog(true, Dialog.class));
        return account;
    }

    /**
     * The notice the store returns, with its content as Base64 of UTF-8 HTML. With isNeedUser "1",
     * the SDK asks the store through checkNoticeUser whether the notice is for the user, as test 4
     * shows.
     */
    private static Map<String, String> notice(String isNeedUser) throws Exception {
        Map<String, String> notice = new HashMap<String, String>();
        notice.put("isShowNotice", "1");
        notice.put("isNeedUser", isNeedUser);
        notice.put("noticeId", "7");
        notice.put("noticeTitle", "Maintenance tonight");
        notice.put("noticeContent", Base64Util.encode("<p>Servers down 2-4</p>".getBytes("UTF-8")));
        return notice;
    }

    /**
     * A linear search by statKey_ that returns null when no tab matches.
     */
    private static TabInfo tab(String statKey) {
        for (TabInfo tab : ConstantsHolder.tabInfos) {
            if (statKey.equals(tab.statKey_)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The id is looked up by name through ResourceUtil, and the looper is idled so the click's
     * queued work runs.
     */
    private static void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getIdResource(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request the store got for the method. */
    private static Map<String, String> sent(String method) {
        // Each match overwrites the last, so the latest request for the method wins, and null
        // means the method was never called.
        Map<String, String> sent = null;
        for (Map<String, String> request : store.requests) {
            if (method.equals(request.get("method"))) {
                sent = request;
            }
        }
        return sent;
    }

    private int windows() {
        // The number of views in the shadow window manager, which is how the test sees floating
        // windows appear and go.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size();
    }

    /**
     * A depth-first search for a visible TextView with exactly this text; hidden views never
     * match.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Job 1: full init, the startup reply stored, then (no update) OpenSdkGameCallBack logs in.
    @Test
    public void startStoresTheStartupReplyThenLogsIn() throws Exception {
        // Each bad argument gets its own code in argument order: null activity 10001, empty app id
        // 10002, null cp id 10003, empty key 10004, null listener 10005.
        assertEquals(10001, OpenSDK.init(null, APP_ID, CP_ID, key, game));
        assertEquals(10002, OpenSDK.init(activity, "", CP_ID, key, game));
        assertEquals(10003, OpenSDK.init(activity, APP_ID, null, key, game));
        assertEquals(10004, OpenSDK.init(activity, APP_ID, CP_ID, "", game));
        assertEquals(10005, OpenSDK.init(activity, APP_ID, CP_ID, key, null));
        AccountServer.Account ann = AccountFlows.server().signIn("Ann");
        assertEquals(0, OpenSDK.init(activity, APP_ID, CP_ID, key, game));
        OpenSDK.start();
        // A ProgressDialog2 shows right after start, and it is closed by the time the login page
        // shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog2);

        Dialog login = awaitDialog(true, Dialog.class);
        assertFalse(progress.isShowing());
        Map<String, String> sent = store.requests.get(0);
        assertEquals("client.gamebuoy.front", sent.get("method"));
        assertEquals(APP_ID, sent.get("appId"));
        assertEquals(CP_ID, sent.get("cpId"));
        // After the startup reply, notInitialized is false, two tabs are stored, an hcr id is
        // kept, and showType is "3" on this path. Async login sets "2" and the notice gate sets
        // "1".
        assertFalse(ConstantsHolder.notInitialized);
        assertEquals(2, ConstantsHolder.tabInfos.size());
        assertTrue(DeviceSessionStore.getInstance(activity).getHcrId().startsWith("hcr"));
        assertEquals("3", ConstantsHolder.extraParams.get("showType"));

        AccountFlows.followPage(login);
        awaitUsers(1);
        assertEquals(ann.userId, game.users.get(0).get("userID"));
        assertEquals("1", game.users.get(0).get("loginStatus"));
    }

    // Job 1, update branch: a newer version makes OpenSdkGameCallBack show the update dialog;
    // skipping it logs in.
    @Test
    public void aNewerVersionShowsTheUpdateDialogFirst() throws Exception {
        // Version code 99 is newer than the test app's, so the startup reply leads to the update
        // dialog.
        store.publishVersion(activity.getPackageName(), 99, "9.9", store.url("/dl/game.apk"), 1000L,
                "Faster battles", 0);
        AccountFlows.server().signIn("Abe");
        assertEquals(0, OpenSDK.init(activity, APP_ID, CP_ID, key, game));
        OpenSDK.start();
        Dialog update = awaitDialog(false, com.huawei.gamebox.buoy.sdk.widget.UpdateDialog.class);
        assertEquals("Faster battles", ConstantsHolder.updateInfo.getNewFeatures());
        // Cancelling the update goes on to the login page as if there were no update.
        click(update, "buoy_cancel");
        AccountFlows.followPage(awaitDialog(true, Dialog.class));
        awaitUsers(1);
    }

    // Job 2: silent init, the top notice manager's startup, the async login's greeting, then the
    // notice bar and its dialog.
    @Test
    public void asyncLoginGreetsThePlayerThenShowsTheNoticeBar() throws Exception {
        AccountFlows.storeOwner(activity, "Bob");
        store.setNotice(notice("0"));
        // A null key fails with 10004, the same code init gives for an empty key.
        assertEquals(10004, OpenSDK.asyncLogin(activity, APP_ID, CP_ID, null));
        assertEquals(0, OpenSDK.asyncLogin(activity, APP_ID, CP_ID, key));
        final View content = activity.findViewById(android.R.id.content);
        // The greeting is a view inside the activity's content, found by its text.
        await("greeting", new Callable<Boolean>() {
            public Boolean call() {
                return findText(content, "Welcome back, Bob") != null;
            }
        });
        assertFalse(ConstantsHolder.notInitialized);
        assertEquals("2", ConstantsHolder.extraParams.get("showType"));

        // The notice bar shows later, so the looper is advanced in 500 ms steps, up to 20 steps or
        // 10 s of looper time.
        for (int i = 0; i < 20 && findText(content, "Maintenance tonight") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        View title = findText(content, "Maintenance tonight");
        assertTrue(title instanceof MarqeeTextView);
        ((View) title.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 3: the windows as ChannelSDK's onResume/onPause/onDestroy drive them.
    @Test
    public void windowsShowOnlyAfterASuccessfulStartup() throws Exception {
        // With no app registered after the reset, init fails with onInitFailed 1004 between start
        // and finish, and showSmallWindow then fails with 1008.
        store.reset();
        final Events events = new Events();
        BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();
        sdk.init(activity, new InitParams(APP_ID, CP_ID, key, events), true);
        await("init", new Callable<Boolean>() {
            public Boolean call() {
                return events.got.contains("onInitFinished");
            }
        });
        assertEquals("[onInitStarted, onInitFailed 1004, onInitFinished]", events.got.toString());
        sdk.showSmallWindow(activity);
        // Index 3 is the first event after the three init events.
        assertEquals("onShowFailed 1008", events.got.get(3));

        // Registering the app and a tab lets the second init succeed.
        store.registerApp(APP_ID, CP_ID);
        store.addTab("html|" + store.url("/gift"), "Gift", "gift");
        events.got.clear();
        sdk.init(activity, new InitParams(APP_ID, CP_ID, key, events), true);
        await("init", new Callable<Boolean>() {
            public Boolean call() {
                return events.got.contains("onInitFinished");
            }
        });
        sdk.showSmallWindow(activity);
        // The window count with the small window up must be higher than after both hides.
        int shown = windows();
        sdk.hideSmallWindow(activity);
        sdk.hideBigWindow(activity);
        assertTrue(shown > windows());
        sdk.destroy(activity);
        // destroy adds onDestoryed and sets notInitialized back to true.
        assertEquals("[onInitStarted, onInitSuccessed, onInitFinished, onShowSuccssed, onHidenSuccessed, "
                + "onHidenSuccessed, onDestoryed]", events.got.toString());
        assertTrue(ConstantsHolder.notInitialized);
    }

    // Job 4: the login result passes the notice gate (show type 1: the server says the notice is
    // for this user) before the game gets the user.
    @Test
    public void theLoginResultWaitsForTheNoticeTheServerMeantForTheUser() throws Exception {
        AccountServer.Account cy = AccountFlows.server().signIn("Cy");
        // The notice is tied to Cy's user id, so after login checkNoticeUser is sent with Cy's
        // account id.
        store.setNotice(notice("1"), cy.userId);
        assertEquals(0, OpenSDK.init(activity, APP_ID, CP_ID, key, game));
        OpenSDK.start();
        AccountFlows.followPage(awaitDialog(true, Dialog.class));
        Dialog dialog = awaitDialog(false, NoticeDialog.class);
        assertEquals("1", ConstantsHolder.extraParams.get("showType"));
        assertEquals(cy.userId, sent("client.gamebuoy.checkNoticeUser").get("accountId"));
        // While the notice is open the game has no user yet; OK on the notice then hands the held
        // login result over.
        assertTrue(game.users.isEmpty());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Maintenance tonight"));
        click(dialog, "buoy_notice_ok");
        assertFalse(dialog.isShowing());
        assertEquals(cy.userId, game.users.get(0).get("userID"));
        // curUserId holds the logged-in user after the login result is passed on.
        assertEquals(cy.userId, BuoyOpenSDK.getIntance().curUserId);
    }

    // Job 5: after the login the user's messages: red points and the coupon notification.
    @Test
    public void theLoginFetchesRedPointsAndTheCouponNotification() throws Exception {
        // One tab marked red and one queued message make the login fetch both a red point and a
        // coupon notification.
        store.markRed("gift");
        store.queueMessage(0, store.url("/coupon/1"));
        startAndLogin("Dee");
        final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted some time after login, so the wait is for exactly one.
        await("notification", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() == 1;
            }
        });
        assertTrue(tab("gift").isShowRedPoint);
        assertTrue(DeviceSessionStore.getInstance(activity).hasRedTab("gift"));
        // No game center installed: the coupon offers its download.
        Intent intent = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(BaseDialogActivity.class.getName(), intent.getComponent().getClassName());

        FloatItemInfo plain = new FloatItemInfo(); // an item with no icon code
        plain.setTitle("Coupon");
        // An item with no icon code still gets a small icon.
        BuoyNotification.showNotification(activity, plain);
        assertNotNull(shadowOf(nm).getAllNotifications().get(0).getSmallIcon());
    }

    // Job 6: a role is saved in roleinfo (a second save of it updates the rank) and sent to the
    // game server.
    @Test
    public void rolesAreSavedLocallyAndSentToTheGameServer() throws Exception {
        startAndLogin("Eve");
        awaitUsers(1);
        BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("gameArea", "S1");
        role.put("gameRole", "Knight");
        // Without gameRank and gameSociaty the save is refused and returns false.
        assertFalse(sdk.saveRoleInfo(role, activity));
        role.put("gameRank", "10");
        role.put("gameSociaty", "Owls");
        assertTrue(sdk.saveRoleInfo(role, activity));
        // Each accepted save sends one addPlayerInfo, which the store keeps as a player info
        // entry.
        await("player info", new Callable<Boolean>() {
            public Boolean call() {
                return store.playerInfos().size() == 1;
            }
        });
        role.put("gameRank", "11");
        // Saving the same area and role again updates the row, so getRoleInfo shows rank 11 and
        // roleinfo still holds one row for the user.
        assertTrue(sdk.saveRoleInfo(role, activity));
        await("player info", new Callable<Boolean>() {
            public Boolean call() {
                return store.playerInfos().size() == 2;
            }
        });
        HashMap<String, String> saved = sdk.getRoleInfo(activity);
        assertEquals("S1", saved.get("gameArea"));
        assertEquals("11", saved.get("gameRank"));
        assertEquals("Knight", saved.get("gameRole"));
        assertEquals(1, DatabaseManager.queryAsJson("roleinfo", new String[] {"gameRank"}, "userId=?",
                new String[] {sdk.curUserId}, null).length());

        Map<String, String> sent = sent("client.gs.addPlayerInfo");
        // The body is AES-encrypted under the session's secret key, taken as UTF-8 bytes, with the
        // Base64 iv sent beside it. Decrypted, it reads "playerInfo=" followed by JSON.
        String body = AesUtil.decryptFromBase64(sent.get("body"),
                DeviceSessionStore.getInstance(activity).getSecretEncryptKey().getBytes("UTF-8"),
                Base64Util.decode(sent.get("iv")));
        JSONObject player = new JSONObject(body.substring("playerInfo=".length()));
        assertEquals("Knight", player.getString("roleName"));
        assertEquals("11", player.getString("roleLevel"));
        assertEquals("Owls", player.getString("sociatyName"));
    }

    // Job 7: recharge opens the wallet when it is installed, else offers its download.
    @Test
    public void rechargeOpensTheWalletOrOffersItsDownload() throws Exception {
        startAndLogin("Fay");
        awaitUsers(1);
        BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();
        // With no wallet installed, recharge starts BaseDialogActivity. Building that activity
        // shows the dialog, and its OK button queues the download from the URL set in servers().
        sdk.recharge(activity);
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), offer.getComponent().getClassName());
        Robolectric.buildActivity(BaseDialogActivity.class, offer).setup();
        click(ShadowDialog.getLatestDialog(), "base_okBtn");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(store.url("/dl/wallet.apk"), shadowOf(shadowOf(dm).getRequest(
                com.huawei.gamebox.buoy.sdk.service.download.DownloadManager.lastDownloadId)).getUri().toString());

        // Once a package with this name and version is installed, recharge opens its recharge
        // activity and passes the SDK's access token.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.huawei.appmarket.wallet";
        wallet.versionCode = 323;
        shadowOf(activity.getPackageManager()).installPackage(wallet);
        sdk.recharge(activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.wallet.WalletRechargeActivity", open.getComponent().getClassName());
        assertNotNull(sdk.accessToken);
        assertEquals(sdk.accessToken, open.getStringExtra("accessToken"));
    }

    // Job 8: the rank calls go to the game server and come back to the game's callback.
    @Test
    public void rankCallsComeBackToTheGame() throws Exception {
        final Ranks ranks = new Ranks();
        OpenSDK.addRankInfo(activity, APP_ID, "Ann", "30", 1, 0, 0, "level", 0, ranks);
        OpenSDK.addRankInfo(activity, APP_ID, "Bob", "50", 1, 0, 0, "level", 0, ranks);
        // An empty player name gets rtnCode 1, while the first two adds get 0.
        OpenSDK.addRankInfo(activity, APP_ID, "", "70", 1, 0, 0, "level", 0, ranks);
        // Results come back in call order, so index 3 is the rank list and index 4 is the ranking
        // for score 40.
        OpenSDK.getRankLst(activity, APP_ID, "level", 1, 10, 0, ranks);
        OpenSDK.getPlayerRanking(activity, APP_ID, "40", 0, ranks);
        await("ranks", new Callable<Boolean>() {
            public Boolean call() {
                return ranks.got.size() == 5;
            }
        });
        assertEquals(0, ranks.got.get(0)[0]);
        assertEquals(0, ranks.got.get(1)[0]);
        assertEquals(1, ranks.got.get(2)[0]);
        JSONArray list = new JSONObject((String) ranks.got.get(3)[1]).getJSONArray("rankList");
        assertEquals(2, list.length());
        // The list runs from the highest score down: Bob (50) is first and Ann (30) is second with
        // ranking 2, and the empty name was not added. Score 40 falls between 50 and 30, so its
        // ranking is also 2.
        assertEquals("Bob", list.getJSONObject(0).getString("playerGameName"));
        assertEquals(2, list.getJSONObject(1).getInt("ranking"));
        assertEquals(2, new JSONObject((String) ranks.got.get(4)[1]).getInt("ranking"));

        // With the store offline, the ranking call gets rtnCode -1 and null data.
        store.setOffline(true);
        OpenSDK.getPlayerRanking(activity, APP_ID, "40", 0, ranks);
        await("no reply", new Callable<Boolean>() {
            public Boolean call() {
                return ranks.got.size() == 6;
            }
        });
        assertEquals(-1, ranks.got.get(5)[0]);
        assertNull(ranks.got.get(5)[1]);
    }

    // Job 9: analytics reach the HiAnalytics SDK for a user in the experience program.
    @Test
    public void analyticsReachTheSdkForExperienceProgramUsers() throws Exception {
        // Setting user_experience_involved to 1 in the secure settings puts the user in the
        // experience program, so analytics are recorded.
        Settings.Secure.putInt(activity.getContentResolver(), "user_experience_involved", 1);
        store.setNotice(notice("0"));
        AccountServer.Account gus = startAndLogin("Gus");
        Dialog dialog = awaitDialog(false, NoticeDialog.class);
        SharedPreferences analytics = activity.getSharedPreferences("hianalytics", Context.MODE_PRIVATE);
        // The analytics preferences hold the session state, "resumed" while playing and "paused"
        // after destroy. Each event is a line of a code, "=01", the user id and the package name,
        // joined by "|".
        assertEquals("resumed", analytics.getString("session", null));
        assertEquals("15030112=01|" + gus.userId + "|" + activity.getPackageName() + "\n",
                analytics.getString("events", null));
        click(dialog, "buoy_notice_ok");
        assertEquals(gus.userId, game.users.get(0).get("userID"));
        BuoyOpenSDK.getIntance().destroy(activity);
        assertEquals("paused", analytics.getString("session", null));
    }
}
