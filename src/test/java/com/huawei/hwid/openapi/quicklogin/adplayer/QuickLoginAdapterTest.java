/*
 * Tests the tmpST steps of quick login. AuthClient.requestTmpSt turns an access token into a tmpST
 * and delivers it through the AuthSession's handler. QuickLoginAdapter.exchangeAccessToken trades
 * that tmpST for an access token. The first test checks that one tmpST is exchanged only once. The
 * second checks that an unknown token gets no tmpST and that the caller gets code 1202.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.auth.AuthClient;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.session.AuthSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginAdapterTest {

    @Test
    public void aFetchedTmpStIsExchangedForAnAccessTokenOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFlows.server().signIn("Eve");
        final AccountFlows.Recorder fetched = new AccountFlows.Recorder();
        // The session's handler gets a message whose obj is the AuthSession, and its tmpSt is
        // recorded so the test can await it.
        AuthClient.requestTmpSt(activity, AccountFlows.tokenFromLoginPage(), new AuthSession(
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        fetched.got.add(((AuthSession) msg.obj).tmpSt);
                    }
                }, fetched));
        String tmpSt = (String) fetched.await(1);

        AccountFlows.Recorder handler = new AccountFlows.Recorder();
        // The adapter is built through an empty anonymous subclass, and its handler receives each
        // exchange's result Bundle.
        QuickLoginAdapter adapter = new QuickLoginAdapter(AccountFlows.APP_ID, handler) {
        };
        // The same tmpST is exchanged twice, and the two results may arrive in either order. The
        // successful one is picked by checking the first, and the other must have failed.
        adapter.exchangeAccessToken(activity, tmpSt);
        adapter.exchangeAccessToken(activity, tmpSt);

        Bundle first = (Bundle) handler.await(1);
        Bundle second = (Bundle) handler.await(2);
        Bundle ok = OutReturn.isRequestSuccess(first) ? first : second;
        assertTrue(OutReturn.getAccessToken(ok).startsWith("AT"));
        assertFalse(OutReturn.isRequestSuccess(ok == first ? second : first));
    }

    @Test
    public void aTokenTheAccountServerDoesNotKnowGetsNoTmpSt() throws Exception {
        AccountFlows.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFlows.Recorder caller = new AccountFlows.Recorder();
        // The token has the "AT" prefix but was never issued. The failure goes to the caller
        // Recorder, and the plain Handler here has no handleMessage of its own.
        AuthClient.requestTmpSt(activity, "ATforged", new AuthSession(new Handler(Looper.getMainLooper()), caller));

        assertEquals(1202, OutReturn.getRetCode((Bundle) caller.await(1)));
    }
}
