/*
 * Wraps one city name for the picker. getPickerViewText returns that same name, so the label shown
 * is exactly the stored value, null included.
 */
package com.calleto.androidcssrdp.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * A city of the area picker (assets cityOld.json).
 */
public class City implements Serializable, IPickerViewData {
    public String name;

    public City() {
    }

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
