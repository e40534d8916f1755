/*
 * Builds an Android form from a list of ElementModel records and keeps the values, visibility and
 * calculated fields of its controls consistent while the user edits them. initLayout walks
 * elementModelList in order, and initWidget picks a control for each element by its type code,
 * adds it to rootLayout and attaches a listener that writes the edited value back into the model.
 * A value listener usually runs a fixed chain: clearTargetElementValue cascades resets to
 * dependent elements, hideTargetElementValue applies relation groups that hide or restore targets,
 * and doCalExpress re-runs formulas through doCalExpressInner, doCalExpressionInfo, doCalFunction
 * and doCalArithmetic. Views are matched to models by a tag equal to the element id, and element
 * lookups usually search elementModelList before parentElementModelList. A per-element counter
 * capped at expressCountMax ends formula propagation loops, and the static doJudge family
 * validates a map of submitted values without touching instance state.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.baidu.location.BDLocation;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.CompareModel;
import com.calleto.androidcssrdp.entity.DateFormatEnum;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.JudgeResultModel;
import com.calleto.androidcssrdp.entity.JudgeSymbolEnum;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.RelateSetModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.TypeValueModel;
import com.calleto.androidcssrdp.entity.UserFieldEnum;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.areaSelect.AreaSelectLinearLayout;
import com.calleto.androidcssrdp.weight.attachment.AttachmentLinearLayout;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.code.CodeLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayoutRange;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.label.LabelLinearLayout;
import com.calleto.androidcssrdp.weight.link.LinkLinearLayout;
import com.calleto.androidcssrdp.weight.location.LocationInfo;
import com.calleto.androidcssrdp.weight.location.LocationLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectLinearLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.calleto.androidcssrdp.weight.serialNumber.SerialNumberInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.subForm.SubFormLinearLayout;
import com.calleto.androidcssrdp.weight.subFormInner.SubFormInnerLinearLayout;
import com.calleto.androidcssrdp.weight.tree.TreeLinearLayout;
import com.calleto.androidcssrdp.weight.vedioRecord.VedioRecordLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one form. elementModelList is the list whose controls are placed in
 * rootLayout. parentElementModelList and parentRootLayout describe an enclosing form and serve as
 * a fallback for lookups, formula values and view refreshes. formId is compared with each
 * element's formId to choose between main-form and sub-form evaluation. expressCountMax, 1000,
 * caps how many times a single element's formula may run between two counter resets in
 * doCalExpress.
 */
@SuppressWarnings("ALL")
public class FormUtils1 {

    //主表字段集合
    //所有元素列表（包括子表单）
    //节点数据
    /**
     * 表单字段元素集合
     */
    public List<ElementModel> elementModelList;
    /**
     * 父布局
     */
    public LinearLayout parentRootLayout;
    //模块标识值
    //模块标识
    public int moduleFag = -1;
    //父元素集合 -- 计算公式
    //第一层元素列表
    //父表节点数据
    /**
     * This starts as an empty list, so controls built before a caller replaces it get no parent
     * elements.
     * Lookups search this list only after elementModelList has produced no match.
     */
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    /**
     * Gates each listener's call to FormAddActivity.clearCounterAndTimeList. While it is false,
     * value changes fired during the initial build leave that activity state untouched. Nothing in
     * this class sets it to true, so the caller must call setInitViewsEnd(true) once the layout is
     * complete.
     */
    public boolean initViewsEnd = false;

    //当前表id
    /**
     * 当前formid
     * 公式计算用表单Id
     */
    public String formId = "";

    //表达式计算最大次数
    private int expressCountMax = 1000;

    /**
     * Passed to every control constructor. doRelateData takes its own Context argument for its
     * broadcasts and does not use this field.
     */
    public Context context;
    //当前布局
    //RootLayout
    /**
     * 跟布局
     */
    public LinearLayout rootLayout;

    /**
     * Only stores the context and the layout. elementModelList stays null and
     * parentElementModelList stays empty until the setters run, so setElementModelList must come
     * before initLayout. A listener that fires before then fails wherever elementModelList is read
     * without a check, as in the amount listeners that log its size.
     */
    public FormUtils1(Context context, LinearLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
        initViewsEnd = false;
    }

    public String getFormId() {
        return formId;
    }

    /**
     * doCalExpressionInfo compares this value with the target element's formId. Equal values take
     * the whole-form path and any other value takes the per-row sub-form path, so the value must
     * equal the formId carried by this form's own elements. The default is an empty string.
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Affects only controls built afterwards. initLayout copies a value other than -1 into each
     * model's moduleFlag before building its control, and initLabel passes the value to the
     * LabelLinearLayout constructor.
     */
    public void setModuleFag(int moduleFag) {
        this.moduleFag = moduleFag;
    }

    public int getModuleFag() {
        return this.moduleFag;
    }


    public boolean isInitViewsEnd() {
        return initViewsEnd;
    }

    public void setInitViewsEnd(boolean initViewsEnd) {
        this.initViewsEnd = initViewsEnd;
    }

    /**
     * doCalExpressInner looks in this layout, as well as in rootLayout, for single-input, amount
     * and date views tagged with a recalculated element's id and refreshes them. While the field
     * is null, that second refresh pass is skipped.
     */
    public void setParentRootLayout(LinearLayout parentRootLayout) {
        this.parentRootLayout = parentRootLayout;
    }

    /**
     * The list is kept by reference. Listeners change its elements in place (data values, item
     * rows, deletion lists and moduleFlag), so a caller holding the same list sees the current
     * form state without copying anything back. It must be set before initLayout.
     */
    public void setElementModelList(List<ElementModel> elementModelList) {
        this.elementModelList = elementModelList;
    }


    /**
     * The single-select, dialog, multi-select, date and code controls receive both lists when they
     * are built. Replacing this list after initLayout therefore does not reach controls that
     * already exist; only the lookups and formula passes in this class pick up the new list.
     */
    public void setParentElementModelList(List<ElementModel> parentElementModelList) {
        this.parentElementModelList = parentElementModelList;
    }


    /**
     * 单行文本
     *
     * @param elementModel
     */
    public void initSingleInput(final ElementModel elementModel) {
        // The callback runs a fixed order of steps: store the text, reset the activity's counter
        // and time list once the build is finished, cascade-clear dependent elements, re-apply
        // show and hide rules, then recompute formulas with fromType -1. Clearing dependants first
        // means the relation checks and formulas that follow read the emptied values and not stale
        // ones.
        SingleInputLinearLayout singleInputLinearLayout = new SingleInputLinearLayout(context, elementModel);
        singleInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {


                LogUtil.i("aa", "单行---" + s);
                elementModel.setDataValue(s);

                // getActivity() can return null when no FormAddActivity is current; the reset is
                // then skipped and the rest of the chain still runs.
                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);

                doCalExpress(elementModel, -1);


            }

