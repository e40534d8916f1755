/*
 * Holds a province name with its City list, and returns the name as the row text of the picker
 * through IPickerViewData.
 */
package com.calleto.androidcssrdp.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the area picker (assets cityOld.json) with its cities.
 */
public class Province implements Serializable, IPickerViewData {
    public String name;
    /**
     * Starts as an empty list, so getCity returns null only after setCity is given null.
     */
    public ArrayList<City> city = new ArrayList<>();

    public Province() {
    }

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCity() {
        return city;
    }

    public void setCity(ArrayList<City> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
