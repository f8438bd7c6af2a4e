/*
 * Part of the stand-in store and game server (see StoreServer): one public method per request
 * "method", named with '_' for '.', taking the request's decoded fields and returning the JSON
 * reply (null: no such method, answered 404). Add a method here for each new request the SDK
 * sends.
 *
 * The startup reply's domain white list is encrypted under the device's session key. The real
 * server learns that key by decrypting the request's encryptKey with its private key, which can't
 * be had; this stand-in runs in the app's JVM and takes the key where the device keeps it
 * (DeviceSessionStore).
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.DeviceSessionStore;

public class StoreMethods {
    private final StoreServer server;

    StoreMethods(StoreServer server) {
        this.server = server;
    }

    private static JSONObject rtn(int rtnCode) throws JSONException {
        return new JSONObject().put("rtnCode", rtnCode);
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A white-list entry as the SDK reads it: the pattern AES/CBC-encrypted under the session
     * key's first 16 UTF-8 bytes and an iv of its own, both Base64.
     */
    private static JSONObject domainInfo(String pattern) throws Exception {
        String sessionKey = DeviceSessionStore.getInstance(BuoyOpenSDK.getIntance().applicationContext).getSecretEncryptKey();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sessionKey.getBytes("UTF-8"), 16), "AES"),
                new IvParameterSpec(iv));
        return new JSONObject()
                .put("domainName", Base64.getEncoder().encodeToString(cipher.doFinal(pattern.getBytes("UTF-8"))))
                .put("iv", Base64.getEncoder().encodeToString(iv));
    }

    /**
     * Startup: an unknown appId is 1011; a cpId other than the registered one sets checkParam 1.
     * The white list allows this stand-in's own address.
     */
    public JSONObject client_gamebuoy_front(Map<String, String> req) throws Exception {
        String cpId = server.apps.get(req.get("appId"));
        if (cpId == null) {
            return rtn(1011);
        }
        server.sessions++;
        JSONObject reply = rtn(0)
                .put("checkParam", cpId.equals(req.get("cpId")) ? 0 : 1)
                .put("hcrId", "hcr" + server.sessions)
                .put("sign", UUID.randomUUID().toString().replace("-", ""))
                .put("fansHttpsUrl", server.url("/fans/"))
                .put("timestamp", System.currentTimeMillis())
                .put("tabInfo", new JSONArray(server.tabs))
                .put("urlList", new JSONArray().put(domainInfo("^" + server.url("/").replace(".", "\\."))));
        if (server.notice != null) {
            reply.put("noticeMap", new JSONObject(server.notice));
        }
        JSONObject version = server.versions.get(req.get("packageName"));
        if (version != null && version.getInt("versionCode") > intOf(req.get("versionCode"))) {
            reply.put("newVersion", new JSONObject()
                    .put("versionCode", version.getInt("versionCode"))
                    .put("versionName", version.getString("versionName"))
                    .put("downUrl", version.getString("downUrl"))
                    .put("apkSize", version.getLong("apkSize"))
                    .put("newFeatures", version.getString("newFeatures")));
            reply.put("isForceUpdate", version.getInt("forceUpdate"));
        }
        return reply;
    }

    /** Which of the tabs have news: those with unread messages (markRed). */
    public JSONObject client_gamebuoy_deviceSummary(Map<String, String> req) throws JSONException {
        JSONArray tabInfoExt = new JSONArray();
        for (JSONObject tab : server.tabs) {
            tabInfoExt.put(new JSONObject().put("tabId", tab.getString("tabId")).put("isRed", server.redStatKeys.contains(tab.getString("statKey")) ? 1 : 0));
        }
        return rtn(0).put("tabInfoExt", tabInfoExt);
    }

    /** Whether the notice noticeId is meant for the account. */
    public JSONObject client_gamebuoy_checkNoticeUser(Map<String, String> req) throws JSONException {
        Set<String> accounts = server.noticeAccounts.get(req.get("noticeId"));
        return rtn(0).put("isShowNotice", accounts != null && accounts.contains(req.get("accountId")) ? 1 : 0);
    }

    /** Keeps the encrypted player info; a request without one is refused. */
    public JSONObject client_gs_addPlayerInfo(Map<String, String> req) throws JSONException {
        String body = req.get("body");
        if (body == null || body.isEmpty()) {
            return rtn(1);
        }
        server.playerInfos.add(body);
        return rtn(0);
    }

    /**
     * type 1 asks whether the tab statKey has unread messages; type 0 fetches all red tabs and the
     * oldest message not yet fetched.
     */
    public JSONObject client_gs_getUserMsg(Map<String, String> req) throws JSONException {
        JSONObject reply = rtn(0);
        JSONArray red = new JSONArray();
        if (intOf(req.get("type")) == 1) {
            if (server.redStatKeys.contains(req.get("statKey"))) {
                red.put(new JSONObject().put("redName", req.get("statKey")));
            }
        } else {
            for (String statKey : server.redStatKeys) {
                red.put(new JSONObject().put("redName", statKey));
            }
            if (!server.messages.isEmpty()) {
                reply.put("msgInfo", server.messages.remove(0));
            }
        }
        return reply.put("red", red);
    }

    /** The rank entries of the game clientId, highest level first. */
    private List<JSONObject> ranking(String clientId) throws JSONException {
        List<JSONObject> entries = server.rankings.get(clientId);
        if (entries == null) {
            entries = new ArrayList<JSONObject>();
            server.rankings.put(clientId, entries);
        }
        Collections.sort(entries, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return intOf(b.optString("playerLevel")) - intOf(a.optString("playerLevel"));
            }
        });
        return entries;
    }

    /** Adds the player to the game's ranking, or updates the level of a player already in it. */
    public JSONObject client_gs_addRankInfo(Map<String, String> req) throws JSONException {
        String name = req.get("playerGameName");
        if (name == null || name.isEmpty() || req.get("clientId") == null) {
            return rtn(1);
        }
        List<JSONObject> entries = ranking(req.get("clientId"));
        for (JSONObject entry : entries) {
            if (name.equals(entry.getString("playerGameName"))) {
                entry.put("playerLevel", req.get("playerLevel"));
                return rtn(0);
            }
        }
        entries.add(new JSONObject().put("playerGameName", name).put("playerLevel", req.get("playerLevel")));
        return rtn(0);
    }

    /** Page `page` (from 1) of `pagesize` entries of the game's ranking, each with its place. */
    public JSONObject client_gs_getRankLst(Map<String, String> req) throws JSONException {
        List<JSONObject> entries = ranking(req.get("clientId"));
        int size = intOf(req.get("pagesize"));
        int from = (intOf(req.get("page")) - 1) * size;
        JSONArray rankList = new JSONArray();
        for (int i = Math.max(from, 0); i < entries.size() && i < from + size; i++) {
            rankList.put(new JSONObject(entries.get(i).toString()).put("ranking", i + 1));
        }
        return rtn(0).put("rankList", rankList);
    }

    /** The place a player of level playerLevel holds: 1 + the entries with a higher level. */
    public JSONObject client_gs_getPlayerRanking(Map<String, String> req) throws JSONException {
        int level = intOf(req.get("playerLevel"));
        int higher = 0;
        for (JSONObject entry : ranking(req.get("clientId"))) {
            if (intOf(entry.optString("playerLevel")) > level) {
                higher++;
            }
        }
        return rtn(0).put("ranking", higher + 1);
    }

    /** The download url when a version newer than the request's versionCode is published. */
    public JSONObject client_checkVersion(Map<String, String> req) throws JSONException {
        JSONObject reply = rtn(0);
        JSONObject version = server.versions.get(req.get("package"));
        if (version != null && version.getInt("versionCode") > intOf(req.get("versionCode"))) {
            reply.put("url", version.getString("downUrl"));
        }
        return reply;
    }
}
