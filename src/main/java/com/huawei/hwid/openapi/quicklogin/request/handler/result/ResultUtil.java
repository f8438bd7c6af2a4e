/*
 * Tests a reply bundle for success by the same rule as OutReturn: retcode 0.
 */
package com.huawei.hwid.openapi.quicklogin.request.handler.result;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;

public class ResultUtil {

    public static boolean isSuccess(Bundle values) {
        return OutReturn.isRequestSuccess(values);
    }
}
