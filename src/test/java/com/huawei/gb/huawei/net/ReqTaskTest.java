/*
 * Runs ReqTask against a fresh GameServer per test. The delegate asserts it is called on the main
 * looper and collects each result. Without parameters, the task fetches the app config and fills
 * GlobalParam.BUO_SECRET and PAY_RSA_PRIVATE, and the delegate gets null. With a parameter map,
 * the task posts the form and passes on the reply body, or null when the page does not exist.
 */
package com.huawei.gb.huawei.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.huawei.pay.util.Rsa;
import com.huawei.gb.huawei.GlobalParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AccountServer;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ReqTaskTest {
    private GameServer server;
    private final List<String> replies = new ArrayList<String>();
    private final ReqTask.Delegate delegate = new ReqTask.Delegate() {
        @Override
        public void execute(String result) {
            // An assertion failure here surfaces when the main looper is idled on the test thread,
            // so a result delivered off the main thread fails the test.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            replies.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void run(ReqTask task) throws Exception {
        // Waits up to 10 s for the background part, then idles so the delegate runs.
        task.execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutParametersFetchesPayKeyAndSecret() throws Exception {
        GlobalParam.APP_ID = "app-1";
        run(new ReqTask(delegate, null, server.url() + "/gamePay2/common/sdk_app_config.php"));

        // Exactly one result came, and it was null.
        assertEquals(Collections.singletonList((String) null), replies);
        assertEquals(server.secret("app-1"), GlobalParam.BUO_SECRET);
        // Signing with the fetched private key and verifying with the server's public key for
        // app-1 shows the two keys belong together.
        String sign = Rsa.sign("amount=6.00&requestId=req-1", GlobalParam.PAY_RSA_PRIVATE);
        assertTrue(Rsa.doCheck("amount=6.00&requestId=req-1", sign, server.publicKey("app-1")));
        // A second no-parameter request to another path; BUO_SECRET must still equal the app's
        // secret afterwards.
        run(new ReqTask(delegate, null, server.url() + "/ip"));
        assertEquals(server.secret("app-1"), GlobalParam.BUO_SECRET);
    }

    @Test
    public void withParametersPostsTheFormAndHandsOnTheReply() throws Exception {
        AccountServer accounts = AccountServer.start();
        // A real token from the account server, for a signed-in user.
        String token = accounts.issueToken(accounts.signIn("player"));
        String page = server.url() + "/gamePay2/common/huawei/huaweiaccess.php";
        run(new ReqTask(delegate, Collections.singletonMap("accessToken", token), page));
        run(new ReqTask(delegate, Collections.singletonMap("accessToken", "token-2"), page));
        run(new ReqTask(delegate, Collections.singletonMap("accessToken", token), server.url() + "/missing.php"));

        // A valid token gives "200", an unknown token gives "403", and a missing page gives null.
        assertEquals("200", replies.get(0));
        assertEquals("403", replies.get(1));
        assertNull(replies.get(2));
    }
}
