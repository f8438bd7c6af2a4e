/*
 * Tests DialogWebAuth, the dialog that AuthClient.authorizeRequest opens, and how its redirect and
 * its load failures become result Bundles that are read through OutReturn. open() builds an
 * AuthRequest for a client id, starts it and returns the latest dialog. Each test then drives the
 * page or its WebViewClient and reads the handler's recorded Bundles in the order they came. The
 * same Recorder also serves as the handler of a hand-made AuthSession, so its results count after
 * the dialog's.
 */
package com.huawei.hwid.openapi.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.session.AuthSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogWebAuthTest {

    private Activity activity;

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty Recorder.
     */
    private AccountFlows.Recorder handler = new AccountFlows.Recorder();

    @Before
    public void setUp() throws Exception {
        AccountFlows.server().signIn("Dee");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The client id decides the outcome: the app's id yields a token, and an empty id yields an
     * error redirect.
     */
    private DialogWebAuth open(String clientId) {
        AuthClient.authorizeRequest(new AuthRequest(activity, handler, clientId, null, null,
                "https://www.vendor.example/auth/account", null, null, null, null, null, 0, null, null));
        return (DialogWebAuth) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTokenIsReadFromTheOobRedirect() throws Exception {
        AccountFlows.followPage(open(AccountFlows.APP_ID));

        // A successful Bundle carries a token that starts with "AT" and an expiry that is held as
        // the string "3600".
        Bundle result = (Bundle) handler.await(1);
        assertTrue(OutReturn.isRequestSuccess(result));
        assertTrue(OutReturn.getAccessToken(result).startsWith("AT"));
        assertEquals("3600", OutReturn.getExpireIn(result));
    }

    @Test
    public void anErrorInTheRedirectIsAFailure() throws Exception {
        AccountFlows.followPage(open(""));

        Bundle result = (Bundle) handler.await(1);
        // The redirect's error text is kept under err_info, and the Bundle's code is 1102.
        assertEquals(1102, OutReturn.getRetCode(result));
        assertEquals("access_denied", result.getString("err_info"));

        // a tmpST reply that reports failure fails its session too
        new TmpStResultHandler(new AuthSession(null, handler)).onComplete(null, OutReturn.creatReturn(403, "not the owner"));
        // This session reports to the same Recorder, so its failure is the second result, with
        // code 1202.
        assertEquals(1202, OutReturn.getRetCode((Bundle) handler.await(2)));
    }

    @Test
    public void aPageThatDoesNotLoadIsReportedOnce() throws Exception {
        DialogWebAuth dialog = open(AccountFlows.APP_ID);
        WebView view = AccountFlows.webView(dialog.getWindow().getDecorView());
        // Starting the page is what gives the dialog's monitor a load in progress for
        // TimeoutCheckTask to check.
        shadowOf(view).getWebViewClient().onPageStarted(view, ServerUrls.authorizeUrl, null);

        // the timer's repeated runs after 30 s
        TimeoutCheckTask task = new TimeoutCheckTask(dialog.monitor, dialog);
        // Two runs stand for the timer firing twice; the handler must still get only one failure.
        task.run();
        task.run();
        // Idling the main looper runs whatever the task queued before the handler is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(102, OutReturn.getRetCode((Bundle) handler.await(1)));
        // A single recorded result proves the second run reported nothing more.
        assertEquals(1, handler.got.size());
    }
}