            // Only range controls report a second value, so this callback does nothing for a plain
            // single-line input.
            @Override
            public void afterTextChanged2(String s) {

            }
        });
        rootLayout.addView(singleInputLinearLayout);
        // Besides joining rootLayout, the control is recorded in Constant.formViewList.
        // doCalExpressInner searches that list to refresh single-input, amount and date controls
        // that belong to inline sub-forms, so a control missing from the list is not refreshed by
        // that step.
        Constant.formViewList.add(singleInputLinearLayout);
    }

    /**
     * 单行文本区间
     *
     * @param elementModel
     */
    public void initSingleInputRange(final ElementModel elementModel) {
        // The first callback writes the range start into dataValueStart and the second writes the
        // range end into dataValueEnd; dataValue itself is not written. Both clear dependants and
        // re-apply relations, neither runs doCalExpress, and the control is not added to
        // Constant.formViewList.
        SingleInputLinearLayoutRange singleInputLinearLayoutRange = new SingleInputLinearLayoutRange(context, elementModel);
        singleInputLinearLayoutRange.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {

                LogUtil.i("aa", "单行---" + s);
                elementModel.setDataValueStart(s);


                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


            }

            // The end value goes through the same reset, clear and relation steps as the start, so
            // changing either end re-evaluates the rules that depend on this element.
            @Override
            public void afterTextChanged2(String s) {

                elementModel.setDataValueEnd(s);

                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


            }
        });
        rootLayout.addView(singleInputLinearLayoutRange);
    }

    /**
     * 多行文本
     *
     * @param elementModel
     */
    public void initMultiInput(final ElementModel elementModel) {
        // Follows the single-line chain except that no formula recomputation follows and the
        // control is not recorded in Constant.formViewList. doCalExpressInner refreshes only
        // single-input, amount and date views, so a formula result landing on a multi-line field
        // is not pushed back into its view there.
        MultiInputLinearLayout multiInputLinearLayout = new MultiInputLinearLayout(context, elementModel);
        multiInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {
                LogUtil.i("aa", "多行---" + s);
                elementModel.setDataValue(s);

                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


            }

            @Override
            public void afterTextChanged2(String s) {

            }
        });
        rootLayout.addView(multiInputLinearLayout);
    }

    /**
     * 金额
     *
     * @param elementModel
     */
    public void initAmountInput(final ElementModel elementModel) {
        // Amount values feed numeric formulas and comparisons. compareValue and the judge helpers
        // parse types "2" and "6" with the BigDecimal constructor, so on those paths the stored
        // text must be a plain decimal string, or the constructor throws.
        AmountInputLinearLayout amountInputLinearLayout = new AmountInputLinearLayout(context, elementModel);
        amountInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {

                LogUtil.i("aa", "金额---" + s);

                // elementModelList is dereferenced here without a check, so it must already be set
                // when the user first types into an amount field.
                LogUtil.i("aa", elementModelList.size() + "");


                elementModel.setDataValue(s);


                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


                //计算公式
                doCalExpress(elementModel, -1);

            }

            @Override
            public void afterTextChanged2(String s) {

            }
        });
        // The listener is attached before init(), so any text change that init() reports already
        // reaches the callback. The view is added to rootLayout only after that.
        amountInputLinearLayout.init();
        rootLayout.addView(amountInputLinearLayout);

        //添加到列表
        Constant.formViewList.add(amountInputLinearLayout);
    }

    /**
     * 金额区间
     *
     * @param elementModel
     */
    public void initAmountInputRange(final ElementModel elementModel) {
        // Unlike the single-line range, both ends recompute formulas with fromType -1. The start
        // goes to dataValueStart and the end to dataValueEnd, while dataValue is left untouched.
        // The control is not recorded in Constant.formViewList, so inline sub-form refreshes do
        // not reach it.
        AmountInputLinearLayoutRange amountInputLinearLayout = new AmountInputLinearLayoutRange(context, elementModel);
        amountInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {

                LogUtil.i("aa", "金额---" + s);

                LogUtil.i("aa", elementModelList.size() + "");


                elementModel.setDataValueStart(s);


                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


                //计算公式
                doCalExpress(elementModel, -1);

            }

            @Override
            public void afterTextChanged2(String s) {

                elementModel.setDataValueEnd(s);

                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


                //计算公式
                doCalExpress(elementModel, -1);

            }
        });
        amountInputLinearLayout.init();
        rootLayout.addView(amountInputLinearLayout);
    }

    /**
     * 下拉框
     *
     * @param elementModel
     */
    public void initDropSelect(final ElementModel elementModel) {
        // A selection is stored as a new one-element list holding ShowModel(deliverValue,
        // showValue), which replaces any earlier selection. doGetElementModelValue later reduces
        // such a list to the ShowModel id for relation checks. No related-field copy and no
        // formula recomputation follow a drop selection.
        DropSelectLinearLayout dropSelectLinearLayout = new DropSelectLinearLayout(context, elementModel);
        dropSelectLinearLayout.setLayoutOnOptionsSelectListener(new BaseLinearLayout.LayoutOnOptionsSelectListener() {
            @Override
            public void onOptionSelectClick(OptionValueModel optionValue, int position, ElementModel elementModel) {
                LogUtil.i("aa", "下拉框：position=" + position);


                List<ShowModel> tempDataValueList = new ArrayList<>();
                ShowModel showModel = new ShowModel(optionValue.getDeliverValue(), optionValue.getShowValue());
                tempDataValueList.add(showModel);
                elementModel.setDataValue(tempDataValueList);


                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);


            }
        });
        rootLayout.addView(dropSelectLinearLayout);


    }

    /**
     * 单选下拉
     *
     * @param elementModel
     */
    public void initSingleSelect(final ElementModel elementModel) {
        // The control receives the current main and parent lists. A click first cascade-clears
        // dependants, then singleSelectCallback stores the choice and copies related values, and
        // relation groups run last, so they see the copied values.
        SingleSelectLinearLayout singleSelectLinearLayout = new SingleSelectLinearLayout(context, elementModel);
        singleSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        singleSelectLinearLayout.setLayoutOnSingleSelectListener(new BaseLinearLayout.LayoutOnSingleSelectListener() {
            @Override
            public void onSingleSelectClick(OptionValueModel optionValue, Map<String, Object> commonModel, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {
                LogUtil.i("aa", "搜索单选下拉：commonModel=");
                clearTargetElementValue(elementModel);
                singleSelectCallback(optionValue, commonModel, subFormMap, elementModel);
                hideTargetElementValue(elementModel);
            }

            @Override
            public void onSingleSelectEdit(String textStr, ElementModel elementModel) {

                LogUtil.i("aa", "搜索单选下拉：textStr=" + textStr);

                // Free text typed into the search box becomes the value only when linkRewrite is
                // "0". Otherwise the text is not written to the model, and in either case no
                // dependant is cleared and no relation runs.
                if (elementModel.getLinkRewrite().equals("0")) {
                    elementModel.setDataValue(textStr);
                }

            }
        });
        rootLayout.addView(singleSelectLinearLayout);
    }

    /**
     * Shared handler for selections that carry a whole source record. It stores the selection,
     * copies fields from the chosen record into related main-form elements, and can rebuild the
     * rows of sub-form elements from subFormMap. It is called by the single-select, dialog, tree,
     * date, code and inline sub-form dialog listeners, and both optionValue and commonModel may be
     * null.
     */
    private void singleSelectCallback(OptionValueModel optionValue, Map<String, Object> commonModel, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {


        //处理自身 新值
        if (elementModel.getDefaultType().equals("0")) {


            if (!elementModel.getType().equals("12")) {

                if (optionValue != null) {

                    ShowModel showModel = new ShowModel(optionValue.getDeliverValue(), optionValue.getShowValue());
                    List<ShowModel> tempDataValueList = new ArrayList<>();
                    tempDataValueList.add(showModel);
                    elementModel.setDataValue(tempDataValueList);

                }


            }


        }


        // The record branch runs for defaultType "2", "3" or "4", and also for a sub-form element
        // that names a sub-check element. Related-field copies and sub-form filling happen only
        // inside this branch; a defaultType "0" selection never reaches them.
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4") || (elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()))) {


            if (commonModel != null) {


                // Date (type "3") and scan (type "31") elements are excluded because their
                // listeners have already stored the picked text as the value before calling here,
                // and wrapping the record would overwrite that text. Other types store the record
                // as a one-element list of maps.
                if (!(elementModel.getType().equals("3") || elementModel.getType().equals("31"))) {

                    List<Map<String, Object>> tempCommonModelList = new ArrayList<>();
                    tempCommonModelList.add(commonModel);
                    elementModel.setDataValue(tempCommonModelList);

                }


            }


            //连带带出
            if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {

                //遍历连带带出
                for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {


                    //获取连带带出-当前公用表字段ID--的值
                    relateShowModel.setDataValue(null);
                    // The rule's value was reset just above, so a value copied by an earlier
                    // selection cannot be carried into this one when the new record lacks the
                    // column.
                    if (commonModel != null) {
                        // If commonModel is null or has no entry for the key, relateShowModel
                        // holds no value, and nothing is written to the target below.
                        if (commonModel.get(relateShowModel.getRelateFormElementId()) != null) {

                            relateShowModel.setDataValue(commonModel.get(relateShowModel.getRelateFormElementId()));

                        }
                    }


                    //找连带带出被赋值的元素---主表
                    if (!Utils.listIsEmpty(elementModelList)) {

                        // Only elementModelList is searched, so a related target that exists only
                        // in parentElementModelList is never written. The first element whose id
                        // equals relateElementId is used, and elements with a null id are skipped.
                        ElementModel relateOptionsElementModel = null;
                        for (ElementModel em : elementModelList) {

                            if (em.getId() != null) {


                                if (em.getId().equals(relateShowModel.getRelateElementId())) {

                                    relateOptionsElementModel = em;
                                    break;

                                }

                            }

                        }

                        //找到被联动的元素--赋值给被联动元素
                        if (relateOptionsElementModel != null) {


                            // The target takes the raw value from the record, whatever its type,
                            // and gets moduleFlag 1. The view refresh below acts only when that
                            // value is a String or a List; any other type changes the model
                            // without touching its view.
                            if (relateShowModel.getDataValue() != null) {
                                relateOptionsElementModel.setDataValue(relateShowModel.getDataValue());
                                relateOptionsElementModel.setModuleFlag(1);


                                //更新布局
                                if (rootLayout.getChildCount() > 0) {

                                    // Views are found by comparing each direct child's tag with
                                    // the target id. Only direct children of rootLayout are
                                    // examined, so a control nested inside another layout is not
                                    // refreshed here.
                                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                                        View view = rootLayout.getChildAt(i);

                                        if (view.getTag() != null) {

                                            if (view.getTag().equals(relateOptionsElementModel.getId())) {

                                                if (relateOptionsElementModel.getDataValue() != null) {


                                                    Object dataValue = relateOptionsElementModel.getDataValue();
                                                    // A String value refreshes single-input, multi-line,
                                                    // amount and date controls. Because the target now
                                                    // holds new text, its own dependants are cleared and
                                                    // formulas that read it are recomputed with fromType
                                                    // -1.
                                                    if (dataValue instanceof String) {
                                                        if (view instanceof SingleInputLinearLayout) {
                                                            ((SingleInputLinearLayout) view).updateElementModel(relateOptionsElementModel);
                                                        }


                                                        if (view instanceof MultiInputLinearLayout) {
                                                            ((MultiInputLinearLayout) view).updateElementModel(relateOptionsElementModel);
                                                        }


                                                        if (view instanceof AmountInputLinearLayout) {
                                                            ((AmountInputLinearLayout) view).updateElementModel(relateOptionsElementModel);
                                                        }
                                                        if (view instanceof DateSelectLinearLayout) {
                                                            ((DateSelectLinearLayout) view).updateElementModel(relateOptionsElementModel);
                                                        }

                                                        clearTargetElementValue(relateOptionsElementModel);

                                                        doCalExpress(relateOptionsElementModel, -1);

                                                    }

                                                    // A List value refreshes selection controls with
                                                    // mode 0. Drop, single and multi selects first have
                                                    // defaultType forced to "0", which also changes
                                                    // which branches their later callbacks take; the
                                                    // dialog select keeps its own defaultType. Only
                                                    // dependants are cleared here, and no formula
                                                    // recomputation runs.
                                                    if (dataValue instanceof List) {


                                                        if (view instanceof DropSelectLinearLayout) {
                                                            relateOptionsElementModel.setDefaultType("0");
                                                            ((DropSelectLinearLayout) view).updateElementModel(relateOptionsElementModel, 0);
                                                        }

                                                        if (view instanceof SingleSelectLinearLayout) {
                                                            relateOptionsElementModel.setDefaultType("0");
                                                            ((SingleSelectLinearLayout) view).updateElementModel(relateOptionsElementModel, 0);
                                                        }

                                                        if (view instanceof MultiSelectLinearLayout) {
                                                            relateOptionsElementModel.setDefaultType("0");
                                                            ((MultiSelectLinearLayout) view).updateElementModel(relateOptionsElementModel, 0);
                                                        }

                                                        if (view instanceof DialogSelectLinearLayout) {
                                                            ((DialogSelectLinearLayout) view).updateElementModel(relateOptionsElementModel, 0);
                                                        }

                                                        clearTargetElementValue(relateOptionsElementModel);

                                                    }

                                                }

                                            }
                                        }
                                    }
                                }

                            }


                        }

                    }


                }


            }


            //子表赋值
            if (subFormMap != null && subFormMap.size() != 0) {
                // Sub-form filling: every main-form sub-form element whose itemId is a key of
                // subFormMap gets its rows rebuilt from that key's records. This element's
                // relateShowList serves as the column mapping from record fields to row items.
                List<RelateShowModel> relateShowList = elementModel.getRelateShowList();

                if (!Utils.listIsEmpty(elementModelList)) {


                    //遍历主表字段

                    for (ElementModel em : elementModelList) {

                        // Only elements of type "12" are considered, and only those whose itemId
                        // has a non-null entry in subFormMap.
                        if (em.getType().equals("12")) {


                            if (subFormMap.get(em.getItemId()) != null) {


                                //1.清空这个单元下的"__childformid"  和 主键id


                                //是否选择了子表子项联动
                                if (!(elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()) && elementModel.getIsSubChecks().equals("0"))) {


                                    // Unless rows are being appended, which happens for a sub-form
                                    // source with a sub-check element and isSubChecks "0",
                                    // existing rows that carry both childFormId and dataId on
                                    // their first item are recorded as DeleteSubForm entries
                                    // before the rows are replaced. Example: three existing rows
                                    // of which two were saved yield two entries.
                                    if (!Utils.listIsEmpty(em.getItemsList())) {

                                        List<DeleteSubForm> deleteChildFormModelList = new ArrayList<>();
                                        for (List<ElementModel> list : em.getItemsList()) {

                                            //清空"__childformid"、主键id是否有值
                                            if (!Utils.stringIsEmpty(list.get(0).getChildFormId()) && !Utils.stringIsEmpty(list.get(0).getDataId())) {

                                                DeleteSubForm deleteSubForm = new DeleteSubForm();
                                                deleteSubForm.setDataId(list.get(0).getDataId());
                                                deleteSubForm.setChildFormId(list.get(0).getChildFormId());
                                                deleteChildFormModelList.add(deleteSubForm);
                                            }

                                        }
                                        // The deletion list is assigned only when it is non-empty,
                                        // so a list recorded by an earlier fill survives a fill
                                        // that finds no saved rows.
                                        if (!Utils.listIsEmpty(deleteChildFormModelList)) {
                                            em.setDeleteChildFormList(deleteChildFormModelList);
                                        }

                                    }


                                }

                                //赋值当前子表--新列表
                                List<Map<String, Object>> subCommonModelList = subFormMap.get(em.getItemId());


                                List<List<ElementModel>> subElementModelList = new ArrayList<>();

                                for (Map<String, Object> subCommonModel : subCommonModelList) {

                                    // Each record starts from Utils.deepCopy of the element's item
                                    // template. Each relate-show rule whose source column is
                                    // present in the record then writes that value into every
                                    // copied item whose id equals the rule's relateElementId.
                                    // Items without a matching rule keep their template values.
                                    List<ElementModel> elementModels = Utils.deepCopy(em.getItems());


                                    if (!Utils.listIsEmpty(relateShowList)) {

                                        for (RelateShowModel relateShowModel : relateShowList) {


                                            //取值
                                            if (subCommonModel.get(relateShowModel.getRelateFormElementId()) != null) {
                                                Object dataValue = subCommonModel.get(relateShowModel.getRelateFormElementId());


                                                //被联动的元素id
                                                String relateElementId = relateShowModel.getRelateElementId();
                                                for (ElementModel subEm : elementModels) {
                                                    if (subEm.getId().equals(relateElementId)) {
                                                        subEm.setDataValue(dataValue);
                                                    }
                                                }


                                            }

                                        }
                                    }

                                    subElementModelList.add(elementModels);
                                }


                                // Append mode adds the new rows after the existing ones, while
                                // otherwise the row list is replaced. Example: two existing rows
                                // and three records give five rows in append mode and three rows
                                // otherwise.
                                if (elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()) && elementModel.getIsSubChecks().equals("0")) {
                                    //子表子项联动
                                    em.getItemsList().addAll(subElementModelList);
                                } else {
                                    em.setItemsList(subElementModelList);
                                }

                                // Standard and inline sub-form views whose tag equals the
                                // sub-form's id are redrawn from the updated model. A sub-form
                                // without a matching direct child keeps its old display.
                                if (rootLayout.getChildCount() > 0) {

                                    for (int i = 0; i < rootLayout.getChildCount(); i++) {

                                        View view = rootLayout.getChildAt(i);

                                        if (view.getTag() != null) {

                                            if (view.getTag().equals(em.getId())) {

                                                if (view instanceof SubFormLinearLayout) {
                                                    ((SubFormLinearLayout) view).updateElementModel(em);
                                                }

                                                if (view instanceof SubFormInnerLinearLayout) {
                                                    ((SubFormInnerLinearLayout) view).updateElementModel(em);
                                                }

                                            }


                                        }

                                    }


                                }


                                // fromType 1 first recomputes the sub-form's own formulas and its
                                // rows, then those of elements whose expression tokens reach it
                                // through subItemId, so totals built on the new rows are updated.
                                doCalExpress(em, 1);

                            }


                        }


                    }

                }


            }


        }

        // Unlike the listeners, this handler resets the counter and time list at the end, after
        // values are copied and rows rebuilt. The reset runs on every branch, including when
        // nothing was stored.
        if (FormAddActivity.getActivity() != null) {
            if (isInitViewsEnd()) {
                FormAddActivity.getActivity().clearCounterAndTimeList();
            }
        }
    }


    /**
     * 弹窗选择
     *
     * @param elementModel
     */
    public void initDialogSelect(final ElementModel elementModel) {
        // Dialog selections may return several records. For record-based defaultTypes the whole
        // list becomes the value, dependants are cleared, and singleSelectCallback receives the
        // record only when exactly one was chosen. With zero or several records it gets null, so
        // related-field copies write nothing while sub-form filling from subFormMap still runs.
        DialogSelectLinearLayout dialogSelectLinearLayout = new DialogSelectLinearLayout(context, elementModel);


        dialogSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        dialogSelectLinearLayout.setLayoutOnDialogSelectListener(new BaseLinearLayout.LayoutOnDialogSelectListener() {
            @Override
            public void onDialogSelectClick(OptionValueModel optionValue, List<Map<String, Object>> commonModelList, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {


                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    elementModel.setDataValue(commonModelList);
                }


                clearTargetElementValue(elementModel);


                // A null record list skips singleSelectCallback entirely, so neither related
                // fields nor sub-forms change; relations are still re-applied afterwards.
                if (commonModelList != null) {

                    if (commonModelList.size() == 1) {


                        singleSelectCallback(optionValue, commonModelList.get(0), subFormMap, elementModel);

                    } else {

                        singleSelectCallback(optionValue, null, subFormMap, elementModel);

                    }

                }


                hideTargetElementValue(elementModel);

            }

            // Only the inline sub-form layout reports this event; the dialog select leaves it
            // empty.
            @Override
            public void onSubFormDialogSelectClick(OptionValueModel optionValue, List<Map<String, Object>> commonModelList, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {

            }
        });
        rootLayout.addView(dialogSelectLinearLayout);
    }



    /*
     * 创建表单：构建表单的输入控件，把控件回调连接到元素模型，并把控件加入根布局。
     */


    /**
     * 多选框
     *
     * @param element
     */
    public void initMultiSelect(ElementModel element) {
        // defaultType "0" stores the chosen ShowModels and "2", "3" or "4" store the chosen record
        // maps; any other defaultType leaves the value unchanged while dependants are still
        // cleared. No related-field copy or formula recomputation follows. doGetElementModelValue
        // treats type "5" and "9" lists as multi-valued and yields every id.
        MultiSelectLinearLayout multiSelectLinearLayout = new MultiSelectLinearLayout(context, element);
        multiSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        multiSelectLinearLayout.setLayoutOnMultiSelectListener(new BaseLinearLayout.LayoutOnMultiSelectListener() {
            @Override
            public void onMultiSelectClick(List<OptionValueModel> selectOptionValueModelList,
                                           List<Map<String, Object>> selectModelMapList,
                                           List<ShowModel> selectOptionShowModelList,
                                           List<String> selectIdList,
                                           ElementModel model) {
                LogUtil.i("aa", "搜索复选框：" + "idList=" + Utils.listToString(selectIdList, ","));
                if (model.getDefaultType().equals("0")) {
                    model.setDataValue(selectOptionShowModelList);
                }
                if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3") || model.getDefaultType().equals("4")) {
                    model.setDataValue(selectModelMapList);
                }
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }

        });
        rootLayout.addView(multiSelectLinearLayout);
    }

    /**
     * 附件
     *
     * @param element
     */
    public void initAttchment(ElementModel element) {
        // fileMap is rebuilt from scratch on each change, keyed "<element id>_<index>" with a File
        // for each image path. For an element "f1" with two paths the keys are "f1_0" and "f1_1".
        // Building a new map drops files the user has removed. Empty paths are not filtered here,
        // unlike in initPicture.
        AttachmentLinearLayout attachmentLinearLayout = new AttachmentLinearLayout(context, element);
        attachmentLinearLayout.setLayoutOnAttachSelectListener(new BaseLinearLayout.LayoutOnAttachSelectListener() {
            @Override
            public void onAttachSelectClick(ElementModel model) {
                LogUtil.i("aa", "附件---" + model.getId());

                Map<String, Object> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getImages())) {
                    for (int i = 0; i < model.getImages().size(); i++) {
                        fileMap.put(model.getId() + "_" + i, new File(model.getImages().get(i)));
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                 clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(attachmentLinearLayout);
    }

    /**
     * 分割线
     *
     * @param element
     */
    public void initDivider(ElementModel element) {
        // A divider only displays; no listener is attached and nothing is ever written to its
        // model.
        DividerViewLinearLayout dividerViewLinearLayout = new DividerViewLinearLayout(context, element);
        rootLayout.addView(dividerViewLinearLayout);
    }

    /**
     * 日期选择
     *
     * @param element
     */
    public void initDateSelect(ElementModel element) {
        // The picked text is stored first. For defaultTypes other than "2", "3" and "4", the usual
        // clear, relation and formula chain follows. For those three, singleSelectCallback also
        // copies fields from modelMap and fills sub-forms from relateMap, and the no-argument
        // hideTargetElementValue re-applies relation groups of every element in elementModelList,
        // not only this one.
        final DateSelectLinearLayout dateSelectLinearLayout = new DateSelectLinearLayout(context, element);
        dateSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        dateSelectLinearLayout.setLayoutOnDateSelectListener(new BaseLinearLayout.LayoutOnDateSelectListener() {
            @Override
            public void onDateSelectClick(String result, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel) {
                LogUtil.i("aa", "日期选择：" + result);
                //将选择后的数据，更新到当前日期元素的数据值上
                elementModel.setDataValue(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                // singleSelectCallback skips wrapping the record for type "3", so the picked date
                // text survives the record branch.
                if (!elementModel.getDefaultType().equals("2") && !elementModel.getDefaultType().equals("3") && !elementModel.getDefaultType().equals("4")) {
                        clearTargetElementValue(elementModel);
                        hideTargetElementValue(elementModel);
                    doCalExpress(elementModel, -1);
                } else {
                    clearTargetElementValue(elementModel);
                    singleSelectCallback(null, modelMap, relateMap, elementModel);
                    hideTargetElementValue();
                }
            }

            @Override
            public void onDateSelectClick1(String result) {
            }

            @Override
            public void onDateSelectClick2(String result) {
            }

        });
        rootLayout.addView(dateSelectLinearLayout);
        // Registered so that inline sub-form formula runs can push results into date controls
        // through Constant.formViewList.
        Constant.formViewList.add(dateSelectLinearLayout);
    }

    /**
     * 日期范围选择
     *
     * @param element
     */
    public void initDateSelectRange(final ElementModel element) {
        // Range pickers report the two ends separately, and the combined callback is left empty.
        // Neither end recomputes formulas, and the control is not added to Constant.formViewList.
        final DateSelectLinearLayoutRange dateSelectLayoutRange = new DateSelectLinearLayoutRange(context, element);
        dateSelectLayoutRange.setLayoutOnDateSelectListener(new BaseLinearLayout.LayoutOnDateSelectListener() {
            @Override
            public void onDateSelectClick(String s, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel model) {

            }

            @Override
            public void onDateSelectClick1(String result) {
                LogUtil.i("aa", "日期选择：" + result);
                element.setDataValueStart(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }

            @Override
            public void onDateSelectClick2(String result) {
                element.setDataValueEnd(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }
        });
        rootLayout.addView(dateSelectLayoutRange);

    }


    /**
     * 定位
     *
     * @param element
     */
    public void initLocation(final ElementModel element) {
        // Both callbacks flatten a location into one comma-separated string: the name or address,
        // then longitude and latitude each with a label prefix, then country, province, city,
        // district, street and street number, nine parts in all. A null field becomes the text
        // null through string concatenation.
        LocationLinearLayout locationLinearLayout = new LocationLinearLayout(context, element);
        locationLinearLayout.setLayoutOnLocationListener(new BaseLinearLayout.LayoutOnLocationListener() {
            @Override
            public void onLocationClickWithMap(LocationInfo mLocationInfo) {
                LogUtil.i("aa", "定位带地图---" + mLocationInfo.getName());
                element.setDataValue(mLocationInfo.getName() + ",经度:" + mLocationInfo.getLongitude() + ",纬度:" + mLocationInfo.getLatitude() + "," +
                        mLocationInfo.getCountry() + "," + mLocationInfo.getProvince() + "," + mLocationInfo.getCity() + "," + mLocationInfo.getDistrict() + "," + mLocationInfo.getStreet() + "," + mLocationInfo.getStreetNumber());

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }

            @Override
            public void onLocationClick(BDLocation location) {
                LogUtil.i("aa", "定位自动---" + location.getAddrStr());
                element.setDataValue(location.getAddrStr() + ",经度:" + location.getLongitude() + ",纬度:" + location.getLatitude() + "," +
                        location.getCountry() + "," + location.getProvince() + "," + location.getCity() + "," + location.getDistrict() + "," + location.getStreet() + "," + location.getStreetNumber());

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }
        });
        rootLayout.addView(locationLinearLayout);

        // The listener is attached and the view added before initLoc starts the SDK location, so a
        // result delivered by that call already finds the callback.
        locationLinearLayout.initLoc();//支持SDK定位
    }


    /**
     * 子表单
     *
     * @param element
     */
    public void initSubForm(final ElementModel element) {
        // isSubFormInner "0" builds the inline variant, which receives this form's list and layout
        // both in its constructor and as its parent list and layout; any other value builds the
        // standard sub-form control with this list as its parent list. In both variants a row
        // change copies itemsList, moduleFlag and deleteChildFormList from the control's model
        // back onto the element, then clears dependants, re-applies relations and recomputes
        // formulas.
        if (element.getIsSubFormInner().equals("0")) {//子表单_表内
            SubFormInnerLinearLayout subFormInnerLinearLayout = new SubFormInnerLinearLayout(context, element, elementModelList, rootLayout);
            subFormInnerLinearLayout.setParentElementModelList(elementModelList);
            subFormInnerLinearLayout.setParentRootLayout(rootLayout);
            subFormInnerLinearLayout.setLayoutOnSubFormSelectListener(new BaseLinearLayout.LayoutOnSubFormSelectListener() {
                @Override
                public void onSubFormClick(ElementModel componentModel) {
                    LogUtil.i("aa", "子表单1---" + componentModel.getItemsList());
                    element.setItemsList(componentModel.getItemsList());
                    element.setModuleFlag(componentModel.getModuleFlag());
                    element.setDeleteChildFormList(componentModel.getDeleteChildFormList());

                    if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }

                    clearTargetElementValue(element);
                    hideTargetElementValue(element);

                    //执行chose表达式
                    doCalExpress(element, -1);
                }
            });
            // A dialog select inside an inline sub-form row reports here with its own row element
            // as target. singleSelectCallback gets a null record, so related-field copies write
            // nothing and only sub-form filling from relateMap and the defaultType "0" option
            // handling apply.
            subFormInnerLinearLayout.setLayoutOnDialogSelectListener(new BaseLinearLayout.LayoutOnDialogSelectListener() {
                @Override
                public void onSubFormDialogSelectClick(OptionValueModel optionValueModel, List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel targetElementModel) {
                    clearTargetElementValue(targetElementModel);
                    singleSelectCallback(optionValueModel, null, relateMap, targetElementModel);
                    hideTargetElementValue(targetElementModel);
                }

                @Override
                public void onDialogSelectClick(OptionValueModel optionValueModel, List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel targetElementModel) {

                }
            });
            rootLayout.addView(subFormInnerLinearLayout);
        } else {
            SubFormLinearLayout subFormLinearLayout = new SubFormLinearLayout(context, element);
            subFormLinearLayout.setParentElementModelList(elementModelList);
            subFormLinearLayout.setLayoutOnSubFormSelectInitListener(new BaseLinearLayout.LayoutOnSubFormSelectInitListener() {
                @Override
                public void onSubFormInitClick(ElementModel componentModel) {

                }
            });
            subFormLinearLayout.setLayoutOnSubFormSelectListener(new BaseLinearLayout.LayoutOnSubFormSelectListener() {
                @Override
                public void onSubFormClick(ElementModel componentModel) {
                    LogUtil.i("aa", "子表单0---" + componentModel.getItemsList());
                    element.setItemsList(componentModel.getItemsList());
                    element.setModuleFlag(componentModel.getModuleFlag());
                    element.setDeleteChildFormList(componentModel.getDeleteChildFormList());

                    if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }

                    clearTargetElementValue(element);
                    hideTargetElementValue(element);

                    //执行chose表达式
                    doCalExpress(element, -1);
                }
            });
            rootLayout.addView(subFormLinearLayout);
        }
    }


    /**
     * 树形选择框
     *
     * @param elementModel
     */
    public void initTree(final ElementModel elementModel) {
        // Follows the dialog-select pattern: the record list is stored for defaultType "2", "3" or
        // "4", and singleSelectCallback gets the record only when exactly one node is chosen. Here
        // the activity's counter list is reset before the value is stored, not after.
        TreeLinearLayout treeLinearLayout = new TreeLinearLayout(context, elementModel);
        treeLinearLayout.setLayoutOnTreeListener(new BaseLinearLayout.LayoutOnTreeListener() {
            @Override
            public void onTreeClick(List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel){
            if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                FormAddActivity.getActivity().clearCounterAndTimeList();
            }

            if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                //这里,将datavalue设置进去
                elementModel.setDataValue(modelMapList);
            }

            //单选时modelMapList只有一个值
            clearTargetElementValue(elementModel);
                if (modelMapList != null) {
                    if (modelMapList.size() == 1) {
                        singleSelectCallback(null, modelMapList.get(0), relateMap, elementModel);
                    } else {
                        singleSelectCallback(null, null, relateMap, elementModel);
                    }
                }

            hideTargetElementValue(elementModel);

        }
    });

        rootLayout.addView(treeLinearLayout);
}


    /**
     * 金额等流水号
     *
     * @param elementModel
     */
    public void initSerialNumber(final ElementModel elementModel) {
        // Type "17" values are stored as typed text. They can serve as operands of doCalFunction,
        // but this listener starts no formula recomputation, so formulas reading the field update
        // only when another change triggers them.
        SerialNumberInputLinearLayout codeLinearLayout = new SerialNumberInputLinearLayout(context, elementModel);
        codeLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String result) {
                LogUtil.i("aa", "金额---" + result);
                elementModel.setDataValue(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(elementModel);
                hideTargetElementValue(elementModel);
            }

            @Override
            public void afterTextChanged2(String result) {

            }
        });
        rootLayout.addView(codeLinearLayout);

    }

    /**
     * 抬头
     *
     * @param elementModel
     */
    public void initHead(ElementModel elementModel) {
        // Header, link and banner elements only display; no listener is attached and nothing is
        // written to their models.
        HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context, elementModel);
        rootLayout.addView(headRelativeLayout);
    }

    /**
     * 链接
     *
     * @param elementModel
     */
    public void initLink(ElementModel elementModel) {
        LinkLinearLayout dividerViewLinearLayout = new LinkLinearLayout(context, elementModel);
        rootLayout.addView(dividerViewLinearLayout);
    }

    /**
     * 图片轮播
     *
     * @param elementModel
     */
    private void initBannerImage(ElementModel elementModel) {
        BannerImageLayout bannerImageLayout = new BannerImageLayout(context, elementModel);
        rootLayout.addView(bannerImageLayout);
    }

    /**
     * 区域选择器
     *
     * @param elementModel
     */
    private void initAreaSelect(final ElementModel elementModel) {
        // The value is the three names joined with hyphens, so province A, city B and district C
        // give "A-B-C"; the area id is not stored. This listener does not reset the activity's
        // counter list and runs no formulas.
        AreaSelectLinearLayout areaSelectLinearLayout = new AreaSelectLinearLayout(context, elementModel);
        areaSelectLinearLayout.setLayoutOnAreaListener(new BaseLinearLayout.LayoutOnAreaListener() {
            @Override
            public void onAreaClick(String province, String city, String district, String id) {
                String value = province + "-" + city + "-" + district;
                LogUtil.i("aa", "区域：" + value);
                elementModel.setDataValue(value);

                clearTargetElementValue(elementModel);
                hideTargetElementValue(elementModel);
            }
        });
        rootLayout.addView(areaSelectLinearLayout);
    }

    /**
     * 图片
     *
     * @param element
     */
    public void initPicture(ElementModel element) {
        // Empty paths are skipped but their indexes are kept, so keys can have gaps: paths "p0",
        // "", "p2" give keys "<id>_0" and "<id>_2". The map is rebuilt on every change.
        PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, element);
        pictureLinearLayout.setLayoutOnPictureSelectListener(new BaseLinearLayout.LayoutOnPictureSelectListener() {
            @Override
            public void onPictureSelectClick(ElementModel model) {
                Map<String, Object> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getImages())) {
                    for (int i = 0; i < model.getImages().size(); i++) {
                        if (!Utils.stringIsEmpty(model.getImages().get(i))) {
                            fileMap.put(model.getId() + "_" + i, new File(model.getImages().get(i)));
                        }
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(pictureLinearLayout);
    }

    /**
     * 视频
     *
     * @param element
     */
    private void initVedioRecord(ElementModel element) {
        // Only non-null attachments whose flag is "1" contribute, each as two files: the file from
        // getOriginalFullFilePath under "<id>_video_<i>" and the one from getFullFilePath under
        // "<id>_cover_<i>", where i is the attachment's position in the list.
        VedioRecordLinearLayout vedioRecordLinearLayout = new VedioRecordLinearLayout(context, element);
        vedioRecordLinearLayout.setLayoutOnVedioRecordSelectListener(new BaseLinearLayout.LayoutOnVedioRecordSelectListener() {
            @Override
            public void onVedioRecordSelectClick(ElementModel model) {
                Map<String, Object> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getAttachmentList())) {
                    for (int i = 0; i < model.getAttachmentList().size(); i++) {
                        if (model.getAttachmentList().get(i) != null) {
                            Attachment attachment = model.getAttachmentList().get(i);
                            if (attachment.getFlag().equals("1")) {
                                fileMap.put(model.getId() + "_video_" + i, new File(attachment.getOriginalFullFilePath()));
                                fileMap.put(model.getId() + "_cover_" + i, new File(attachment.getFullFilePath()));
                            }
                        }
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(vedioRecordLinearLayout);
    }

    /**
     * 扫码
     *
     * @param element
     */
    private void initCode(ElementModel element) {
        // Mirrors initDateSelect: the scanned text is stored, and record-based defaultTypes also
        // run singleSelectCallback and re-apply relation groups of all elements. This listener
        // starts no formula recomputation of its own on either branch.
        final CodeLinearLayout codeLinearLayout = new CodeLinearLayout(context, element);
        codeLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        codeLinearLayout.setLayoutOnCodeSelectListener(new BaseLinearLayout.LayoutOnCodeSelectListener() {
            @Override
            public void onCodeSelectClick(String result, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel) {
                LogUtil.i("aa", "扫码结果：" + result);
                //将选择后的数据，更新到当前扫码元素的数据值上
                elementModel.setDataValue(result);

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                if (!elementModel.getDefaultType().equals("2") && !elementModel.getDefaultType().equals("3") && !elementModel.getDefaultType().equals("4")) {
                        clearTargetElementValue(elementModel);
                        hideTargetElementValue(elementModel);
                } else {
                    clearTargetElementValue(elementModel);
                    singleSelectCallback(null, modelMap, relateMap, elementModel);
                    hideTargetElementValue();
                }

            }
        });
        rootLayout.addView(codeLinearLayout);
    }

    //组件-标签
    private void initLabel(ElementModel model) {
        // The label control receives moduleFag when it is built. Its callback only resets the
        // activity's counter list and writes nothing to the model here, so dependants, relations
        // and formulas are not touched.
        LabelLinearLayout labelLinearLayout = new LabelLinearLayout(context, model, moduleFag);
        labelLinearLayout.setLayoutOnLabelSelectListener(new BaseLinearLayout.LayoutOnLabelSelectListener() {
            @Override
            public void onLabelSelectClick(List<OptionValueModel> list, ElementModel model) {
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
            }
        });
        rootLayout.addView(labelLinearLayout);
    }

    //根据组件类型创建对应组件
    public void initWidget(ElementModel model) {
        // isRange "0" selects the two-value variant for types "0", "2" or "6", and "3"; any other
        // isRange builds the single-value control. Example: type "2" with isRange "1" builds
        // initAmountInput. Type codes not listed below produce no view at all.
        String type = model.getType();
        if (type.equals("0")) {
            if (model.getIsRange().equals("0")) {
                initSingleInputRange(model);
            } else {
                initSingleInput(model);
            }
        } else if (type.equals("1")) {
            initMultiInput(model);
        } else if (type.equals("2") || type.equals("6")) {
            if (model.getIsRange().equals("0")) {
                initAmountInputRange(model);
            } else {
                initAmountInput(model);
            }
        } else if (type.equals("3")) {
            if (model.getIsRange().equals("0")) {
                initDateSelectRange(model);
            } else {
                initDateSelect(model);
            }
        } else if (type.equals("4") || type.equals("7")) {
            // Types "4" and "7" build a drop select for defaultType "0" and a single select for
            // "2", "3" or "4". Any other defaultType builds nothing for these types.
            if (model.getDefaultType().equals("0")) {
                initDropSelect(model);
            }
            if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3")
                    || model.getDefaultType().equals("4")) {
                initSingleSelect(model);
            }
        } else if (type.equals("5") || type.equals("9")) {
            initMultiSelect(model);
        } else if (type.equals("8")) {
            initSingleSelect(model);
        } else if (type.equals("10") || type.equals("29")) {
            initAttchment(model);
        } else if (type.equals("11")) {
            initDivider(model);
        } else if (type.equals("15")) {
            initLocation(model);
        } else if (type.equals("12")) {
            initSubForm(model);
        } else if (type.equals("16")) {
            initTree(model);
        } else if (type.equals("17")) {
            initSerialNumber(model);
        } else if (type.equals("18")) {
            initHead(model);
        } else if (type.equals("19")) {
            initBannerImage(model);
        } else if (type.equals("20")) {
            initDialogSelect(model);
        } else if (type.equals("21")) {
            initLink(model);
        } else if (type.equals("23")) {
            initAreaSelect(model);
        } else if (type.equals("25")) {
            initPicture(model);
        } else if (type.equals("28")) {
            initVedioRecord(model);
        } else if (type.equals("31")) {
            initCode(model);
        } else if (type.equals("27")) {
            initLabel(model);
        }
    }

    /**
     * Controls are appended in list order. A moduleFag other than -1 is copied into each model
     * before its control is built, so constructors see it. Calling this twice appends a second set
     * of controls, and the ones that register in Constant.formViewList are added again.
     */
    public void initLayout() {
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                if (moduleFag != -1) {
                    model.setModuleFlag(moduleFag);
                }
                initWidget(model);
            }
        }
    }

    //重新注册选择类组件的广播接收器
    public void repeatRegister() {
        // Only direct children of rootLayout are visited, and only single-select, multi-select and
        // tree controls are re-registered. doRelateData sends broadcasts whose action is an
        // element id, so receivers must be registered before it runs for them to pick those up.
        if (rootLayout.getChildCount() > 0) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                View child = rootLayout.getChildAt(i);
                if (child instanceof SingleSelectLinearLayout) {
                    ((SingleSelectLinearLayout) child).registerBoradcastReceiver();
                }
                if (child instanceof MultiSelectLinearLayout) {
                    ((MultiSelectLinearLayout) child).registerBoradcastReceiver();
                }
                if (child instanceof TreeLinearLayout) {
                    ((TreeLinearLayout) child).registerBoradcastReceiver();
                }
            }
        }
    }

    //按组件id查找，子表单组件的id去掉子项后缀再比较
    private ElementModel doGetElementModelById(String id) {
        // An empty id gives null. Otherwise the first match in elementModelList wins, and
        // parentElementModelList is searched only when the main list has none.
        if (Utils.stringIsEmpty(id)) {
            return null;
        }
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                // Sub-form element ids carry a "_calleto_star_child_" suffix, so only the part
                // before it is compared. For example, "a1_calleto_star_child_3" matches the id
                // "a1".
                String modelId = model.getId().contains("_calleto_star_child_")
                        ? model.getId().split("_calleto_star_child_")[0] : model.getId();
                if (modelId.equals(id)) {
                    return model;
                }
            }
        }
        if (!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel model : parentElementModelList) {
                String modelId = model.getId().contains("_calleto_star_child_")
                        ? model.getId().split("_calleto_star_child_")[0] : model.getId();
                if (modelId.equals(id)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * itemId is matched exactly, with no suffix stripping, searching elementModelList before
     * parentElementModelList and returning null when neither holds it.
     */
    private ElementModel doGetElementModelByItemId(String itemId) {
        if (Utils.stringIsEmpty(itemId)) {
            return null;
        }
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                if (model.getItemId().equals(itemId)) {
                    return model;
                }
            }
        }
        if (!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel model : parentElementModelList) {
                if (model.getItemId().equals(itemId)) {
                    return model;
                }
            }
        }
        return null;
    }

    //获取组件的值，选择类组件取选项id
    private Object doGetElementModelValue(ElementModel model) {
        // Used by compareValue. A null value gives null, and so do an empty list and any value
        // that is neither a String nor a List.
        if (model.getDataValue() == null) {
            return null;
        }
        //子表单：逐行收集子组件的值
        if (model.getType().equals("12")) {
            // Rows are collected even when empty, and an item carrying a dataId adds it under
            // "dataId", the last such item in a row setting the entry.
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<ElementModel> items : model.getItemsList()) {
                Map<String, Object> row = new HashMap<>();
                for (ElementModel item : items) {
                    if (item.getDataValue() instanceof String) {
                        row.put(item.getElementEnName(), "" + item.getDataValue());
                    }
                    if (item.getDataValue() instanceof List) {
                        List valueList = (List) item.getDataValue();
                        if (!Utils.listIsEmpty(valueList)) {
                            List<Object> ids = new ArrayList<>();
                            // Types "5", "9", "20", "16" and "27" count as multi-valued and keep
                            // every id, while other types keep only the first one. Example:
                            // ShowModels with ids "a" and "b" give ["a", "b"] for type "5" and "a"
                            // for type "4".
                            boolean isMulti = item.getType().equals("5") || item.getType().equals("9")
                                    || item.getType().equals("20") || item.getType().equals("16")
                                    || item.getType().equals("27");
                            if (valueList.get(0) instanceof String) {
                                row.put(item.getElementEnName(), valueList);
                            } else if (valueList.get(0) instanceof ShowModel) {
                                if (isMulti) {
                                    for (Object showModel : valueList) {
                                        ids.add(((ShowModel) showModel).getId());
                                    }
                                    row.put(item.getElementEnName(), ids);
                                } else {
                                    row.put(item.getElementEnName(), ((ShowModel) valueList.get(0)).getId());
                                }
                            } else {
                                // Lists of record maps contribute each map's "id" entry as text,
                                // so a record without an id contributes the text "null".
                                if (isMulti) {
                                    Iterator iterator = valueList.iterator();
                                    while (iterator.hasNext()) {
                                        ids.add("" + ((Map) iterator.next()).get("id"));
                                    }
                                    row.put(item.getElementEnName(), ids);
                                } else {
                                    row.put(item.getElementEnName(), "" + ((Map) valueList.get(0)).get("id"));
                                }
                            }
                        }
                    }
                    if (!Utils.stringIsEmpty(item.getDataId())) {
                        row.put("dataId", item.getDataId());
                    }
                }
                rows.add(row);
            }
            return rows;
        }
        // Outside sub-forms the same rules apply: text is returned unchanged, a list of strings is
        // returned whole, and ShowModel or record lists are reduced to ids.
        if (model.getDataValue() instanceof String) {
            return model.getDataValue();
        }
        if (model.getDataValue() instanceof List) {
            List valueList = (List) model.getDataValue();
            if (!Utils.listIsEmpty(valueList)) {
                List<Object> ids = new ArrayList<>();
                boolean isMulti = model.getType().equals("5") || model.getType().equals("9")
                        || model.getType().equals("20") || model.getType().equals("16")
                        || model.getType().equals("27");
                if (valueList.get(0) instanceof String) {
                    return valueList;
                }
                if (valueList.get(0) instanceof ShowModel) {
                    if (!isMulti) {
                        return ((ShowModel) valueList.get(0)).getId();
                    }
                    for (Object showModel : valueList) {
                        ids.add(((ShowModel) showModel).getId());
                    }
                    return ids;
                }
                if (!isMulti) {
                    return "" + ((Map) valueList.get(0)).get("id");
                }
                Iterator iterator = valueList.iterator();
                while (iterator.hasNext()) {
                    ids.add("" + ((Map) iterator.next()).get("id"));
                }
                return ids;
            }
        }
        return null;
    }

    //逐条比较条件，结果写入resultIsOk；flag为1时目标值可引用当前用户字段
    private void compareValue(List<CompareModel> compareList, int flag) {
        // Every rule is first reset to false, so a rule matching no branch below stays false even
        // if an earlier run set it true. flag 0 and 2 use the rule's targetElementValue unchanged.
        if (Utils.listIsEmpty(compareList)) {
            return;
        }
        for (CompareModel compare : compareList) {
            compare.setResultIsOk(false);
            // The element is found by itemId, main list first; it must exist, because its type is
            // read on the next line.
            ElementModel target = doGetElementModelByItemId(compare.getTargetElementItemId());
            String type = target.getType();
            String targetValue = compare.getTargetElementValue();
            // Only login rules, flag 1, substitute current-user data. The phone code is replaced
            // by the current user's phone before any comparison.
            if (flag == 1 && targetValue != null) {
                if (targetValue.equals(UserFieldEnum.PHONE.getCode())) {
                    targetValue = Constant.curUser.getPhone();
                }
                targetValue.equals(UserFieldEnum.EMAIL.getCode());
                targetValue.equals(UserFieldEnum.QQ.getCode());
                targetValue.equals(UserFieldEnum.MICROMESSAGE.getCode());
                targetValue.equals(UserFieldEnum.NAILNO.getCode());
                targetValue.equals(UserFieldEnum.ACCOUNT.getCode());
                targetValue.equals(UserFieldEnum.RECIPIENTPARTY.getCode());
                targetValue.equals(UserFieldEnum.BANKOFDEPOSIT.getCode());
                targetValue.equals(UserFieldEnum.WORKNO.getCode());
                // The user-name code becomes the user id for types "4", "7" and "8" and the user
                // name for all other types.
                if (type.equals("4") || type.equals("7") || type.equals("8")) {
                    if (targetValue.equals(UserFieldEnum.USERNAME.getCode())) {
                        targetValue = Constant.curUser.getUserId();
                    }
                } else {
                    if (targetValue.equals(UserFieldEnum.USERNAME.getCode())) {
                        targetValue = Constant.curUser.getUserName();
                    }
                }
                targetValue.equals(UserFieldEnum.DEPARTMENT.getCode());
                targetValue.equals(UserFieldEnum.POSITION.getCode());
                targetValue.equals(UserFieldEnum.COMPANY.getCode());
            }
            // Only a String value is compared. Null values and lists, including the id lists
            // doGetElementModelValue returns for multi-valued types, leave the rule false for
            // every symbol, NULL included.
            Object value = doGetElementModelValue(target);
            if (value instanceof String) {
                String valueStr = "" + value;
                String judgeSymbol = compare.getJudgeSymbol();
                // Amount types "2" and "6" compare numerically and need both sides non-empty.
                // BigDecimal.compareTo ignores scale, so "10.50" equals "10.5". A non-numeric
                // string makes the BigDecimal constructor throw out of this method.
                if (type.equals("2") || type.equals("6")) {
                    //数值输入框按数值比较
                    BigDecimal targetDecimal = Utils.stringIsEmpty(targetValue) ? null : new BigDecimal(targetValue);
                    BigDecimal valueDecimal = Utils.stringIsEmpty(valueStr) ? null : new BigDecimal(valueStr);
                    if (valueDecimal != null && targetDecimal != null) {
                        int result = valueDecimal.compareTo(targetDecimal);
                        if (judgeSymbol.equals(JudgeSymbolEnum.GREATER.getCode()) && result == 1) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.LESS.getCode()) && result == -1) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.GREATEROREQUAL.getCode()) && (result == 1 || result == 0)) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.LESSOREQUAL.getCode()) && (result == -1 || result == 0)) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.EQUAL.getCode()) && result == 0) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.NOTREQUAL.getCode()) && result != 0) {
                            compare.setResultIsOk(true);
                        }
                    }
                } else {
                    // Other types support only EQUAL and NOTREQUAL, by exact string equality, so
                    // "10.50" and "10.5" differ here.
                    if (judgeSymbol.equals(JudgeSymbolEnum.EQUAL.getCode()) && valueStr.equals(targetValue)) {
                        compare.setResultIsOk(true);
                    }
                    if (judgeSymbol.equals(JudgeSymbolEnum.NOTREQUAL.getCode()) && !valueStr.equals(targetValue)) {
                        compare.setResultIsOk(true);
                    }
                }
                // NULL and NOTNULL apply to every type and test whether the String value is empty.
                if (judgeSymbol.equals(JudgeSymbolEnum.NULL.getCode()) && (valueStr == null || valueStr.equals(""))) {
                    compare.setResultIsOk(true);
                }
                if (judgeSymbol.equals(JudgeSymbolEnum.NOTNULL.getCode()) && (valueStr != null && !valueStr.equals(""))) {
                    compare.setResultIsOk(true);
                }
            }
        }
    }

    /**
     * Re-applies relation groups for every element of elementModelList, in list order. The record
     * branches of the date and scan listeners call this form.
     */
    public void hideTargetElementValue() {
        for (ElementModel model : elementModelList) {
            hideTargetElementValue(model);
        }
    }

    /**
     * Pushes existing linked values to selection controls by broadcast, with the element id as the
     * intent action. An element qualifies when it has a non-empty linkMap or a List value, but
     * only defaultType "2", "3" or "4" elements send anything.
     */
    public void doRelateData(List<ElementModel> elementModelList, Context context) {
        for (ElementModel model : elementModelList) {
            Object object = model.getDataValue();
            if ((model.getLinkMap() != null && model.getLinkMap() instanceof List && model.getLinkMap().size() != 0) || (object != null && object instanceof List)) {
                Intent intent = new Intent();
                if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3") || model.getDefaultType().equals("4")) {
                    if (object instanceof List) {
                        // The list value is round-tripped through JSON with Gson, so whatever
                        // objects it holds become plain maps. With Gson's default handling numbers
                        // in those maps come back as Double.
                        String value = GsonUtils.objectToString(model.getDataValue());
                        Type type = new TypeToken<List<Map<String, Object>>>() {
                        }.getType();
                        List<Map<String, Object>> mapList = new Gson().fromJson(value, type);
                        if (!Utils.listIsEmpty(mapList)) {
                            String isChildForm = mapList.get(0).get("isChildForm") != null ? (mapList.get(0).get("isChildForm") + "") : null;
                            String isMainToChild = mapList.get(0).get("isMainToChild") != null ? (mapList.get(0).get("isMainToChild") + "") : null;
                            // The converted list becomes the linkMap only while linkMap is still
                            // null and the first record carries both isChildForm and
                            // isMainToChild. An existing linkMap is never replaced here.
                            if (isChildForm != null && isMainToChild != null && model.getLinkMap() == null) {
                                model.setLinkMap(mapList);
                            }
                        }

                    }
                    if (model.getLinkMap() != null && model.getLinkMap().size() != 0) {
                        // Types "8", "4" and "7" receive only the first record, as showMap.
                        if (model.getType().equals("8") || model.getType().equals("4") || model.getType().equals("7")) {
                            intent.putExtra("showMap", (Serializable) model.getLinkMap().get(0));
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        // Type "20" receives the full list as showList, the two flags from the
                        // first record, and the list of record ids as selectValued, each id cast
                        // to String.
                        if (model.getType().equals("20")) {
                            intent.putExtra("showList", (Serializable) model.getLinkMap());
                            intent.putExtra("isChildForm", (Serializable) model.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) model.getLinkMap().get(0).get("isMainToChild"));
                            List<String> valueIdStr = new ArrayList<>();
                            for (Map<String, Object> valueIdStrMap : model.getLinkMap()) {
                                valueIdStr.add((String) valueIdStrMap.get("id"));
                            }
                            intent.putExtra("selectValued", (Serializable) valueIdStr);

                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        // Type "16" receives the same list and flags without the id list.
                        if (model.getType().equals("16")) {
                            intent.putExtra("showList", (Serializable) model.getLinkMap());
                            intent.putExtra("isChildForm", (Serializable) model.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) model.getLinkMap().get(0).get("isMainToChild"));
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        // Types "5" and "9" have isChecked set to "0" on every record in place,
                        // inside linkMap itself, before the list is sent as selectMapList.
                        if (model.getType().equals("5") || model.getType().equals("9")) {
                            for (Map<String, Object> map : model.getLinkMap()) {
                                map.put("isChecked", "0");
                            }
                            intent.putExtra("selectMapList", (Serializable) model.getLinkMap());
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }

                    }
                }

            }
        }


    }



    /*
     * 表单节点关联功能
     * （隐藏，只读，清空设置了联动的元素的值；表达式计算）
     */

    /**
     * 隐藏联动的目标元素值,设置联动的目标元素值（当前操作元素的子元素隐藏了，子元素值清空）
     */
    private void hideTargetElementValue(ElementModel elementModel) {
        // Applies this element's relation groups. The first group whose conditions all hold is
        // applied and ends the loop, so later groups are not evaluated; a group whose conditions
        // fail changes nothing. Example: with groups G1 false, G2 true and G3, G1 is passed over,
        // G2 is applied and G3 is never checked.
        if (!Utils.listIsEmpty(elementModel.getInnerFormRelateModelList())) {
            for (InnerFormRelateModel model : elementModel.getInnerFormRelateModelList()) {//联动组
                if (!Utils.listIsEmpty(model.getRelateSet())) {
                    List<RelateSetModel> relateSetModelList = model.getRelateSet();
                    List<CompareModel> fixCompareList = model.getFixCompareList();
                    List<CompareModel> loginCompareList = model.getLoginCompareList();
                        List<CompareModel> constCompareList = model.getConstCompareList();
                    // compareValue runs with flag 0 for fixed rules, 1 for login rules and 2 for
                    // constant rules. The three lists must be non-null, because they are iterated
                    // right after.
                    compareValue(fixCompareList,0);
                    compareValue(loginCompareList,1);
                    compareValue(constCompareList,2);
                    // A list holds when every rule in it is true, and an empty list counts as
                    // holding. The group holds only when all three lists hold.
                    boolean fixValueOk = true;
                    for (CompareModel compareModel : fixCompareList) {
                        if (!compareModel.resultIsOk) {
                            fixValueOk = false;
                            break;
                        }
                    }
                    boolean loginValueOk = true;
                    for (CompareModel compareModel : loginCompareList) {
                        if (!compareModel.resultIsOk) {
                            loginValueOk = false;
                            break;
                        }
                    }
                    boolean constValueOk = true;
                    for (CompareModel compareModel : constCompareList) {
                        if (!compareModel.resultIsOk) {
                            constValueOk = false;
                            break;
                        }
                    }
                    boolean ok = false;
                    if(fixValueOk && loginValueOk && constValueOk){
                        ok = true;
                    }
                    // Each target is found by itemId and must exist. The element itself is
                    // skipped, so a rule cannot hide or reset its own source.
                    for (RelateSetModel setModel : relateSetModelList) {
                        ElementModel model1 = doGetElementModelByItemId(setModel.getRelateElementItemId());
                        if(model1.getItemId().equals(elementModel.getItemId())){
                            continue;//跳过自身
                        }
                        String relateType = setModel.getRelateType();
                        if (rootLayout.getChildCount() > 0) {
                            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                                View view = rootLayout.getChildAt(i);
                                if (view.getTag() != null) {
                                    if (view.getTag().equals(model1.getId())) {
                                        // relateType "hide" empties the value before hiding.
                                        // Single-input, multi-line, amount and date controls get
                                        // "", while drop, single, multi, dialog and tree selects
                                        // get null and are refreshed with mode 0.
                                        if(fixValueOk && loginValueOk && constValueOk){
                                            //隐藏
                                            if (relateType.equals("hide")) {
                                                //清空元素值
                                                if (view instanceof SingleInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                                    singleInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof MultiInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                                    multiInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof AmountInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                                    amountInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof DateSelectLinearLayout) {
                                                    model1.setDataValue("");
                                                    DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                                    dateSelectLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof DropSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                                    dropSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof SingleSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                                    singleSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof MultiSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                                    multiSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof DialogSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                                    selectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof TreeLinearLayout) {
                                                    model1.setDataValue(null);
                                                    TreeLinearLayout treeLinearLayout = (TreeLinearLayout) view;
                                                    treeLinearLayout.updateElementModel(model1, 0);
                                                }
                                                // A hidden sub-form records its saved rows, those
                                                // whose first item has childFormId and dataId, as
                                                // DeleteSubForm entries, then empties its rows and
                                                // redraws.
                                                if (view instanceof SubFormLinearLayout || view instanceof SubFormInnerLinearLayout) {
                                                    if (!Utils.listIsEmpty(model1.getItemsList())) {
                                                        List<DeleteSubForm> deleteSubForms = new ArrayList<>();
                                                        for (List<ElementModel> elementModels : model1.getItemsList()) {
                                                            if (!Utils.stringIsEmpty(elementModels.get(0).getChildFormId()) && !Utils.stringIsEmpty(elementModels.get(0).getDataId())) {
                                                                DeleteSubForm deleteSubForm = new DeleteSubForm();
                                                                deleteSubForm.setDataId(elementModels.get(0).getDataId());
                                                                deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
                                                                deleteSubForms.add(deleteSubForm);
                                                            }
                                                        }
                                                        if (!Utils.listIsEmpty(deleteSubForms)) {
                                                            model1.setDeleteChildFormList(deleteSubForms);
                                                        }
                                                    }
                                                    model1.getItemsList().clear();
                                                    if (view instanceof SubFormLinearLayout) {
                                                        SubFormLinearLayout subFormLinearLayout = (SubFormLinearLayout) view;
                                                        subFormLinearLayout.updateElementModel(model1);
                                                    }
                                                    if (view instanceof SubFormInnerLinearLayout) {
                                                        SubFormInnerLinearLayout subFormInnerLinearLayout = (SubFormInnerLinearLayout) view;
                                                        subFormInnerLinearLayout.updateElementModel(model1);
                                                    }
                                                }
                                                // The view is hidden first, then the target's own
                                                // dependants are cleared and formulas reading it are
                                                // recomputed, so values derived from the hidden
                                                // field reflect its emptied value.
                                                view.setVisibility(View.GONE);
                                                clearTargetElementValue(model1);
                                                doCalExpress(model1, -1);
                                            } else {
                                                // Any other relateType shows the target, but only
                                                // when neither isVisible nor isAppVisible is "1";
                                                // otherwise the target is left as it is. A non-empty
                                                // default String or List is written back and
                                                // refreshed with mode 1, followed by clearing and
                                                // recomputation; an empty default keeps the current
                                                // value and only visibility changes.
                                                if (!model1.getIsVisible().equals("1") && !model1.getIsAppVisible().equals("1")) {
                                                    String defaultString = "";
                                                    List<String> defaultStringList = null;
                                                    if (model1.getDefaultObject() != null) {
                                                        if (model1.getDefaultObject() instanceof String) {
                                                            defaultString = (String) model1.getDefaultObject();
                                                        }
                                                        if (model1.getDefaultObject() instanceof List) {
                                                            defaultStringList = (List<String>) model1.getDefaultObject();
                                                        }
                                                        if (!Utils.stringIsEmpty(defaultString) || !Utils.listIsEmpty(defaultStringList)) {
                                                            model1.setDataValue(model1.getDefaultObject());
                                                            if (view instanceof SingleInputLinearLayout) {
                                                                SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                                                singleInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof MultiInputLinearLayout) {
                                                                MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                                                multiInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof AmountInputLinearLayout) {
                                                                AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                                                amountInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof DateSelectLinearLayout) {
                                                                DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                                                dateSelectLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof DropSelectLinearLayout) {
                                                                DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                                                dropSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof SingleSelectLinearLayout) {
                                                                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                                                singleSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof MultiSelectLinearLayout) {
                                                                MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                                                multiSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof DialogSelectLinearLayout) {
                                                                DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                                                selectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof TreeLinearLayout) {
                                                                TreeLinearLayout treeLinearLayout = (TreeLinearLayout) view;
                                                                treeLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            clearTargetElementValue(model1);
                                                            doCalExpress(model1, -1);
                                                        }
                                                    }
                                                    view.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(ok){
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空隐藏元素的值
     */
    private void clearTargetElementValue() {
        // Cascades clears from every element of elementModelList in list order.
        for (ElementModel elementModel : elementModelList) {
            clearTargetElementValue(elementModel);
        }
    }

    /**
     * 清空隐藏元素的值
     */
    private void clearTargetElementValue(ElementModel elementModel) {
        // Clears each listed target that has a view among rootLayout's direct children, then
        // recurses from that target, so clears cascade: if A lists B and B lists C, changing A
        // empties B and then C. A target found in either list but without a view in rootLayout is
        // neither cleared nor followed further.
        if(!Utils.listIsEmpty(elementModel.getTargetElementIdList())) {
            for (String s : elementModel.getTargetElementIdList()) {
                String elementId = elementModel.getId();
                // Ids of sub-form row copies carry "_calleto_star_child_" and a suffix. Only the
                // part before it is compared with each target, so an element never clears itself.
                // For example, "a1_calleto_star_child_3" is compared as "a1".
                if (elementModel.getId().contains("_calleto_star_child_")) {
                    elementId = elementModel.getId().split("_calleto_star_child_")[0];
                }
                if (s.equals(elementId)) {
                    continue;
                }
                // Targets are looked up by id with the child-row suffix stripped, main list first
                // and then the parent list; an unknown id is passed over.
                ElementModel elementModel1 = doGetElementModelById(s);
                if (elementModel1 != null && rootLayout.getChildCount() > 0) {
                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                        View view = rootLayout.getChildAt(i);
                        // Single-input, multi-line, amount and date controls get an empty string,
                        // while drop, single, multi and dialog selects get null and are refreshed
                        // with mode 0.
                        if (view.getTag() != null && view.getTag().equals(elementModel1.getId())) {
                            //清空元素值
                            if (view instanceof SingleInputLinearLayout) {
                                elementModel1.setDataValue("");
                                SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                singleInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof MultiInputLinearLayout) {
                                elementModel1.setDataValue("");
                                MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                multiInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof AmountInputLinearLayout) {
                                elementModel1.setDataValue("");
                                AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                amountInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof DateSelectLinearLayout) {
                                elementModel1.setDataValue("");
                                DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                dateSelectLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof DropSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                dropSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof SingleSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                singleSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof MultiSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                multiSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof DialogSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                selectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            // A sub-form target records its saved rows as DeleteSubForm entries
                            // before its rows are cleared, so the deletion list is on the model
                            // before the view is redrawn.
                            if (view instanceof SubFormLinearLayout || view instanceof SubFormInnerLinearLayout) {
                                if (!Utils.listIsEmpty(elementModel1.getItemsList())) {
                                    List<DeleteSubForm> deleteSubForms = new ArrayList<>();
                                    for (List<ElementModel> elementModels : elementModel1.getItemsList()) {
                                        if (!Utils.stringIsEmpty(elementModels.get(0).getChildFormId()) && !Utils.stringIsEmpty(elementModels.get(0).getDataId())) {
                                            DeleteSubForm deleteSubForm = new DeleteSubForm();
                                            deleteSubForm.setDataId(elementModels.get(0).getDataId());
                                            deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
                                            deleteSubForms.add(deleteSubForm);
                                        }
                                    }
                                    if (!Utils.listIsEmpty(deleteSubForms)) {
                                        elementModel1.setDeleteChildFormList(deleteSubForms);
                                    }
                                }
                                elementModel1.getItemsList().clear();
                                if (view instanceof SubFormLinearLayout) {
                                    SubFormLinearLayout subFormLinearLayout = (SubFormLinearLayout) view;
                                    subFormLinearLayout.updateElementModel(elementModel1);
                                }
                                if (view instanceof SubFormInnerLinearLayout) {
                                    SubFormInnerLinearLayout subFormInnerLinearLayout = (SubFormInnerLinearLayout) view;
                                    subFormInnerLinearLayout.updateElementModel(elementModel1);
                                }
                            }
                            clearTargetElementValue(elementModel1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets every counter once, then runs three passes: the main list, the parent list, and the
     * main list again when a parent list exists. The third pass lets main-form formulas that
     * reference the source run once more after parent-form results changed in the second. The
     * 1000-run cap is shared by all passes because counters are reset only here.
     */
    public void doCalExpress(ElementModel elementModel,int fromType) {
        initExpressCount();
        doCalExpress(elementModel, elementModelList,fromType);
        doCalExpress(elementModel, parentElementModelList,fromType);
        if(!Utils.listIsEmpty(parentElementModelList)) {
            doCalExpress(elementModel, elementModelList,fromType);
        }
    }

    /**
     * 初始化表达式计算次数
     */
    private void initExpressCount(){
        // Zeroes the counters in both lists; doCalExpressInner increments them and stops an
        // element once its count passes expressCountMax.
        if(!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                elementModel.setExpressCount(0);
            }
        }
        if(!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel elementModel : parentElementModelList) {
                elementModel.setExpressCount(0);
            }
        }
    }

    /**
     * 在子表单类型的元素里面找到目标元素
     */
    public boolean findItemInChild(ElementModel elementModel,ElementModel sourceModel){
        // Returns true when any row of the sub-form holds an element with the same id as
        // sourceModel; doCalExpressInner uses it to tell whether a formula run was triggered from
        // inside that sub-form.
        boolean hasFind = false;
        if (!Utils.listIsEmpty(elementModel.getItemsList())) {
            for (List<ElementModel> itemList : elementModel.getItemsList()) {
                for (ElementModel element : itemList) {
                    if(element.getId().equals(sourceModel.getId())){
                        hasFind = true;
                        break;
                    }
                }
                if(hasFind){
                    break;
                }
            }
        }
        return hasFind;
    }

    /**
     * 计算数据关联表达式
     * @param sourceElementModel 源元素
     * @param elementModelList 目标元素列表
     * @param fromType 表达式计算来源 -1：普通关联 0：初始化加载 1：类别改变关联 2：子项改变关联
     */
    private void doCalExpress(ElementModel sourceElementModel, List<ElementModel> elementModelList,int fromType) {
        // fromType 2 without a source evaluates each element that has formulas and is still under
        // the cap, in list order.
        if (sourceElementModel == null && fromType == 2) {
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                    doCalExpress(elementModel, elementModelList,fromType);
                }
            }
        }
        // fromType -1 follows dependencies outward from the changed element: a target with a token
        // naming the source's itemId is evaluated and then becomes the source of a recursive pass,
        // so a chain A to B to C settles in one call. Counters bound cycles: if A reads B and B
        // reads A, the recursion alternates until one count passes 1000.
        if (sourceElementModel != null && fromType == -1) {
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    boolean hasMatch = false;
                    for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                        if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                            if (expressionModel.getItemId().equals(sourceElementModel.getItemId())) {
                                hasMatch = true;
                            }
                        }
                        // When the source is a sub-form with an item template, a token whose
                        // subItemId names it makes the target depend on the sub-form as a whole.
                        // This runs once per such token, independently of hasMatch.
                        if (sourceElementModel.getType().equals("12") && !Utils.stringIsEmpty(expressionModel.getSubItemId()) && !Utils.listIsEmpty(sourceElementModel.getItems()) && expressionModel.getSubItemId().equals(sourceElementModel.getItemId())) {
                            doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                            doCalExpress(elementModel, elementModelList,fromType);
                        }
                    }
                    if (hasMatch) {
                        doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                        doCalExpress(elementModel, elementModelList,fromType);
                    } else {//子元素所在的子表单
                        sourceElementModel.getItemId().equals(elementModel.getItemId());

                        // Without a direct reference, the target may still depend on the sub-form
                        // holding the source. parentModel is the sub-form whose childFormId equals
                        // the source's formId and elementModel1 the one holding the target. The
                        // link counts when the target is outside any sub-form or the two differ by
                        // English name, and a token whose subItemId names parentModel then runs
                        // the target with that sub-form as trigger.
                        for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                            if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                                //当前元素所在的表单或者所在的子表单 单独在子表单里面计算表达式
                                ElementModel parentModel = doGetSubFormElementModelByFormId(sourceElementModel.getFormId());
                                ElementModel elementModel1 = doGetSubFormElementModelByFormId(elementModel.getFormId());
                                boolean isChildRelate = false;

                                if ((elementModel1 != null && parentModel != null && !elementModel1.getElementEnName().equals(parentModel.getElementEnName())) || elementModel1 == null) {
                                    isChildRelate = true;
                                }

                                if (isChildRelate) {
                                    if (parentModel != null && !Utils.stringIsEmpty(expressionModel.getSubItemId())) {
                                        if (!Utils.stringIsEmpty(parentModel.getItemId()) && expressionModel.getSubItemId().equals(parentModel.getItemId())) {
                                            if (elementModel.getExpressCount() < expressCountMax) {
                                                doCalExpressInner(parentModel, elementModel, elementModelList);
                                                // Propagation continues from the target unless it
                                                // shares the source's itemId, which would start the
                                                // same pass again.
                                                if (!sourceElementModel.getItemId().equals(elementModel.getItemId())) {
                                                    doCalExpress(elementModel, elementModelList,fromType);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A sub-form target is also re-run when any item in its template references the
                // source, so its rows are recomputed. This check runs even when the sub-form has
                // no formulas of its own, and it is bounded by the sub-form's own counter.
                if (elementModel.getType().equals("12") && !Utils.listIsEmpty(elementModel.getItems())) {
                    for (ElementModel elementModel1 : elementModel.getItems()) {//目标子元素
                        if (!Utils.listIsEmpty(elementModel1.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                            for (ExpressionModel expressionModel : elementModel1.getExpression()) {//子元素的表达式
                                if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                                    if (expressionModel.getItemId().equals(sourceElementModel.getItemId())) {
                                        doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with three formula elements, four full sweeps run over every element, enough
        // for a chain of three dependent formulas to settle whatever their list order. Elements
        // without formulas are still visited and have their counters raised.
        if (sourceElementModel == null && fromType == 0) {//如果关联的元素还和其他元素有关联就需要二次计算。所以设定 遍历次数 = 有表达式的元素数量+1
            int count = 1;
            for (ElementModel elementModel : elementModelList) {//所有元素
                if (!Utils.listIsEmpty(elementModel.getExpression())) {
                    count = count + 1;
                }
            }
            for (int i = 0; i < count; i++) {
                for (ElementModel elementModel : elementModelList) {//所有元素
                    doCalExpressInner(null, elementModel, elementModelList);
                }
            }
        }
        // fromType 1 first re-runs the source itself with a null trigger, which for a sub-form
        // recomputes every row. Targets that reference it through subItemId then run and propagate
        // further with fromType -1.
        if (sourceElementModel != null && fromType == 1) {//类别改变
            doCalExpressInner(null, sourceElementModel, elementModelList);
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                        if (sourceElementModel.getType().equals("12") && !Utils.stringIsEmpty(expressionModel.getSubItemId()) && !Utils.listIsEmpty(sourceElementModel.getItems()) && expressionModel.getSubItemId().equals(sourceElementModel.getItemId())) {
                            doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                            doCalExpress(elementModel, elementModelList,-1);
                        }
                    }
                }
            }
        }
    }




    /**
     * 表单内嵌解析制定执行公式方法
     *
     * @param formFillType 触发公式的组件,为空时不是子表单产生的执行
     * @param model        公式结果目标组件
     * @param tempList     额外参与计算的组件集合
     */
    private void doCalExpressInner(ElementModel formFillType, ElementModel model, List<ElementModel> tempList) {
        // The count rises before any work, so the call that pushes it past 1000 returns without
        // evaluating anything.
        model.setExpressCount(model.getExpressCount() + 1);
        LogUtil.i("aa", "公式目标组件：" + model.getElementCnName() + ",执行次数：" + model.getExpressCount());
        if (model.getExpressCount() > expressCountMax) {
            LogUtil.i("aa", "公式目标组件：" + model.getElementCnName() + ",执行次数：" + model.getExpressCount() + ",return");
            return;
        }

        //获取整个表单的数据值
        Map<String, Object> dataMap1 = doGetElementDataValue(elementModelList);
        // Values are keyed by English name. Entries from tempList overwrite same-named entries
        // from elementModelList, so when tempList is the parent list, parent values win.
        Map<String, Object> dataMap2 = doGetElementDataValue(tempList);
        Map<String, Object> dataMap = new HashMap<>();
        if (dataMap1 != null) {
            dataMap.putAll(dataMap1);
        }
        if (dataMap2 != null) {
            dataMap.putAll(dataMap2);
        }
        // For a sub-form target, per-row formulas are skipped when the trigger came from within
        // it: either a row element found in its rows or the sub-form element itself. Otherwise
        // every row item that has formulas is recomputed.
        if (model.getType().equals("12")) {//子表单
            boolean isExecutedInChild = false;
            if (formFillType != null) {//如果为空就不是子表单产生的执行
                if (formFillType.getId().contains("_calleto_star_child_")) {//判断是否为子表单中的组件
                    if (formFillType != null) {
                        if (findItemInChild(model, formFillType)) {//子表单中是否有当前组件
                            isExecutedInChild = true;
                        }
                    }
                } else if (formFillType != null) {
                    if (formFillType.getId().equals(model.getId())) {//相同则说明是目前子表单的组件触发的公式。
                        isExecutedInChild = true;
                    }
                }
            }

            if (isExecutedInChild) {//不需要执行子表单公式
            } else {//需要执行子表单公式
                // A sub-form without rows gets no row computation, but its own formulas below
                // still run.
                if (Utils.listIsEmpty(model.getItemsList())) {//子表单无数据，不执行公式
                } else {
                    int cnt = -1;
                    for (List<ElementModel> itemList : model.getItemsList()) {
                        cnt++;
                        for (ElementModel elementModel : itemList) {
                            if (Utils.listIsEmpty(elementModel.getExpression())) {//没有公式不需要执行
                            } else {
                                Map targetMap = doCalExpressionInfo(elementModel, elementModel.getExpression(), dataMap, formId);
                                // doCalExpressionInfo returns the whole data map, and the
                                // sub-form's entry holds the recomputed rows. Row cnt takes result
                                // row cnt when it exists and result row 0 otherwise: with three
                                // rows and two result rows, rows 0 and 1 take their own results
                                // and row 2 takes row 0's. A missing entry empties the item.
                                if (targetMap == null || targetMap.get(model.getElementEnName()) == null) {
                                    elementModel.setDataValue("");
                                } else {
                                    List<Map<String, Object>> elementMapList = (List<Map<String, Object>>) (targetMap.get(model.getElementEnName()));
                                    //公式运算结果中存在子表单内容
                                    if (!Utils.listIsEmpty(elementMapList)) {
                                        if (elementMapList.size() > cnt) {
                                            //子表单对应公式结果行数大于当前子表单行数,对当前子表单对应行数组件进行赋值
                                            elementModel.setDataValue(elementMapList.get(cnt).get(elementModel.getElementEnName()));
                                        } else {
                                            //子表单对应公式结果行数小于等于当前子表单行数,对当前子表单对应行下标为0的数据进行赋值
                                            elementModel.setDataValue(elementMapList.get(0).get(elementModel.getElementEnName()));
                                        }
                                    }
                                }
                                // Only inline sub-forms refresh row controls here, looking up
                                // amount, single-input and date views by tag in
                                // Constant.formViewList. Relations and dependants of the sub-form
                                // element are re-applied once for each recomputed item.
                                if (model.getIsSubFormInner().equals("0")) {
                                    if (!Utils.listIsEmpty(Constant.formViewList)) {
                                        for (View view : Constant.formViewList) {
                                            if (view != null && view.getTag() != null && view.getTag().equals(elementModel.getId())) {
                                                if (view instanceof AmountInputLinearLayout) {
                                                    AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                                    amountInputLinearLayout.updateElementModel(elementModel);
                                                }
                                                if (view instanceof SingleInputLinearLayout) {
                                                    SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                                    singleInputLinearLayout.updateElementModel(elementModel);
                                                }
                                                if (view instanceof DateSelectLinearLayout) {
                                                    DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                                    dateSelectLinearLayout.updateElementModel(elementModel);
                                                }
                                            }
                                        }
                                    }
                                    clearTargetElementValue(model);
                                    hideTargetElementValue(model);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (Utils.listIsEmpty(model.getExpression())) {//没有公式不需要执行
        } else {
            // The model's own formulas run unless the trigger is the model itself, so an element
            // does not recompute in response to its own change.
            boolean isExecutedInSubForm = false;
            if (formFillType == null) {//如果为空就不是子表单产生的执行
                isExecutedInSubForm = true;
            } else {
                if (!model.getId().equals(formFillType.getId())) {//不相同则说明不是目标组件自身触发的公式
                    isExecutedInSubForm = true;
                }
            }
            if (isExecutedInSubForm) {
                Map map = doCalExpressionInfo(model, model.getExpression(), dataMap, formId);
                // An empty or missing result sets the value to "" instead of keeping the previous
                // one.
                if (map == null || Utils.isEmptyAllObject(map.get(model.getElementEnName()))) {
                    model.setDataValue("");
                } else {
                    model.setDataValue(map.get(model.getElementEnName()));
                }

                //更新公式结果值到表单组件字典，给以后的公式计算使用
                dataMap.put(model.getElementEnName(), model.getDataValue());


                //更新公式结果值到数据集合，更新公式结果存在到原组件中
                for (int i = 0; i < rootLayout.getChildCount(); i++) {
                    View view = rootLayout.getChildAt(i);

                    // Only single-input, amount and date views are refreshed. A single-input or
                    // amount match ends the scan, while a date match lets it continue over the
                    // remaining children.
                    if (view.getTag() != null && view.getTag().equals(model.getId())) {
                        if (view instanceof SingleInputLinearLayout) {
                            SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                            singleInputLinearLayout.updateElementModel(model);
                            break;
                        }
                        if (view instanceof AmountInputLinearLayout) {
                            AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                            amountInputLinearLayout.updateElementModel(model);
                            break;
                        }
                        if (view instanceof DateSelectLinearLayout) {
                            DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                            dateSelectLinearLayout.updateElementModel(model);
                        }
                    }
                }

                // The same refresh runs over parentRootLayout, so a formula result reaches a
                // control of the enclosing form.
                if (parentRootLayout != null) {
                    if (parentRootLayout.getChildCount() > 0) {
                        for (int i = 0; i < parentRootLayout.getChildCount(); i++) {
                            View view = parentRootLayout.getChildAt(i);

                            if (view.getTag() != null && view.getTag().equals(model.getId())) {
                                if (view instanceof SingleInputLinearLayout) {
                                    SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                    singleInputLinearLayout.updateElementModel(model);
                                    break;
                                }
                                if (view instanceof AmountInputLinearLayout) {
                                    AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                    amountInputLinearLayout.updateElementModel(model);
                                    break;
                                }
                                if (view instanceof DateSelectLinearLayout) {
                                    DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                    dateSelectLinearLayout.updateElementModel(model);
                                }
                            }
                        }
                    }
                }

                // Relations and dependants of the recomputed element are re-applied, which may
                // clear or hide further elements and start more formula runs through the same
                // counters.
                clearTargetElementValue(model);
                hideTargetElementValue(model);//隐藏指定组件
            }
        }
    }

    /**
     * 获取组件表单数据字典
     * 1.单行字符串
     * 2.数字
     * 3.下拉框
     * 4.日期
     * 依赖项
     *
     * @param elementModelList 表单所有组件
     * @return
     */
    private Map<String, Object> doGetElementDataValue(List<ElementModel> elementModelList) {
        // Builds the map formulas read, keyed by English name, or null for an empty list. Example:
        // a sub-form "items" whose rows hold qty "2" and "3" gives items mapped to two row maps
        // with qty "2" and qty "3".
        if (!Utils.listIsEmpty(elementModelList)) {
            Map<String, Object> dataMap = new HashMap<>();
            for (ElementModel elementModel : elementModelList) {
                // Row maps keep only String values and lists whose first element is a String, so
                // ShowModel and record-map selections inside rows are absent from the formula
                // data.
                if (elementModel.getType().equals("12")) {//子表单
                    List<Map<String, Object>> tempList = new ArrayList<>();
                    if (Utils.listIsEmpty(elementModel.getItemsList())) {

                    } else {
                        for (List<ElementModel> itemList : elementModel.getItemsList()) {
                            Map<String, Object> tempMap = new HashMap<>();
                            for (ElementModel item : itemList) {
                                if (item.getDataValue() instanceof String) {
                                    tempMap.put(item.getElementEnName(), item.getDataValue() + "");//1.单行字符串3.下拉框4.日期
                                }
                                if (item.getDataValue() instanceof List) {
                                    List<String> dataList = (List<String>) item.getDataValue();
                                    if (Utils.listIsEmpty(dataList)) {

                                    } else {
                                        List<String> tempStrList = new ArrayList<>();
                                        if (dataList.get(0) instanceof String) {//复选框
                                            List<String> dataListStr = (List<String>) item.getDataValue();
                                            tempMap.put(item.getElementEnName(), dataListStr);
                                        }
                                    }
                                }
                            }
                            tempList.add(tempMap);
                        }
                    }
                    dataMap.put(elementModel.getElementEnName(), tempList);
                } else {//非子表单
                    // Outside sub-forms the raw value goes in unchanged, which may be a String, a
                    // List or null.
                    dataMap.put(elementModel.getElementEnName(), elementModel.getDataValue());
                }
            }
            return dataMap;
        }
        return null;
    }

    /**
     * APP端填写表单公式执行计算方法
     *
     * @param model               目标组件
     * @param expressionModelList 公式集合
     * @param dataMap             表单数据字典
     * @param formId              计算作用表单id
     * @return
     */
    private Map doCalExpressionInfo(ElementModel model, List<ExpressionModel> expressionModelList, Map<String, Object> dataMap, String formId) {
        // Evaluates a target's tokens and returns a copy of dataMap with the result written in, or
        // null when there are no tokens or no data. The decimal count comes from the target's
        // format through Integer.valueOf before the try block, so a format that is not an integer
        // string throws to the caller.
        if (Utils.listIsEmpty(expressionModelList)) {
            return null;
        }
        //根据格式取对应小数位数，默认0位

        int roundCnt = 0;
        if (!Utils.stringIsEmpty(model.getFormat())) {
            roundCnt = Integer.valueOf(model.getFormat());
        }
        if (dataMap == null || dataMap.size() == 0) {
            return null;
        }



        // The copy is shallow: sub-form row maps are the same objects as in dataMap, so per-row
        // results written below also appear in the caller's map.
        Map<String, Object> tempMap = new HashMap<>();
        for (String key : dataMap.keySet()) {
            tempMap.put(key, dataMap.get(key));
        }
        // When the global formId equals the target's formId, the formula is evaluated once against
        // the whole form. Otherwise it is evaluated once per row of the sub-form whose childFormId
        // equals the target's formId.
        try {
            //非子表单区域计算
            if (formId.equals(model.getFormId())) {
                int size = expressionModelList.size();

                List<ExpressionModel> tempExpressionList = new ArrayList<>();
                tempExpressionList.addAll(expressionModelList);
                boolean flag = true;
                boolean isIfExp = false;
                ExpressionModel curModel = null;//当前条件扩展模型
                List<ExpressionModel> beforeList = null;//当前条件扩展的前部分数据
                List<ExpressionModel> afterList = null;//当前条件扩展的后部分数据
                int ifEndPosition = 0;
                while (flag) {
                    if (flag) {
                        // Groups are resolved from the right: the last token with expId "00004" is
                        // paired with the first "00005" after it, that span is evaluated and
                        // replaced by one static token, and the loop repeats until no "00004" is
                        // left. Taking the rightmost start first reduces nested groups before the
                        // groups around them.
                        isIfExp = false;
                        curModel = null;//当前条件扩展模型
                        beforeList = null;//当前条件扩展的前部分数据
                        afterList = null;//当前条件扩展的后部分数据
                        //1.获取条件扩展
                        for (int i = tempExpressionList.size() - 1; i >= 0; i--) {//是否存在条件扩展
                            if (!Utils.isEmptyAllObject(tempExpressionList.get(i).getExpId()) && tempExpressionList.get(i).getExpId().equals("00004")) {
                                isIfExp = true;

                                List<ExpressionModel> beforeList1 = new ArrayList<>();
                                List<ExpressionModel> ifExpressionList = new ArrayList<>();
                                afterList = new ArrayList<>();
                                for (int j = i; j < tempExpressionList.size(); j++) {
                                    if (!Utils.isEmptyAllObject(tempExpressionList.get(j).getExpId()) && tempExpressionList.get(j).getExpId().equals("00005")) {
                                        ifEndPosition = j;
                                        //当前条件后部分存在expression数据
                                        if (j != tempExpressionList.size() - 1) {
                                            afterList = tempExpressionList.subList(j + 1, tempExpressionList.size());
                                        }
                                        break;
                                    }
                                }

                                // A group at the start of the list is evaluated arithmetically,
                                // and a failure there makes the whole formula yield null.
                                if (i == 0) {//如果当前条件扩展在公式起始位置
                                    Map resultMap = doCalArithmetic(tempExpressionList.subList(i, ifEndPosition + 1), model, tempMap, formId, null);//计算函数
                                    if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                        return null;
                                    }
                                    BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                    curModel = new ExpressionModel();
                                    curModel.setType("static");
                                    curModel.setElementCnName(bigDecimal.toString());
                                    beforeList = beforeList1;//之前表单数据为空
                                } else {
                                    // When the token before the group has type "exp", the group is
                                    // that function's argument list: the function token is
                                    // included and doCalFunction's result replaces both. Otherwise
                                    // the group is arithmetic and the token before it is kept.
                                    String expressionType = tempExpressionList.get(i - 1).getType();
                                    if (!Utils.isEmptyAllObject(expressionType) && expressionType.toLowerCase().equals("exp")) {//如果当前条件扩展前部分存在函数
                                        ExpressionModel eqResult = doCalFunction(tempExpressionList.subList(i - 1, ifEndPosition + 1), model, tempMap, formId, null);//计算函数
                                        if (eqResult == null) {
                                            return null;
                                        }
                                        curModel = eqResult;
                                        beforeList = tempExpressionList.subList(0, i - 1);
                                    } else {
                                        Map resultMap = doCalArithmetic(tempExpressionList.subList(i, ifEndPosition + 1), model, tempMap, formId, null);//计算函数
                                        if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                            return null;
                                        }
                                        BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                        curModel = new ExpressionModel();
                                        curModel.setType("static");
                                        curModel.setElementCnName(bigDecimal.toString());
                                        beforeList = tempExpressionList.subList(0, i);
                                    }

                                }
                                break;
                            }
                        }
                    }

                    // The rebuilt list is the part before the group, the single result token and
                    // the part after the group's end.
                    if (isIfExp) {//存在条件数据扩展
                        tempExpressionList = new ArrayList<>();
                        tempExpressionList.addAll(beforeList);
                        tempExpressionList.add(curModel);
                        tempExpressionList.addAll(afterList);
                    } else {//不存在条件数据扩展，表达式中的所有数据先进行计算
                        // With no groups left, the whole list is evaluated once and the loop ends.
                        flag = false;
                        Map resultMap = doCalArithmetic(tempExpressionList, model, tempMap, formId, null);//计算函数
                        if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                            return null;
                        }

                        // Amount targets round HALF_UP to the format's decimals, so 12.345 gives
                        // "12.35" with format "2" and "12" with no format. Date targets turn the
                        // millisecond result into text with the target's format, and other targets
                        // store the result's text.
                        if (model.getType().equals("2") || model.getType().equals("6")) {
                            BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                            BigDecimal bg = bigDecimal.setScale(roundCnt, BigDecimal.ROUND_HALF_UP);
                            tempMap.put(model.getElementEnName(), bg.toString());
                        } else if (model.getType().equals("3")) {
                            String timeStr = TimesUtils.doGetDecimalTimeToString(resultMap.get("result") + "", model.getFormat());
                            tempMap.put(model.getElementEnName(), timeStr);
                        } else {
                            tempMap.put(model.getElementEnName(), resultMap.get("result") + "");
                        }

                    }
                }
            }
            //子表单区域公式执行
            else {
                // formTypeModel must exist. When the data map has no entry under its English name,
                // tempMap itself is treated as the only row.
                ElementModel formTypeModel = doGetSubFormElementModelByFormId(model.getFormId());
                List<Map<String, Object>> elementMapList = new ArrayList<>();
                if (tempMap.get(formTypeModel.getElementEnName()) == null) {
                    elementMapList.add(tempMap);
                } else {
                    elementMapList = (List<Map<String, Object>>) tempMap.get(formTypeModel.getElementEnName());
                }
                Log.i("aa", "" + elementMapList.size());
                if (Utils.isEmptyAllObject(elementMapList)) {//子表单无数据

                } else {
                    // Each row map is evaluated independently, so a failure in one row leaves the
                    // other rows' results in place.
                    for (Map<String, Object> elementMap : elementMapList) {
                        int size = expressionModelList.size();

                        List<ExpressionModel> tempExpressionList = new ArrayList<>();
                        tempExpressionList.addAll(expressionModelList);
                        // isContinue "0" marks a row whose group evaluation failed; the row then
                        // skips its final evaluation and keeps its previous values.
                        String isContinue = "1";//0不继续向下执行
                        boolean flag = true;
                        boolean isIfExp = false;
                        ExpressionModel curModel = null;//当前条件扩展模型
                        List<ExpressionModel> beforeList = null;//当前条件扩展的前部分数据
                        List<ExpressionModel> afterList = null;//当前条件扩展的后部分数据
                        int ifEndPosition = 0;
                        while (flag) {
                            if (flag) {
                                isIfExp = false;
                                curModel = null;//当前条件扩展模型
                                beforeList = null;//当前条件扩展的前部分数据
                                afterList = null;//当前条件扩展的后部分数据
                                //1.获取条件扩展
                                for (int i = tempExpressionList.size() - 1; i >= 0; i--) {//是否存在条件扩展
                                    if (!Utils.isEmptyAllObject(tempExpressionList.get(i).getExpId()) && tempExpressionList.get(i).getExpId().equals("00004")) {
                                        isIfExp = true;

                                        List<ExpressionModel> beforeList1 = new ArrayList<>();
                                        List<ExpressionModel> ifExpressionList = new ArrayList<>();
                                        afterList = new ArrayList<>();
                                        for (int j = i; j < tempExpressionList.size(); j++) {
                                            if (!Utils.isEmptyAllObject(tempExpressionList.get(j).getExpId()) && tempExpressionList.get(j).getExpId().equals("00005")) {
                                                ifEndPosition = j;
                                                //当前条件后部分存在expression数据
                                                if (j != tempExpressionList.size() - 1) {
                                                    afterList = tempExpressionList.subList(j + 1, tempExpressionList.size());
                                                }
                                                break;
                                            }
                                        }

                                        if (i == 0) {//如果当前条件扩展在公式起始位置
                                            Map resultMap = doCalArithmetic(tempExpressionList.subList(i, ifEndPosition + 1), model, tempMap, formId, elementMap);//计算函数
                                            if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                                isContinue = "0";
                                                beforeList = beforeList1;
                                            } else {
                                                BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                                curModel = new ExpressionModel();
                                                curModel.setType("static");
                                                curModel.setElementCnName(bigDecimal.toString());
                                                beforeList = beforeList1;//之前表单数据为空
                                            }

                                        } else {
                                            String expressionType = tempExpressionList.get(i - 1).getType();
                                            if (!Utils.isEmptyAllObject(expressionType) && expressionType.toLowerCase().equals("exp")) {//如果当前条件扩展前部分存在函数
                                                ExpressionModel eqResult = doCalFunction(tempExpressionList.subList(i - 1, ifEndPosition + 1), model, tempMap, formId, elementMap);//计算函数
                                                if (eqResult == null) {
                                                    isContinue = "0";
                                                    beforeList = beforeList1;
                                                }else{
                                                    curModel = eqResult;
                                                    beforeList = tempExpressionList.subList(0, i - 1);
                                                }
                                            } else {
                                                Map resultMap = doCalArithmetic(tempExpressionList.subList(i, ifEndPosition + 1), model, tempMap, formId, elementMap);//计算函数
                                                if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                                    isContinue = "0";
                                                    beforeList = beforeList1;
                                                } else {
                                                    BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                                    curModel = new ExpressionModel();
                                                    curModel.setType("static");
                                                    curModel.setElementCnName(bigDecimal.toString());
                                                    beforeList = tempExpressionList.subList(0, i);
                                                }
                                            }

                                        }
                                        break;
                                    }
                                }
                            }

                            // Ends the group loop for this row as soon as a group fails, so no
                            // partial replacement is evaluated.
                            if ("0".equals(isContinue)) {//条件扩展计算失败，当前行不再继续计算
                                break;
                            }

                            if (isIfExp) {//存在条件数据扩展
                                tempExpressionList = new ArrayList<>();
                                tempExpressionList.addAll(beforeList);
                                tempExpressionList.add(curModel);
                                tempExpressionList.addAll(afterList);
                            } else {//不存在条件数据扩展，结束条件扩展的替换
                                flag = false;
                            }
                        }
                        if ("0".equals(isContinue)) {

                        } else {

                            // The result is written into the row map itself, so the returned map
                            // carries each row's result under the sub-form's English name, and an
                            // empty result writes "".
                            Map resultMap = doCalArithmetic(tempExpressionList, model, tempMap, formId, elementMap);//计算函数
                            if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                elementMap.put(model.getElementEnName(), "");
                            } else {
                                if (model.getType().equals("2") || model.getType().equals("6")) {
                                    BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                    BigDecimal bg = bigDecimal.setScale(roundCnt, BigDecimal.ROUND_HALF_UP);
                                    elementMap.put(model.getElementEnName(), bg.toString());
                                } else if (model.getType().equals("3")) {
                                    String timeStr = TimesUtils.doGetDecimalTimeToString(resultMap.get("result") + "", model.getFormat());
                                    elementMap.put(model.getElementEnName(), timeStr);
                                } else {
                                    elementMap.put(model.getElementEnName(), resultMap.get("result") + "");
                                }

                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the map built so far is still returned, possibly with some
            // rows or the target not yet written.
            LogUtil.i("aa", "公式异常。。。");
        }

        return tempMap;

    }

    /**
     * Evaluates one function call: exp[0] is the function token whose expId selects the operation,
     * and the remaining tokens are its arguments. Values are gathered into sum, count and valList
     * for numeric functions and into stringList for text and logical ones, then the final block
     * sets elementCnName. The result's expId is "0", "1" or "2" as set by each operation, a
     * missing operand returns null, and an exception returns the result built so far.
     */
    private ExpressionModel doCalFunction(List<ExpressionModel> exp, ElementModel element,
                                          Map<String, Object> allFormMap, String currentFormId, Map<String, Object> formValueMap) {

        if (Utils.isEmptyAllObject(exp)) {
            return null;
        }
        ExpressionModel result = new ExpressionModel();
        result.setType("static");
        List<BigDecimal> valList = new ArrayList<BigDecimal>();
        List<String> stringList = new ArrayList<String>();
        BigDecimal sum = new BigDecimal(0);
        String rounding = element.getFormat();
        int r = 0;
        if (!Utils.stringIsEmpty(rounding)) {
            r = Integer.valueOf(rounding);
        }
        int scale = 0;
        int count = 0;
        String expIdStr = exp.get(0).getExpId();

        // Integer.valueOf for the rounding scale runs before the try block, and isRounding also
        // tells the argument scan to skip the last argument.
        boolean isRounding = false;

        //四舍五入时倒数第二项为保留位数
        if (expIdStr.equals("01005") && exp.get(exp.size() - 2).getType().toLowerCase().equals("static")) {
            isRounding = true;
            scale = Integer.valueOf(exp.get(exp.size() - 2).getElementCnName());
        }

        // isFormula becomes true when any token is a symbol or compare token with a non-empty
        // expId. A "00001" token directly after a "00004" token is passed over, so a leading minus
        // does not count as an operator.
        try {
            boolean isFormula = false;
            for (ExpressionModel expModel : exp) {
                if (Utils.isEmptyAllObject(expModel.getType())) {
                    continue;
                }
                if ("symbol".equals(expModel.getType()) || "compare".equals(expModel.getType())) {
                    if (Utils.isEmptyAllObject(expModel.getExpId()) || expModel.getExpId().equals("00001")) {
                        if (Utils.isEmptyAllObject(expModel.getExpId())) {
                            continue;
                        }
                        if (!expModel.getExpId().equals("00001")) {
                            continue;
                        }
                        ExpressionModel negtive = exp.get(exp.indexOf(expModel) - 1);
                        if (Utils.isEmptyAllObject(negtive)) {
                            isFormula = true;
                            break;
                        }
                        if (!Utils.isEmptyAllObject(negtive.getExpId()) && negtive.getExpId().equals("00004")) {
                            continue;
                        }
                    }
                    isFormula = true;
                    break;
                }
            }

            // Example: tokens f, (, a, +, b, separator, c, ) give the arguments a+b and c, each
            // evaluated with doCalArithmetic. For a sum both results add to sum, and valList gets
            // two entries.
            if (isFormula) {
                //按参数分隔符和右括号把各参数分段计算
                int index = 1;
                boolean scanning = true;
                while (scanning) {
                    int start = index;
                    while (true) {
                        if (index >= exp.size()) {
                            index = start;
                            break;
                        }
                        if (!Utils.isEmptyAllObject(exp.get(index).getExpId()) && exp.get(index).getExpId().equals("00006")) {
                            start++;
                            Map calMap = doCalArithmetic(exp.subList(start, index), element, allFormMap, currentFormId, formValueMap);
                            // A failed argument ends a function whose id starts with "04" with an
                            // empty result. For other functions scanning stops, and the values
                            // gathered so far are used.
                            if (calMap == null || (Utils.isEmptyAllObject(calMap.get("result")) || Utils.isEmptyAllObject(calMap.get("count")))) {
                                if (exp.get(0).getExpId().startsWith("04")) {
                                    result.setElementCnName("");
                                    result.setExpId("0");
                                    return result;
                                }
                                scanning = false;
                                break;
                            }
                            if (exp.get(0).getExpId().equals("02000") || exp.get(0).getExpId().startsWith("04")) {
                                stringList.add("" + calMap.get("result"));
                            } else {
                                BigDecimal tempSum = new BigDecimal("" + calMap.get("result"));
                                count += Integer.valueOf("" + calMap.get("count"));
                                sum = sum.add(tempSum);
                                valList.add(tempSum);
                            }
                            start = index;
                        }
                        if (Utils.isEmptyAllObject(exp.get(index).getExpId()) || !exp.get(index).getExpId().equals("00005")) {
                            index++;
                            continue;
                        }
                        // For rounding, the last argument holds the decimal count and is not
                        // evaluated as a value.
                        if (isRounding) {
                            index = start;
                        } else {
                            start++;
                            Map calMap = doCalArithmetic(exp.subList(start, index), element, allFormMap, currentFormId, formValueMap);
                            if (calMap != null && (!Utils.isEmptyAllObject(calMap.get("result")) && !Utils.isEmptyAllObject(calMap.get("count")))) {
                                if (exp.get(0).getExpId().equals("02000") || exp.get(0).getExpId().startsWith("04")) {
                                    stringList.add("" + calMap.get("result"));
                                } else {
                                    BigDecimal tempSum = new BigDecimal("" + calMap.get("result"));
                                    count += Integer.valueOf("" + calMap.get("count"));
                                    sum = sum.add(tempSum);
                                    valList.add(tempSum);
                                }
                            } else if (exp.get(0).getExpId().startsWith("04")) {
                                result.setElementCnName("");
                                result.setExpId("0");
                                return result;
                            }
                        }
                        scanning = false;
                        break;
                    }
                }
            } else {
                // Without operators each token is read directly. Field tokens are resolved by item
                // id and read according to where target and field live: main form to main form,
                // main form to a sub-form column summed over rows, within the same sub-form row,
                // or across sub-forms. For "04002" the result is stringList[1] when stringList[0]
                // is "0" and stringList[2] when it is "1".
                int signTemp = 0;
                for (ExpressionModel expModel : exp) {
                    String type = expModel.getType();
                    ElementModel em = null;
                    if (type.equals("number") || type.equals("money") || type.equals("2") || type.equals("3") || type.equals("6") || type.equals("0") || type.equals("17")) {
                        em = doGetElementModelByItemId(expModel);
                        if (element.getFormId().equals(currentFormId)) {
                            if (em.getFormId().equals(currentFormId)) { //主表之间
                                count++;
                                Map map = doGetMapValueByKey(em.getElementEnName(), true, null, allFormMap, em.getType(), expIdStr);
                                //04002的结果已确定，不再取后面的值
                                if (expIdStr.equals("04002") && stringList.size() >= 2 && stringList.get(0).equals("0") && !Utils.stringIsEmpty(stringList.get(1))) {
                                    break;
                                }
                                // When stringList[0] is "1", a missing value at token position 4
                                // is replaced with zero instead of aborting, because the result
                                // then comes from stringList[2].
                                if (expIdStr.equals("04002") && stringList.get(0).equals("1") && signTemp == 4) {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        List<BigDecimal> valueList = new ArrayList<BigDecimal>();
                                        List<String> allStringValueList = new ArrayList<>();
                                        valueList.add(new BigDecimal(0));
                                        allStringValueList.add("0");

                                        map.put("isEnd", 1);
                                        map.put("size", 1);
                                        map.put("sumValue", new BigDecimal(0));
                                        map.put("sumValueStr", "0");
                                        map.put("valueList", valList);
                                        map.put("allStringValueList", allStringValueList);
                                    }
                                } else {
                                    // Any other missing value makes the whole function yield null.
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        return null;
                                    }
                                }
                                if (em.getType().equals("2") || em.getType().equals("6")) {
                                    sum = sum.add((BigDecimal) map.get("sumValue"));
                                    valList.add((BigDecimal) map.get("sumValue"));

                                    // For "02000" with an amount field whose isUpperCase is "0",
                                    // the running sum is added through
                                    // NumberToCNUtils.number2CNMontrayUnit; otherwise the field's
                                    // text values are appended.
                                    if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                        stringList.add(NumberToCNUtils.number2CNMontrayUnit(sum));
                                    } else {
                                        stringList.addAll((List<String>) map.get("allStringValueList"));
                                    }
                                } else if (em.getType().equals("3")) {
                                    // Date fields go into valList as epoch milliseconds parsed
                                    // with the field's own format.
                                    valList.add(doGetStringTimeToDecimal("" + map.get("sumValueStr"), em.getFormat()));
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                } else {
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                }
                            } else { //主表与子表之间
                                // A sub-form column is found through the field's subItemId and its
                                // rows are summed, with count growing by the row count. Example:
                                // rows 5, 9 and 7 give 21 for a sum.
                                ElementModel subElement = doGetSubFormElementModelByItemId(em.getSubItemId());
                                Map map = doGetMapValueByKey(em.getElementEnName(), false, subElement.getElementEnName(), allFormMap, em.getType(), expIdStr);
                                if (expIdStr.equals("04002") && stringList.size() >= 2 && stringList.get(0).equals("0") && !Utils.stringIsEmpty(stringList.get(1))) {
                                    break;
                                }
                                if (expIdStr.equals("04002") && stringList.get(0).equals("1") && signTemp == 4) {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        List<BigDecimal> valueList = new ArrayList<BigDecimal>();
                                        List<String> allStringValueList = new ArrayList<>();
                                        valueList.add(new BigDecimal(0));
                                        allStringValueList.add("0");

                                        map.put("isEnd", 1);
                                        map.put("size", 1);
                                        map.put("sumValue", new BigDecimal(0));
                                        map.put("sumValueStr", "0");
                                        map.put("valueList", valList);
                                        map.put("allStringValueList", allStringValueList);
                                    }
                                } else {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        return null;
                                    }
                                }

                                if (em.getType().equals("2") || em.getType().equals("6")) {
                                    sum = sum.add((BigDecimal) map.get("sumValue"));
                                    count += Integer.valueOf("" + map.get("size"));

                                    // Max and min ("01002", "01003") receive every row value
                                    // instead of the sum, so the same rows give 9 for max and 5
                                    // for min.
                                    if (expIdStr.equals("01002") || expIdStr.equals("01003")) {
                                        valList.addAll((List<BigDecimal>) map.get("valueList"));
                                    } else {
                                        valList.add((BigDecimal) map.get("sumValue"));
                                    }

                                    if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                        stringList.add(NumberToCNUtils.number2CNMontrayUnit(sum));
                                    } else {
                                        stringList.addAll((List<String>) map.get("allStringValueList"));
                                    }
                                } else if (em.getType().equals("3")) {
                                    valList.add(doGetStringTimeToDecimal("" + map.get("sumValueStr"), em.getFormat()));
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                } else {
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                }
                            }
                        } else {
                            // The target sits in a sub-form, so the field's placement is compared
                            // with the target's formId to tell same-row reads from cross-form
                            // reads.
                            String elementFormId = element.getFormId();
                            if (em.getFormId().equals(currentFormId)) { //主表之间
                                count++;
                                Map map = doGetMapValueByKey(em.getElementEnName(), true, null, allFormMap, em.getType(), expIdStr);
                                if (expIdStr.equals("04002") && stringList.size() >= 2 && stringList.get(0).equals("0") && !Utils.stringIsEmpty(stringList.get(1))) {
                                    break;
                                }
                                if (expIdStr.equals("04002") && stringList.get(0).equals("1") && signTemp == 4) {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        List<BigDecimal> valueList = new ArrayList<BigDecimal>();
                                        List<String> allStringValueList = new ArrayList<>();
                                        valueList.add(new BigDecimal(0));
                                        allStringValueList.add("0");

                                        map.put("isEnd", 1);
                                        map.put("size", 1);
                                        map.put("sumValue", new BigDecimal(0));
                                        map.put("sumValueStr", "0");
                                        map.put("valueList", valList);
                                        map.put("allStringValueList", allStringValueList);
                                    }
                                } else {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        return null;
                                    }
                                }
                                if (em.getType().equals("2") || em.getType().equals("6")) {
                                    sum = sum.add((BigDecimal) map.get("sumValue"));
                                    valList.add((BigDecimal) map.get("sumValue"));

                                    if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                        stringList.add(NumberToCNUtils.number2CNMontrayUnit(sum));
                                    } else {
                                        stringList.addAll((List<String>) map.get("allStringValueList"));
                                    }
                                } else if (em.getType().equals("3")) {
                                    valList.add(doGetStringTimeToDecimal("" + map.get("sumValueStr"), em.getFormat()));
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                } else {
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                }
                            } else if (elementFormId.equals(em.getFormId())) { //子表之间
                                count++;
                                // Inside the same sub-form the value comes from the current row
                                // map. An empty amount counts as zero, while any other empty field
                                // makes the function yield null.
                                boolean isEmpty = Utils.isEmptyAllObject(formValueMap.get(em.getElementEnName()));
                                if (!isEmpty) {
                                    if (em.getType().equals("2") || em.getType().equals("6")) {
                                        sum = sum.add(new BigDecimal("" + formValueMap.get(em.getElementEnName())));
                                        valList.add(new BigDecimal("" + formValueMap.get(em.getElementEnName())));

                                        if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                            stringList.add(NumberToCNUtils.number2CNMontrayUnit(new BigDecimal("" + formValueMap.get(em.getElementEnName()))));
                                        } else {
                                            stringList.add("" + formValueMap.get(em.getElementEnName()));
                                        }
                                    } else if (em.getType().equals("3")) {
                                        valList.add(doGetStringTimeToDecimal("" + formValueMap.get(em.getElementEnName()), em.getFormat()));
                                        stringList.add("" + formValueMap.get(em.getElementEnName()));
                                    } else {
                                        stringList.add("" + formValueMap.get(em.getElementEnName()));
                                    }
                                } else {
                                    if (em.getType().equals("2") || em.getType().equals("6")) {
                                        sum = sum.add(new BigDecimal(0));
                                        valList.add(new BigDecimal(0));

                                        if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                            stringList.add(NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(0)));
                                        } else {
                                            stringList.add("0");
                                        }

                                    } else {
                                        return null;
                                    }
                                }
                            } else { //主表与子表之间
                                // Across sub-forms the column is found by the field's formId
                                // rather than by its subItemId.
                                ElementModel subElement = doGetSubFormElementModelByFormId(em.getFormId());
                                Map map = doGetMapValueByKey(em.getElementEnName(), false, subElement.getElementEnName(), allFormMap, em.getType(), expIdStr);
                                if (expIdStr.equals("04002") && stringList.size() >= 2 && stringList.get(0).equals("0") && !Utils.stringIsEmpty(stringList.get(1))) {
                                    break;
                                }
                                if (expIdStr.equals("04002") && stringList.get(0).equals("1") && signTemp == 4) {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        List<BigDecimal> valueList = new ArrayList<BigDecimal>();
                                        List<String> allStringValueList = new ArrayList<String>();
                                        valueList.add(new BigDecimal(0));
                                        allStringValueList.add("0");

                                        map.put("isEnd", 1);
                                        map.put("size", 1);
                                        map.put("sumValue", new BigDecimal(0));
                                        map.put("sumValueStr", "0");
                                        map.put("valueList", valList);
                                        map.put("allStringValueList", allStringValueList);
                                    }
                                } else {
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        return null;
                                    }
                                }

                                if (em.getType().equals("2") || em.getType().equals("6")) {
                                    sum = sum.add(new BigDecimal("" + map.get("sumValue")));
                                    count += Integer.valueOf("" + map.get("size"));

                                    if (expIdStr.equals("01002") || expIdStr.equals("01003")) {
                                        valList.addAll((List<BigDecimal>) map.get("valueList"));
                                    } else {
                                        valList.add((BigDecimal) map.get("sumValue"));
                                    }

                                    if (expIdStr.equals("02000") && (!Utils.isEmptyAllObject(em.getIsUpperCase()) && em.getIsUpperCase().equals("0"))) {
                                        stringList.add(NumberToCNUtils.number2CNMontrayUnit(new BigDecimal("" + map.get("sumValue"))));
                                    } else {
                                        stringList.addAll((List<String>) map.get("allStringValueList"));
                                    }
                                } else if (em.getType().equals("3")) {
                                    valList.add(doGetStringTimeToDecimal("" + map.get("sumValueStr"), em.getFormat()));
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                } else {
                                    stringList.addAll((List<String>) map.get("allStringValueList"));
                                }
                            }
                        }
                    }

                    LogUtil.i("aa", "type=" + type);
                    // Static tokens: numeric functions whose id starts with "01" add their number,
                    // an empty one as zero. Date difference "03003" parses static dates among the
                    // first five tokens, and text and logical functions starting with "02" or "04"
                    // take the literal text.
                    if (type.toLowerCase().equals("static")) {
                        if (expIdStr.startsWith("01")) {
                            //四舍五入的保留位数不参与计算
                            if (!(expIdStr.equals("01005") && exp.indexOf(expModel) == exp.size() - 2)) {
                                BigDecimal staticVal = new BigDecimal(0);
                                if (!Utils.isEmptyAllObject(expModel.getElementCnName())) {
                                    staticVal = new BigDecimal(expModel.getElementCnName());
                                }
                                sum = sum.add(staticVal);
                                valList.add(staticVal);
                                count++;
                                stringList.add(expModel.getElementCnName());
                            }
                        }

                        if (expIdStr.startsWith("03")) {
                            if (expIdStr.equals("03003") && exp.indexOf(expModel) <= 4) {
                                valList.add(doGetStringTimeToDecimal(expModel.getElementCnName(), TimesUtils.doGetTimeFormat(expModel.getElementCnName())));
                                stringList.add(expModel.getElementCnName());
                            }
                        }

                        if (expIdStr.startsWith("02") || expIdStr.startsWith("04")) {
                            stringList.add(expModel.getElementCnName());
                        }
                    }
                    // signTemp counts processed tokens, so it equals the current token's index;
                    // only the "04002" position check reads it.
                    signTemp++;
                }
            }

            // From here expIdStr picks the computation. Each numeric operation needs at least one
            // collected value and otherwise leaves elementCnName unset.
            if (expIdStr.equals("01000") && !Utils.isEmptyAllObject(valList)) {
                result.setElementCnName(valList.get(0).abs().toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01001") && !Utils.isEmptyAllObject(valList)) {
                // Average is the sum divided by count with 10 decimals HALF_UP, so 1, 2 and 2 give
                // 1.6666666667. For a sub-form column count grows by its row count, so the average
                // is taken over rows.
                result.setElementCnName(sum.divide(new BigDecimal(count), 10, 4).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01002") && !Utils.isEmptyAllObject(valList)) {
                // Max and min compare by BigDecimal value, so 2.0 and 2 are equal and either may
                // be returned.
                BigDecimal max = Collections.max(valList);
                result.setElementCnName(max.toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01003") && !Utils.isEmptyAllObject(valList)) {
                BigDecimal min = Collections.min(valList);
                result.setElementCnName(min.toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01004") && !Utils.isEmptyAllObject(valList)) {
                result.setElementCnName(sum.toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01005") && !Utils.isEmptyAllObject(valList)) {
                // Rounds the first value HALF_UP to the chosen scale, so 2.345 with 2 decimals
                // gives 2.35.
                result.setElementCnName(valList.get(0).setScale(scale, 4).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01006") && !Utils.isEmptyAllObject(valList) && !Utils.isEmptyAllObject(valList)) {
                // Ceiling mode with no decimals: 2.1 gives 3 and -2.1 gives -2.
                result.setElementCnName(valList.get(0).setScale(0, 2).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01007") && !Utils.isEmptyAllObject(valList) && !Utils.isEmptyAllObject(valList)) {
                // Floor mode with no decimals: 2.9 gives 2 and -2.1 gives -3.
                result.setElementCnName(valList.get(0).setScale(0, 3).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01008") && !Utils.isEmptyAllObject(valList)) {
                // The sum times 100.
                result.setElementCnName(sum.multiply(new BigDecimal(100)).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01009") && !Utils.isEmptyAllObject(valList)) {
                // The sum with its sign reversed.
                result.setElementCnName(sum.multiply(new BigDecimal(-1)).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01010") && !Utils.isEmptyAllObject(valList) && valList.size() == 2) {
                // Power needs exactly two values and truncates the exponent to an int, so 2 and 3
                // give 8.
                result.setElementCnName(valList.get(0).pow(valList.get(1).intValue()).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01011")) {
                // Square root of the sum to 10 digits through BigDecimalUtils. This runs even with
                // no values, using a sum of zero.
                result.setElementCnName(BigDecimalUtils.sqrt(sum, 10).toString());
                result.setExpId("0");
            }

            // Date shifting needs exactly ten tokens: the start time in valList[0], the amount
            // from token 4 or from valList[1], the output format at token 6 and the unit at token
            // 8. The new time in milliseconds goes to elementCnName and its formatted text to
            // expElementId.
            if (expIdStr.equals("03001") && !Utils.isEmptyAllObject(valList) && exp.size() == 10 && exp.get(8).getType().equals("static")) {
                long newTime = 0;
                int v = 0;

                if (exp.get(4).getType().equals("static")) {
                    v = Integer.valueOf(exp.get(4).getElementCnName());
                } else {
                    v = valList.get(1).intValue();
                }

                newTime = TimesUtils.doGetAfterYear(valList.get(0).longValue(), exp.get(8).getElementCnName(), v);
                result.setElementCnName("" + newTime);
                result.setExpElementId(TimesUtils.doGetDecimalTimeToString("" + newTime, exp.get(6).getElementCnName()));
                result.setExpId("1");
            }

            // Each of these ids takes one part of the time in valList[0], named by dataType,
            // through TimesUtils.doGetTimeDetail.
            if ((expIdStr.equals("03002") || expIdStr.equals("03005") || expIdStr.equals("03007") || expIdStr.equals("03008") || expIdStr.equals("03010") || expIdStr.equals("03015") || expIdStr.equals("03016")) && !Utils.isEmptyAllObject(valList)) {
                String dataType = "DAY";
                if (expIdStr.equals("03002")) {
                    dataType = "DAY";
                } else if (expIdStr.equals("03005")) {
                    dataType = "HOUR";
                } else if (expIdStr.equals("03007")) {
                    dataType = "MINUTE";
                } else if (expIdStr.equals("03008")) {
                    dataType = "MONTH";
                } else if (expIdStr.equals("03010")) {
                    dataType = "SECOND";
                } else if (expIdStr.equals("03015")) {
                    dataType = "WEEKNUM";
                } else if (expIdStr.equals("03016")) {
                    dataType = "YEAR";
                }

                result.setElementCnName("" + TimesUtils.doGetTimeDetail(valList.get(0).longValue(), dataType));
                result.setExpId("0");
            }

            // Difference between the two times in valList[0] and valList[1], with the unit text
            // taken from token 6.
            if (expIdStr.equals("03003") && !Utils.isEmptyAllObject(valList) && valList.size() >= 2 && exp.get(6).getType().equals("static")) {
                long startValue = valList.get(0).longValue();
                long endValue = valList.get(1).longValue();
                result.setElementCnName("" + TimesUtils.doGetTimesDValue(startValue, endValue, exp.get(6).getElementCnName()));
                result.setExpId("0");
            }

            if (expIdStr.equals("03017") && !Utils.isEmptyAllObject(stringList)) {
                // Parses the first text value with the pattern at token 4 and returns both the
                // time in milliseconds and the text used.
                String value = TimesUtils.formatString(stringList.get(0), doGetTimeTypeCode(exp.get(4).getElementCnName()));
                SimpleDateFormat sdf = new SimpleDateFormat(exp.get(4).getElementCnName());
                Date parse = sdf.parse(value);
                result.setElementCnName("" + parse.getTime());
                result.setExpElementId("" + value);
                result.setExpId("1");
            }

            if (expIdStr.equals("03018") && !Utils.isEmptyAllObject(valList) && valList.size() == 1) {
                // Setting the day to 1 and rolling it back by one wraps to the last day of the
                // same month without changing the month, so a 30-day month gives 30.
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(valList.get(0).longValue());
                ca.set(Calendar.DAY_OF_MONTH, 1);
                ca.roll(Calendar.DAY_OF_MONTH, -1);
                result.setElementCnName("" + ca.get(Calendar.DAY_OF_MONTH));
                result.setExpId("0");
            }

            // Joins every collected string with no separator.
            if (expIdStr.equals("02000") && !Utils.isEmptyAllObject(stringList)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String string : stringList) {
                    stringBuilder.append(string);
                }
                result.setElementCnName(stringBuilder.toString());
                result.setExpElementId(stringBuilder.toString());
                result.setExpId("2");
            }

            // Yields "1" when any argument is "1", otherwise "0", and "" when there are no
            // arguments.
            if (expIdStr.equals("04000")) {
                String str = "";
                if (!Utils.isEmptyAllObject(stringList)) {
                    str = "0";
                    for (String string : stringList) {
                        if (string.equals("1")) {
                            str = "1";
                            break;
                        }
                    }
                }
                result.setElementCnName(str);
                result.setExpId("0");
            }
            // An empty or missing pick leaves the empty result set here.
            if (expIdStr.equals("04002")) {
                result.setElementCnName("");
                if (!Utils.isEmptyAllObject(stringList)) {
                    if (stringList.get(0).equals("0")) {
                        result.setElementCnName(stringList.get(1));
                    } else if (stringList.get(0).equals("1")) {
                        result.setElementCnName(stringList.get(2));
                    }
                }
                result.setExpId("0");
            }

            // Yields "0" when any argument is "0", otherwise "1", and "" when there are no
            // arguments.
            if (expIdStr.equals("04004")) {
                String str = "";
                if (!Utils.isEmptyAllObject(stringList)) {
                    str = "1";
                    for (String string : stringList) {
                        if (string.equals("0")) {
                            str = "0";
                            break;
                        }
                    }
                }
                result.setElementCnName(str);
                result.setExpId("0");
            }
            // Arguments are read as pairs: the value after the first argument equal to "0" becomes
            // the result, and without such an argument elementCnName stays unset.
            if (expIdStr.equals("04007")) {
                if (!Utils.isEmptyAllObject(stringList)) {
                    for (int i = 0; i < stringList.size(); i += 2) {
                        if (stringList.get(i).equals("0")) {
                            result.setElementCnName(stringList.get(i + 1));
                            break;
                        }
                    }
                }
                result.setExpId("0");
            }
            // Needs exactly two strings: "0" when both are non-empty and equal, otherwise "1".
            if (expIdStr.equals("04008") && !Utils.isEmptyAllObject(stringList) && stringList.size() == 2) {
                if (!Utils.isEmptyAllObject(stringList.get(0)) && !Utils.isEmptyAllObject(stringList.get(1))) {
                    if (stringList.get(0).equals(stringList.get(1))) {
                        result.setElementCnName("0");
                        result.setExpId("0");
                    } else {
                        result.setElementCnName("1");
                        result.setExpId("0");
                    }
                } else {
                    result.setElementCnName("1");
                    result.setExpId("0");
                }
            }
            // Needs exactly two strings: "0" when both are non-empty and different, otherwise "1",
            // including when either is empty.
            if (expIdStr.equals("04009") && !Utils.isEmptyAllObject(stringList) && stringList.size() == 2) {
                if (!Utils.isEmptyAllObject(stringList.get(0)) && !Utils.isEmptyAllObject(stringList.get(1))) {
                    if (!stringList.get(0).equals(stringList.get(1))) {
                        result.setElementCnName("0");
                        result.setExpId("0");
                    } else {
                        result.setElementCnName("1");
                        result.setExpId("0");
                    }
                } else {
                    result.setElementCnName("1");
                    result.setExpId("0");
                }
            }

            // Yields "0" only when the first string is "0", and "1" otherwise, including with no
            // arguments.
            if (expIdStr.equals("04010")) {
                if (!Utils.isEmptyAllObject(stringList)) {
                    if ("0".equals(stringList.get(0))) {
                        result.setElementCnName("0");
                        result.setExpId("0");
                    } else {
                        result.setElementCnName("1");
                        result.setExpId("0");
                    }
                } else {
                    result.setElementCnName("1");
                    result.setExpId("0");
                }
            }

        } catch (Exception e) {
            // Any failure returns the result object as it stands, so elementCnName may be unset.
            return result;
        }

        return result;
    }




    /**
     * Reduces a token list to a map with "result" and "count", or null when a value is missing. A
     * list without operators is read as one value; otherwise operands and operators are collected
     * and reduced in three passes.
     */
    private Map doCalArithmetic(List<ExpressionModel> expressionList, ElementModel elementModel,
                                Map<String, Object> subformDataMap, String renderFormid, Map<String, Object> formDataMap) {
        boolean isCal = false; // 表达式中是否含有计算符号
        Map dataMap = new HashMap();
        if (Utils.isEmptyAllObject(expressionList)) {
            return null;
        }
        // 找到是否有运算符
        for (ExpressionModel expressionModel : expressionList) {
            // isCal is set by the arithmetic ids "00000" to "00003" and the comparison ids "00007"
            // to "00012"; other ids, such as "00004" to "00006", do not count.
            if (expressionModel.getType().equals("symbol") || "compare".equals(expressionModel.getType())) {
                if ("00000".equals(expressionModel.getExpId())
                        || "00001".equals(expressionModel.getExpId())
                        || "00002".equals(expressionModel.getExpId())
                        || "00003".equals(expressionModel.getExpId())

                        || "00007".equals(expressionModel.getExpId())
                        || "00008".equals(expressionModel.getExpId())
                        || "00009".equals(expressionModel.getExpId())
                        || "00010".equals(expressionModel.getExpId())
                        || "00011".equals(expressionModel.getExpId())
                        || "00012".equals(expressionModel.getExpId())
                        ) {
                    isCal = true;
                    break;
                }
            }
        }
        // 不存在运算符和比较符
        if (!isCal) {
            // 判断是否是静态数据
            if (expressionList.get(0).getType().equals("static")) {
                // A lone static token is returned as its text with count 1, without numeric
                // parsing.
                dataMap.put("result", expressionList.get(0).getElementCnName());
                dataMap.put("count", 1);
                return dataMap;
            }

            // 不是静态数据
            if (!Utils.isEmptyAllObject(expressionList.get(0).getItemId())) {
                // A lone field is read according to placement, as in doCalFunction, and a missing
                // value returns null.
                try {
                    ElementModel targetItem = doGetElementModelByItemId(expressionList.get(0));
                    if (elementModel.getFormId().equals(renderFormid)) {
                        // 目标控件在主表 当前在主表
                        if (targetItem.getFormId().equals(renderFormid)) {
                            Map map = doGetMapValueByKey(targetItem.getElementEnName(), true, null, subformDataMap, targetItem.getType(),null);
                            if ("0".equals(map.get("isEnd"))) {
                                return null;
                            }
                            boolean isHaveDot = false;
                            if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                isHaveDot = true;
                            }
                            // Dates become epoch milliseconds unless the target is a single-line
                            // text, type "0", which receives the date text instead.
                            if (!isHaveDot) {// 非数字
                                // 赋值的目标控件是 日期
                                if (targetItem.getType().equals("3")) {
                                    if (elementModel.getType().equals("0")) {
                                        dataMap.put("result", map.get("sumValueStr") + "");
                                    } else {
                                        dataMap.put("result", doGetStringTimeToDecimal(map.get("sumValueStr") + "", targetItem.getFormat()));
                                    }
                                } else {
                                    dataMap.put("result", map.get("sumValueStr") + "");
                                }
                            } else {
                                dataMap.put("result", map.get("sumValueStr") + "");
                                if (!elementModel.getType().equals("2") && !elementModel.getType().equals("6") && !Utils.isEmptyAllObject(targetItem.getIsUpperCase()) && targetItem.getIsUpperCase().equals("0")) {
                                    dataMap.put("result", NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(
                                            map.get("sumValueStr") + "")));
                                }
                            }
                            dataMap.put("count", 1);
                            return dataMap;
                        } else {
                            // 目标控件在子表 当前在主表
                            ElementModel renderForm = doGetSubFormElementModelByItemId(targetItem.getSubItemId());
                            // An amount field whose isUpperCase is "0" is formatted with
                            // NumberToCNUtils.number2CNMontrayUnit unless the target is itself an
                            // amount.
                            Map map = doGetMapValueByKey(targetItem.getElementEnName(), false, renderForm.getElementEnName(), subformDataMap, targetItem.getType(),null);
                            if ("0".equals(map.get("isEnd"))) {
                                return null;
                            }
                            boolean isHaveDot = false;
                            if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                isHaveDot = true;
                            }
                            if (!isHaveDot) {// 非数字
                                // 赋值的目标控件是 日期
                                if (targetItem.getType().equals("3")) {
                                    if (elementModel.getType().equals("0")) {
                                        dataMap.put("result", map.get("sumValueStr") + "");
                                    } else {
                                        dataMap.put("result", doGetStringTimeToDecimal(map.get("sumValueStr") + "", targetItem.getFormat()));
                                    }
                                } else {
                                    dataMap.put("result", map.get("sumValueStr") + "");
                                }
                            } else {
                                dataMap.put("result", map.get("sumValueStr") + "");
                                if (!elementModel.getType().equals("2") && !elementModel.getType().equals("6") && !Utils.isEmptyAllObject(targetItem.getIsUpperCase()) && targetItem.getIsUpperCase().equals("0")) {
                                    dataMap.put("result", NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(
                                            map.get("sumValueStr") + "")));
                                }
                            }
                            dataMap.put("count", 1);
                            return dataMap;
                        }
                    } else {
                        // The target lives in a sub-form, so a field of the same sub-form is read
                        // from the current row map and others from the data map.
                        String targetItemFormId = elementModel.getFormId();
                        if (targetItem.getFormId().equals(renderFormid)) {
                            Map map = doGetMapValueByKey(targetItem.getElementEnName(), true, null, subformDataMap, targetItem.getType(),null);
                            if ("0".equals(map.get("isEnd"))) {
                                return null;
                            }
                            boolean isHaveDot = false;
                            if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                isHaveDot = true;
                            }
                            if (!isHaveDot) {// 非数字
                                // 赋值的目标控件是 日期
                                if (targetItem.getType().equals("3")) {
                                    if (elementModel.getType().equals("0")) {
                                        dataMap.put("result", map.get("sumValueStr") + "");
                                    } else {
                                        dataMap.put("result", doGetStringTimeToDecimal(map.get("sumValueStr") + "", targetItem.getFormat()));
                                    }
                                } else {
                                    dataMap.put("result", map.get("sumValueStr") + "");
                                }
                            } else {
                                dataMap.put("result", map.get("sumValueStr") + "");
                                if (!elementModel.getType().equals("2") && !elementModel.getType().equals("6") && !Utils.isEmptyAllObject(targetItem.getIsUpperCase()) && targetItem.getIsUpperCase().equals("0")) {
                                    dataMap.put("result", NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(
                                            map.get("sumValueStr") + "")));
                                }
                            }
                            dataMap.put("count", 1);
                            return dataMap;
                        } else {
                            String targetInWhichFormId = targetItem.getFormId();
                            // 当前控件与目标控件是否在同一表单
                            if (targetItemFormId.equals(targetInWhichFormId)) {
                                // An empty value in the current row ends with null rather than
                                // zero.
                                if (!Utils.isEmptyAllObject(formDataMap.get(targetItem.getElementEnName()))) {
                                    boolean isHaveDot = false;
                                    if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                        isHaveDot = true;
                                    }
                                    if (!isHaveDot) {// 非数字
                                        // 赋值的目标控件是 日期
                                        if (targetItem.getType().equals("3")) {
                                            if (elementModel.getType().equals("0")) {
                                                dataMap.put("result", formDataMap.get(targetItem.getElementEnName()) + "");
                                            } else {
                                                dataMap.put("result", doGetStringTimeToDecimal(formDataMap.get(targetItem.getElementEnName()) + "", targetItem.getFormat()));
                                            }
                                        } else {
                                            dataMap.put("result", formDataMap.get(targetItem.getElementEnName()) + "");
                                        }
                                    } else {
                                        dataMap.put("result", formDataMap.get(targetItem.getElementEnName()) + "");
                                        if (!elementModel.getType().equals("2") && !elementModel.getType().equals("6") && !Utils.isEmptyAllObject(targetItem.getIsUpperCase()) && targetItem.getIsUpperCase().equals("0")) {
                                            dataMap.put("result", NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(
                                                    formDataMap.get(targetItem.getElementEnName()) + "")));
                                        }
                                    }
                                } else {
                                    return null;
                                }
                                dataMap.put("count", 1);
                                return dataMap;
                            } else {
                                // A field in another sub-form is found by its formId and summed
                                // over that form's rows.
                                ElementModel renderForm = doGetSubFormElementModelByFormId(targetInWhichFormId);
                                Map map = doGetMapValueByKey(targetItem.getElementEnName(), false, renderForm.getElementEnName(), subformDataMap, targetItem.getType(),null);
                                if ("0".equals(map.get("isEnd"))) {
                                    return null;
                                }
                                boolean isHaveDot = false;
                                if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                    isHaveDot = true;
                                }
                                if (!isHaveDot) {// 非数字
                                    // 赋值的目标控件是 日期
                                    if (targetItem.getType().equals("3")) {
                                        if (elementModel.getType().equals("0")) {
                                            dataMap.put("result", map.get("sumValueStr") + "");
                                        } else {
                                            dataMap.put("result", doGetStringTimeToDecimal(map.get("sumValueStr") + "", targetItem.getFormat()));
                                        }
                                    } else {
                                        dataMap.put("result", map.get("sumValueStr") + "");
                                    }
                                } else {
                                    dataMap.put("result", map.get("sumValueStr") + "");
                                    if (!elementModel.getType().equals("2") && !elementModel.getType().equals("6") && !Utils.isEmptyAllObject(targetItem.getIsUpperCase()) && targetItem.getIsUpperCase().equals("0")) {
                                        dataMap.put("result", NumberToCNUtils.number2CNMontrayUnit(new BigDecimal(
                                                map.get("sumValueStr") + "")));
                                    }
                                }
                                dataMap.put("count", 1);
                                return dataMap;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading a lone field is printed, and evaluation falls
                    // through to the operator path below.
                    e.printStackTrace();
                }
            }
        }

        // 存在运算公式
        try {

            // 收集操作数和运算符
            List<TypeValueModel> mathList = new ArrayList<>();
            // count grows by one per value read, or by the row count for a sub-form column, and
            // static tokens do not add to it.
            int count = 0;
            for (ExpressionModel expressionModel : expressionList) {
                try {
                    String type = expressionModel.getType();
                    // Only number, money and amount fields ("2", "6") become operands; other field
                    // types, such as dates, are left out of the list.
                    if (type.equals("number") || type.equals("money") || type.equals("2") || type.equals("6")) {
                        ElementModel targetItem = doGetElementModelByItemId(expressionModel);
                        TypeValueModel typeValueModel = new TypeValueModel("static", null);
                        if (elementModel.getFormId().equals(renderFormid)) {
                            if (targetItem.getFormId().equals(renderFormid)) {
                                count++;
                                Map map = doGetMapValueByKey(targetItem.getElementEnName(), true, null, subformDataMap, targetItem.getType(),null);
                                if ("0".equals(map.get("isEnd"))) {
                                    return null;
                                }
                                typeValueModel.setValue(map.get("sumValueStr") + "");
                            } else {
                                ElementModel renderForm = doGetSubFormElementModelByItemId(targetItem.getSubItemId());
                                Map map = doGetMapValueByKey(targetItem.getElementEnName(), false,
                                        renderForm.getElementEnName(), subformDataMap, targetItem.getType(),null);
                                if ("0".equals(map.get("isEnd"))) {
                                    return null;
                                }
                                if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                    count += Integer.valueOf(map.get("size") + "");
                                } else {
                                    count++;
                                }
                                typeValueModel.setValue(map.get("sumValueStr") + "");
                            }
                        } else {
                            String targetItemFormId = elementModel.getFormId();
                            if (targetItem.getFormId().equals(renderFormid)) {
                                Map map = doGetMapValueByKey(targetItem.getElementEnName(), true, null, subformDataMap, targetItem.getType(),null);
                                if ("0".equals(map.get("isEnd"))) {
                                    return null;
                                }
                                count++;
                                typeValueModel.setValue(map.get("sumValueStr") + "");
                            } else {
                                String targetInWhichFormId = targetItem.getFormId();
                                // 当前控件与目标控件是否在同一表单
                                if (targetItemFormId.equals(targetInWhichFormId)) {
                                    if (!Utils.isEmptyAllObject(formDataMap.get(targetItem.getElementEnName()))) {
                                        typeValueModel.setValue(formDataMap.get(targetItem.getElementEnName()) + "");
                                        count++;
                                    } else {
                                        return null;
                                    }
                                } else {
                                    ElementModel renderForm = doGetSubFormElementModelByFormId(targetInWhichFormId);
                                    Map map = doGetMapValueByKey(targetItem.getElementEnName(), false, renderForm.getElementEnName(), subformDataMap, targetItem.getType(),null);
                                    if ("0".equals(map.get("isEnd"))) {
                                        return null;
                                    }
                                    count += Integer.valueOf(map.get("size") + "");
                                    typeValueModel.setValue(map.get("sumValueStr") + "");
                                }
                            }
                        }
                        mathList.add(typeValueModel);
                    } else {
                        String type2 = type;

                        if (type2.toLowerCase().equals("static")) {// 静态数据
                            // An empty static token makes the expression null rather than zero.
                            if (Utils.isEmptyAllObject(expressionModel.getElementCnName())) {
                                return null;
                            }
                            BigDecimal bigDecimal = new BigDecimal(0);
                            if (!Utils.isEmptyAllObject(expressionModel.getElementCnName())) {
                                bigDecimal = new BigDecimal(expressionModel.getElementCnName());
                            }
                            TypeValueModel numberValueTypeModel = new TypeValueModel("static", bigDecimal.toString());
                            mathList.add(numberValueTypeModel);
                        }
                        if (type2.toLowerCase().equals("symbol")) {// 算术符
                            TypeValueModel symbolTypeModel = new TypeValueModel("symbol", expressionModel.getExpId());
                            mathList.add(symbolTypeModel);
                        }
                        if (type2.toLowerCase().equals("compare")) {//比较符
                            TypeValueModel compareTypeModel = new TypeValueModel("compare", expressionModel.getExpId());
                            mathList.add(compareTypeModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each pass below collapses the leftmost matching operator with its two neighbours
            // into one static entry and rescans from the start.
            BigDecimal num1 = null;
            BigDecimal num2 = null;
            boolean isFind = false;
            List<TypeValueModel> groupList = new ArrayList<>();
            groupList.addAll(mathList);
            List<TypeValueModel> tempGroups = null;
            List<TypeValueModel> tempGroups2 = null;
            List<TypeValueModel> tempGroups3 = null;
            // 乘除法
            do {
                // Division scales to 10 decimals HALF_UP and a zero divisor gives 0, so 7 / 2
                // gives 3.5000000000 and 7 / 0 gives 0.
                isFind = false;
                for (int i = 0; i < groupList.size(); i++) {
                    if (groupList.get(i).getType().equals("symbol") && ("00002".equals(groupList.get(i).getValue()) || "00003".equals(groupList.get(i).getValue()))) {
                        isFind = true;
                        num1 = new BigDecimal(0);
                        if (!Utils.isEmptyAllObject(groupList.get(i - 1).getValue())) {
                            num1 = new BigDecimal(groupList.get(i - 1).getValue());
                        }
                        num2 = new BigDecimal(0);
                        if (!Utils.isEmptyAllObject(groupList.get(i + 1).getValue())) {
                            num2 = new BigDecimal(groupList.get(i + 1).getValue());
                        }
                        BigDecimal result = new BigDecimal(0);
                        if ("00002".equals(groupList.get(i).getValue())) {// *
                            result = num1.multiply(num2);
                        } else {// /
                            if (num2.compareTo(new BigDecimal(0)) != 0) {
                                result = num1.divide(num2, 10, RoundingMode.HALF_UP);
                            }
                        }
                        TypeValueModel staticModel = new TypeValueModel("static", result.toString());
                        tempGroups = new ArrayList<>();
                        tempGroups2 = new ArrayList<>();
                        tempGroups3 = new ArrayList<>();
                        // The list is rebuilt from the part before the left operand, the result,
                        // and the part after the right operand.
                        if ((i - 1) != 0) {
                            tempGroups = groupList.subList(0, (i - 1));
                        }
                        tempGroups2.add(staticModel);
                        if ((i + 1) != groupList.size() - 1) {
                            tempGroups3 = groupList.subList(i + 2, groupList.size());
                        }
                        break;
                    }
                }
                if (isFind) {
                    groupList = new ArrayList<>();
                    groupList.addAll(tempGroups);
                    groupList.addAll(tempGroups2);
                    groupList.addAll(tempGroups3);
                }
            } while (isFind);

            // 加减法
            BigDecimal num3 = new BigDecimal(0);
            // Left to right, so 10 - 3 - 2 gives 5; an empty operand counts as zero.
            List<TypeValueModel> sumList = new ArrayList<>();
            sumList.addAll(groupList);
            do {
                isFind = false;
                for (int i = 0; i < sumList.size(); i++) {
                    if (sumList.get(i).getType().equals("symbol") && ("00000".equals(sumList.get(i).getValue())
                            || "00001".equals(sumList.get(i).getValue()))) {
                        isFind = true;
                        num1 = new BigDecimal(0);
                        // An operator in first position has no left operand and makes the
                        // expression null.
                        if ((i - 1) < 0) {
                            return null;
                        }
                        if (!Utils.isEmptyAllObject(sumList.get(i - 1).getValue())) {
                            num1 = new BigDecimal(sumList.get(i - 1).getValue());
                        }
                        num2 = new BigDecimal(0);
                        if (!Utils.isEmptyAllObject(sumList.get(i + 1).getValue())) {
                            num2 = new BigDecimal(sumList.get(i + 1).getValue());
                        }
                        num3 = new BigDecimal(0);
                        if ("00000".equals(sumList.get(i).getValue())) {// +
                            num3 = num1.add(num2);
                        } else {// -
                            num3 = num1.subtract(num2);
                        }
                        TypeValueModel staticModel = new TypeValueModel("static", num3.toString());
                        tempGroups = new ArrayList<>();
                        tempGroups2 = new ArrayList<>();
                        tempGroups3 = new ArrayList<>();
                        if ((i - 1) != 0) {
                            tempGroups = sumList.subList(0, (i - 1));
                        }
                        tempGroups2.add(staticModel);
                        if ((i + 1) != sumList.size() - 1) {
                            tempGroups3 = sumList.subList(i + 2, sumList.size());
                        }
                        break;
                    }
                }
                if (isFind) {
                    sumList = new ArrayList<>();
                    sumList.addAll(tempGroups);
                    sumList.addAll(tempGroups2);
                    sumList.addAll(tempGroups3);
                }
            } while (isFind);

            // 比较运算，结果为 1 或 0
            do {
                // Example: 2, +, 3, times 4, then ">=" and 10 reduces to 2, +, 12, then to 14,
                // then to 1.
                isFind = false;
                for (int i = 0; i < sumList.size(); i++) {
                    if (sumList.get(i).getType().equals("compare") && ("00007".equals(sumList.get(i).getValue())
                            || "00008".equals(sumList.get(i).getValue())
                            || "00009".equals(sumList.get(i).getValue())
                            || "00010".equals(sumList.get(i).getValue())
                            || "00011".equals(sumList.get(i).getValue())
                            || "00012".equals(sumList.get(i).getValue())
                    )) {
                        isFind = true;
                        num1 = new BigDecimal(0);
                        num2 = new BigDecimal(0);
                        num3 = new BigDecimal(0);
                        if ((i - 1) < 0) {
                            return null;
                        }
                        String value1 = sumList.get(i - 1).getValue();
                        String value2 = sumList.get(i + 1).getValue();
                        // An empty operand on either side gives 0 for every comparison.
                        if (Utils.isEmptyAllObject(value1) || Utils.isEmptyAllObject(value2)) {
                            num3 = new BigDecimal(0);
                        } else {
                            if (!Utils.isEmptyAllObject(sumList.get(i - 1).getValue())) {
                                num1 = new BigDecimal(sumList.get(i - 1).getValue());
                            }
                            if (!Utils.isEmptyAllObject(sumList.get(i + 1).getValue())) {
                                num2 = new BigDecimal(sumList.get(i + 1).getValue());
                            }
                            if ("00007".equals(sumList.get(i).getValue())) {// >=
                                if (num1.compareTo(num2) >= 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }

                            if ("00008".equals(sumList.get(i).getValue())) {// <=
                                if (num1.compareTo(num2) <= 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }

                            if ("00009".equals(sumList.get(i).getValue())) {// >
                                if (num1.compareTo(num2) > 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }

                            if ("00010".equals(sumList.get(i).getValue())) {// <
                                if (num1.compareTo(num2) < 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }
                            if ("00011".equals(sumList.get(i).getValue())) {// !=
                                if (num1.compareTo(num2) != 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }
                            if ("00012".equals(sumList.get(i).getValue())) {// ==
                                if (num1.compareTo(num2) == 0) {
                                    num3 = new BigDecimal(1);
                                }
                            }
                        }
                        TypeValueModel staticModel = new TypeValueModel("static", num3.toString());
                        tempGroups = new ArrayList<>();
                        tempGroups2 = new ArrayList<>();
                        tempGroups3 = new ArrayList<>();
                        if ((i - 1) != 0) {
                            tempGroups = sumList.subList(0, (i - 1));
                        }
                        tempGroups2.add(staticModel);
                        if ((i + 1) != sumList.size() - 1) {
                            tempGroups3 = sumList.subList(i + 2, sumList.size());
                        }
                        break;
                    }
                }
                if (isFind) {
                    sumList = new ArrayList<>();
                    sumList.addAll(tempGroups);
                    sumList.addAll(tempGroups2);
                    sumList.addAll(tempGroups3);
                }
            } while (isFind);
            // The first remaining entry is the result, parsed as BigDecimal, together with the
            // number of field values read.
            dataMap.put("result", new BigDecimal(sumList.get(0).getValue()));
            dataMap.put("count", count);
            return dataMap;
        } catch (Exception e) {
            // Any exception, such as an operator at an edge of the list, returns null.
            return null;
        }
    }



    /**
     * 获取判断表达式中的itemId子类在elementModelList或parentElementModelList对应的节点信息
     * @param expressionModel
     * @return
     */
    private  ElementModel doGetElementModelByItemId(ExpressionModel expressionModel){
        // With a subItemId the token names an item inside a sub-form: the sub-form is found by
        // itemId in the main list and then in the parent list, a parent match replacing a main
        // one, and the item is looked up in that sub-form's template. Without a matching sub-form
        // the main list is searched. Without a subItemId the main list is searched before the
        // parent list, and an empty itemId gives null.
        if(!Utils.stringIsEmpty(expressionModel.getSubItemId())){
            ElementModel elementModel=null;
            ElementModel parentElementModel=null;
            if(!Utils.listIsEmpty(elementModelList)){
                for (ElementModel model:elementModelList
                ) {
                    if(model.getItemId().equals(expressionModel.getSubItemId())){
                        parentElementModel=model;
                        break;
                    }
                }
            }
            if(!Utils.listIsEmpty(parentElementModelList)){
                for (ElementModel model:parentElementModelList
                ) {
                    if(model.getItemId().equals(expressionModel.getSubItemId())){
                        parentElementModel=model;
                        break;
                    }
                }
            }
            if(parentElementModel!=null){
                if(!Utils.listIsEmpty(parentElementModel.getItems())){
                    for (ElementModel model:parentElementModel.getItems()
                    ) {
                        if(model.getItemId().equals(expressionModel.getItemId())){
                            elementModel=model;
                            break;
                        }
                    }
                }
            }else{
                if(!Utils.listIsEmpty(elementModelList)){
                    for (ElementModel model:elementModelList
                    ) {
                        if(model.getItemId().equals(expressionModel.getItemId())){
                            elementModel=model;
                            break;
                        }
                    }
                }
            }
            return elementModel;
        }else{
            if(Utils.stringIsEmpty(expressionModel.getItemId())){
                return null;
            }
            ElementModel elementModel=null;
            if(!Utils.listIsEmpty(elementModelList)){
                for (ElementModel model:elementModelList
                ) {
                    if(model.getItemId().equals(expressionModel.getItemId())){
                        elementModel=model;
                        break;
                    }
                }
                if(elementModel!=null){
                    return elementModel;
                }
            }
            if(!Utils.listIsEmpty(parentElementModelList)){
                for (ElementModel model:parentElementModelList
                ) {
                    if(model.getItemId().equals(expressionModel.getItemId())){
                        elementModel=model;
                        break;
                    }
                }
            }
            return elementModel;
        }
    }

    /**
     * 通过childFormId获取子表数据
     * @param formId
     * @return
     */
    private ElementModel doGetSubFormElementModelByFormId(String formId){
        // Matches childFormId. When the parent list is non-empty only that list is searched,
        // otherwise the main list, so a sub-form of the main list cannot be found while a parent
        // list exists.
        if(Utils.stringIsEmpty(formId)){
            return null;
        }
        ElementModel childElementModel=null;
        if(!Utils.listIsEmpty(parentElementModelList)){
            for (ElementModel model:parentElementModelList
                 ) {
                if(!Utils.stringIsEmpty(model.getChildFormId())){
                    if(model.getChildFormId().equals(formId)){
                        childElementModel=model;
                        break;
                    }
                }
            }
        }else if(!Utils.listIsEmpty(elementModelList)){
            for (ElementModel model:elementModelList
            ) {
                if(!Utils.stringIsEmpty(model.getChildFormId())){
                    if(model.getChildFormId().equals(formId)){
                        childElementModel=model;
                        break;
                    }
                }
            }
        }
        return childElementModel;
    }
    /**
     * 通过itemId获取子表数据
     * @param itemId
     * @return
     */
    private ElementModel doGetSubFormElementModelByItemId(String itemId){
        // Main list first, then the parent list, returning null for an empty itemId or no match.
        if(Utils.stringIsEmpty(itemId)){
            return null;
        }
        ElementModel childElementModel=null;
        if(!Utils.listIsEmpty(elementModelList)){
            for (ElementModel model:elementModelList
                 ) {
                if(model.getItemId().equals(itemId)){
                    childElementModel=model;
                    break;
                }
            }
            if(childElementModel!=null){
                return childElementModel;
            }
        }
        if(!Utils.listIsEmpty(parentElementModelList)){
            for (ElementModel model:parentElementModelList
            ) {
                if(model.getItemId().equals(itemId)){
                    childElementModel=model;
                    break;
                }
            }
        }
        return childElementModel;
    }
    /**
     * 获取子表数据中，指定item对应的value
     * @param fieldEnName
     * @param isMainForm
     * @param formId
     * @param listObjects
     * @return
     */
    private  Map  doGetMapValueByKey(String fieldEnName, boolean isMainForm, String formId, Map<String, Object> listObjects,
                                     String judgeElementType, String judgeType){
        // Returns isEnd "1" when usable and "0" when missing, with size, sumValue, sumValueStr,
        // valueList and allStringValueList. A main-form field is read from listObjects, or from
        // the parent form's data when a parent list exists. A sub-form column reads each row of
        // the entry named formId, which callers pass as the sub-form's English name.
        Map resultMap=new HashMap<>();
        List<BigDecimal> valueList=new ArrayList<>();
        List<String> allStringValueList=new ArrayList<>();
        if(isMainForm){
            //如果是主表，直接获取对应数值并且返回
            if(Utils.listIsEmpty(parentElementModelList)){
                String sumValueStr="";
                BigDecimal sumValue=new BigDecimal(0);
                // An amount field is parsed as BigDecimal; every type also keeps its text.
                if(!Utils.isEmptyAllObject(listObjects.get(fieldEnName))){
                    if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                        sumValue=new BigDecimal(listObjects.get(fieldEnName)+"");
                        valueList.add(sumValue);
                    }
                    sumValueStr=""+ listObjects.get(fieldEnName);
                    allStringValueList.add(""+ listObjects.get(fieldEnName));
                }else{
                    // A missing value still counts as zero for a sum ("01004") over an amount
                    // field and for "04010", while otherwise the read ends with isEnd "0".
                    if(!Utils.isEmptyAllObject(judgeType)&&judgeType.equals("01004")){
                    if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                        valueList.add(new BigDecimal(0));
                        allStringValueList.add("0");
                        resultMap.put("isEnd","1");
                        resultMap.put("size",1);
                        resultMap.put("sumValue",sumValue);
                        resultMap.put("sumValueStr","0");
                        resultMap.put("valueList",valueList);
                        resultMap.put("allStringValueList",allStringValueList);
                        return resultMap;
                    }else{
                        resultMap.put("isEnd","0");
                        return resultMap;
                    }
                }else if(!Utils.isEmptyAllObject(judgeType)&&judgeType.equals("04010")){
                        valueList.add(new BigDecimal(0));
                        allStringValueList.add("0");
                        resultMap.put("isEnd","1");
                        resultMap.put("size",1);
                        resultMap.put("sumValue",sumValue);
                        resultMap.put("sumValueStr","0");
                        resultMap.put("valueList",valueList);
                        resultMap.put("allStringValueList",allStringValueList);
                        return resultMap;
                    }else{
                        resultMap.put("isEnd","0");
                        return resultMap;
                    }
                }
                resultMap.put("isEnd","1");
                resultMap.put("size",1);
                resultMap.put("sumValue",sumValue);
                resultMap.put("sumValueStr",sumValueStr);
                resultMap.put("valueList",valueList);
                resultMap.put("allStringValueList",allStringValueList);
            }else{
                // With a parent list the value is read from the parent form's data, not from
                // listObjects.
                Map<String,Object> listObjs = doGetElementDataValue(parentElementModelList);
                String sumValueStr="";
                BigDecimal sumValue = null;
                if(Utils.isEmptyAllObject(listObjs.get(fieldEnName))){
                    if(judgeType!=null&&judgeType.equals("01004")){
                        if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                            valueList.add(new BigDecimal(0));
                            allStringValueList.add("0");
                            resultMap.put("isEnd","1");
                            resultMap.put("size",1);
                            resultMap.put("sumValue",sumValue);
                            resultMap.put("sumValueStr","0");
                            resultMap.put("valueList",valueList);
                            resultMap.put("allStringValueList",allStringValueList);
                            return resultMap;
                        }else{
                            resultMap.put("isEnd","0");
                            return resultMap;
                        }
                    }
                    resultMap.put("isEnd","0");
                    return resultMap;
                }
                if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                    sumValue=new BigDecimal(listObjs.get(fieldEnName)+"");
                    valueList.add(sumValue);
                }
                sumValueStr=""+listObjs.get(fieldEnName);
                allStringValueList.add(""+listObjs.get(fieldEnName));
                resultMap.put("isEnd","1");
                resultMap.put("size",1);
                resultMap.put("sumValue",sumValue);
                resultMap.put("sumValueStr",sumValueStr);
                resultMap.put("valueList",valueList);
                resultMap.put("allStringValueList",allStringValueList);
            }
        }else{
            //子表，需要遍历获取
            List<Map> elementModels=new ArrayList<>();
            // Rows come from listObjects when present and otherwise from the parent form's data.
            if(listObjects.get(formId)==null){
                Map<String,Object> listObjs = doGetElementDataValue(parentElementModelList);
                elementModels= (List<Map>)listObjs.get(formId);
            }else{
                elementModels= (List<Map>)listObjects.get(formId);
            }
            String sumValueStr="";
            BigDecimal sumValue=new BigDecimal(0);
            // At least one row was found, so the column is read row by row.
            if(!Utils.isEmptyAllObject(elementModels)){
                for (Map map:elementModels
                     ) {
                    // Amount columns are summed row by row. Example: rows 2, 3 and 5 give sumValue
                    // 10, sumValueStr "10", size 3 and valueList [2, 3, 5].
                    if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                        BigDecimal value=new BigDecimal(0);
                        if(!Utils.isEmptyAllObject(map.get(fieldEnName))){
                            value=new BigDecimal(map.get(fieldEnName)+"");
                        }else{
                            if(judgeType!=null&&judgeType.equals("01004")){
                                valueList.add(new BigDecimal(0));
                                allStringValueList.add("0");
                            }else{
                                resultMap.put("isEnd","0");
                                return resultMap;
                            }
                        }

                        sumValue=sumValue.add(value);
                        valueList.add(value);
                        allStringValueList.add(""+map.get(fieldEnName));
                    }else{
                        // A non-amount column fails as soon as any row is empty; otherwise
                        // sumValueStr ends up as the last row's text.
                        if(Utils.isEmptyAllObject(map.get(fieldEnName))){
                            resultMap.put("isEnd","0");
                            return resultMap;
                        }
                        sumValueStr=""+map.get(fieldEnName);
                        allStringValueList.add(""+map.get(fieldEnName));
                    }
                }
                resultMap.put("isEnd","1");
                resultMap.put("size",elementModels.size());
                resultMap.put("sumValue",sumValue);
                resultMap.put("valueList",valueList);
                if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                    sumValueStr= ""+sumValue;
                }
                resultMap.put("sumValueStr",sumValueStr);
                resultMap.put("allStringValueList",allStringValueList);
            }else{
                // Without rows, a sum over an amount column reports zero with size 1, and anything
                // else reports isEnd "0".
                if(judgeType!=null&&judgeType.equals("01004")){
                    if(judgeElementType.equals("2")||judgeElementType.equals("6")){

                        valueList.add(new BigDecimal(0));
                        allStringValueList.add("0");
                        resultMap.put("isEnd","1");
                        resultMap.put("size",1);
                        resultMap.put("sumValue",sumValue);
                        resultMap.put("sumValueStr","0");
                        resultMap.put("valueList",valueList);
                        allStringValueList.add("0");
                        resultMap.put("allStringValueList",allStringValueList);
                        return resultMap;
                    }else{
                        resultMap.put("isEnd","0");
                    }
                }
                resultMap.put("isEnd","0");
            }
        }
        return resultMap;
    }

    /**
     * 根据时间字符串以及时间格式key，获取对应的时间戳值
     * @param time1
     * @param formatKey
     * @return
     */
    private  BigDecimal doGetStringTimeToDecimal(String time1, String formatKey) {
        // Parses text into epoch milliseconds in the device's default time zone. formatKey selects
        // a pattern from DateFormatEnum by key, and an empty or unknown key keeps "yyyy-MM-dd".
        // Text that does not parse gives 0 after the stack trace is printed.
        BigDecimal  nowTime=new BigDecimal(0);
        String pattern="yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        if(!Utils.stringIsEmpty(formatKey)){
            for (DateFormatEnum enums:DateFormatEnum.values()){
                if(formatKey.equals(enums.getKey())){
                    pattern=enums.getMessage();
                    break;
                }
            }
            sdf = new SimpleDateFormat(pattern);
        }
        Date date1 = null;
        try {
            date1 = sdf.parse(time1);
            nowTime=new BigDecimal(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nowTime;
    }

    /**
     * 根据目前的时间类型，获取对应的typeCode
     * @param timeType
     * @return
     */
    private String doGetTimeTypeCode(String timeType){
        // Reverse lookup: returns the DateFormatEnum key whose pattern equals timeType, or "0"
        // when none does.
        String typeCode="0";
        for (DateFormatEnum enums:DateFormatEnum.values()){
            if(timeType.equals(enums.getMessage())){
                typeCode=enums.getKey();
                break;
            }
        }
        return typeCode;
    }




    /**
     * Splits every rule list by isRemind. Rules whose isRemind is not "0" are checked first, and
     * if any fails only their messages are returned, with isRemind "1". Otherwise the "0" rules
     * run, and their messages, possibly none, come back with isRemind "0".
     */
    public static Map<String,Object> doJudge(List<JudgeResultModel> elementJudgeModelList1,List<JudgeResultModel> fixJudgeModelList1,
                                             List<JudgeResultModel> constJudgeModelList1,
                                             Map<String,Object> dataValues){

        List<JudgeResultModel> elementJudgeModelList =new ArrayList<>();
        List<JudgeResultModel> elementJudgeModelList2 =new ArrayList<>();
        for (JudgeResultModel model:elementJudgeModelList1
             ) {
            if(model.getIsRemind().equals("0")){
                elementJudgeModelList.add(model);
            }else{
                elementJudgeModelList2.add(model);
            }
        }

        List<JudgeResultModel> fixJudgeModelList =new ArrayList<>();
        List<JudgeResultModel> fixJudgeModelList2 =new ArrayList<>();
        for (JudgeResultModel model:fixJudgeModelList1
        ) {
            if(model.getIsRemind().equals("0")){
                fixJudgeModelList.add(model);
            }else{
                fixJudgeModelList2.add(model);
            }
        }

        List<JudgeResultModel> constJudgeModelList =new ArrayList<>();
        List<JudgeResultModel> constJudgeModelList2 =new ArrayList<>();
        for (JudgeResultModel model:constJudgeModelList1
        ) {
            if(model.getIsRemind().equals("0")){
                constJudgeModelList.add(model);
            }else{
                constJudgeModelList2.add(model);
            }
        }



        Map<String,Object> resultMap=new HashMap<>();
        // The "0" rules are evaluated only when this first check produced no message.
        List<String> judgeMessageList2=doJudgeRemind(elementJudgeModelList2,fixJudgeModelList2,constJudgeModelList2,dataValues);
        if(!Utils.listIsEmpty(judgeMessageList2)){
            resultMap.put("isRemind","1");
            resultMap.put("judgeMessageList",judgeMessageList2);
            return resultMap;
        }
        List<String> judgeMessageList=doJudgeRemind(elementJudgeModelList,fixJudgeModelList,constJudgeModelList,dataValues);
        resultMap.put("isRemind","0");
        resultMap.put("judgeMessageList",judgeMessageList);
        return resultMap;
    }
    /**
     * Messages are concatenated in a fixed order: element comparisons, then fixed values, then
     * constants.
     */
    public  static List<String> doJudgeRemind(List<JudgeResultModel> elementJudgeModelList, List<JudgeResultModel> fixJudgeModelList,
                                       List<JudgeResultModel> constJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList1=doElementJudge(elementJudgeModelList,dataValues);
        List<String> judgeMessageList2=doFixJudge(fixJudgeModelList,dataValues);
        List<String> judgeMessageList3=doConstJudge(constJudgeModelList,dataValues);
        List<String> judgeMessageList=new ArrayList<>();
        judgeMessageList.addAll(judgeMessageList1);
        judgeMessageList.addAll(judgeMessageList2);
        judgeMessageList.addAll(judgeMessageList3);
        return judgeMessageList;
    }
    /**
     * Compares two fields of the submitted data. Only pairs where both sides are amount or date
     * types ("2", "6", "3") are checked, and a missing or empty side lets the rule pass. The left
     * type decides how both sides are parsed.
     */
    public  static List<String> doElementJudge(List<JudgeResultModel> elementJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:elementJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            String compareElementType = judgeResultModel.getCompareFormElementType();
            if(judgeElementType.equals("2")||judgeElementType.equals("6")||judgeElementType.equals("3")){
                if(compareElementType.equals("2")||compareElementType.equals("6")||compareElementType.equals("3")){

                }else{
                    continue;
                }
            }else{
                continue;
            }
            // Both values are read by English name and cast to String.
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            Object compareElementModel=doGetElementDataValue(judgeResultModel.getCompareFormElementEnName(),dataValues);
            if(elementModel!=null&&compareElementModel!=null){
                String leftString=(String)elementModel;
                String rightString=(String)compareElementModel;
                if(!Utils.stringIsEmpty(leftString)&&!Utils.stringIsEmpty(rightString)){
                    boolean result=doJudgeSymbol(leftString,null,rightString,judgeElementType,judgeResultModel.getJudgeType());
                    if(!result){
                        judgeMessageList.add(judgeResultModel.getJudgeMessage());
                    }
                }
            }

        }
        return judgeMessageList;
    }

    /**
     * Compares a field with the rule's compareValue, and a rule without compareValue or without a
     * value passes. A String value is compared directly, while any other value is treated as a
     * list of strings.
     */
    public  static List<String> doFixJudge(List<JudgeResultModel> fixJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:fixJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            if(!Utils.stringIsEmpty(judgeResultModel.getCompareValue())){
                if(elementModel!=null){
                    boolean result;
                    if(elementModel instanceof  String ){
                        String leftString=(String)elementModel;
                        if(!Utils.stringIsEmpty(leftString)){
                            result=doJudgeSymbol(leftString,null,judgeResultModel.getCompareValue(),judgeElementType,judgeResultModel.getJudgeType());
                            if(!result){
                                judgeMessageList.add(judgeResultModel.getJudgeMessage());
                            }
                        }
                    }else{
                        List<String> elementList=(List<String>)elementModel;
                        if(!Utils.listIsEmpty(elementList)){
                            result=doJudgeSymbol(null,elementList,judgeResultModel.getCompareValue(),judgeElementType,judgeResultModel.getJudgeType());
                            if(!result){
                                judgeMessageList.add(judgeResultModel.getJudgeMessage());
                            }
                        }
                    }
                }
            }
        }
        return judgeMessageList;
    }

    /**
     * Amount and date fields are compared as text converted by doJudgeSymbol, and other types
     * follow the doFixJudge logic. Empty values or an empty compareValue let the rule pass.
     */
    public  static List<String> doConstJudge(List<JudgeResultModel> constJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:constJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            String compareValue=judgeResultModel.getCompareValue();
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            if(elementModel!=null){
                if(judgeElementType.equals("2")||judgeElementType.equals("6")||judgeElementType.equals("3")){
                    String leftString=(String) elementModel;
                    if(!Utils.stringIsEmpty(leftString)){
                        if(!Utils.stringIsEmpty(compareValue)){
                            boolean result=doJudgeSymbol(leftString,null,compareValue,judgeElementType,judgeResultModel.getJudgeType());
                            if(!result){
                                judgeMessageList.add(judgeResultModel.getJudgeMessage());
                            }
                        }

                    }
                }else {
                    if(!Utils.stringIsEmpty(compareValue)){
                        boolean result;
                        if(elementModel instanceof  String ){
                            String leftString=(String)elementModel;
                            if(!Utils.stringIsEmpty(leftString)){
                                result=doJudgeSymbol(leftString,null,judgeResultModel.getCompareValue(),judgeElementType,judgeResultModel.getJudgeType());
                                if(!result){
                                    judgeMessageList.add(judgeResultModel.getJudgeMessage());
                                }
                            }
                        }else{
                            List<String> elementList=(List<String>)elementModel;
                            if(!Utils.listIsEmpty(elementList)){
                                result=doJudgeSymbol(null,elementList,judgeResultModel.getCompareValue(),judgeElementType,judgeResultModel.getJudgeType());
                                if(!result){
                                    judgeMessageList.add(judgeResultModel.getJudgeMessage());
                                }
                            }
                        }
                    }

                }
            }


        }


        return judgeMessageList;
    }
    /**
     * Amounts parse both sides as BigDecimal, so non-numeric text throws to the caller. Other
     * types compare text, or membership when a list is given, and a symbol not handled for the
     * type gives false.
     */
    private static boolean doJudgeSymbol(String leftString,List<String> leftStringList,String rightString,String leftType,String currentSymbol){
        if(leftType.equals("2")||leftType.equals("6")){
            //数字比较

            BigDecimal leftBigDecimal=new BigDecimal(leftString);
            BigDecimal rightBigDecimal=new BigDecimal(rightString);
            if(currentSymbol.equals(JudgeSymbolEnum.GREATER.getCode())){//大于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult==1){
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.LESS.getCode())){//小于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult==-1){
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.GREATEROREQUAL.getCode())){//大于等于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult==1||compareResult==0){
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.LESSOREQUAL.getCode())){//小于等于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult==-1||compareResult==0){
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.EQUAL.getCode())){//等于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult==0) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.NOTREQUAL.getCode())){//不等于
                int compareResult=leftBigDecimal.compareTo(rightBigDecimal);
                if(compareResult!=0) {
                    return true;
                }else{
                    return false;
                }
            }
        }else if(leftType.equals("3")){//日期
            // Dates go through TimesUtils.string2Long, and a zero time on either side gives false
            // whatever the symbol.
            long leftTime=TimesUtils.string2Long(leftString);
            long rightTime=TimesUtils.string2Long(rightString);
            if(leftTime==0||rightTime==0){
                return false;
            }
            if(currentSymbol.equals(JudgeSymbolEnum.GREATER.getCode())){//大于
                if(leftTime>rightTime) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.LESS.getCode())){//小于
                if(leftTime<rightTime) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.GREATEROREQUAL.getCode())){//大于等于
                if(leftTime>=rightTime) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.LESSOREQUAL.getCode())){//小于等于
                if(leftTime<=rightTime) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.EQUAL.getCode())){//等于
                if(leftTime==rightTime) {
                    return true;
                }else{
                    return false;
                }
            }else if(currentSymbol.equals( JudgeSymbolEnum.NOTREQUAL.getCode())){//不等于
                if(leftTime!=rightTime) {
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            // Single text: EQUAL and NOTREQUAL compare exactly, while CONTAINS and NOT_CONTAINS
            // test substrings, so "abc" contains "bc".
            if(Utils.listIsEmpty(leftStringList)){
                if(currentSymbol.equals( JudgeSymbolEnum.EQUAL.getCode())){//等于
                    if(leftString.equals(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }else if(currentSymbol.equals( JudgeSymbolEnum.NOTREQUAL.getCode())){//不等于
                    if(!leftString.equals(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }if(currentSymbol.equals( JudgeSymbolEnum.CONTAINS.getCode())){//包含
                    if(leftString.contains(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }else if(currentSymbol.equals( JudgeSymbolEnum.NOT_CONTAINS.getCode())){//不包含
                    if(!leftString.contains(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }
            }else{
                // List values: EQUAL holds only for a one-element list equal to the right side,
                // and CONTAINS tests exact membership, so ["a", "b"] contains "a" but does not
                // equal it.
                if(currentSymbol.equals(JudgeSymbolEnum.EQUAL.getCode())){//等于
                    if(leftStringList.size()==1&&leftStringList.get(0).equals(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }else if(currentSymbol.equals( JudgeSymbolEnum.NOTREQUAL.getCode())){//不等于
                    return true;
                }if(currentSymbol.equals( JudgeSymbolEnum.CONTAINS.getCode())){//包含
                    if(leftStringList.contains(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }else if(currentSymbol.equals( JudgeSymbolEnum.NOT_CONTAINS.getCode())){//不包含
                    if(!leftStringList.contains(rightString)) {
                        return true;
                    }else{
                        return false;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Linear scan for the key, though callers pass English names despite the parameter name.
     * Returns null both when the key is absent and when its stored value is null.
     */
    public static Object doGetElementDataValue(String itemId,Map<String,Object> dataValues){
        Object resultObject=null;
        for (String key:dataValues.keySet()
             ) {
            if(key.equals(itemId)){
                resultObject=dataValues.get(key);
                break;
            }
        }
        return resultObject;
    }

}
