/*
 * Loads city.json from the app assets and parses it with Gson into a list of Province objects
 * stored in GlobalParams.provinceList. getJson reads the asset line by line into one string. run()
 * parses that string and replaces the shared list.
 */
package com.calleto.androidcssrdp.weight.areaSelect;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarttop.library.bean.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaUtils extends Thread{
    public Context context;

    public AreaUtils(Context context){
        this.context=context;
    }
    @Override
    public void run() {
        String json=getJson(context,fileName);
        GlobalParams.provinceList=new ArrayList<>();
        // The anonymous TypeToken keeps the generic type List<Province>, so Gson builds a Province
        // object for each element.
        GlobalParams.provinceList=new Gson().fromJson(json,new TypeToken<List<Province>>(){}.getType());
    }

    private static final String fileName="city.json";
    public static String getJson(Context context, String fileName){
        StringBuilder stringBuilder=new StringBuilder();
        try {
            AssetManager assets=context.getAssets();
            BufferedReader bf=new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while ((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned, and it may be empty.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
