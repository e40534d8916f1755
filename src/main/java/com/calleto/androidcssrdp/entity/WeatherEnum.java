/*
 * Lists twelve weather kinds, each with a key, a Chinese label and a message string; in every
 * constant the key and message are equal.
 */
package com.calleto.androidcssrdp.entity;

public enum WeatherEnum {
    SUNNY("sunny","晴","sunny"),
    OVERCAST("overcast","阴","overcast"),
    CLOUDY("cloudy","多云","cloudy"),
    SLEET("sleet","雨夹雪","sleet"),
    LIGHTRAIN("lightRain","小雨","lightRain"),
    HEAVYRAIN("heavyRain","大雨","heavyRain"),
    HEAVYSNOW("heavySnow","大雪","heavySnow"),
    LIGHTSNOW("lightSnow","小雪","lightSnow"),
    FOG("fog","雾","fog"),
    BLOWINGSAND("blowingSand","扬沙","blowingSand"),
    HAZE("haze","霾","haze"),
    FLOATINGDUST("floatingDust","浮尘","floatingDust");
    private String key;
    private String message;
    private String name;

    /**
     * Takes key, name and message in that order, so the label in the second position goes to name,
     * not message.
     */
    WeatherEnum(String key, String name,String message) {
        this.key = key;
        this.message = message;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    /**
     * Enum constants are single shared instances, so this setter and the others change the value
     * for every reader of that constant for the rest of the process.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
