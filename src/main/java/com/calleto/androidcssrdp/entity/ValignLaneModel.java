/*
 * Holds one lane's display name, an isExist String flag and swimObjMap, which maps a horizontal
 * lane id to the ResDataModel entries in that cell; all are read through getters only.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A vertical lane of a resource board with its resources by horizontal lane id.
 */
public class ValignLaneModel implements Serializable {
    public String showName;
    public String isExist;
    public Map<String, List<ResDataModel>> swimObjMap;

    public String getShowName() {
        return showName;
    }

    public String getIsExist() {
        return isExist;
    }

    public Map<String, List<ResDataModel>> getSwimObjMap() {
        return swimObjMap;
    }
}
