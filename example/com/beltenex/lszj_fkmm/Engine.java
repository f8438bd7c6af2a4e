/*
 * The game engine's native half, as the start example and the tests play it: a Robolectric shadow
 * of JniTestHelper's natives that the Java code calls. It does what the engine is told no further
 * than writing it down: each call is kept, in order, as "name(args)". The engine's calls into
 * Java (sendSms, inputName, ShowExchange...) are made by PlayGame and the tests through call().
 */
package com.beltenex.lszj_fkmm;

import com.game.jni.JniTestHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniTestHelper.class)
public class Engine {
    /**
     * The shared, ordered record of every engine call. It is synchronized so that a call recorded
     * on another thread cannot corrupt the list while the test thread reads it by index. Nothing
     * here clears it, so entries pile up for the whole run.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void told(String name, Object... args) {
        // deepToString turns the arguments into "[a, b, c]", and the substring drops the outer
        // brackets. For example, told("setNowDate", 1, 2, 3) gives "setNowDate(1, 2, 3)", and a
        // call with no arguments turns "[]" into "exitApp()".
        String a = Arrays.deepToString(args);
        calls.add(name + "(" + a.substring(1, a.length() - 1) + ")");
    }

    /** The engine calling one of JniTestHelper's static methods, private ones included. */
    public static void call(String name, Object... args) throws Exception {
        // The first declared method whose name and parameter count both match is invoked. Argument
        // types are not compared, so two overloads with the same count are chosen by reflection's
        // unspecified order, and a wrong type fails inside invoke. Boxed Integer and Boolean
        // arguments are unboxed to int and boolean parameters by invoke.
        for (Method m : JniTestHelper.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                // This is needed for the private methods, which invoke would otherwise refuse.
                m.setAccessible(true);
                // The receiver is null because only static methods make sense here. An exception
                // thrown by the target reaches the caller wrapped in InvocationTargetException.
                m.invoke(null, args);
                return;
            }
        }
        // This is thrown only when no method has both this name and this number of parameters.
        throw new NoSuchMethodException(name);
    }

    /**
     * Every implementation below only records its name and arguments and returns. Nothing is
     * stored elsewhere, so a test can check what the game handed to the engine only through calls.
     */
    @Implementation protected static void setVersionCode(String name, int code) { told("setVersionCode", name, code); }
    @Implementation protected static void setGameName(String s) { told("setGameName", s); }
    @Implementation protected static void setGameKey(String s) { told("setGameKey", s); }
    @Implementation protected static void setImeiName(String s) { told("setImeiName", s); }
    @Implementation protected static void setIsFirstGiftShow(boolean b) { told("setIsFirstGiftShow", b); }
    @Implementation protected static void setIsShowInfoForIGame(boolean b) { told("setIsShowInfoForIGame", b); }
    @Implementation protected static void setHuoDong(boolean b) { told("setHuoDong", b); }
    @Implementation protected static void setIsSmallPackage(boolean b) { told("setIsSmallPackage", b); }
    @Implementation protected static void setIsShowExchange(boolean b) { told("setIsShowExchange", b); }
    @Implementation protected static void setIsHideCardViewInfo(boolean b) { told("setIsHideCardViewInfo", b); }
    @Implementation protected static void setIsSendNowByArray(boolean b) { told("setIsSendNowByArray", b); }
    @Implementation protected static void setSendStateArrayById(int id, boolean b) { told("setSendStateArrayById", id, b); }
    @Implementation protected static void setIsCardViewButtonGetAll(boolean b) { told("setIsCardViewButtonGetAll", b); }
    @Implementation protected static void setIsShowPayTip(boolean b) { told("setIsShowPayTip", b); }
    @Implementation protected static void setIsMMZhengBa(boolean b) { told("setIsMMZhengBa", b); }
    @Implementation protected static void setIsShowQQ(boolean b) { told("setIsShowQQ", b); }
    @Implementation protected static void setIsShowPriceInGame(boolean b) { told("setIsShowPriceInGame", b); }
    @Implementation protected static void setIsClearlyClose(boolean b) { told("setIsClearlyClose", b); }
    @Implementation protected static void setIsShowPriceOnButton(boolean b) { told("setIsShowPriceOnButton", b); }
    @Implementation protected static void setIsShowSmallGift(boolean b) { told("setIsShowSmallGift", b); }
    @Implementation protected static void setPayFontSize(int size) { told("setPayFontSize", size); }
    @Implementation protected static void setPayMode(int mode) { told("setPayMode", mode); }
    @Implementation protected static void setNowDate(int day, int month, int year) { told("setNowDate", day, month, year); }
    @Implementation protected static void inputNameOver(String name) { told("inputNameOver", name); }
    @Implementation protected static void addForExchange(int wudi, int bisha, int gold) { told("addForExchange", wudi, bisha, gold); }
    @Implementation protected static void ZhengBaEnterCallback() { told("ZhengBaEnterCallback"); }
    @Implementation protected static void exitApp() { told("exitApp"); }
    @Implementation protected static void smsSuccessed() { told("smsSuccessed"); }
    @Implementation protected static void smsFail() { told("smsFail"); }
    @Implementation protected static void smsCancel() { told("smsCancel"); }
}
