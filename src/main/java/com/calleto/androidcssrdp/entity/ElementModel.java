/*
 * Holds the settings and the entered value of one form element as a Serializable bean. Most
 * settings are strings, and flags are coded as "0"/"1". Nested ElementModel lists (items,
 * itemsList, selectConditionList) let one element carry child elements, or whole rows of them.
 * Fields are public and also reached through getters and setters. Many getters replace null with a
 * fallback: "" for most strings, "0" for defaultType and opType, "1" for isUpperCase, and a new
 * empty list for several lists. So reading a field directly and reading it through its getter can
 * give different results. Only getId, getLength and getCusLength compute a value from other
 * fields.
 */
package com.calleto.androidcssrdp.entity;

import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization writes every non-transient field, so any object placed in dataValue,
 * orginalValue, defaultObject or fileMap must itself be serializable whenever an instance is
 * serialized. Field declarations are spread through the whole class body, not only at the top, so
 * check the full file before adding or renaming one.
 */
public class ElementModel implements Serializable {
    /**
     * Takes priority in getId: only when Utils.stringIsEmpty reports this empty does getId fall
     * back to elementId.
     */
    public String id;//搬单据时，数据主键
    /**
     * Starts as "", so a fresh instance reports the type-based size from getCusLength until a
     * non-empty length is set.
     */
    public String length = "";//字段长度
    /**
     * getElementId turns null into "", and getId uses this value as its fallback when id is empty.
     */
    public String elementId;//元素id
    /**
     * Both ends of the period value start as "" rather than null, and their getters return them
     * unchanged.
     */
    public String dataValueStart = "";//时间段控件开始时间
    public String dataValueEnd = "";//时间段控件结束时间
    public String elementCnName;
    public String elementEnName;
    public String type;
    public String formId;
    public String itemId;
    public String itemSort;
    public String describe;//备注
    public String format;//字段格式
    /**
     * Read through getDefaultType, a null here is reported as "0".
     */
    public String defaultType;//默认类型：0-不设置，1-系统时间，2-当前用户，3-自定义，4-用户选择
    public String defaultValue = "";//默认值
    /**
     * The getter returns the raw field, so setting null makes getIsRequired return null; no
     * fallback applies to this flag, unlike isVisible.
     */
    public String isRequired = "1";//是否为必填项：0-非必填，1-必填
    public String isUnique = "1";//是否为唯一项：0-非唯一，1-唯一
    public String regex;//正则表达式
    public String fieldLength;//字段长度-用于字段类型数字类型时使用
    /**
     * Starts as "0", but getIsVisible reports a later null as "", not "0", so callers comparing
     * with "0" treat the two differently.
     */
    public String isVisible = "0";//pc端是否可见
    public String isAppVisible = "0";//app端是否可见
    public String isFormInnerHide = "1";//app端明细表里是否隐藏
    public String isEdit = "0";//是否可编辑 不显示,不可编辑时设为默认值
    /**
     * Starts as "1"; getIsRange returns the field as stored, null included.
     */
    public String isRange = "1";//app端范围可见：0-不可见，1-可见
    public String startRange;//时间范围的开始时间
    public String endRange;//时间范围的结束时间
    public String layout;//控件布局：0横向；1竖向
    public String linkFormId;//链接表单id
    public String linkFormElementId;//链接表单元素id
    public String linkFormPassElementId;//传参表单ID
    public String symbol;//单位
    public String fileSize;// 文件大小
    public String fileNum;// 文件数量
    public String fileType;// 文件类型
    public String childFormId;//子表单id
    /**
     * The add, delete and submit flags all start as "1", and their getters apply no null fallback.
     */
    public String isAddField = "1";//是否可以添加字段：0-不可添加；1-可添加
    public String isDeleteField = "1";//是否可以删除字段：0-不可删除；1-可删除
    public String isSubmit = "1";//是否可以提交:0-不可提交；1-可提交
    public String callMethod;//调用方式（同步异步标识）
    public String subType;
    public String sendMode;
    public String acceptName;
    public String isSave = "1";
    public String dataLink;
    public String alt;
    public String module;
    /**
     * The dictionary, scan, text and voice flags below start as "1", and each getter returns the
     * stored string unchanged.
     */
    public String isDataDictionary = "1";//是否是数据字典: 0-不是数据字典，1-是数据字典
    public String isScan = "1";//是否可以太阳码扫描:0-不可；1-可
    public String isTextReco = "1";//文字识别：0-不可；1-可
    public String isVoiceReco = "1";//语音识别：0-不可；1-可
    public String isUpdateScan = "1";//是否为太阳码更新时的字段：0-不是；1-是
    /**
     * Starts as "" and getHrefType returns it as stored, so a null set later reaches callers as
     * null.
     */
    public String hrefType = "";//载体元素对应的用户定义的类型 page-原生页面，original-原单查看，external-跳转URL
    public String hrefId;// 链接属性所在公式页id(w)
    public String isHrefPer;
    /**
     * Stays null until set; getImageList then hands out a new empty list each time, so items added
     * to that returned list are not kept.
     */
    public List<Attachment> imageList;//多图模块数据集合
    public List<InnerFormRelateModel> innerFormRelateModelList;//联动集合
    /**
     * Starts as an empty list, so getInnerFormRelate is non-null unless null is explicitly set.
     */
    public List<String> innerFormRelate = new ArrayList<>();//联动id集合
    /**
     * getShootLimit reports a null here as "", not as the initial "1".
     */
    public String shootLimit = "1";//设置拍照选座
    public List<RelateShowModel> relateShowList;//子表联动展示集合
    public RelateConditionModel relateConditionModel;//子表联动展示条件集合
    /**
     * Starts as an empty list; getAttachmentList also substitutes a new, unkept empty list if it
     * is later set to null.
     */
    public List<Attachment> attachmentList = new ArrayList<>();//附件模块数据集合
    public List<TargetAlaisModel> targetAlaisModelList;
    /**
     * Private, unlike most fields, so outside code reads and writes it only through getIsCustom
     * and setIsCustom.
     */
    private String isCustom;//是否为自定义，显示脚本的时候用来判断
    public String dataType;
    public List<LinkFormConditionModel> elementCompareList;
    public List<LinkFormConditionModel> fixCompareList;
    public List<LinkFormConditionModel> loginCompareList;
    public List<LinkFormConditionModel> constCompareList;
    /**
     * No fallback in getExpression: callers get null when nothing was set.
     */
    public List<ExpressionModel> expression;

