/*
 * Holds one entry of resource-board data: a header name and id, a legend id and legend model, a
 * data id, a change flag and the list of fields to show. Three fields have initial values, isShow
 * true, hasPic false and headCount 0, which apply when an instance is built through its
 * constructor. The remaining references start null and are returned as stored.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ResDataModel implements Serializable{
    private String headName;
    private String headId;
    /**
     * legendId and legendModel are set separately, and setting one does not update the other.
     */
    private String legendId;
    private String dataId;
    private String isChange;
    private LegendModel legendModel;
    /**
     * The list of ResDataFieldModel entries is stored and returned by reference and may be null.
     */
    private List<ResDataFieldModel> list;
    /**
     * Starts true, so a newly built entry counts as shown until setShow(false) is called.
     */
    private boolean isShow = true;
    private boolean hasPic = false;
    /**
     * Starts at 0 and changes only through setHeadCount; nothing here derives it from the list
     * size.
     */
    private int headCount = 0;

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The getter is isShow and the setter is setShow, so under JavaBeans naming the boolean
     * property is "show".
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public LegendModel getLegendModel() {
        return legendModel;
    }

    public void setLegendModel(LegendModel legendModel) {
        this.legendModel = legendModel;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public String getLegendId() {
        return legendId;
    }

    public void setLegendId(String legendId) {
        this.legendId = legendId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getIsChange() {
        return isChange;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public List<ResDataFieldModel> getList() {
        return list;
    }

    public void setList(List<ResDataFieldModel> list) {
        this.list = list;
    }
}
