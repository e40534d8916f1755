/*
 * Background thread that loads the font-awesome.json asset, parses it with Gson into a
 * string-to-string map, and publishes the map as Constant.fontMap. start() must be called for the
 * load to run off the calling thread. Readers of fontMap see the map only after run finishes.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.calleto.androidcssrdp.constant.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Map;

public class FontUtils extends Thread {
    private static final java.lang.String fileName="font-awesome.json";
    public Context context;

    public FontUtils(Context c) {
        this.context=c;
    }

    @Override
    public void run() {
        String jsonString = getJson(context, fileName);
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> hashMap = new Gson().fromJson(jsonString, type);
        Constant.fontMap = hashMap;
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. An IOException is printed,
     * and the text read so far, possibly empty, is returned.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
