/*
 * Holds the SDK's build-time settings. A table lists account-server, password-reset and login URLs
 * for each server environment, and the environment constant selects one row. Each entry can be
 * replaced through a JVM system property. The class also carries runtime flags and a formatted SDK
 * version string.
 */
package com.huawei.hwid.openapi.quicklogin.config;

import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickLoginConfig {

    public final static ServerEnvironment environment = ServerEnvironment.Online;

    /**
     * Column positions inside each row of serverUrlTable; being non-final, they must stay above
     * selectedUrls and the URL fields, because static fields initialize in textual order and would
     * otherwise still read 0.
     */
    static int accountServerIndex = 0;
    static int resetPwdUrlIndex = 1;
    static int loginUrlIndex = 2;
    static int loginPortUrlIndex = 3;

    static String[][] serverUrlTable = {

        //online
        {
            "https://setting.accounts.example/AccountServer",
            "https://id1.shop.example/oauth2/web/resetpwdbysms.jsp?",
            "https://id1.shop.example/oauth2/mobile/login.jsp?",
            "https://id1.shop.example:443/oauth2/mobile/login.jsp?"
        },

        {
            "http://idtest2.shop.example:28080/AccountServer",
            "http://idtest2.shop.example:28080/oauth2/web/resetpwdbysms.jsp?",
            "http://idtest2.shop.example:28080/oauth2/mobile/login.jsp?",
            "http://idtest2.shop.example:28080/oauth2/mobile/login.jsp?"
        },

        {
            "http://idtest2.shop.example:18080/AccountServer",
            "http://idtest2.shop.example:18080/oauth2/web/resetpwdbysms.jsp?",
            "http://idtest2.shop.example:18080/oauth2/mobile/login.jsp?",
            "http://idtest2.shop.example:18080/oauth2/mobile/login.jsp?",

        },


    };

    /**
     * Picks the row at environment.ordinal(), so the order of ServerEnvironment constants must
     * match the row order of the table, which must be declared above this line. Each URL field
     * below takes its system property when set and otherwise falls back to this row.
     */
    private static String[] selectedUrls = serverUrlTable[environment.ordinal()];
    //帐号服务器地址
    public final static String accountServerUrl = System.getProperty("hwid.accountserver.url", selectedUrls[accountServerIndex]);
    //忘记密码地址
    public final static String resetPwdUrl = System.getProperty("hwid.resetpwd.url", selectedUrls[resetPwdUrlIndex]);
    //联合登录的url，使用默认端口
    public final static String loginUrl = System.getProperty("hwid.login.url", selectedUrls[loginUrlIndex]);
    //联合登录的url，使用端口
    public final static String loginPortUrl = System.getProperty("hwid.loginport.url", selectedUrls[loginPortUrlIndex]);

    /**
     * Computed once at class load from environment, but public and volatile so other code can
     * change it at runtime, like quickLoginEnabled, which starts true.
     */
    public static volatile boolean isTestEnvironment = environment != ServerEnvironment.Online;
    //默认开启一键登录功能
    public static volatile boolean quickLoginEnabled = true;

    public static String getSdkVersion() {
        String versionInString ="1.0.12";
        try {
            String versionDigits=String.valueOf(QuickLoginConfig.SDK_VERSION);
            // The pattern needs exactly six digits split 1-1-2-2. For 200105 the groups are 2, 0,
            // 01 and 05, giving "2.0.01" with the last group dropped; any other digit count fails
            // the match.
            Pattern pattern = Pattern.compile("([0-9]{1})([0-9]{1})([0-9]{2})([0-9]{2})");
            Matcher matcher = pattern.matcher(versionDigits);
            if (matcher.matches())
            {
                int count = matcher.groupCount();
                if(count > 3){
                    versionInString = matcher.group(1)+"."+matcher.group(2)+"."+matcher.group(3);
                }else{
                    Logger.info("getVersonInString", "sdk version format fail,group is not match,version:"+ QuickLoginConfig.SDK_VERSION);
                }
            }else{
                //版本号不符合规则
                Logger.info("getVersonInString","sdk version format fail,version:"+QuickLoginConfig.SDK_VERSION);
            }
        }catch (Exception e){
            Logger.error("getVersonInString Exception",e.toString());
        }
            // Still holds the default "1.0.12" when the match fails or an exception was caught.
            return versionInString;
    }

    /**
     * SDK版本号，按位拆分为 x y mm nn 四段，取前三段组成 x.y.mm 形式的版本字符串
     */
    private static final int SDK_VERSION = 200105;

}
