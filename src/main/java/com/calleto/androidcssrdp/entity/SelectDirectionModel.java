/*
 * Describes a point in an approval flow where the next direction is chosen. It holds the link on
 * the left of the line, the candidate next links, the link on the right, the id and name of the
 * main-flow line, and an element. The no-argument constructor leaves every field null; the
 * five-argument one sets all of them except elementModel. Unlike most models in this package, it
 * does not implement Serializable.
 */
package com.calleto.androidcssrdp.entity;

import java.util.List;

public class SelectDirectionModel {

    // 线左边的元素
    public ApprovalLinkModel startLink;

    // 下一个可用申报路线
    public List<ApprovalLinkModel> nextLinks;

    // 线右边的元素
    public ApprovalLinkModel endLink;

    // 主申报流在的线
    public String mainFlowLinkId;
    /**
     * This is the display name of the line identified by mainFlowLinkId; the five-argument
     * constructor sets the two together, while the setters change each one alone.
     */
    public String mainFlowLinkName;

    /**
     * Neither constructor sets this field, so it stays null until setElementModel is called.
     */
    public ElementModel elementModel;

    public ElementModel getElementModel() {
        return elementModel;
    }

    public void setElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    public SelectDirectionModel() {
    }

    /**
     * Stores nextLinks by reference, so later changes to the caller's list also appear in this
     * model.
     */
    public SelectDirectionModel(ApprovalLinkModel startLink, List<ApprovalLinkModel> nextLinks, ApprovalLinkModel endLink, String mainFlowLinkId, String mainFlowLinkName) {
        this.startLink = startLink;
        this.nextLinks = nextLinks;
        this.endLink = endLink;
        this.mainFlowLinkId = mainFlowLinkId;
        this.mainFlowLinkName = mainFlowLinkName;
    }

    public ApprovalLinkModel getStartLink() {
        return startLink;
    }

    public void setStartLink(ApprovalLinkModel startLink) {
        this.startLink = startLink;
    }

    public List<ApprovalLinkModel> getNextLinks() {
        return nextLinks;
    }

    public void setNextLinks(List<ApprovalLinkModel> nextLinks) {
        this.nextLinks = nextLinks;
    }

    public ApprovalLinkModel getEndLink() {
        return endLink;
    }

    public void setEndLink(ApprovalLinkModel endLink) {
        this.endLink = endLink;
    }

    public String getMainFlowLinkId() {
        return mainFlowLinkId;
    }

    public void setMainFlowLinkId(String mainFlowLinkId) {
        this.mainFlowLinkId = mainFlowLinkId;
    }

    public String getMainFlowLinkName() {
        return mainFlowLinkName;
    }

    public void setMainFlowLinkName(String mainFlowLinkName) {
        this.mainFlowLinkName = mainFlowLinkName;
    }
}
