/*
 * Runs on a worker thread to load province and city data from a JSON asset into static lists on
 * Constant. run() parses the provinces and collects each province's city list in matching index
 * order. It then deep-copies both lists and prefixes the copies with "全部" entries. getJson reads
 * the asset as one string.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.City;
import com.calleto.androidcssrdp.entity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地级市数据获取
 */
public class CityUtils extends Thread {

    public Context context;
    private static final String fileName = "cityOld.json";

    public CityUtils(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // getJson joins lines without separators, which leaves the JSON intact, and returns "" if
        // the asset cannot be read.
        String json = getJson(context, fileName);

        Constant.provinceList = new ArrayList<>();
        Constant.cityList = new ArrayList<>();
        Constant.provinceAllList = new ArrayList<>();
        Constant.cityAllList = new ArrayList<>();

        //用Gson 转成实体
        Constant.provinceList = new Gson().fromJson(json, new TypeToken<List<Province>>() {
        }.getType());

        // cityList.get(i) holds the cities of provinceList.get(i), and the selection code relies
        // on that index pairing.
        for (int i = 0; i < Constant.provinceList.size(); i++) {// 遍历省
            ArrayList<City> citys = Constant.provinceList.get(i).getCity();
            Constant.cityList.add(citys);  // 该省的城市列表
        }

        // deepCopy
        Constant.provinceAllList = (ArrayList<Province>) Utils.deepCopy(Constant.provinceList);
        Constant.cityAllList = (ArrayList<ArrayList<City>>) Utils.deepCopy(Constant.cityList);

        // 对省市列表重新定义，增加全部列表项
        Constant.provinceAllList.add(0, new Province("全部"));
        // Every existing city list gets "全部" at index 0. This loop runs before the new first list
        // is added, so that list holds only one "全部".
        for (int i = 0; i < Constant.cityAllList.size(); i++) {
            Constant.cityAllList.get(i).add(0, new City("全部"));
        }
        // 添加新的城市列表
        ArrayList<City> newCityList = new ArrayList<>();
        newCityList.add(new City("全部"));
        // Inserting at index 0 keeps the two "all" lists aligned: the "全部" province at 0 pairs
        // with a city list containing only "全部", and every real province moves up by one.
        Constant.cityAllList.add(0, newCityList);
        Constant.provinceAllList.get(0).setCity(newCityList);
    }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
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