    public List<MessageModel> messageArr;

    public List<LinkPassValModel> linkPassValList;
    public List<String> targetElementIdList;

    /**
     * When this is null, getIsUpperCase reports "1", so an unset value reads the same as an
     * explicit "1".
     */
    public String isUpperCase;//是否转换为大写  0-否 1-是

    /**
     * Values are plain Objects; the getter returns this same map, so changes made through it alter
     * this instance.
     */
    public Map<String, Object> fileMap = new HashMap<>();// 文件模块信息

    public String linkType;//链接类型（附加功能：0-表单，1-报表，2-自定义）
    public String linkPageType;//自定义类型 0固定新界面跳转，1选择布局
    public String linkAddress;//链接URL
    public String linkIcon;  //图标样式
    public String linkReportBlockId;//链接报表块Id
    public String linkFormName;
    public String linkFormElementItemId;
    public String linkFormElementName;
    public String linkDataId;
    public String linkDataValue;
    public String linkCallMethod;
    public String isHref;// 是否为链接上的控件
    public String subCheckElementId;//子表选9宫格的时候子表字段id

    public String isSubFormInner;//子表是否作为内嵌面板
    public String isSubChecks = "1";//子表选9宫格
    /**
     * getIsMultiScan reports null as "" while a fresh instance holds "1".
     */
    public String isMultiScan = "1";

    public String linkFirstFormId;//levels.json 模块的文件 followFormId

