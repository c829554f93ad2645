/*
 * Declares three public static string keys for stored preference values.
 */
package com.od.appscanner.SharedPrefs;

public class PrefKeyContants {

    public static String SENT_TOKEN_TO_SERVER = "GCMprefkey";
    public static String BOOTH_ID = "boothidkey";
    public static String EVENT_ID = "eventidkey";
}
