// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common): the served AAR fails bytecode
// verification under Robolectric, and analytics is an outside service. It keeps the pages it was told of.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public enum PageMode { MANUAL }

    private static final List<String> openPages = new ArrayList<>();
    private static boolean debugMode;
    private static EScenarioType scenarioType;
    private static PageMode pageMode;
    private static int resumed;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * Only lists the name, as onResume and onPause only count; Umeng's SDK records and reports
     * these for its analytics.
     */
    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}
