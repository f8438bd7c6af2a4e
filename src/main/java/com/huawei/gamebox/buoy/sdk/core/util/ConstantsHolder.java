package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse$TabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ConstantsHolder {
    public static boolean enabled = true;
    public static Map<String, String> extraParams = null;
    public static volatile boolean initialized = false;
    private static int envLevel = EnvironmentType.level;
    public static String orientation = "PORTRAIT";
    public static List<StartupResponse$TabInfo> tabInfos = new ArrayList<>();
    private static String[] serverUrls = new String[][]{new String[]{"http://market-dev.example:39080/marketdev/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://203.0.113.10:5905/gameserver/api/"}, new String[]{"http://game-test.example:39080/market2/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://game-test.example:3498/gameserver/api/"}, new String[]{"http://market-mirror.example:39080/market3/api/", "http://auth-test.example/emo_x3/emuiAuth.php", "http://game-mirror.example:38080/gameserver3/api/"}, new String[]{"http://market.example:8080/market/api/", "https://auth.example/emuiAuth.php", "http://gameserver.example:8080/gameserver/api/"}}[(envLevel - 1)];
    public static final String apiUrl = serverUrls[0];
    public static final String authUrl = serverUrls[1];
    public static final String gameServerUrl = serverUrls[2];
    public static UpdateInfo updateInfo;
    public static List<String> whitelistUrls = new ArrayList<>();
    public static final Map<String, String> defaultHeaders = new DefaultHeadersMap();
}
