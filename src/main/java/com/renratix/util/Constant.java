/*
 * Holds the preferences file name, the keys read from it, and the broadcast action strings the
 * update service sends after refreshing.
 */
package com.renratix.util;

public class Constant {

    public static final String STR_PREF = "paper_pref";
    public static final String STR_TIME = "time";
    public static final String STR_CLIENT_ID = "client_id";
    public static final String STR_PASSWORD = "password";

    public  static final String ACTION_FRESH_RECENT = "uu";
    public  static final String ACTION_FRESH_ALL = "mm";


}
