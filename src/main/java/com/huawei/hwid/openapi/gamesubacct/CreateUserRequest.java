package com.huawei.hwid.openapi.gamesubacct;

import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * rest.php GameAcctCreateUser: a new game account of the owner with the name.
 */
public class CreateUserRequest extends Request {

    /**
     * Null arguments are sent as empty fields, because Request.addParam turns null into "".
     */
    public CreateUserRequest(String accessToken, String ownerUserId, String appId, String userName) {
        super(ServerUrls.apiUrl);
        addParam("nsp_svc", "GameAcctCreateUser");
        addParam("access_token", accessToken);
        addParam("ownerUserID", ownerUserId);
        addParam("appID", appId);
        addParam("userName", userName);
    }
}
