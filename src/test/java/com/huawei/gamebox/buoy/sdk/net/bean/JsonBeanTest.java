/*
 * Checks how the JSON beans map to and from JSON, and two StringUtil helpers. The first test reads
 * a startup reply into a StartupResponse, whose mapped fields end in '_'. It writes the bean back
 * with toJson and reads that output into a fresh bean, to show a second pass keeps everything. The
 * second test checks how StringUtil prints arrays with nulls and object cycles, and how it
 * URL-encodes a character outside the basic plane.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBeanTest {

    @Test
    public void readsAndWritesNestedBeansListsAndMaps() throws Exception {
        // The reply packs in cases fromJson must handle: a number sent as a string ("4" for
        // marginTop), a long above int range (apkSize 5000000000), a nested bean, a list of beans,
        // a map, an empty list, an unknown key and an explicit null.
        String reply = "{\"rtnCode\":0,\"checkParam\":1,\"hcrId\":\"h1\",\"timestamp\":1700000000000,"
                + "\"tabInfo\":[{\"tabId\":\"html|http://a/1\",\"tabName\":\"Gifts\",\"statKey\":\"gift\",\"marginTop\":\"4\"},"
                + "{\"tabId\":\"html|http://a/2\",\"statKey\":\"my\"}],"
                + "\"newVersion\":{\"apkSize\":5000000000,\"versionCode\":7,\"versionName\":\"1.7\",\"downUrl\":\"http://d/x.apk\"},"
                + "\"noticeMap\":{\"isShowNotice\":1,\"noticeTitle\":\"Hi\"},"
                + "\"urlList\":[],\"unknownKey\":\"x\",\"extra\":null}";
        StartupResponse response = new StartupResponse();
        response.fromJson(new JSONObject(reply));

        assertEquals(0, response.rtnCode_);
        assertEquals(1, response.checkParam_);
        assertEquals(1700000000000L, response.timestamp_);
        assertEquals(2, response.tabInfo_.size());
        TabInfo first = response.tabInfo_.get(0);
        assertEquals("Gifts", first.tabName_);
        // marginTop arrives as the string "4" and must come out as the int 4.
        assertEquals(4, first.marginTop_);
        assertFalse(first.isShowRedPoint);
        assertEquals("my", response.tabInfo_.get(1).statKey_);
        assertNull(response.tabInfo_.get(1).tabName_);
        assertEquals(5000000000L, response.newVersion_.apkSize_);
        assertEquals(7, response.newVersion_.versionCode_);
        // The map value 1 is expected as the string "1", so map entries are kept as strings.
        assertEquals("1", response.noticeMap_.get("isShowNotice"));
        assertEquals(0, response.urlList_.size());
        assertNull(response.extra_);

        // Written back, the same keys (without '_') come out, nested and listed alike; what is
        // null is left out.
        JSONObject written = new JSONObject(response.toJson());
        assertEquals("h1", written.getString("hcrId"));
        assertEquals("html|http://a/2", written.getJSONArray("tabInfo").getJSONObject(1).getString("tabId"));
        assertFalse(written.getJSONArray("tabInfo").getJSONObject(1).has("tabName"));
        assertFalse(written.getJSONArray("tabInfo").getJSONObject(0).has("isShowRedPoint"));
        assertEquals("http://d/x.apk", written.getJSONObject("newVersion").getString("downUrl"));
        assertEquals("Hi", written.getJSONObject("noticeMap").getString("noticeTitle"));
        assertFalse(written.has("extra"));
        // responseCode has no trailing '_' and must not appear in the output, unlike the
        // underscored fields.
        assertFalse(written.has("responseCode"));

        StartupResponse again = new StartupResponse();
        again.fromJson(written);
        // The two beans were filled from different JSON objects, so equal toJson strings show the
        // second pass loses or adds nothing; this also relies on toJson giving the same key order
        // for equal beans.
        assertEquals(response.toJson(), again.toJson());
    }

    /**
     * A two-field object with a back reference, used to build a cycle for StringUtil.toString.
     */
    static class Node {
        Node parent;
        int depth;
    }

    @Test
    public void stringUtilPrintsNullsAndCyclesAndEncodesWholeCharacters() {
        // An array prints with its class as a prefix, and a null element prints as "null".
        assertEquals("class java.lang.String[]{a,null}", StringUtil.toString(new String[] {"a", null}));
        Node child = new Node();
        child.depth = 1;
        child.parent = new Node();
        // child -> parent -> child closes a cycle; the check only needs both depths to appear, so
        // it passes as long as printing stops rather than recursing without end.
        child.parent.parent = child;
        String text = StringUtil.toString(child);
        assertTrue(text, text.contains("depth=0") && text.contains("depth=1"));
        // The surrogate pair is one code point; the expected result is its four UTF-8 bytes
        // percent-encoded, not each char encoded on its own.
        assertEquals("http://a.example/p?q=%F0%9F%98%80", StringUtil.encodingURL("http://a.example/p?q=\uD83D\uDE00"));
    }
}
