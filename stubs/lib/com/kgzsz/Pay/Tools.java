/*
 * Stand-in for the SMS billing SDK's area lookup. A China Mobile ICCID (8986 00 ...) carries the
 * province in its 9th and 10th digits; a location answer is taken as a province code when it is
 * one. "0" means unknown.
 */
package com.kgzsz.Pay;

public class Tools {
    public static String getCMArea(String iccid, int card) {
        if (card != 1 || iccid == null || iccid.length() < 10 || !iccid.startsWith("898600")) {
            return "0";
        }
        return iccid.substring(8, 10);
    }

    public static String getCMArea(String location) {
        return location != null && location.matches("\\d{1,2}") ? location : "0";
    }
}
