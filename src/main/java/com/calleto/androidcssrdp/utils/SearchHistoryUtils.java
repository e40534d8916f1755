/*
 * Keeps per-type recent search terms in the "search_history" SharedPreferences file as one
 * comma-joined string. saveSearchHistory reads the list through getSearchHistory, moves or inserts
 * the term at the front, caps it at 10 and writes it back through storageSharedPreferencesCom.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工具类
 */
public class SearchHistoryUtils {

    /**
     * 保存SharedPreferences
     */
    public static void storageSharedPreferencesCom(Context activity, String keyName, String value) {
        SharedPreferences shared = activity.getSharedPreferences("search_history", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(keyName, value);
        editor.commit();
    }


    /*
     * 取SharedPreferences值
     */
    public static String fetchSharedPreferencesCom(Context context, String keyName) {

        SharedPreferences shared = context.getSharedPreferences("search_history", 0);


        if (shared == null) {
            return "";
        } else {

            return shared.getString(keyName, "");
        }
    }


    /**
     * param: historyType保存类型
     */
    public static List<String> getSearchHistory(Context activity, String historyType) {
        List<String> dataList = new ArrayList<String>();

        String historyHistory = fetchSharedPreferencesCom(activity, historyType);

        if (!Utils.stringIsEmpty(historyHistory)) {
            // Stored strings end with a comma, and split drops trailing empty parts, so "a,b,"
            // yields [a, b]; a term that itself contains a comma comes back as separate entries.
            String[] temp = historyHistory.split(",");
            dataList = new ArrayList<String>(Arrays.asList(temp));
        }
        return dataList;
    }


    /**
     * 存储热词
     * itemStr 保存关键字
     */
    public static void saveSearchHistory(Context activity, String historyType, String itemStr) {
        if (Utils.stringIsEmpty(itemStr)) {
            return;
        }
        List<String> dataList = getSearchHistory(activity, historyType);//获取
        // A repeated term is removed from its old place (first match only) so it reappears once,
        // at the front.
        if (dataList.size() > 0) {//已存在转排序
            for (int i = 0; i < dataList.size(); i++) {
                if (itemStr.equals(dataList.get(i))) {
                    dataList.remove(i);
                    break;
                }
            }
            dataList.add(0, itemStr);

            // One removal suffices when the stored list already holds at most 10, and it drops the
            // oldest term.
            if (dataList.size() > 10) {
                dataList.remove(dataList.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                sb.append(dataList.get(i) + ",");
            }
            storageSharedPreferencesCom(activity, historyType, sb.toString());//更新
        } else {
            dataList.add(0, itemStr);
            storageSharedPreferencesCom(activity, historyType, itemStr + ",");
        }
    }

}
