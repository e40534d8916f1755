/*
 * Groups a business flow's header (BizFlowModel) with its node, text-node and connecting-line
 * lists, all private behind accessors.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BizFlowDetailModel implements Serializable {
    private List<NodeSetModel> nodeDataList;
    private List<NodeSetModel> textNodeDataList;

    public List<NodeSetModel> getTextNodeDataList() {
        // Null becomes a new empty list that is not stored. Callers can iterate without a null
        // check, but additions to that returned list are lost until a setter attaches a real list.
        if(textNodeDataList==null){
            return new ArrayList<>();
        }else{
            return textNodeDataList;
        }
    }

    public void setTextNodeDataList(List<NodeSetModel> textNodeDataList) {
        this.textNodeDataList = textNodeDataList;
    }

    private List<LineSetModel> lineDataList;
    private BizFlowModel       bizFlowData;

    public BizFlowModel getBizFlowData() {
        return bizFlowData;
    }

    public void setBizFlowData(BizFlowModel bizFlowData) {
        this.bizFlowData = bizFlowData;
    }

    public List<NodeSetModel> getNodeDataList() {
        if(nodeDataList==null){
            return new ArrayList<>();
        }else{
            return nodeDataList;
        }
    }

    public void setNodeDataList(List<NodeSetModel> nodeDataList) {
        this.nodeDataList = nodeDataList;
    }

    public List<LineSetModel> getLineDataList() {
        // Unlike the two node getters, this returns null when no lines were set.
        return lineDataList;
    }

    public void setLineDataList(List<LineSetModel> lineDataList) {
        this.lineDataList = lineDataList;
    }
}
