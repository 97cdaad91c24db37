/*
 * Holds precompiled literal path-segment patterns, such as "openurl/" and "share/", for matching
 * against URLs.
 */
package com.ixnonor.crafts;

import java.util.regex.Pattern;

public class UrlPatterns {

    public static final Pattern referralUrlPattern = Pattern.compile("referralurl/");
    public static final Pattern openUrlPattern = Pattern.compile("openurl/");
    /**
     * sharePattern also finds a match inside "newshare/", so when searching a newshare/ URL both
     * patterns match unless newSharePattern is tested first.
     */
    public static final Pattern sharePattern = Pattern.compile("share/");
    public static final Pattern categoryPattern= Pattern.compile("category/");
    public static final Pattern articlePattern = Pattern.compile("article/");

    static {
        Pattern.compile("articles");
        Pattern.compile("buypremium/");
    }

    public static final Pattern openUrl2Pattern = Pattern.compile("openurl2/");
    public static final Pattern openExternalPattern= Pattern.compile("openurlexternally/");
    public static final Pattern newSharePattern = Pattern.compile("newshare/");
    public static final Pattern speakCallbackPattern = Pattern.compile("speakwithcallback/");

}
