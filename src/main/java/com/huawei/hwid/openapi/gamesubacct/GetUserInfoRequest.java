package com.huawei.hwid.openapi.gamesubacct;

import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * rest.php GameAcctGetUserInfo: the user info of the account the token belongs to.
 */
public class GetUserInfoRequest extends Request {

    /**
     * No owner or app id is sent; the account is the one the token belongs to.
     */
    public GetUserInfoRequest(String accessToken) {
        super(ServerUrls.apiUrl);
        addParam("nsp_svc", "GameAcctGetUserInfo");
        addParam("access_token", accessToken);
    }
}
