/*
 * Stand-in for the TalkingData game analytics account (not served by any registry): it sends nothing.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
    public static void setAccount(String id) {
    }
}
