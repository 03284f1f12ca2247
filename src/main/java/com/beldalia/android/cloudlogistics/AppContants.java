/*
 * Builds the server addresses the app calls when the class loads, from a scheme and a host suffix,
 * so the endpoints move between release and dev servers by changing the two fields they are built
 * from.
 */
package com.beldalia.android.cloudlogistics;

public class AppContants {
    private static String releaseHttp = "https";
    private static String devHttp = "http";
    /**
     * Static fields initialize in declaration order, so http and url must stay below the values
     * they copy; moved above them, they would be null and the endpoints would contain the text
     * null.
     */
    private static String http = releaseHttp;

    private static String releaseUrl = "";
    private static String devUrl = ".dev";
    private static String url = releaseUrl;

    public static final String UPDATE = http + "://app" + url + ".freight.example/index.php?_a=apk&name=android_wl";
    public static final String APPURL = http + "://app" + url + ".freight.example/index.php";
    public static final String ACCOUNT_URL = http + "://auth" + url + ".freight.example/index.php";

    public static final String URL = http + "://img" + url + ".freight.example/show/";
    public static final String BIG_URL = http + "://thumb" + url + ".freight.example/show/";

    /**
     * These two are fixed strings and do not follow the http and url switch.
     */
    public static final String PINGAN1 = "https://app.freight.example/index.php?_a=driver&f=cDealOne";
    public static final String PINGAN2 = "https://app.freight.example/index.php?_a=driver&f=get_faq_jzb ";
}
