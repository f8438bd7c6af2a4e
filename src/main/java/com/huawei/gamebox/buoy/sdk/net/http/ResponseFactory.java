/*
 * Maps an API method name to the response bean class for that call and creates a fresh instance
 * for each request. The map is filled once in the static initializer and only read afterwards, so
 * each method name has exactly one class. A request bean's APIMETHOD, such as
 * "client.gs.addPlayerInfo" in AddPlayerInfoReq, picks AddPlayerInfoResp here.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class ResponseFactory {
	public static final String TAG = ResponseFactory.class.getSimpleName();
	/**
	 * Holds raw Class values; the cast to StoreResponseBean happens in createResponseBean.
	 */
	private static final Map<String, Class> responseBeanMap = new HashMap<>();
	
	static {
        // Startup response
		responseBeanMap.put("client.gamebuoy.front", StartupResponse.class);
		// Gift info response
		responseBeanMap.put("client.gamebuoy.deviceSummary", NewGiftInfoResponse.class);
		// Notice user response
        responseBeanMap.put("client.gamebuoy.checkNoticeUser", NoticeUserValidRsp.class);
		// Add rank info response
        responseBeanMap.put("client.gs.addRankInfo", AddRankInfoResp.class);
		// Get rank list response
		responseBeanMap.put("client.gs.getRankLst", GetRankListResp.class);
		// Get player ranking response
		responseBeanMap.put("client.gs.getPlayerRanking", GetPlayerRankingResp.class);
		// Add player info response
		responseBeanMap.put("client.gs.addPlayerInfo", AddPlayerInfoResp.class);
		// Get user message response
		responseBeanMap.put("client.gs.getUserMsg",GetUserMsgResp.class);
		// Check version response
		responseBeanMap.put("client.checkVersion",OTAUpdateResponseBean.class);
	}
	
	public static StoreResponseBean createResponseBean(String apiMethod) throws InstantiationException, IllegalAccessException {
		Class clazz = responseBeanMap.get(apiMethod);

		if (clazz == null) {
            // Unknown or null method names fail here with InstantiationException rather than
            // returning null.
            throw new InstantiationException("StoreResponseBean class not found, method:" + apiMethod);
		}

		// newInstance needs an accessible no-argument constructor on each mapped class; otherwise
		// it throws, for example IllegalAccessException.
		return (StoreResponseBean)clazz.newInstance();
	}
}
