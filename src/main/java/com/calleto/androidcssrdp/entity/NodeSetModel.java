/*
 * Describes one node in a business flow: its ids, name, state and type, the form and data it
 * carries, and flags for end, tracking, icon, main flow and visibility. It also holds its position
 * and size on a layout as Double values, plus lists of display fields, end conditions and
 * operation permissions. It is a plain bean whose only logic is defaults in a few getters:
 * isVisible reads "0" when null, nodeState, isEnd and isShowIcon read "", and the operation list
 * reads as a new empty list. Every other getter, including the numeric ones, can return null.
 */
package com.calleto.androidcssrdp.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike MajorMatterModel, this class does not implement Serializable, so it cannot be passed
 * where java.io.Serializable is required.
 */
public class NodeSetModel {
    private String nodeSetId;//节点设置id
    private String bizFlowId;//业务流程id
    private String nodeId;//节点id
    private String nodeName;//节点名称
    private String nodeState;//节点状态
    private String icon;//节点图标
    private String nodeType;//节点类型
    private String formId;//节点表单id
    private String formCnName;//表单名称
    private String dataId;//需要流转的id
    private String isEnd;//是否是结束节点
    private String isTrackShow;//是否跟踪展示
    /**
     * Stored as text codes, so compare with string equality against "1" or "2".
     */
    private String endType;//结束类型 1 审批结束 2 表单结束
    private String setRange;//生效范围1流程 2 区域
    private String rangeId;//区域id
    private String isShowIcon;//是否展示设置图标
    private String isMainFlow;//是否为主流程
    private String isCheckEnd;//是否同时检测结束流程
    private String isVisible;//是否可视
    /**
     * The four layout values are boxed Doubles, so unboxing a null one into double arithmetic
     * throws NullPointerException.
     */
    private Double leftMargin;//节点左边margin
    private Double topMargin;//节点上边的margin
    private Double width;//节点宽度
    private Double height;//节点高度
    private String customerId;//委托人Id
    private List<String> showFieldList;//任务办理描述
    private List<String> dataIdList;//选择委托人固定数据
    private AccessModel accessModel;//用户数据权限
    private List<ShowFieldSetModel> showFieldSetList;//设置展示字段集合
    private List<EndBasisSetModel> endBasisSetList;//业务流程结束依据Id集合
    private List<SelectOperationModel> accessList;//操作权限集合
    /**
     * These two maps hold free-form Object values, and neither accessor checks or copies their
     * contents.
     */
    private Map<String, Object> addMap;
    private Map<String, Object> linkMap;

    /**
     * A null visibility flag reads as "0", not "", so an unset node is treated the same as one
     * explicitly set to "0".
     */
    public String getIsVisible() {
        return isVisible == null ? "0" : isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public Map<String, Object> getAddMap() {
        return addMap;
    }

    public void setAddMap(Map<String, Object> addMap) {
        this.addMap = addMap;
    }

    public Map<String, Object> getLinkMap() {
        return linkMap;
    }

    public void setLinkMap(Map<String, Object> linkMap) {
        this.linkMap = linkMap;
    }

    /**
     * When the field is unset, each call returns a new empty list. Adding to it does not change
     * this node, so store permissions through setAccessList.
     */
    public List<SelectOperationModel> getAccessList() {
        return accessList == null ? new ArrayList<SelectOperationModel>() : accessList;
    }

    public void setAccessList(List<SelectOperationModel> accessList) {
        this.accessList = accessList;
    }

    public String getNodeSetId() {
        return nodeSetId;
    }

    public void setNodeSetId(String nodeSetId) {
        this.nodeSetId = nodeSetId;
    }

    public String getBizFlowId() {
        return bizFlowId;
    }

    public void setBizFlowId(String bizFlowId) {
        this.bizFlowId = bizFlowId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Null reads as "", so a caller can call equals on the result directly.
     */
    public String getNodeState() {
        return nodeState == null ? "" : nodeState;
    }

    public void setNodeState(String nodeState) {
        this.nodeState = nodeState;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormCnName() {
        return formCnName;
    }

    public void setFormCnName(String formCnName) {
        this.formCnName = formCnName;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Null reads as "", so an unset node matches no end-flag code.
     */
    public String getIsEnd() {
        return isEnd == null ? "" : isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public String getIsTrackShow() {
        return isTrackShow;
    }

    public void setIsTrackShow(String isTrackShow) {
        this.isTrackShow = isTrackShow;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getSetRange() {
        return setRange;
    }

    public void setSetRange(String setRange) {
        this.setRange = setRange;
    }

    public String getRangeId() {
        return rangeId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public String getIsShowIcon() {
        return isShowIcon == null ? "" : isShowIcon;
    }

    public void setIsShowIcon(String isShowIcon) {
        this.isShowIcon = isShowIcon;
    }

    public String getIsMainFlow() {
        return isMainFlow;
    }

    public void setIsMainFlow(String isMainFlow) {
        this.isMainFlow = isMainFlow;
    }

    public String getIsCheckEnd() {
        return isCheckEnd;
    }

    public void setIsCheckEnd(String isCheckEnd) {
        this.isCheckEnd = isCheckEnd;
    }

    /**
     * Returns the boxed value or null, so callers doing arithmetic should check for null first.
     */
    public Double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public Double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(Double topMargin) {
        this.topMargin = topMargin;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the stored list itself, or null when it was never set, so changes to the returned
     * list change this node.
     */
    public List<String> getShowFieldList() {
        return showFieldList;
    }

    public void setShowFieldList(List<String> showFieldList) {
        this.showFieldList = showFieldList;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public List<ShowFieldSetModel> getShowFieldSetList() {
        return showFieldSetList;
    }

    public void setShowFieldSetList(List<ShowFieldSetModel> showFieldSetList) {
        this.showFieldSetList = showFieldSetList;
    }

    public List<EndBasisSetModel> getEndBasisSetList() {
        return endBasisSetList;
    }

    public void setEndBasisSetList(List<EndBasisSetModel> endBasisSetList) {
        this.endBasisSetList = endBasisSetList;
    }

    /**
     * Behaves like the display-field list: null when unset, otherwise the caller shares the stored
     * list.
     */
    public List<String> getDataIdList() {
        return dataIdList;
    }

    public void setDataIdList(List<String> dataIdList) {
        this.dataIdList = dataIdList;
    }
}
