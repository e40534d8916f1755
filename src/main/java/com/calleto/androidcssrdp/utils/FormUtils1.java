package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayoutRange;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.subForm.SubFormLinearLayout;
import com.calleto.androidcssrdp.weight.subFormInner.SubFormInnerLinearLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds one view per form field into rootLayout and wires each view's listener. The listener
 * writes the user's value into the field's ElementModel and passes the change on to dependent
 * fields, linked main-table fields and sub-form rows.
 */
@SuppressWarnings("ALL")
public class FormUtils1 {

    //主表字段集合
    public List<ElementModel> elementModelList;
    public LinearLayout parentRootLayout;
    //模块标识值
    public int moduleFag = -1;
    //父元素集合 -- 计算公式
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    public boolean initViewsEnd = false;

    //当前表id
    public String formId = "";

    private int expressCountMax = 1000;

    public Context context;
    //当前布局
    public LinearLayout rootLayout;

    /**
     * initViewsEnd starts false, so callbacks fired while the views are first built do not clear
     * the activity's counter and time list.
     */
    public FormUtils1(Context context, LinearLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
        initViewsEnd = false;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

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

    public void setParentRootLayout(LinearLayout parentRootLayout) {
        this.parentRootLayout = parentRootLayout;
    }

    public void setElementModelList(List<ElementModel> elementModelList) {
        this.elementModelList = elementModelList;
    }


    public void setParentElementModelList(List<ElementModel> parentElementModelList) {
        this.parentElementModelList = parentElementModelList;
    }


    /**
     * 单行文本
     *
     * @param elementModel
     */
    public void initSingleInput(final ElementModel elementModel) {
        SingleInputLinearLayout singleInputLinearLayout = new SingleInputLinearLayout(context, elementModel);
        singleInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {


                LogUtil.i("aa", "单行---" + s);
                elementModel.setDataValue(s);

                // The activity list is cleared only for edits made after setInitViewsEnd(true),
                // and only when FormAddActivity currently has an activity.
                if (FormAddActivity.getActivity() != null) {
                    if (isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }
                }
                // Order of steps: store the new value, then clear the fields that depend on it,
                // then apply visibility, then recalculate formulas, so the recalculation sees the
                // cleared values.
                clearTargetElementValue(elementModel);


                hideTargetElementValue(elementModel);

                doCalExpress(elementModel, -1);


            }

            @Override
            public void afterTextChanged2(String s) {

            }
        });
        rootLayout.addView(singleInputLinearLayout);
        // Within this class, only single-line and amount inputs are registered in
        // Constant.formViewList; range, multi-line and select views are not.
        Constant.formViewList.add(singleInputLinearLayout);
    }

    /**
     * 单行文本区间
     *
     * @param elementModel
     */
    public void initSingleInputRange(final ElementModel elementModel) {
        // The first text callback holds the range start and the second holds the end. Neither one
        // triggers a formula recalculation here.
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
        AmountInputLinearLayout amountInputLinearLayout = new AmountInputLinearLayout(context, elementModel);
        amountInputLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String s) {

                LogUtil.i("aa", "金额---" + s);

                // elementModelList must be set before any amount text change arrives; otherwise
                // the size call fails with a null reference.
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
        // init() runs after the listener is attached and before the view is added to rootLayout.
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
        // Unlike the single-line range, both ends of an amount range trigger doCalExpress.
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
        DropSelectLinearLayout dropSelectLinearLayout = new DropSelectLinearLayout(context, elementModel);
        dropSelectLinearLayout.setLayoutOnOptionsSelectListener(new BaseLinearLayout.LayoutOnOptionsSelectListener() {
            @Override
            public void onOptionSelectClick(OptionValueModel optionValue, int position, ElementModel elementModel) {
                LogUtil.i("aa", "下拉框：position=" + position);


                List<ShowModel> tempDataValueList = new ArrayList<>();
                // A drop-down value is stored as a one-element list holding the option's deliver
                // and show values. optionValue must not be null.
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

                // Free text is written into the model only when linkRewrite is "0"; otherwise
                // typing leaves the stored value unchanged. linkRewrite must not be null.
                if (elementModel.getLinkRewrite().equals("0")) {
                    elementModel.setDataValue(textStr);
                }

            }
        });
        rootLayout.addView(singleSelectLinearLayout);
    }

    /**
     * Applies a selection to its own field, then copies linked values into main-table fields and
     * replaces or extends sub-form rows. Each target view is found by a tag equal to the target
     * element id.
     */
    private void singleSelectCallback(OptionValueModel optionValue, Map<String, Object> commonModel, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {


        //处理自身 新值
        if (elementModel.getDefaultType().equals("0")) {


            // With defaultType "0", the field keeps the chosen option as a one-element ShowModel
            // list. Type "12" is excluded. A null optionValue leaves the old value.
            if (!elementModel.getType().equals("12")) {

                if (optionValue != null) {

                    ShowModel showModel = new ShowModel(optionValue.getDeliverValue(), optionValue.getShowValue());
                    List<ShowModel> tempDataValueList = new ArrayList<>();
                    tempDataValueList.add(showModel);
                    elementModel.setDataValue(tempDataValueList);

                }


            }


        }


        // The linked-value and sub-form steps run for defaultType "2", "3" or "4", and for type
        // "12" when a subCheckElementId is set.
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4") || (elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()))) {


            if (commonModel != null) {


                // For types "3" and "31", the selected record is not stored as the field's own
                // value.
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
                    if (commonModel != null) {
                        // If commonModel is null or has no entry for the key, relateShowModel
                        // keeps the value from its previous assignment, and that older value is
                        // still written to the target below.
                        if (commonModel.get(relateShowModel.getRelateFormElementId()) != null) {

                            relateShowModel.setDataValue(commonModel.get(relateShowModel.getRelateFormElementId()));

                        }
                    }


                    //找连带带出被赋值的元素---主表
                    if (!Utils.listIsEmpty(elementModelList)) {

                        ElementModel relateOptionsElementModel = null;
                        // The first main-table element with a matching id wins. Elements with a
                        // null id are skipped.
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


                            if (relateShowModel.getDataValue() != null) {
                                relateOptionsElementModel.setDataValue(relateShowModel.getDataValue());
                                // The module flag is set to 1 on every element that receives a
                                // linked value.
                                relateOptionsElementModel.setModuleFlag(1);


                                //更新布局
                                if (rootLayout.getChildCount() > 0) {

                                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                                        View view = rootLayout.getChildAt(i);

                                        if (view.getTag() != null) {

                                            // Only a child view whose tag equals the target id is
                                            // refreshed. If no view has that tag, the model
                                            // changes but nothing is redrawn.
                                            if (view.getTag().equals(relateOptionsElementModel.getId())) {

                                                if (relateOptionsElementModel.getDataValue() != null) {


                                                    Object dataValue = relateOptionsElementModel.getDataValue();
                                                    // A String value refreshes text and date views, then
                                                    // clears dependents and recalculates. A List value
                                                    // refreshes select views and only clears dependents.
                                                    // View types not listed here are left as they were.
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

                                                    if (dataValue instanceof List) {


                                                        if (view instanceof DropSelectLinearLayout) {
                                                            // defaultType is forced to "0" before the update, so
                                                            // later selections on this field follow the
                                                            // plain-option path at the top of this method.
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
                // Sub-form rows are filled by the same relateShowList, matched against each row's
                // element ids.
                List<RelateShowModel> relateShowList = elementModel.getRelateShowList();

                if (!Utils.listIsEmpty(elementModelList)) {


                    //遍历主表字段

                    for (ElementModel em : elementModelList) {

                        if (em.getType().equals("12")) {


                            // Sub-forms are matched by itemId, not id. A type "12" element with no
                            // entry in subFormMap keeps its rows unchanged.
                            if (subFormMap.get(em.getItemId()) != null) {


                                //1.清空这个单元下的"__childformid"  和 主键id


                                //是否选择了子表子项联动
                                if (!(elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()) && elementModel.getIsSubChecks().equals("0"))) {


                                    if (!Utils.listIsEmpty(em.getItemsList())) {

                                        List<DeleteSubForm> deleteChildFormModelList = new ArrayList<>();
                                        for (List<ElementModel> list : em.getItemsList()) {

                                            //清空"__childformid"、主键id是否有值
                                            if (!Utils.stringIsEmpty(list.get(0).getChildFormId()) && !Utils.stringIsEmpty(list.get(0).getDataId())) {

                                                // Existing rows are collected for deletion only when
                                                // both childFormId and dataId are set on the row's
                                                // first element. Every row must have at least one
                                                // element.
                                                DeleteSubForm deleteSubForm = new DeleteSubForm();
                                                deleteSubForm.setDataId(list.get(0).getDataId());
                                                deleteSubForm.setChildFormId(list.get(0).getChildFormId());
                                                deleteChildFormModelList.add(deleteSubForm);
                                            }

                                        }
                                        // If no row qualifies, any delete list set earlier on em
                                        // is left in place.
                                        if (!Utils.listIsEmpty(deleteChildFormModelList)) {
                                            em.setDeleteChildFormList(deleteChildFormModelList);
                                        }

                                    }


                                }

                                //赋值当前子表--新列表
                                List<Map<String, Object>> subCommonModelList = subFormMap.get(em.getItemId());


                                List<List<ElementModel>> subElementModelList = new ArrayList<>();

                                for (Map<String, Object> subCommonModel : subCommonModelList) {

                                    // Each new row is built from its own Utils.deepCopy of
                                    // em.getItems(). Values are written only into that copy. With
                                    // two records in the list, two rows are built.
                                    List<ElementModel> elementModels = Utils.deepCopy(em.getItems());


                                    if (!Utils.listIsEmpty(relateShowList)) {

                                        for (RelateShowModel relateShowModel : relateShowList) {


                                            //取值
                                            if (subCommonModel.get(relateShowModel.getRelateFormElementId()) != null) {
                                                Object dataValue = subCommonModel.get(relateShowModel.getRelateFormElementId());


                                                //被联动的元素id
                                                String relateElementId = relateShowModel.getRelateElementId();
                                                for (ElementModel subEm : elementModels) {
                                                    // Every element in the row whose id matches gets the
                                                    // value, not only the first. Each sub-element id
                                                    // must not be null.
                                                    if (subEm.getId().equals(relateElementId)) {
                                                        subEm.setDataValue(dataValue);
                                                    }
                                                }


                                            }

                                        }
                                    }

                                    subElementModelList.add(elementModels);
                                }


                                // This is the same condition that skipped the delete list above.
                                // In child-item linkage mode, new rows are appended to the
                                // existing ones; otherwise the row list is replaced. An empty
                                // record list then leaves zero rows.
                                if (elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId()) && elementModel.getIsSubChecks().equals("0")) {
                                    //子表子项联动
                                    em.getItemsList().addAll(subElementModelList);
                                } else {
                                    em.setItemsList(subElementModelList);
                                }

                                // Both sub-form view kinds share the element id as their tag, so
                                // both are updated if present.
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


                                // The sub-form recalculates with 1, while single fields use -1.
                                doCalExpress(em, 1);

                            }


                        }


                    }

                }


            }


        }

        // This runs at the end of every call, including when nothing above matched.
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
        DialogSelectLinearLayout dialogSelectLinearLayout = new DialogSelectLinearLayout(context, elementModel);


        dialogSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        dialogSelectLinearLayout.setLayoutOnDialogSelectListener(new BaseLinearLayout.LayoutOnDialogSelectListener() {
            @Override
            public void onDialogSelectClick(OptionValueModel optionValue, List<Map<String, Object>> commonModelList, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {


                // For defaultType "2", "3" or "4", the whole selected list becomes the field's
                // value before singleSelectCallback runs.
                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    elementModel.setDataValue(commonModelList);
                }


                clearTargetElementValue(elementModel);


                // With a null list, singleSelectCallback is skipped. Then no linked values, no
                // sub-form rows and no counter clearing happen.
                if (commonModelList != null) {

                    // Main-table linked values are taken from the record only when exactly one
                    // record is chosen.
                    if (commonModelList.size() == 1) {


                        singleSelectCallback(optionValue, commonModelList.get(0), subFormMap, elementModel);

                    } else {

                        // With zero or several records, commonModel is null. Sub-form rows are
                        // still rebuilt, but linked targets keep their previous relate values.
                        singleSelectCallback(optionValue, null, subFormMap, elementModel);

                    }

                }


                hideTargetElementValue(elementModel);

            }

            @Override
            public void onSubFormDialogSelectClick(OptionValueModel optionValue, List<Map<String, Object>> commonModelList, Map<String, List<Map<String, Object>>> subFormMap, ElementModel elementModel) {

            }
        });
        rootLayout.addView(dialogSelectLinearLayout);
    }


}
