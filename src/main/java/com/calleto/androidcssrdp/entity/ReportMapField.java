/*
 * Holds one place of a map chart: city name, longitude and latitude as Strings, the legend entry
 * it belongs to and its OtherValueModel field values, all read through getters only.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A place on a map chart.
 */
public class ReportMapField implements Serializable {
    public String cityName;
    public String longitude;
    public String latitude;
    public PointMapLegendModel legendModel;
    public List<OtherValueModel> otherValueList;

    public String getCityName() {
        return cityName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public PointMapLegendModel getLegendModel() {
        return legendModel;
    }

    public List<OtherValueModel> getOtherValueList() {
        return otherValueList;
    }
}
