/*
 * Stand-in for the SMS billing SDK: it sends no SMS and bills nothing. Like any billing
 * stand-in it answers every pay as unpaid (PayCallback(2)); only a test's own call to
 * setAnswer may change that. A pay with a billing type switched off, or with no code for the
 * SIM's operator, answers 5 (operator not supported), as the SDK does.
 */
package com.kgzsz.Pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public class kgzszPay {
    private static kgzszPay instance;
    private static int answer = 2;

    private final boolean[] using = {true, true, true, true};
    private final Map<Integer, Map<Integer, String>> codes = new HashMap<Integer, Map<Integer, String>>();

    public static kgzszPay GetInstance() {
        if (instance == null) {
            instance = new kgzszPay();
        }
        return instance;
    }

    /** For tests only: the answer every later pay gets. */
    public static void setAnswer(int result) {
        answer = result;
    }

    public void SetPayUsing(int type, boolean use) {
        using[type] = use;
    }

    public void init(Activity act, String gameName, String gameId, String channelId,
                     Map<Integer, String> jidi, Map<Integer, String> woShop, Map<Integer, String> iGame) {
        codes.put(1, jidi);
        codes.put(2, woShop);
        codes.put(3, iGame);
    }

    public void setDebugMode(boolean debug) {
    }

    /** The SIM's operator: 1 mobile, 2 unicom, 3 telecom, 0 unknown. */
    public int GetCardID(Context context) {
        String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (imsi == null) {
            return 0;
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return 1;
        }
        return imsi.startsWith("46001") ? 2 : imsi.startsWith("46003") ? 3 : 0;
    }

    public void Pay(Activity act, int id, String itemName, int price, PayCallBack callBack) {
        int card = GetCardID(act);
        Map<Integer, String> table = codes.get(card);
        String code = table == null ? null : table.get(id);
        if (card == 0 || !using[card] || code == null || code.length() == 0) {
            callBack.PayCallback(5);
        } else {
            callBack.PayCallback(answer);
        }
    }

    public void onDestory() {
        instance = null;
    }
}
