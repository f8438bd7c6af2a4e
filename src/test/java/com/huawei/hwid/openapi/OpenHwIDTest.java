/*
 * Tests OpenHwID's two login paths against the account server that AccountFlows returns. The
 * explicit path registers a login proxy, calls login, follows the page in the latest dialog, and
 * reads the proxy's result. The async path reuses an owner already stored on the device and
 * reports through the callback given to asyncLogin. Each test calls setLoginProxy before starting
 * a login, and the results are read back from AccountFlows.Recorder.
 */
package com.huawei.hwid.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class OpenHwIDTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AccountFlows.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void explicitLoginEndsInEncryptedUserInfoAndStoresTheOwner() throws Exception {
        AccountServer.Account owner = AccountFlows.server().signIn("Ann");
        AccountFlows.Recorder proxy = new AccountFlows.Recorder();
        OpenHwID.setLoginProxy(activity, AccountFlows.APP_ID, proxy, new Bundle());
        // Before any login, no token is held, so getAccessToken returns the empty string rather
        // than null.
        assertEquals("", OpenHwID.getAccessToken(activity, AccountFlows.APP_ID, null, null));

        OpenHwID.login(new Bundle());
        // Following the page in the latest dialog completes the sign-in; the proxy gets its result
        // only after this.
        AccountFlows.followPage(ShadowDialog.getLatestDialog());

        // Reads the first result recorded on the proxy as JSON.
        JSONObject result = proxy.loginResult(activity, 1);
        assertEquals("1", result.getString("loginStatus"));
        assertEquals(owner.userId, result.getString("userID"));
        String token = result.getString("accesstoken");
        // The token in the login result is the one the SDK now hands back for this app id.
        assertEquals(token, OpenHwID.getAccessToken(activity, AccountFlows.APP_ID, null, null));
        HashMap<String, String> stored = OpenHwID.getDefaultUserInfo();
        assertEquals("Ann", stored.get("userName"));
        assertEquals(token, stored.get("accesstoken"));

        // releaseResouce drops the stored user info, so getDefaultUserInfo returns null
        // afterwards.
        OpenHwID.releaseResouce();
        assertNull(OpenHwID.getDefaultUserInfo());
    }

    @Test
    public void asyncLoginChecksTheStoredOwnerAndGivesPlainUserInfo() throws Exception {
        AccountServer.Account owner = AccountFlows.storeOwner(activity, "Bob");
        AccountFlows.Recorder callback = new AccountFlows.Recorder();
        // A null proxy is passed here because this path reports through the callback given to
        // asyncLogin instead.
        OpenHwID.setLoginProxy(activity, AccountFlows.APP_ID, null, new Bundle());

        OpenHwID.asyncLogin(activity, callback);

        // The async callback records a JSON string, not a Bundle, so it is parsed here.
        JSONObject userInfo = new JSONObject((String) callback.await(1));
        assertEquals(owner.userId, userInfo.getString("userID"));
        assertEquals("Bob", userInfo.getString("userName"));
    }
}
