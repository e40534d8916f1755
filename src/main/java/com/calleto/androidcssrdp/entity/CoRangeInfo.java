/*
 * Holds a coordinate range as minimum and maximum x and y values plus an average pile diameter,
 * all as strings behind public fields and accessors.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class CoRangeInfo implements Serializable {

     /**
      * Nothing here checks that each max is not below its min or that the strings are numeric, and
      * values are stored exactly as given.
      */
     public String maxCoordinatex;
     public String minCoordinatex;

     public String maxCoordinatey;
     public String minCoordinatey;

     public String avgPileDiameter;
    public String getMinCoordinatex() {
        return minCoordinatex;
    }
    public void setMinCoordinatex(String minCoordinatex) {
        this.minCoordinatex = minCoordinatex;
    }  public String getMaxCoordinatex() {
        return maxCoordinatex;
    }
    public void setMaxCoordinatex(String maxCoordinatex) {
        this.maxCoordinatex = maxCoordinatex;
    }


    public String getMinCoordinatey() {
        return minCoordinatey;
    }
    public void setMinCoordinatey(String minCoordinatey) {
        this.minCoordinatey = minCoordinatey;
    }
    public String getMaxCoordinatey() {
        return maxCoordinatey;
    }
    public void setMaxCoordinatey(String maxCoordinatey) {
        this.maxCoordinatey = maxCoordinatey;
    }




    /**
     * Returned as stored, possibly null.
     */
    public String getAvgPileDiameter() {
        return avgPileDiameter;
    }

    public void setAvgPileDiameter(String avgPileDiameter) {
        this.avgPileDiameter = avgPileDiameter;
    }
}
