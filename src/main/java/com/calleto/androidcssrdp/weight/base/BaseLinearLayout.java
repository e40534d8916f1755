/*
 * A LinearLayout base for form fields that stores each field's settings in public, mutable fields.
 * These settings cover the label, default and hint text, input limits, "0"/"1" flag strings,
 * option lists, date range, area depth, numeric precision and attachment count. It also holds one
 * slot per listener interface, through which field widgets pass user actions back to the code that
 * owns the form: option, date and area picks, attachments, scanned codes, location, sub-forms and
 * trees. Apart from setmOrientation, the setters only store values and never touch the view, so
 * the values matter only to code that reads the fields afterwards.
 */
package com.calleto.androidcssrdp.weight.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.entity.City;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.Province;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.weight.location.LocationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线性布局统一
 * 控件
 */
public class BaseLinearLayout extends LinearLayout {

    /**
     * Reaches the view only through init or setmOrientation. Assigning the field directly leaves
     * the current orientation unchanged until one of them runs.
     */
    public int mOrientation = LinearLayout.VERTICAL;    // 默认 VERTICAL
    public String mLabelTextStr = "标题名称";  // label 标题名称
    public String mTextStr = "默认值";       // 文字默认值
    public String mHintTextStr = "提示信息";
    public int mMaxLength = 26;     // Edt 最大长度
    public int mInputType;    // Edt
    public String mExpression; // 表达式
    public String mSelectUrl;   // 单选 url
    public TimePickerView.Type mType;  // 日期类型
    public Calendar mStartDate, mEndDate;   // 日期区间
    /**
     * These flags are kept as the strings "0" and "1" rather than booleans, so they must be
     * compared with equals. The trailing comment on each flag gives what its two values mean.
     */
    public String isSave = "0";    // 保存 默认 0 不保存  1-保存
    public String isRequired = "0"; // 必填 默认 0 非必填   1-必填
    public String isUnique = "0";  // 唯一 默认 0 非唯一   1-唯一
    public String isEdit = "0";    // 编辑 默认 0 可编辑   1-不可编辑
    public String isVisible = "0";  // 可见 默认 0 可见    1-不可见
    public String isScan = "0";  // 支持二维码 默认 0 支持   1-不支持
    public String isUpdateScan = "0"; // 可填入二维码解析数据 默认 0 不支持   1-支持
    public String isVoiceReco = "0"; // 支持语音识别 默认 0 不支持   1-支持
    public String isTextReco = "0"; // 支持文字识别 默认 0 不支持   1-支持
    /**
     * Nothing in this class updates isMatch or isEmpty. The isMatch() and isEmpty() getters return
     * whatever other code has assigned to these public fields.
     */
    public boolean isMatch = true; // 是否匹配正则
    public boolean isEmpty = true; // 是否为空

    /**
     * Starts as an empty list, not null. setmDataList stores the caller's list reference as given,
     * so later changes to that list show here, and passing null replaces the empty list with null.
     */
    public List<OptionValueModel> mDataList = new ArrayList<>();    // 选项集合
    /**
     * Only stored here. Its default of 0 stands for the shortest level in the list of area depths
     * in the trailing comment.
     */
    public int mAreaFlag = 0;  // 地址类型 0-省市区  1-省市区县 2-省市区县乡 3-省市区县乡村 4、省市区县乡村+地址（自定义POI选址）、5、省市区县乡村+地址（地图POI选址）

    /**
     * 数据
     */
    public int mPointNum = 2;    // 小数点位数
    /**
     * Set together with mPointNum by setmNum, which takes the integer count first. For example,
     * setmNum(10, 2) keeps both defaults.
     */
    public int mIntegerNum = 10;
    public String mUnit = "";     // 单位

    /**
     * 附件
     */
    public int mAttachMaxNum = 9;

    /**
     * 原生用到的
     */
    public Map<String, Object> paramsMap = new HashMap<>();    // 参数集合
    /**
     * paramsMap and jsonStrMap both start as empty HashMaps and are public. No other code in this
     * class reads or writes them, so any holder of the layout may fill them.
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();   // interactionJSON转Map

    /**
     * None of the constructors calls init. Until init or setmOrientation runs, the orientation is
     * LinearLayout's own or the one from XML attributes, not mOrientation.
     */
    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies mOrientation, which is VERTICAL unless changed, and overrides any orientation taken
     * from XML. Set mOrientation before calling this.
     */
    public void init() {
        // 设置方向
        setOrientation(mOrientation);
    }

