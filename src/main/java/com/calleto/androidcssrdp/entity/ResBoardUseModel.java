/*
 * Groups what a resource board needs in one object: a link configuration, the board data, the
 * legends, the vertical lanes and the data for each lane. The fields are public and are also
 * exposed through getters and setters. No getter supplies a default, and each list is stored and
 * returned by reference, so any of them may be null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ResBoardUseModel implements Serializable {
    public ReportHrefModel hrefMap;
    public ResBoardModel resBoardData;
    /**
     * legendList, valignLaneList and laneDataList are separate lists; nothing in this class links
     * their entries or keeps their sizes matched.
     */
    public List<LegendModel> legendList;
    public List<ValignLaneModel> valignLaneList;
    public List<LaneDataModel> laneDataList;

    public ReportHrefModel getHrefMap() {
        return hrefMap;
    }

    /**
     * Stores the reference as given; changes made later to that object through another reference
     * show up here too.
     */
    public void setHrefMap(ReportHrefModel hrefMap) {
        this.hrefMap = hrefMap;
    }

    public ResBoardModel getResBoardData() {
        return resBoardData;
    }

    public void setResBoardData(ResBoardModel resBoardData) {
        this.resBoardData = resBoardData;
    }

    public List<LegendModel> getLegendList() {
        return legendList;
    }

    public void setLegendList(List<LegendModel> legendList) {
        this.legendList = legendList;
    }

    public List<ValignLaneModel> getValignLaneList() {
        return valignLaneList;
    }

    public void setValignLaneList(List<ValignLaneModel> valignLaneList) {
        this.valignLaneList = valignLaneList;
    }

    public List<LaneDataModel> getLaneDataList() {
        return laneDataList;
    }

    public void setLaneDataList(List<LaneDataModel> laneDataList) {
        this.laneDataList = laneDataList;
    }
}
