/*
 * Holds one city's weather as Strings read through getters: conditions in wea, current, low and
 * high temperature, wind in win with its winLevel, and the icon file name.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * The weather of a city; fileName names its icon.
 */
public class WeatherModel implements Serializable {
    public String city;
    public String wea;
    /**
     * Temperatures are Strings, so any comparison or arithmetic must parse them first.
     */
    public String curTemperature;
    public String lowTemperature;
    public String highTemperature;
    public String win;
    public String winLevel;
    public String fileName;

    public String getCity() {
        return city;
    }

    public String getWea() {
        return wea;
    }

    public String getCurTemperature() {
        return curTemperature;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public String getHighTemperature() {
        return highTemperature;
    }

    public String getWin() {
        return win;
    }

    public String getWinLevel() {
        return winLevel;
    }

    public String getFileName() {
        return fileName;
    }
}
