/*
 * Lists one workflow definition: its id, its flowCnName and flowEnName, its last update time as
 * text, and its own AccessModel grants. All of these are read-only through getters.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A workflow definition in the flow list.
 */
public class FlowModel implements Serializable {
    public String id;
    public String flowCnName;
    public String flowEnName;
    public String lastUpdateTime;
    public AccessModel accessModel;

    public String getId() {
        return id;
    }

    public String getFlowCnName() {
        return flowCnName;
    }

    public String getFlowEnName() {
        return flowEnName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