    public String isMultiple;
    public String isCascade;//仓库级联

    public String isMapChoose;//是否是图表选择

    public String isDataSourceData;

    /**
     * The three getters below return "" in place of null.
     */
    public String vcFieldId;
    public String vcFormId;
    public String vcValueType;//发送值类型,0-原型名称； 1-编码；2-名称

    private String isWaterMark;//是否加入水印
    /**
     * These two private strings start as "" and their getters return them without a null check.
     */
    private String isOneLine = "";//是否一行显示2个
    private String isShowTitle = "";

    /**
     * Ints default to 0 when never set.
     */
    public int tabFormTextSize;//选项卡大小
    public int tabFormTextColor;//选项卡颜色

    /**
     * Defaults to 0, which by the field's own note means not a detail sub-table.
     */
    public int moduleFlag;//判断是否为明细表子表 为0表示否  为1表示是
    /**
     * Each inner list is one row of child elements. It starts empty, and getItemsList substitutes
     * a new unkept list if this is set to null.
     */
    public List<List<ElementModel>> itemsList = new ArrayList<>();

    public String componentId;//组件id
    /**
     * Holds nested ElementModel instances, so a serialized element carries these children with it.
     */
    public List<ElementModel> selectConditionList;//选择条件list

    public List<OptionValueModel> optionValue;
    /**
     * Same shape as selectConditionList; getItems returns a fresh empty list when this is null.
     */
    public List<ElementModel> items;
    /**
     * Private and read through getGeoCoordinate, which gives "" for null.
     */
    private String geoCoordinate;//获取经纬度坐标[{lng:,lat:}]
    public int conditionType;
    /**
     * These four private strings start as "" and their getters return them unchanged.
     */
    private String refreshRate = "";
    private String refreshRateUnit = "";
    private String sendRate = "";
    private String sendRateUnit = "";
    /**
     * Defaults to -1, which is outside every valid list index, so 0 cannot be mistaken for an
     * unset position.
     */
    public int position = -1;
    /**
     * Kept beside dataValue as a separate Object; neither field is copied into the other anywhere
     * in this class.
     */
    public Object orginalValue;
    public int expressCount;
    /**
     * Untyped, so callers must know what kind of object a given element type stores here.
     */
    public Object dataValue;

    /**
     * Starts true; isInit() and setInit change only this flag.
     */
    public boolean isInit = true;
    /**
     * Defaults to 1, which the field's note calls the new sub-table form.
     */
    public int isChildModel = 1; //默认是新子表
    public boolean isShowDivider = false;
    public Object defaultObject;
    /**
     * Public, yet also reached through isOpen/setOpen; both paths touch the same boolean.
     */
    public boolean isOpen;
    public String getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getGeoCoordinate() {
        // Null becomes "", so callers can call string methods on the result without a null check.
        return geoCoordinate == null ? "" : geoCoordinate;
    }

    public void setGeoCoordinate(String geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
    }

    public String getIsMultiScan() {
        return isMultiScan == null ? "" : isMultiScan;
    }

    public void setIsMultiScan(String isMultiScan) {
        this.isMultiScan = isMultiScan;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        isShowDivider = showDivider;
    }

    public Object getDefaultObject() {
        return defaultObject;
    }

    public void setDefaultObject(Object defaultObject) {
        this.defaultObject = defaultObject;
    }

    public int getIsChildModel() {
        return isChildModel;
    }

    public void setIsChildModel(int isChildModel) {
        this.isChildModel = isChildModel;
    }

    public String getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(String refreshRate) {
        this.refreshRate = refreshRate;
    }

    public String getRefreshRateUnit() {
        return refreshRateUnit;
    }

    public void setRefreshRateUnit(String refreshRateUnit) {
        this.refreshRateUnit = refreshRateUnit;
    }

    public String getSendRate() {
        return sendRate;
    }

    public void setSendRate(String sendRate) {
        this.sendRate = sendRate;
    }

    public String getSendRateUnit() {
        return sendRateUnit;
    }

