/*
 * Pairs a name with an integer flag and an optional engName, as a Serializable bean.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class Sort implements Serializable {
    public String name;
    public int flag;
    public String engName;

    /**
     * Leaves engName null, so getEngName returns null for items built this way. Use the
     * three-argument form when an engName is needed.
     */
    public Sort(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public Sort(String name, int flag, String engName) {
        this.name = name;
        this.flag = flag;
        this.engName = engName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public String getEngName() {
        return engName;
    }
}
