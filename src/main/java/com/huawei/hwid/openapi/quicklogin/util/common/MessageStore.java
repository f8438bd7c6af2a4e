package com.huawei.hwid.openapi.quicklogin.util.common;

/**
 * Fixed texts of the quick-login screens, by message number.
 */
public class MessageStore {

    public static String getMessage(int id) {
        switch (id) {
            case 10100:
                return "Loading...";
            // Unknown message numbers give an empty text, never null.
            default:
                return "";
        }
    }
}
