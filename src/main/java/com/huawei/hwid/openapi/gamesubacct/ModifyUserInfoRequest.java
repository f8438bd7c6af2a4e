/*
 * Builds the rename form for one of the owner's game accounts, posted to the API server with empty
 * strings in place of null arguments.
 */
package com.huawei.hwid.openapi.gamesubacct;

import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * rest.php GameAcctModifyUserInfo: renames one of the owner's game accounts.
 */
public class ModifyUserInfoRequest extends Request {

    /**
     * The account id and the new name are also kept as fields, so code holding the request can
     * read what it asked for. These fields keep the caller's null, while the form holds "".
     */
    public final String subUserId;

    public final String userName;

    public ModifyUserInfoRequest(String accessToken, String ownerUserId, String appId, String subUserId,
            String userName) {
        super(ServerUrls.apiUrl);
        this.subUserId = subUserId;
        this.userName = userName;
        addParam("nsp_svc", "GameAcctModifyUserInfo");
        addParam("access_token", accessToken);
        addParam("ownerUserID", ownerUserId);
        addParam("appID", appId);
        addParam("subUserID", subUserId);
        addParam("userName", userName);
    }
}