    public void setSendRateUnit(String sendRateUnit) {
        this.sendRateUnit = sendRateUnit;
    }

    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    public String billType;
    public String startValue;
    public String endValue;

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }


    public String getOpType() {
        // Null becomes "0", so an element with no opType behaves as if it had "0".
        return opType == null ? "0" : opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }



    public List<Map<String,Object>> getLinkMap() {
        // Returns the stored reference, which is null until setLinkMap is called because the field
        // has no initializer.
        return linkMap;
    }

    public void setLinkMap(List<Map<String,Object>> linkMap) {
        this.linkMap = linkMap;
    }

    public String getLinkFirstFormId() {
        return linkFirstFormId;
    }

    public void setLinkFirstFormId(String linkFirstFormId) {
        this.linkFirstFormId = linkFirstFormId;
    }

    public String getHrefId() {
        return hrefId;
    }

    public void setHrefId(String hrefId) {
        this.hrefId = hrefId;
    }

    public int getTabFormTextSize() {
        return tabFormTextSize;
    }

    public void setTabFormTextSize(int tabFormTextSize) {
        this.tabFormTextSize = tabFormTextSize;
    }

    public int getTabFormTextColor() {
        return tabFormTextColor;
    }

    public void setTabFormTextColor(int tabFormTextColor) {
        this.tabFormTextColor = tabFormTextColor;
    }

    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public String getIsOneLine() {
        return isOneLine;
    }

    public void setIsOneLine(String isOneLine) {
        this.isOneLine = isOneLine;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIsWaterMark() {
        // Null becomes "", which differs from the "1" fallback used by getIsUpperCase.
        return isWaterMark == null ? "" :isWaterMark;
    }

    public void setIsWaterMark(String isWaterMark) {
        this.isWaterMark = isWaterMark;
    }

    public String getSubCheckElementId() {
        return subCheckElementId;
    }

    public void setSubCheckElementId(String subCheckElementId) {
        this.subCheckElementId = subCheckElementId;
    }

    public String getIsSubChecks() {
        return isSubChecks == null ? "" : isSubChecks;
    }

    public void setIsSubChecks(String isSubChecks) {
        this.isSubChecks = isSubChecks;
    }

    public String getShootLimit() {
        return shootLimit == null ? "" : shootLimit;
    }

    public void setShootLimit(String shootLimit) {
        this.shootLimit = shootLimit;
    }

    public String getIsFormInnerHide() {
        return isFormInnerHide;
    }

    public void setIsFormInnerHide(String isFormInnerHide) {
        this.isFormInnerHide = isFormInnerHide;
    }

    public String getLinkDataValue() {
        return linkDataValue;
    }

    public void setLinkDataValue(String linkDataValue) {
        this.linkDataValue = linkDataValue;
    }

    public Object getOrginalValue() {
        return orginalValue;
    }

    public void setOrginalValue(Object orginalValue) {
        this.orginalValue = orginalValue;
    }

    public List<InnerFormRelateModel> getInnerFormRelateModelList() {
        return innerFormRelateModelList;
    }

    public void setInnerFormRelateModelList(List<InnerFormRelateModel> innerFormRelateModelList) {
        this.innerFormRelateModelList = innerFormRelateModelList;
    }

    public List<String> getInnerFormRelate() {
        return innerFormRelate;
    }

    public void setInnerFormRelate(List<String> innerFormRelate) {
        this.innerFormRelate = innerFormRelate;
    }

    public List<LinkPassValModel> getLinkPassValList() {
        return linkPassValList;
    }

    public void setLinkPassValList(List<LinkPassValModel> linkPassValList) {
        this.linkPassValList = linkPassValList;
    }

    public List<String> getTargetElementIdList() {
        return targetElementIdList;
    }

    public void setTargetElementIdList(List<String> targetElementIdList) {
        this.targetElementIdList = targetElementIdList;
    }
    /**
     * Declared mid-class; the two getters for these fields return null when unset.
     */
    public String isEmptyOption;//是否显示空选项
    public String isAddShow;//是否显示新增

    public String getIsCascade() {
        return isCascade == null ? "" : isCascade;
    }

    public void setIsCascade(String isCascade) {
        this.isCascade = isCascade;
    }

    public String getIsShowAll() {
        // Returns "" for null; the field it reads is declared just below, which Java allows for
        // instance fields read inside methods.
        return isShowAll == null ? "" :isShowAll;
    }

    public void setIsShowAll(String isShowAll) {
        this.isShowAll = isShowAll;
    }

    public String getIsHrefPer() {
        return isHrefPer == null ? "" : isHrefPer;
    }

    public void setIsHrefPer(String isHrefPer) {
        this.isHrefPer = isHrefPer;
    }

    public String isShowAll;

    public String getComponentId() {
        return componentId == null ? "" : componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public List<ElementModel> getSelectConditionList() {
        // A null field yields a new empty list that is not stored back, so adding to it does not
        // change this element.
        return selectConditionList == null ? new ArrayList<>() : selectConditionList;
    }

    public void setSelectConditionList(List<ElementModel> selectConditionList) {

        this.selectConditionList = selectConditionList;
    }

    public String getIsDataSourceData() {
        return isDataSourceData == null ? "" : isDataSourceData;
    }

    public void setIsDataSourceData(String isDataSourceData) {
        this.isDataSourceData = isDataSourceData;
    }

    public String getVcFieldId() {
        return vcFieldId == null ? "" : vcFieldId;
    }

    public void setVcFieldId(String vcFieldId) {
        this.vcFieldId = vcFieldId;
    }

    public String getVcFormId() {
        return vcFormId == null ? "" : vcFormId;
    }

    public void setVcFormId(String vcFormId) {
        this.vcFormId = vcFormId;
    }

    public String getVcValueType() {
        return vcValueType == null ? "" : vcValueType;
    }

    public void setVcValueType(String vcValueType) {
        this.vcValueType = vcValueType;
    }

    public String getIsSubFormInner() {
        return isSubFormInner == null ? "" : isSubFormInner;
    }

    public void setIsSubFormInner(String isSubFormInner) {
        this.isSubFormInner = isSubFormInner;
    }

    public String getIsMapChoose() {
        return isMapChoose == null ? "" : isMapChoose;
    }

    public void setIsMapChoose(String isMapChoose) {
        this.isMapChoose = isMapChoose;
    }

    public String getLinkRewrite() {
        // Null becomes ""; linkRewrite itself is declared a few lines below.
        return linkRewrite == null ? "" : linkRewrite;
    }

    public void setLinkRewrite(String linkRewrite) {
        this.linkRewrite = linkRewrite;
    }

    public String getIsMultiple() {
        return isMultiple == null ? "" : isMultiple;
    }

    public void setIsMultiple(String isMultiple) {
        this.isMultiple = isMultiple;
    }

    public String linkRewrite;

    public String getDataType() {
        return dataType == null ? "" : dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<LinkFormConditionModel> getElementCompareList() {
        return elementCompareList;
    }

    public void setElementCompareList(List<LinkFormConditionModel> elementCompareList) {
        this.elementCompareList = elementCompareList;
    }

    public List<LinkFormConditionModel> getFixCompareList() {
        return fixCompareList;
    }

    public void setFixCompareList(List<LinkFormConditionModel> fixCompareList) {
        this.fixCompareList = fixCompareList;
    }

    public List<LinkFormConditionModel> getLoginCompareList() {
        return loginCompareList;
    }

    public void setLoginCompareList(List<LinkFormConditionModel> loginCompareList) {
        this.loginCompareList = loginCompareList;
    }

    public List<LinkFormConditionModel> getConstCompareList() {
        return constCompareList;
    }

    public void setConstCompareList(List<LinkFormConditionModel> constCompareList) {
        this.constCompareList = constCompareList;
    }


    public List<MessageModel> getMessageArr() {
        return messageArr;
    }

    public void setMessageArr(List<MessageModel> messageArr) {
        this.messageArr = messageArr;
    }


    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkPageType() {
        return linkPageType;
    }

    public void setLinkPageType(String linkPageType) {
        this.linkPageType = linkPageType;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getLinkReportBlockId() {
        return linkReportBlockId;
    }

    public void setLinkReportBlockId(String linkReportBlockId) {
        this.linkReportBlockId = linkReportBlockId;
    }

    public List<TargetAlaisModel> getTargetAlaisModelList() {
        return targetAlaisModelList;
    }

    public void setTargetAlaisModelList(List<TargetAlaisModel> targetAlaisModelList) {
        this.targetAlaisModelList = targetAlaisModelList;
    }

    public String getHrefType() {
        return hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }

    public List<Attachment> getImageList() {
        // A null field yields a new empty list on every call, not stored, so adding to it has no
        // effect on this instance.
        return imageList == null ? new ArrayList<>() : imageList;
    }

    public void setImageList(List<Attachment> imageList) {
        this.imageList = imageList;
    }

    public String getLinkFormName() {
        return linkFormName;
    }

    public void setLinkFormName(String linkFormName) {
        this.linkFormName = linkFormName;
    }

    public String getLinkFormElementItemId() {
        return linkFormElementItemId;
    }

    public void setLinkFormElementItemId(String linkFormElementItemId) {
        this.linkFormElementItemId = linkFormElementItemId;
    }

    public String getLinkFormElementName() {
        return linkFormElementName;
    }

    public void setLinkFormElementName(String linkFormElementName) {
        this.linkFormElementName = linkFormElementName;
    }

    public String getLinkDataId() {
        return linkDataId;
    }

    public void setLinkDataId(String linkDataId) {
        this.linkDataId = linkDataId;
    }

    public String getLinkCallMethod() {
        return linkCallMethod;
    }

    public void setLinkCallMethod(String linkCallMethod) {
        this.linkCallMethod = linkCallMethod;
    }

    public String getIsHref() {
        return isHref;
    }

    public void setIsHref(String isHref) {
        this.isHref = isHref;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public int getSubFormPosition() {
        return subFormPosition;
    }

    public void setSubFormPosition(int subFormPosition) {
        this.subFormPosition = subFormPosition;
    }

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    public Map<String, Object> getFileMap() {
        return fileMap;
    }

    public void setFileMap(Map<String, Object> fileMap) {
        this.fileMap = fileMap;
    }

    public String getIsUpperCase() {
        // An unset value reports "1", so callers see the conversion as on by default even though
        // the field starts null.
        return isUpperCase == null ? "1" : isUpperCase;
    }

    public void setIsUpperCase(String isUpperCase) {
        this.isUpperCase = isUpperCase;
    }

    public List<ExpressionModel> getExpression() {
        return expression;
    }

    public void setExpression(List<ExpressionModel> expression) {
        this.expression = expression;
    }

    public String getIsEmptyOption() {
        return isEmptyOption;
    }

    public void setIsEmptyOption(String isEmptyOption) {
        this.isEmptyOption = isEmptyOption;
    }

    public String getIsAddShow() {
        return isAddShow;
    }

    public void setIsAddShow(String isAddShow) {
        this.isAddShow = isAddShow;
    }


    public String getDataValueStart() {
        return dataValueStart;
    }

    public void setDataValueStart(String dataValueStart) {
        this.dataValueStart = dataValueStart;
    }

    public String getDataValueEnd() {
        return dataValueEnd;
    }

    public void setDataValueEnd(String dataValueEnd) {
        this.dataValueEnd = dataValueEnd;
    }

    public List<DeleteSubForm> getDeleteChildFormList() {
        return deleteChildFormList;
    }

    public void setDeleteChildFormList(List<DeleteSubForm> deleteChildFormList) {
        this.deleteChildFormList = deleteChildFormList;
    }


    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }


    public List<List<ElementModel>> getItemsList() {
        // Falls back to a new, unstored empty list only when itemsList was set to null, since the
        // field starts non-null.
        return itemsList == null ? new ArrayList<>() : itemsList;
    }

    public String getIsRange() {
        return isRange;
    }

    public void setIsRange(String isRange) {
        this.isRange = isRange;
    }

    public void setItemsList(List<List<ElementModel>> itemsList) {
        this.itemsList = itemsList;
    }


    public int getModuleFlag() {
        return moduleFlag;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    /**
     * Starts as "" and getDataId returns it without any null fallback.
     */
    public String dataId = "";//子表数据id
    /**
     * Starts empty; the getter returns this same list, so additions made by callers are kept on
     * the element.
     */
    public List<DeleteSubForm> deleteChildFormList = new ArrayList<>();//填写子表时删除的数据列表


    public Object getDataValue() {
        return dataValue;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    /**
     * Example: id "" and elementId "E7" returns "E7". id "A1" returns "A1" whatever elementId
     * holds. Both empty returns "". Whether null counts as empty depends on Utils.stringIsEmpty.
     */
    public String getId() {
        if (Utils.stringIsEmpty(id)) {
            if (Utils.stringIsEmpty(elementId)) {
                return "";
            }

            return elementId;
        } else {
            return id;
        }

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getElementId() {
        return elementId == null ? "" : elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementCnName() {
        return elementCnName;
    }

    public void setElementCnName(String elementCnName) {
        this.elementCnName = elementCnName;
    }

    public String getElementEnName() {
        return elementEnName;
    }

    public void setElementEnName(String elementEnName) {
        this.elementEnName = elementEnName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public String getLength() {
        // An explicit non-empty length wins; otherwise the size comes from the element type via
        // getCusLength.
        if (Utils.stringIsEmpty(length)) {
            return getCusLength();
        } else {
            return length;
        }

    }


    /**
     * Maps type codes to a default size string. Types "0" and "3" give "26", "2" and "6" give
     * "18", "1" gives "1000", and any other code or an empty type gives "255". Example: type "6"
     * skips the first check, sets "18" at the second, fails the third and returns "18". The codes
     * tested are disjoint, so at most one branch changes the value.
     */
    public String getCusLength() {

        String cusLength = "255";
        // Returning early keeps the equals calls below from running on an empty type.
        if (Utils.stringIsEmpty(getType())) {
            return cusLength;
        }
        if (getType().equals("0") || getType().equals("3")) {
            cusLength = "26";
        }
        if ( getType().equals("2") || getType().equals("6")) {
            cusLength = "18";
        }
        if (getType().equals("1")) {
            cusLength = "1000";
        }
        return cusLength;
    }


    public void setLength(String length) {
        this.length = length;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDefaultType() {
        // Null becomes "0", matching the "not set" code in the field's own note.
        return defaultType == null ? "0" : defaultType;
    }

    public void setDefaultType(String defaultType) {
        this.defaultType = defaultType;
    }

    public String getDefaultValue() {
        return defaultValue == null ? "" : defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(String isUnique) {
        this.isUnique = isUnique;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength = fieldLength;
    }

    public String getIsVisible() {
        // Null becomes "", although the field starts as "0".
        return isVisible == null ? "" : isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getIsAppVisible() {
        return isAppVisible == null ? "" : isAppVisible;
    }

    public void setIsAppVisible(String isAppVisible) {
        this.isAppVisible = isAppVisible;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getStartRange() {
        return startRange;
    }

    public void setStartRange(String startRange) {
        this.startRange = startRange;
    }

    public String getEndRange() {
        return endRange;
    }

    public void setEndRange(String endRange) {
        this.endRange = endRange;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLinkFormId() {
        return linkFormId;
    }

    public void setLinkFormId(String linkFormId) {
        this.linkFormId = linkFormId;
    }

    public String getLinkFormElementId() {
        return linkFormElementId;
    }

    public void setLinkFormElementId(String linkFormElementId) {
        this.linkFormElementId = linkFormElementId;
    }

    public String getLinkFormPassElementId() {
        return linkFormPassElementId;
    }

    public void setLinkFormPassElementId(String linkFormPassElementId) {
        this.linkFormPassElementId = linkFormPassElementId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileNum() {
        return fileNum;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getChildFormId() {
        return childFormId;
    }

    public void setChildFormId(String childFormId) {
        this.childFormId = childFormId;
    }

    public String getIsAddField() {
        return isAddField;
    }

    public void setIsAddField(String isAddField) {
        this.isAddField = isAddField;
    }

    public String getIsDeleteField() {
        return isDeleteField;
    }

    public void setIsDeleteField(String isDeleteField) {
        this.isDeleteField = isDeleteField;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getCallMethod() {
        return callMethod;
    }

    public void setCallMethod(String callMethod) {
        this.callMethod = callMethod;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }


    public String getIsSave() {
        return isSave;
    }

    public void setIsSave(String isSave) {
        this.isSave = isSave;
    }

    public String getDataLink() {
        return dataLink;
    }

    public void setDataLink(String dataLink) {
        this.dataLink = dataLink;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIsDataDictionary() {
        return isDataDictionary;
    }

    public void setIsDataDictionary(String isDataDictionary) {
        this.isDataDictionary = isDataDictionary;
    }

    public String getIsScan() {
        return isScan;
    }

    public void setIsScan(String isScan) {
        this.isScan = isScan;
    }

    public String getIsTextReco() {
        return isTextReco;
    }

    public void setIsTextReco(String isTextReco) {
        this.isTextReco = isTextReco;
    }

    public String getIsVoiceReco() {
        return isVoiceReco;
    }

    public void setIsVoiceReco(String isVoiceReco) {
        this.isVoiceReco = isVoiceReco;
    }

    public String getIsUpdateScan() {
        return isUpdateScan;
    }

    public void setIsUpdateScan(String isUpdateScan) {
        this.isUpdateScan = isUpdateScan;
    }

    public List<OptionValueModel> getOptionValue() {
        // Null yields a new empty list that is not stored, so callers can always iterate over the
        // result.
        return optionValue == null ? new ArrayList<>() : optionValue;
    }

    public void setOptionValue(List<OptionValueModel> optionValue) {
        this.optionValue = optionValue;
    }

    public List<ElementModel> getItems() {
        // Null yields a fresh empty list that is not saved back to the field.
        return items == null ? new ArrayList<>() : items;
    }

    public void setItems(List<ElementModel> items) {
        this.items = items;
    }

    public List<RelateShowModel> getRelateShowList() {
        return relateShowList;
    }

    public void setRelateShowList(List<RelateShowModel> relateShowList) {
        this.relateShowList = relateShowList;
    }

    public RelateConditionModel getRelateConditionModel() {
        return relateConditionModel;
    }

    public void setRelateConditionModel(RelateConditionModel relateConditionModel) {
        this.relateConditionModel = relateConditionModel;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Attachment> getAttachmentList() {
        // Null yields a new empty list that is not stored, so it can be iterated but additions to
        // it are lost.
        return attachmentList == null ? new ArrayList<>() : attachmentList;
    }

    public List<String> getImages() {
        return images;
    }
    /**
     * Starts as an empty list; getImages returns it as stored, null included if null was set.
     */
    public List<String> images = new ArrayList<>();//多图模块数据集合
    /**
     * An int with no initializer, so it reads 0 until set, unlike position, which starts at -1.
     */
    public int subFormPosition;
    /**
     * Read through getOpType, where null becomes "0".
     */
    public String opType;
    public String weight;

    /**
     * Starts as "" and getSubItemId returns it unchanged.
     */
    public String subItemId = "";//级联控件级子表的员工select原值获取


    /**
     * Each map holds untyped values, so serializing this element needs every value to be
     * serializable.
     */
    public List<Map<String,Object>> linkMap;//链接属性内嵌面板id参数值
}
