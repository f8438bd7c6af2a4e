/*
 * Checks that LoginManager.checkAccessToken, given a token the account server never issued, ends
 * the session logged out. A stored owner and a login proxy are set up first, so the failed check
 * has a login to drop and a proxy to report to.
 */
package com.huawei.hwid.openapi.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.OpenHwID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void aTokenTheServerNeverIssuedFailsTheCheckAndLogsOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFlows.storeOwner(activity, "Cid");
        AccountFlows.Recorder proxy = new AccountFlows.Recorder();
        OpenHwID.setLoginProxy(activity, AccountFlows.APP_ID, proxy, new Bundle());

        // The result is read back through the proxy, not through this handler.
        new LoginManager(activity).checkAccessToken(activity, "ATforged", new Handler(Looper.getMainLooper()));

        assertEquals("0", proxy.loginResult(activity, 1).getString("loginStatus"));
        // After the logout, getAccessToken returns the empty string for the app.
        assertEquals("", OpenHwID.getAccessToken(activity, AccountFlows.APP_ID, "default", null));
    }
}
