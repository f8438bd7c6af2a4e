/*
 * Checks three helpers of the game's native bridge under Robolectric: Exchange checks redeem codes
 * and remembers used ones across instances, Tools.getId resolves a resource ID from its type and
 * name, and SIMCardInfo turns the subscriber ID into an operator code and name.
 */
package com.game.jni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.beltenex.lszj_fkmm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameJniTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity; it is
     * the Context passed to every helper.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void exchangeCodesFromTheShippedAssetAreUsedOnce() {
        Exchange first = new Exchange();
        first.init(activity);
        // The results seen here are 2 for a code not in the list, 1 for a code already used and 0
        // for a code still usable.
        assertEquals(2, first.checkCode("NOSUCHCODE"));
        assertEquals(1, first.checkCode("BM2014H2NV"));
        assertEquals(0, first.checkCode("BM2014K3ZP"));
        // change_and_save marks the code as used and persists it. A new Exchange that calls init
        // afterwards therefore reports 1 for this code, while other codes still give 0.
        first.change_and_save("BM2014K3ZP");

        Exchange later = new Exchange();
        later.init(activity);
        assertEquals(1, later.checkCode("BM2014K3ZP"));
        assertEquals(0, later.checkCode("BM2014R8WD"));
    }

    @Test
    public void getIdFindsResourcesByNameAndGivesMinusOneForAbsentOnes() {
        assertEquals(R.string.app_name, Tools.getId(activity, "string", "app_name"));
        // A name with no matching resource gives -1 and does not throw.
        assertEquals(-1, Tools.getId(activity, "string", "rank_game_key"));
    }

    @Test
    public void operatorCodeComesFromTheImsi() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        SIMCardInfo sim = new SIMCardInfo(activity);
        // Each pair is a subscriber ID and its expected code. Prefixes 46007 give 1, 46001 and
        // 46006 give 2, and 46003 and 46011 give 3. Any other ID, including the empty one, gives
        // 0.
        String[][] cases = {{"460071234567890", "1"}, {"460011234567890", "2"}, {"460031234567890", "3"},
                {"460111234567890", "3"}, {"460061234567890", "2"}, {"310260000000000", "0"}, {"", "0"}};
        for (String[] c : cases) {
            shadowOf(tm).setSubscriberId(c[0]);
            // The subscriber ID is the assertion message, so a failing row can be identified.
            assertEquals(c[0], Integer.parseInt(c[1]), sim.getProvidersCode());
        }
        // After the loop the subscriber ID is the empty string, so the name is the fixed
        // unknown-operator text. A 46011 ID then gives the operator name instead.
        assertEquals("无法获得运营商信息", sim.getProvidersName());
        shadowOf(tm).setSubscriberId("460111234567890");
        assertEquals("中国电信", sim.getProvidersName());
    }
}
