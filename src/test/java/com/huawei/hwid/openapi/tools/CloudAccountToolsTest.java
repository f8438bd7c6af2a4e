/*
 * Checks CloudAccountTools on a device without the account app: isHwIdInstalled stays false, and
 * hasLoggedIn becomes true once AccountManager holds an account of the given type.
 */
package com.huawei.hwid.openapi.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudAccountToolsTest {

    @Test
    public void withoutTheAccountAppOnlyTheDeviceAccountTellsALogin() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CloudAccountTools.isHwIdInstalled(context));
        assertFalse(CloudAccountTools.hasLoggedIn(context));

        // The app is still not installed after this, so the device account alone turns hasLoggedIn
        // true.
        shadowOf(AccountManager.get(context)).addAccount(new Account("player", "com.huawei.hwid"));

        assertTrue(CloudAccountTools.hasLoggedIn(context));
    }
}
