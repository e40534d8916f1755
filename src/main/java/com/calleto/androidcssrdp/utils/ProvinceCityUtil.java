/*
 * Loads a named asset file whole into a String so the caller can parse it.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省份、城市地址
 * 读取assets中的json文件
 */
public class ProvinceCityUtil {
    public static String getJson(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators, so lines are joined directly; for JSON this
                // only removes whitespace between tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a failure the error is only logged, and whatever was read before it, possibly
            // nothing, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