    /**
     * Both stores and applies the orientation, so it works before or after init.
     */
    public void setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
        setOrientation(mOrientation);
    }

    /**
     * 动态设置 TitleTvMargin
     *
     * @param context
     * @param titleTv
     */
    public void setmTitleTvMargin(Context context, TextView titleTv) {
        // All four margins are computed with dip2px from fixed dp values: 12 on the left and
        // right, 8 on the top and bottom.
        int left = DisplayUtil.dip2px(context, 12);
        int top = DisplayUtil.dip2px(context, 8);
        int right = DisplayUtil.dip2px(context, 12);
        int bottom = DisplayUtil.dip2px(context, 8);

        // The cast requires titleTv to already have LinearLayout.LayoutParams, meaning it was
        // added to a LinearLayout. Without layout params the setMargins call throws, and with
        // another parent type the cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        // Writing the params back is what asks the view to lay itself out again. Changing the
        // margins on the object alone would not.
        titleTv.setLayoutParams(layoutParams);
    }

    /**
     * Like the setters that follow, this only stores the value. No child view is updated, so the
     * change is seen only by code that reads the field later.
     */
    public void setmLabelTextStr(String mLabelTextStr) {
        this.mLabelTextStr = mLabelTextStr;
    }

    public void setmHintTextStr(String mHintTextStr) {
        this.mHintTextStr = mHintTextStr;
    }

    public void setmMaxLength(int mMaxLength) {
        this.mMaxLength = mMaxLength;
    }

    public void setmInputType(int mInputType) {
        this.mInputType = mInputType;
    }

    public void setmExpression(String mExpression) {
        this.mExpression = mExpression;
    }

    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
    }

    public void setIsSave(String isSave) {
        this.isSave = isSave;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setIsUnique(String isUnique) {
        this.isUnique = isUnique;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setmDataList(List<OptionValueModel> mDataList) {
        this.mDataList = mDataList;
    }

    public void setmSelectUrl(String mSelectUrl) {
        this.mSelectUrl = mSelectUrl;
    }

    public void setmType(TimePickerView.Type mType) {
        this.mType = mType;
    }

    public void setmStartDate(Calendar mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setmEndDate(Calendar mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setmAreaFlag(int mAreaFlag) {
        this.mAreaFlag = mAreaFlag;
    }

    /**
     * The argument order is the integer digit count, then the decimal digit count. This is the
     * reverse of the field declaration order.
     */
    public void setmNum(int mIntegerNum, int mPointNum) {
        this.mIntegerNum = mIntegerNum;
        this.mPointNum = mPointNum;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    public void setmAttachMaxNum(int mAttachMaxNum) {
        this.mAttachMaxNum = mAttachMaxNum;
    }

    /**
     * 设置 labelSelecteListener
     *
     * @param layoutOnLabelSelectListener
     */
    public LayoutOnLabelSelectListener layoutOnLabelSelectListener;

    /**
     * Each listener slot holds at most one listener and starts null. Calling the setter again
     * replaces the previous listener, and passing null clears it.
     */
    public void setLayoutOnLabelSelectListener(LayoutOnLabelSelectListener layoutOnLabelSelectListener) {
        this.layoutOnLabelSelectListener = layoutOnLabelSelectListener;
    }

    /**
     * Hands over the whole option list together with the ElementModel of the field that was
     * tapped.
     */
    public interface LayoutOnLabelSelectListener {
        void onLabelSelectClick(List<OptionValueModel> optionDataList, ElementModel elementModel);
    }

    /**
     * 设置 LayoutTextChangeListener
     *
     * @param layoutTextChangeListener
     */
    public LayoutTextChangeListener layoutTextChangeListener;

    public void setLayoutTextChangeListener(LayoutTextChangeListener layoutTextChangeListener) {
        this.layoutTextChangeListener = layoutTextChangeListener;
    }

    /**
     * Two separate text callbacks. The first receives a tvKey string and the second a curMValue
     * string, so an implementation must handle both.
     */
    public interface LayoutTextChangeListener {
        void afterTextChanged1(String tvKey);

        void afterTextChanged2(String curMValue);
    }

    /**
     * 设置 LayoutOnOptionsSelectListener
     *
     * @param layoutOnOptionsSelectListener
     */
    public LayoutOnOptionsSelectListener layoutOnOptionsSelectListener;

    public void setLayoutOnOptionsSelectListener(LayoutOnOptionsSelectListener layoutOnOptionsSelectListener) {
        this.layoutOnOptionsSelectListener = layoutOnOptionsSelectListener;
    }

    /**
     * Reports one chosen option together with an int layoutType and the field's ElementModel.
     */
    public interface LayoutOnOptionsSelectListener {
        void onOptionSelectClick(OptionValueModel optionValueModel, int layoutType, ElementModel elementModel);
    }

    /**
     * 设置 SingleSelecteListener
     *
     * @param layoutOnSingleSelectListener
     */
    public LayoutOnSingleSelectListener layoutOnSingleSelectListener;

    public void setLayoutOnSingleSelectListener(LayoutOnSingleSelectListener layoutOnSingleSelectListener) {
        this.layoutOnSingleSelectListener = layoutOnSingleSelectListener;
    }

    /**
     * Splits editing of the value from picking an option. The click callback also carries the
     * request paramsMap and a responseMap, which maps each key to a list of row maps.
     */
    public interface LayoutOnSingleSelectListener {
        void onSingleSelectEdit(String curMValue, ElementModel elementModel);

        void onSingleSelectClick(OptionValueModel optionValueModel, Map<String, Object> paramsMap, Map<String, List<Map<String, Object>>> responseMap, ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnDialogSelectListener
     *
     * @param layoutOnDialogSelectListener
     */
    public LayoutOnDialogSelectListener layoutOnDialogSelectListener;

    public void setLayoutOnDialogSelectListener(LayoutOnDialogSelectListener layoutOnDialogSelectListener) {
        this.layoutOnDialogSelectListener = layoutOnDialogSelectListener;
    }

    /**
     * Both callbacks share the same signature, so one implementation can route plain dialog picks
     * and sub-form dialog picks through common code.
     */
    public interface LayoutOnDialogSelectListener {
        void onDialogSelectClick(OptionValueModel selectOptionValueModel, List<Map<String, Object>> subDataMapList, Map<String, List<Map<String, Object>>> childfieldMap, ElementModel elementModel);

        void onSubFormDialogSelectClick(OptionValueModel selectOptionValueModel, List<Map<String, Object>> subDataMapList, Map<String, List<Map<String, Object>>> childfieldMap, ElementModel elementModel);
    }

    /**
     * 设置 MultiSelecteListener
     *
     * @param layoutOnMultiSelectListener
     */
    public LayoutOnMultiSelectListener layoutOnMultiSelectListener;

    public void setLayoutOnMultiSelectListener(LayoutOnMultiSelectListener layoutOnMultiSelectListener) {
        this.layoutOnMultiSelectListener = layoutOnMultiSelectListener;
    }

    /**
     * Delivers the multi-selection as four parallel lists (option models, option maps, display
     * models, value strings) plus the field's ElementModel.
     */
    public interface LayoutOnMultiSelectListener {
        void onMultiSelectClick(List<OptionValueModel> optionValueModelList,
                                List<Map<String, Object>> optionValueMapList,
                                List<ShowModel> showModelList,
                                List<String> mValueList,
                                ElementModel elementModel);
    }


    /**
     * 设置 layoutOnDateSelectListener
     *
     * @param layoutOnDateSelectListener
     */
    public LayoutOnDateSelectListener layoutOnDateSelectListener;

    public void setLayoutOnDateSelectListener(LayoutOnDateSelectListener layoutOnDateSelectListener) {
        this.layoutOnDateSelectListener = layoutOnDateSelectListener;
    }

    /**
     * Start and end dates each have their own single-string callback. The four-argument callback
     * carries one value with the request and response maps, as in the single-select listener.
     */
    public interface LayoutOnDateSelectListener {
        void onDateSelectClick1(String sValue);

        void onDateSelectClick2(String eValue);

        void onDateSelectClick(String sValue, Map<String, Object> paramsMap, Map<String, List<Map<String, Object>>> responseMap, ElementModel elementModel);
    }

    /**
     * 设置 layoutOnAreaSelectListener
     *
     * @param layoutOnAreaSelectListener
     */
    public LayoutOnAreaSelectListener layoutOnAreaSelectListener;

    public void setLayoutOnAreaSelectListener(LayoutOnAreaSelectListener layoutOnAreaSelectListener) {
        this.layoutOnAreaSelectListener = layoutOnAreaSelectListener;
    }

    /**
     * Gives the picked Province and City entities. LayoutOnAreaListener below is a separate slot
     * that reports four plain strings instead.
     */
    public interface LayoutOnAreaSelectListener {
        void onAreaSelectClick(Province province, City city);
    }

    /**
     * 设置 layoutOnAttachSelectListener
     *
     * @param layoutOnAttachSelectListener
     */
    public LayoutOnAttachSelectListener layoutOnAttachSelectListener;

    public void setLayoutOnAttachSelectListener(LayoutOnAttachSelectListener layoutOnAttachSelectListener) {
        this.layoutOnAttachSelectListener = layoutOnAttachSelectListener;
    }

    /**
     * The attachment, picture and video listeners receive only the ElementModel, so the receiver
     * has to take any further context from that model.
     */
    public interface LayoutOnAttachSelectListener {
        void onAttachSelectClick(ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnPictureSelectListener
     *
     * @param layoutOnPictureSelectListener
     */
    public LayoutOnPictureSelectListener layoutOnPictureSelectListener;

    public void setLayoutOnPictureSelectListener(LayoutOnPictureSelectListener layoutOnPictureSelectListener) {
        this.layoutOnPictureSelectListener = layoutOnPictureSelectListener;
    }

    public interface LayoutOnPictureSelectListener {
        void onPictureSelectClick(ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnVedioRecordSelectListener
     *
     * @param layoutOnVedioRecordSelectListener
     */
    public LayoutOnVedioRecordSelectListener layoutOnVedioRecordSelectListener;

    public void setLayoutOnVedioRecordSelectListener(LayoutOnVedioRecordSelectListener layoutOnVedioRecordSelectListener) {
        this.layoutOnVedioRecordSelectListener = layoutOnVedioRecordSelectListener;
    }

    public interface LayoutOnVedioRecordSelectListener {
        void onVedioRecordSelectClick(ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnCodeSelectListener
     *
     * @param layoutOnCodeSelectListener
     */
    public LayoutOnCodeSelectListener layoutOnCodeSelectListener;

    public void setLayoutOnCodeSelectListener(LayoutOnCodeSelectListener layoutOnCodeSelectListener) {
        this.layoutOnCodeSelectListener = layoutOnCodeSelectListener;
    }

    /**
     * Passes the scanned code string along with the same paramsMap/responseMap pair used by the
     * single-select and date callbacks.
     */
    public interface LayoutOnCodeSelectListener {
        void onCodeSelectClick(String code, Map<String, Object> paramsMap, Map<String, List<Map<String, Object>>> responseMap, ElementModel elementModel);
    }

    /**
     * 设置 layoutOnLocationListener
     *
     * @param layoutOnLocationListener
     */
    public LayoutOnLocationListener layoutOnLocationListener;

    public void setLayoutOnLocationListener(LayoutOnLocationListener layoutOnLocationListener) {
        this.layoutOnLocationListener = layoutOnLocationListener;
    }

    /**
     * One callback gets a BDLocation from the Baidu location SDK, and the other a LocationInfo for
     * a point chosen on a map.
     */
    public interface LayoutOnLocationListener {
        void onLocationClick(BDLocation bdLocation);

        void onLocationClickWithMap(LocationInfo locationInfo);
    }

    /**
     * 设置 LayoutOnSubFormSelectListener
     *
     * @param layoutOnSubFormSelectListener
     */
    public LayoutOnSubFormSelectListener layoutOnSubFormSelectListener;

    public void setLayoutOnSubFormSelectListener(LayoutOnSubFormSelectListener layoutOnSubFormSelectListener) {
        this.layoutOnSubFormSelectListener = layoutOnSubFormSelectListener;
    }

    /**
     * Kept apart from LayoutOnSubFormSelectInitListener, so a tap on a sub-form and its
     * initialisation can go to different handlers.
     */
    public interface LayoutOnSubFormSelectListener {
        void onSubFormClick(ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnSubFormSelectInitListener
     *
     * @param layoutOnSubFormSelectInitListener
     */
    public LayoutOnSubFormSelectInitListener layoutOnSubFormSelectInitListener;

    public void setLayoutOnSubFormSelectInitListener(LayoutOnSubFormSelectInitListener layoutOnSubFormSelectInitListener) {
        this.layoutOnSubFormSelectInitListener = layoutOnSubFormSelectInitListener;
    }

    public interface LayoutOnSubFormSelectInitListener {
        void onSubFormInitClick(ElementModel elementModel);
    }

    /**
     * 设置 LayoutOnTreeListener
     *
     * @param layoutOnTreeListener
     */
    public LayoutOnTreeListener layoutOnTreeListener;

    public void setLayoutOnTreeListener(LayoutOnTreeListener layoutOnTreeListener) {
        this.layoutOnTreeListener = layoutOnTreeListener;
    }

    /**
     * Supplies a top-level row list and a childMap that holds the child rows for each key, for
     * building a two-level tree.
     */
    public interface LayoutOnTreeListener {
        void onTreeClick(List<Map<String, Object>> leftlist, Map<String, List<Map<String, Object>>> childMap, ElementModel elementModel);
    }


    /**
     * 设置 LayoutOnAreaListener
     *
     * @param layoutOnAreaListener
     */
    public LayoutOnAreaListener layoutOnAreaListener;

    public void setLayoutOnAreaListener(LayoutOnAreaListener layoutOnAreaListener) {
        this.layoutOnAreaListener = layoutOnAreaListener;
    }

    /**
     * Reports the area as four separate strings, one per level, rather than as entity objects.
     */
    public interface LayoutOnAreaListener {
        void onAreaClick(String areaStr1, String areaStr2, String areaStr3, String areaStr4);
    }
}
