/*
 * Builds the form that asks the API server for the owner's game accounts in this app. A null
 * token, owner or app id is sent as an empty field, because addParam replaces null with "".
 */
package com.huawei.hwid.openapi.gamesubacct;

import com.huawei.hwid.openapi.config.ServerUrls;
import com.huawei.hwid.openapi.quicklogin.request.Request;

/**
 * rest.php getAllSubAcct: the owner's game accounts of this app.
 */
public class GetAllSubAcctRequest extends Request {

    public GetAllSubAcctRequest(String accessToken, String ownerUserId, String appId) {
        super(ServerUrls.apiUrl);
        addParam("nsp_svc", "getAllSubAcct");
        addParam("access_token", accessToken);
        addParam("ownerUserID", ownerUserId);
        addParam("appID", appId);
    }
}
