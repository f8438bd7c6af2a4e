package com.huawei.hwid.openapi.quicklogin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.AccountFlows;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.WebLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {

    @Test
    public void theQuickLoginPageEndsInOk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFlows.server().signIn("Fay");
        QuickLoginManager.getInstance().setAppId(AccountFlows.APP_ID);
        AccountFlows.Recorder handler = new AccountFlows.Recorder();

        QuickLoginManager.getInstance().quickLogin(activity, AccountFlows.tokenFromLoginPage(), "13800000000", handler);
        AccountFlows.followPage(AccountFlows.awaitDialog(WebLoginDialog.class));

        assertTrue(OutReturn.isRequestSuccess((Bundle) handler.await(1)));
    }
}
