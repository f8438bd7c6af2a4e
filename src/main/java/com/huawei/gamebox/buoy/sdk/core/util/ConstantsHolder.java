/*
 * Keeps process-wide settings in static fields: state flags, request parameters, screen
 * orientation, tab data, the url patterns read by ResourceUtil.matchesAnyPattern, and three server
 * addresses. The addresses come from one row of a fixed table picked by EnvironmentType.level, and
 * a system property can replace each one. Static fields are set up in the order they are written,
 * so envLevel must stay above serverUrls or it would still be 0 when the row is indexed.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConstantsHolder {
    public static boolean notInitialized = true;
    public static Map<String, String> extraParams = null;
    public static volatile boolean initialized = false;
    private static int envLevel = EnvironmentType.level;
    public static String orientation = "PORTRAIT";
    public static List<TabInfo> tabInfos = new ArrayList<>();
    /**
     * Each row holds the api, auth and game-server addresses in that order. Index envLevel - 1
     * picks the row, so level 4 gives the last row, and a level outside 1 to 4 makes class loading
     * fail with an index error.
     */
    private static String[] serverUrls = (new String[][]{new String[]{"http://market-dev.example:39080/marketdev/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://203.0.113.10:5905/gameserver/api/"}, new String[]{"http://game-test.example:39080/market2/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://game-test.example:3498/gameserver/api/"}, new String[]{"http://market-mirror.example:39080/market3/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://game-mirror.example:38080/gameserver3/api/"}, new String[]{"http://market.example:8080/market/api/", "https://auth.example/emuiAuth.php", "http://gameserver.example:8080/gameserver/api/"}})[(envLevel - 1)];
    // Each address can be set by a system property; the row of the environment is the default.
    public static final String apiUrl = System.getProperty("buoy.api.url", serverUrls[0]);
    public static final String authUrl = System.getProperty("buoy.auth.url", serverUrls[1]);
    public static final String gameServerUrl = System.getProperty("buoy.gameserver.url", serverUrls[2]);
    public static UpdateInfo updateInfo;
    public static List<String> whitelistUrls = new ArrayList<>();
    public static final Map<String, String> defaultHeaders = new DefaultHeadersMap();
    // Prefix of the preference keys that hold the buoy's position.
    public static final String KEY_PREFIX = "";
    public static boolean isDebug = false;
    // statKey of a tab -> name of its icon drawable.
    public static final Map<String, String> tabIconNames = new HashMap<>();

    static {
        String[] statKeys = {"my", "gift", "forum", "guide", "help", "infor", "record"};
        for (String statKey : statKeys) {
            // For example, "gift" maps to "buoy_icon_gift".
            tabIconNames.put(statKey, "buoy_icon_" + statKey);
        }
    }
}
