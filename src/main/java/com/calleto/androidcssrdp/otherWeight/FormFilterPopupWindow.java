/*
 * Shows a dropdown filter form built from a list of ElementModel conditions and turns the user's
 * entries into a key/value map for a listener. setConditionList prepares each condition, fills
 * preset values from linkValueFieldModelList, keeps the prepared list as the reset baseline and
 * hands a working copy to FormUtils1, which lays out the rows in contentLayout. The confirm button
 * runs doSave over the working list and passes the shared map to OnFiterSureClickListener; reset
 * rebuilds the form from the baseline. setLinkValueFieldModelList must run before setConditionList
 * to have any effect. setConditionList must run before setFiterTv, which uses the FormUtils1
 * created there. setFiterTv must run before the window is shown or dismissed, because those paths
 * recolor filterTv.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private Button sureBtn;
    private Button resetBtn;

    /**
     * Filter result handed to the listener. doSave writes into it without clearing it first, so
     * keys from an earlier confirm stay until the same key is written again or reset clears the
     * map. The listener receives this same instance each time.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Working copy of the conditions that the form rows edit and doSave reads; reset replaces it
     * with a fresh copy made from originConditionList.
     */
    public List<ElementModel> conditionList = new ArrayList<>();
    /**
     * Conditions as prepared by setConditionList, kept here as the baseline that reset copies
     * from.
     */
    private List<ElementModel> originConditionList = new ArrayList<>();
    /**
     * Preset values matched to conditions by elementEnName inside setConditionList; only the
     * entries present when that method runs are applied.
     */
    public List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList = new ArrayList<>();
    /**
     * Created on the first initLayout and reused afterwards; it stays null until setConditionList
     * has run.
     */
    private FormUtils1 formUtils;

    private Context context;
    private ImageView filterView;
    private TextView filterTv;
    /**
     * These are color resource ids, not color values: they are resolved through
     * getResources().getColor each time filterTv is recolored.
     */
    private int pressedColor;
    private int normalColor;

    private OnFiterSureClickListener onFiterSureClickListener;

    private int billType;

    public interface OnFiterSureClickListener {
        void onFiterSureClick(Map<String, Object> map);
    }


    /**
     * Clears focus from the EditTexts of the input rows in contentLayout. Each child is checked
     * against the amount, single-line and multi-line input widget types, and the range widgets
     * have both of their fields cleared.
     */
    public void clearEdittextFocus() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) instanceof AmountInputLinearLayout) {
                AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) contentLayout.getChildAt(i);
                amountInputLinearLayout.getEditText().clearFocus();
            }
            if (contentLayout.getChildAt(i) instanceof AmountInputLinearLayoutRange) {
                AmountInputLinearLayoutRange amountInputLinearLayoutRange = (AmountInputLinearLayoutRange) contentLayout.getChildAt(i);
                amountInputLinearLayoutRange.getEditText1().clearFocus();
                amountInputLinearLayoutRange.getEditText2().clearFocus();
            }
            if (contentLayout.getChildAt(i) instanceof SingleInputLinearLayout) {
                SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) contentLayout.getChildAt(i);
                singleInputLinearLayout.getEditText().clearFocus();
            }
            if (contentLayout.getChildAt(i) instanceof SingleInputLinearLayoutRange) {
                SingleInputLinearLayoutRange singleInputLinearLayoutRange = (SingleInputLinearLayoutRange) contentLayout.getChildAt(i);
                singleInputLinearLayoutRange.getEditText1().clearFocus();
                singleInputLinearLayoutRange.getEditText2().clearFocus();
            }
            if (contentLayout.getChildAt(i) instanceof MultiInputLinearLayout) {
                MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) contentLayout.getChildAt(i);
                multiInputLinearLayout.getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof SingleSelectLinearLayout) {
                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) rootLayout.getChildAt(i);
                // For a single-select row, looks through its inner relative layouts and clears
                // focus on any EditText child they hold.
                for (int x = 0; x < singleSelectLinearLayout.getChildCount(); x++) {
                    if (singleSelectLinearLayout.getChildAt(x) instanceof SingleSelectInnerRelativeLayout) {
                        SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelectLinearLayout.getChildAt(x);
                        if (singleSelectInnerRelativeLayout != null && singleSelectInnerRelativeLayout.getChildCount() > 0) {
                            for (int j = 0; j < singleSelectInnerRelativeLayout.getChildCount(); j++) {
                                if (singleSelectInnerRelativeLayout.getChildAt(j) instanceof EditText) {
                                    EditText editText = (EditText) singleSelectInnerRelativeLayout.getChildAt(j);
                                    editText.clearFocus();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param context
     * @param state   0：全屏，1：半屏，2:全屏除去顶部搜索
     */
    public FormFilterPopupWindow(Context context, ImageView filterView, int state, OnFiterSureClickListener onFiterSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onFiterSureClickListener = onFiterSureClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_form_filter, null);

        initViews(view);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height depends on state. States 0 and 2 subtract the status bar and a fixed dp offset
        // from the screen height; any other value gives half the screen. For example, with
        // heightPixels 2000, a 60px status bar and 84.5dp converting to 169px, state 0 yields 1771
        // and state 1 yields 1000.
        int halfScreenHeight = Constant.display.heightPixels / 2;
        if (state == 0) {
            //全屏
            setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));
        } else if (state == 2) {
            //全屏除去顶部搜索
            setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90F));
        } else {
            setHeight(halfScreenHeight);
        }

        // Focusable so the form's EditTexts can take keyboard input; outside-touchable with a
        // background drawable so that a tap outside the window closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, including an outside tap, sets the filter icon back to grey and
        // filterTv back to normalColor, so filterTv must already have been set by setFiterTv.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                filterTv.setTextColor(context.getResources().getColor(normalColor));
                dismiss();
            }
        });
        update();
        // Lets the soft keyboard appear over the popup and pans the window so that the focused
        // field stays visible.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.geng_root_layout);
        sureBtn = view.findViewById(R.id.sure_btn);
        resetBtn = view.findViewById(R.id.reset_btn);
        contentLayout = view.findViewById(R.id.content_layout);

        // A tap on the root layout itself acts as a close area; the two buttons are handled by
        // their own cases in onClick.
        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }


    public void setFiterTv(TextView filterTv, int pressedColor, int normalColor) {
        this.filterTv = filterTv;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
        // formUtils is only assigned in initLayout, so setConditionList must have been called
        // before this or the call throws a NullPointerException.
        formUtils.repeatRegister();

    }

    /**
     * linkpass
     *
     * @param linkValueFieldModelList
     */
    public void setLinkValueFieldModelList(List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        this.linkValueFieldModelList = linkValueFieldModelList;
    }

    /**
     * Prepares each condition for filter use and then builds the form. Conditions are sorted by
     * weight, forced into a required, non-editable filter state tagged with billType, and given
     * preset values. The passed list and its elements are changed in place, and that same list
     * then becomes originConditionList.
     */
    public void setConditionList(List<ElementModel> conditionList, String billType) {
        Utils.sortByWeight(conditionList);
        for (ElementModel filterBean : conditionList) {
            filterBean.setOpType("1");
            filterBean.setBillType(billType);
            filterBean.setConditionType(1);
            // Types 0 and 1 get a suffix appended to their id; passing the same element objects in
            // again appends the suffix a second time.
            if (filterBean.getType().equals("0") || filterBean.getType().equals("1")) {
                filterBean.setId(filterBean.getId() + "_calleto_star_paixu");
            }
            filterBean.setIsEdit("0");
            filterBean.setIsRequired("1");
            filterBean.setIsUpdateScan("0");
            filterBean.setIsVisible("0");
            filterBean.setIsAppVisible("0");

            // IsRange 0 marks a range condition, for which doSave writes Start and End keys.
            // Configured start and end values seed the range fields here, and empty ones leave
            // those fields untouched.
            if (filterBean.getIsRange().equals("0")) {
                if (!Utils.stringIsEmpty(filterBean.getStartValue())) {
                    filterBean.setDataValueStart(filterBean.getStartValue());
                }
                if (!Utils.stringIsEmpty(filterBean.getEndValue())) {
                    filterBean.setDataValueEnd(filterBean.getEndValue());
                }
            }

            // Every link entry whose targetDataId equals the condition's elementEnName is applied
            // in list order, so a later match overwrites the value written by an earlier one.
            if (!Utils.listIsEmpty(linkValueFieldModelList)) {
                for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkValueFieldModelList) {
                    if (filterBean.getElementEnName().equals(linkValueFieldModel.getTargetDataId())) {
                        String type = linkValueFieldModel.getType();
                        ShowModel showModel = linkValueFieldModel.getTargetDataValue();
                        // Text-like types take the shown name as their value. When the link is a
                        // range, a ranged ShowModel supplies separate start and end names;
                        // otherwise the single name fills both ends.
                        if (type.equals("0") || type.equals("1") || type.equals("3") || type.equals("15") || type.equals("23")) {
                            filterBean.setDataValue(showModel.getShowName());
                            if (linkValueFieldModel.getIsRange().equals("0")) {
                                if (showModel.getIsRange().equals("0")) {
                                    filterBean.setDataValueStart(showModel.getStartShowName());
                                    filterBean.setDataValueEnd(showModel.getEndShowName());
                                } else {
                                    filterBean.setDataValueStart(showModel.getShowName());
                                    filterBean.setDataValueEnd(showModel.getShowName());
                                }
                            }
                        }
                        // Types 2 and 6 store the id as the value instead, but their ranged branch
                        // still takes the start and end show names.
                        if (type.equals("2") || type.equals("6")) {
                            filterBean.setDataValue(showModel.getId());
                            if (linkValueFieldModel.getIsRange().equals("0")) {
                                if (showModel.getIsRange().equals("0")) {
                                    filterBean.setDataValueStart(showModel.getStartShowName());
                                    filterBean.setDataValueEnd(showModel.getEndShowName());
                                } else {
                                    filterBean.setDataValueStart(showModel.getId());
                                    filterBean.setDataValueEnd(showModel.getId());
                                }
                            }
                        }
                        // These types get a one-element list holding a single id/showName map.
                        if (type.equals("4") || type.equals("7") || type.equals("8")) {
                            List<Map<String, String>> dataValue = new ArrayList<>();
                            Map<String, String> dataMap = new HashMap<>();
                            dataMap.put("id", showModel.getId());
                            dataMap.put("showName", showModel.getShowName());
                            dataValue.add(dataMap);
                            filterBean.setDataValue(dataValue);
                        }

                        // Multi-value types pair showNameList and idList by index, so idList must
                        // be at least as long as showNameList. Without a name list, a single map
                        // built from id and showName is used. For example, names [A, B] with ids
                        // [7, 9] give [{id:7, showName:A}, {id:9, showName:B}].
                        if (type.equals("5") || type.equals("9") || type.equals("16") || type.equals("20")) {
                            List<Map<String, String>> dataValue = new ArrayList<>();
                            if (!Utils.listIsEmpty(showModel.getShowNameList())) {
                                for (int i = 0; i < showModel.getShowNameList().size(); i++) {
                                    String showName = showModel.getShowNameList().get(i);
                                    String id = showModel.getIdList().get(i);
                                    Map<String, String> dataMap = new HashMap<>();
                                    dataMap.put("id", id);
                                    dataMap.put("showName", showName);
                                    dataValue.add(dataMap);
                                }
                            } else {
                                Map<String, String> dataMap = new HashMap<>();
                                dataMap.put("id", showModel.getId());
                                dataMap.put("showName", showModel.getShowName());
                                dataValue.add(dataMap);
                            }
                            filterBean.setDataValue(dataValue);
                        }

                    }
                }
            }


        }
        // The prepared list becomes the reset baseline, while the form edits the list returned by
        // Utils.deepCopy; reset rebuilds from this baseline.
        this.originConditionList = conditionList;
        this.conditionList = Utils.deepCopy(originConditionList);
        initLayout();
    }

    private void initLayout() {
        // FormUtils1 is created once, bound to contentLayout; later calls only pass it the current
        // conditionList and rebuild the rows.
        if (formUtils == null) {
            formUtils = new FormUtils1(context, contentLayout);
        }
        formUtils.setModuleFag(1);
        formUtils.setElementModelList(conditionList);
        formUtils.initLayout();
    }


    /**
     * Toggles the window. If it is closed, it opens below showLocation with the highlighted icon
     * and pressedColor; if it is already showing, it closes and restores the normal look.
     */
    public void showPopupWindow(View showLocation) {
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            filterTv.setTextColor(context.getResources().getColor(pressedColor));
            showAsDropDown(showLocation);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            filterTv.setTextColor(context.getResources().getColor(normalColor));
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.geng_root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                filterTv.setTextColor(context.getResources().getColor(normalColor));

                dismiss();
                break;
            case R.id.reset_btn:
                // Reset empties the shared map and drops all rows, then rebuilds conditionList
                // from the baseline. It blanks every value, including preset link values, and sets
                // isChecked to 1 on every option before laying the form out again.
                map.clear();

                contentLayout.removeAllViews();


                conditionList.clear();
                conditionList = Utils.deepCopy(originConditionList);

                for (ElementModel elementModel : conditionList) {
                    elementModel.setDataValue(null);
                    elementModel.setDataValueStart("");
                    elementModel.setDataValueEnd("");
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                            optionValueModel.setIsChecked("1");
                        }
                    }
                }
                initLayout();
                break;
            case R.id.sure_btn:
                // doSave runs before the callback so that the listener receives a map filled from
                // the current form values.
                doSave();
                if (onFiterSureClickListener != null) {
                    onFiterSureClickListener.onFiterSureClick(map);
                }


                filterView.setImageResource(R.mipmap.icon_filter_grey);
                filterTv.setTextColor(context.getResources().getColor(normalColor));
                dismiss();
                break;
        }
    }

    /**
     * @enName 日期开始 例如：createTimeStart
     */
    private void doSave() {
        // Conditions with isRange other than 1 write two keys, elementEnName plus Start and End;
        // for example, amount gives amountStart and amountEnd. Other conditions write one key
        // under elementEnName: an empty string for a null value, the string itself, or a value
        // derived from a list.
        for (ElementModel filterBean : conditionList) {
            if (filterBean.getIsRange().equals("1")) {
                if (filterBean.getDataValue() == null) {
                    map.put(filterBean.getElementEnName(), "");
                    continue;
                }
                if (filterBean.getDataValue() instanceof String) {
                    map.put(filterBean.getElementEnName(), filterBean.getDataValue() + "");
                    continue;
                }
                // For a list, the class of its first element decides how the whole list is read.
                // An empty list writes an empty string, and a value that is neither null, String
                // nor List writes nothing.
                if (filterBean.getDataValue() instanceof List) {
                    List value = (List) filterBean.getDataValue();
                    if (!Utils.listIsEmpty(value)) {
                        List<String> valueStrList = new ArrayList<>();
                        if (value.get(0) instanceof String) {
                            List<String> valueList = (List<String>) filterBean.getDataValue();
                            if (!Utils.listIsEmpty(valueList)) {

                                map.put(filterBean.getElementEnName(), valueList);
                            } else {
                                map.put(filterBean.getElementEnName(), "");
                            }
                        } else if (value.get(0) instanceof ShowModel) {
                            List<ShowModel> valueList1 = (List<ShowModel>) filterBean.getDataValue();
                            if (!Utils.listIsEmpty(valueList1)) {
                                // Types 5, 9, 20, 16 and 27 send the list of every id; any other
                                // type sends only the first element's id.
                                if (filterBean.getType().equals("5") || filterBean.getType().equals("9") ||
                                        filterBean.getType().equals("20") || filterBean.getType().equals("16") || filterBean.getType().equals("27")) {
                                    for (ShowModel showModel : valueList1) {
                                        valueStrList.add(showModel.getId());
                                    }

                                    map.put(filterBean.getElementEnName(), valueStrList);
                                } else {
                                    map.put(filterBean.getElementEnName(), valueList1.get(0).getId());
                                }
                            }


                        } else {
                            // Other element types, such as the id/showName maps built in
                            // setConditionList, are serialized to JSON and parsed back as
                            // ShowModel objects. They are then reduced the same way as above, with
                            // each id turned into a string.
                            List<ShowModel> valueList1 = GsonUtils.jsonToArrayList(GsonUtils.objectToString(filterBean.getDataValue()), ShowModel.class);
                            if (!Utils.listIsEmpty(valueList1)) {
                                if (filterBean.getType().equals("5") || filterBean.getType().equals("9") ||
                                        filterBean.getType().equals("20") || filterBean.getType().equals("16") || filterBean.getType().equals("27")) {
                                    for (ShowModel showModel : valueList1) {
                                        valueStrList.add(showModel.getId() + "");
                                    }
                                    map.put(filterBean.getElementEnName(), valueStrList);
                                } else {
                                    map.put(filterBean.getElementEnName(), valueList1.get(0).getId() + "");
                                }
                            }

                        }
                    } else {
                        map.put(filterBean.getElementEnName(), "");
                    }
                }

            } else {
                map.put(filterBean.getElementEnName() + "Start", filterBean.getDataValueStart());
                map.put(filterBean.getElementEnName() + "End", filterBean.getDataValueEnd());
            }
        }


    }


}
