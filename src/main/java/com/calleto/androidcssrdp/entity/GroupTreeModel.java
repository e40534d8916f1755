/*
 * Describes one node of a grouped menu tree: module id, parent id, English code, full name, icon,
 * URL, sort code and group ids, plus a local drawable id and heading fields. A node refers to its
 * parent only through the F_ParentId string, not an object reference. Group holds these nodes as
 * one top node with a list of second-level nodes. Every accessor passes its value through
 * unchanged except getF_IconColor, which supplies the theme colour.
 */
package com.calleto.androidcssrdp.entity;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;

public class GroupTreeModel implements Serializable {

    public  String F_IconColor;

    public String getF_IconColor() {
        // Both null and anything Utils.stringIsEmpty treats as empty fall back to
        // Constant.theme.themeColor, read at call time. Unlike the colour getters in
        // FormShowFiled, the length of a non-empty value is not checked, so "#FFF" is returned as
        // is.
        if(Utils.stringIsEmpty(F_IconColor)){
            return Constant.theme.themeColor;
        }
        return F_IconColor;
    }

    public void setF_IconColor(String f_IconColor) {
        F_IconColor = f_IconColor;
    }

    public String F_BillId;

    public String getF_BillId() {
        return F_BillId;
    }

    public void setF_BillId(String f_BillId) {
        F_BillId = f_BillId;
    }

    public  String F_BillType;

    public String getF_BillType() {
        return F_BillType;
    }

    public void setF_BillType(String f_BillType) {
        F_BillType = f_BillType;
    }

    //每一个图标图片
    public int drawableId;
    //模块id
    public String headId;
    //每个小模块名称
    public String headName;
    /**
     * @describe 菜单id
     */
    public String F_ModuleId;

    /**
     * @describe 父级TreeId
     */
    public String F_ParentId;

    /**
     * @describe 英文名称
     */
    public String F_EnCode;

    /**
     * @describe 中文名称
     */
    public String F_FullName;

    /**
     * @describe 图标
     */
    public String F_Icon;

    public String getF_GroupId() {
        return F_GroupId;
    }

    public void setF_GroupId(String f_GroupId) {
        F_GroupId = f_GroupId;
    }

    public String getF_GroupDetailId() {
        return F_GroupDetailId;
    }

    public void setF_GroupDetailId(String f_GroupDetailId) {
        F_GroupDetailId = f_GroupDetailId;
    }

    /**
     * @describe 分组Id
     */
    public String F_GroupId;

    /**
     * @describe 分组明细Id
     */
    public String F_GroupDetailId;


    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getF_ModuleId() {
        return F_ModuleId;
    }

    public void setF_ModuleId(String f_ModuleId) {
        F_ModuleId = f_ModuleId;
    }

    public String getF_ParentId() {
        return F_ParentId;
    }

    public void setF_ParentId(String f_ParentId) {
        F_ParentId = f_ParentId;
    }

    public String getF_EnCode() {
        return F_EnCode;
    }

    public void setF_EnCode(String f_EnCode) {
        F_EnCode = f_EnCode;
    }

    public String getF_FullName() {
        return F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public String getF_Icon() {
        return F_Icon;
    }

    public void setF_Icon(String f_Icon) {
        F_Icon = f_Icon;
    }

    public String getF_UrlAddress() {
        return F_UrlAddress;
    }

    public void setF_UrlAddress(String f_UrlAddress) {
        F_UrlAddress = f_UrlAddress;
    }

    public String getF_SortCode() {
        return F_SortCode;
    }

    public void setF_SortCode(String f_SortCode) {
        F_SortCode = f_SortCode;
    }

    /**
     * @describe 路径
     */
    public String F_UrlAddress;

    /**
     * @describe 排序号
     */
    public String F_SortCode;
}
