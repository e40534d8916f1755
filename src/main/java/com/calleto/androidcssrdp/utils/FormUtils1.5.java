package com.calleto.androidcssrdp.utils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates formulas for form elements and writes the results back into the element models and
 * their views. The caller must set formId, rootLayout and elementModelList before use;
 * parentRootLayout may stay null.
 */
public class FormUtils1 {

    /**
     * 公式计算用表单Id
     */
    public String formId = "";
    /**
     * Upper bound on how often one target element may be recomputed. It stops formulas that feed
     * each other from recursing forever.
     */
    private int expressCountMax = 1000;

    /**
     * 跟布局
     */
    public LinearLayout rootLayout;

    /**
     * 父布局
     */
    public LinearLayout parentRootLayout;

    /**
     * 表单字段元素集合
     */
    public List<ElementModel> elementModelList;


    /**
     * 表单内嵌解析制定执行公式方法
     *
     * @param formFillType 触发公式的组件,为空时不是子表单产生的执行
     * @param model        公式结果目标组件
     * @param tempList     额外参与计算的组件集合
     */
    private void doCalExpressInner(ElementModel formFillType, ElementModel model, List<ElementModel> tempList) {
        // The counter lives on the model and only grows here. Nothing in this class resets it, so
        // once a target passes 1000 runs every later call for it returns at once.
        model.setExpressCount(model.getExpressCount() + 1);
        LogUtil.i("aa", "公式目标组件：" + model.getElementCnName() + ",执行次数：" + model.getExpressCount());
        if (model.getExpressCount() > expressCountMax) {
            LogUtil.i("aa", "公式目标组件：" + model.getElementCnName() + ",执行次数：" + model.getExpressCount() + ",return");
            return;
        }

        //获取整个表单的数据值
        Map<String, Object> dataMap1 = doGetElementDataValue(elementModelList);
        // Values from tempList are merged after the form-wide values. When both hold the same
        // English name, the tempList value wins.
        Map<String, Object> dataMap2 = doGetElementDataValue(tempList);
        Map<String, Object> dataMap = new HashMap<>();
        if (dataMap1 != null) {
            dataMap.putAll(dataMap1);
        }
        if (dataMap2 != null) {
            dataMap.putAll(dataMap2);
        }
        // For a sub-form target, its rows are recomputed unless the trigger already sits inside
        // this sub-form. That case is skipped so a row edit does not re-run formulas over the rows
        // it came from.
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
                    // A trigger outside any child with the same id as the sub-form means the
                    // sub-form itself fired.
                    if (formFillType.getId().equals(model.getId())) {//相同则说明是目前子表单的组件触发的公式。
                        isExecutedInChild = true;
                    }
                }
            }

            if (isExecutedInChild) {//不需要执行子表单公式
            } else {//需要执行子表单公式
                if (Utils.listIsEmpty(model.getItemsList())) {//子表单无数据，不执行公式
                } else {
                    // Row index of the current item list. It starts at -1 so the first increment
                    // gives 0.
                    int cnt = -1;
                    for (List<ElementModel> itemList : model.getItemsList()) {
                        cnt++;
                        for (ElementModel elementModel : itemList) {
                            if (Utils.listIsEmpty(elementModel.getExpression())) {//没有公式不需要执行
                            } else {
                                // The result map holds the sub-form's rows as a list of maps under
                                // the sub-form's English name (see the row path below).
                                Map targetMap = doCalExpressionInfo(elementModel, elementModel.getExpression(), dataMap, formId);
                                if (targetMap == null || targetMap.get(model.getElementEnName()) == null) {
                                    // With no row results, every formula field in the row is
                                    // blanked rather than left with a stale value.
                                    elementModel.setDataValue("");
                                } else {
                                    List<Map<String, Object>> elementMapList = (List<Map<String, Object>>) (targetMap.get(model.getElementEnName()));
                                    //公式运算结果中存在子表单内容
                                    if (!Utils.listIsEmpty(elementMapList)) {
                                        // Rows beyond the result list reuse result row 0. Example:
                                        // 3 rows and 2 result rows give row 0 to result 0, row 1
                                        // to result 1, and row 2 to result 0 again.
                                        if (elementMapList.size() > cnt) {
                                            //子表单对应公式结果行数大于当前子表单行数,对当前子表单对应行数组件进行赋值
                                            elementModel.setDataValue(elementMapList.get(cnt).get(elementModel.getElementEnName()));
                                        } else {
                                            //子表单对应公式结果行数小于等于当前子表单行数,对当前子表单对应行下标为0的数据进行赋值
                                            elementModel.setDataValue(elementMapList.get(0).get(elementModel.getElementEnName()));
                                        }
                                    }
                                }
                                // Views are refreshed only when isSubFormInner is "0". They are
                                // matched by tag equal to the element id, in the shared
                                // Constant.formViewList.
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

        // A target that fired its own formula is not recomputed. Recomputing would overwrite the
        // value the user just entered and trigger itself again.
        if (Utils.listIsEmpty(model.getExpression())) {//没有公式不需要执行
        } else {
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

                // The parent layout is searched as well, so a target shown outside rootLayout is
                // also refreshed.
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
        // Returns null for a null or empty list, and callers must handle that. Otherwise it maps
        // each element's English name to its value.
        if (!Utils.listIsEmpty(elementModelList)) {
            Map<String, Object> dataMap = new HashMap<>();
            for (ElementModel elementModel : elementModelList) {
                // A sub-form becomes a list with one map per row. A sub-form with no rows still
                // maps to an empty list, never to null.
                if (elementModel.getType().equals("12")) {//子表单
                    List<Map<String, Object>> tempList = new ArrayList<>();
                    if (Utils.listIsEmpty(elementModel.getItemsList())) {

                    } else {
                        for (List<ElementModel> itemList : elementModel.getItemsList()) {
                            Map<String, Object> tempMap = new HashMap<>();
                            for (ElementModel item : itemList) {
                                // Only String values and non-empty lists whose first entry is a
                                // String are copied into a row map. Other value types are left out
                                // of the row, so formulas see them as absent.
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
                    // Non-sub-form values are stored as they are, including null.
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
        if (Utils.listIsEmpty(expressionModelList)) {
            return null;
        }
        //根据格式取对应小数位数，默认0位

        int roundCnt = 0;
        // Format holds the number of decimal places for the result. A non-numeric format throws
        // NumberFormatException here, outside the try block, so it reaches the caller.
        if (!Utils.stringIsEmpty(model.getFormat())) {
            roundCnt = Integer.valueOf(model.getFormat());
        }
        // Without any form data there is nothing to evaluate, so the method returns null, as it
        // does for an empty formula list.
        if (dataMap == null || dataMap.size() == 0) {
            return null;
        }



        // This is a shallow copy. Top-level writes stay out of the caller's map, but row maps
        // inside sub-form lists are shared, and results written into them below are visible
        // through both maps.
        Map<String, Object> tempMap = new HashMap<>();
        for (String key : dataMap.keySet()) {
            tempMap.put(key, dataMap.get(key));
        }
        // Any exception from here on, such as a non-numeric result passed to BigDecimal, is only
        // logged. The partly filled tempMap is still returned.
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
                // The expression is rewritten until no "00004" entry is left. Each pass replaces
                // one span with a single "static" entry whose elementCnName holds the computed
                // value.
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
                                // The span ends at the first "00005" after the start. Example: [A,
                                // +, 00004, x, 00005, +, B] with i=2 gives ifEndPosition=4 and
                                // afterList [+, B].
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
                                    Map resultMap = doCalArithmetic(tempExpressionList.subList(i, ifEndPosition + 1), model, tempMap, formId, null);//计算函数
                                    if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                        // In the main-form path, any failed span makes the whole
                                        // formula fail with null.
                                        return null;
                                    }
                                    BigDecimal bigDecimal = new BigDecimal(resultMap.get("result") + "");
                                    curModel = new ExpressionModel();
                                    curModel.setType("static");
                                    curModel.setElementCnName(bigDecimal.toString());
                                    beforeList = beforeList1;//之前表单数据为空
                                } else {
                                    String expressionType = tempExpressionList.get(i - 1).getType();
                                    // When the entry before the span has type "exp", that entry
                                    // and the span are evaluated together as a function. The
                                    // replacement then starts at i-1.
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

                    if (isIfExp) {//存在条件数据扩展
                        // A fresh list is built instead of editing in place. beforeList and
                        // afterList are subList views of the old list, and changing that list
                        // would invalidate them.
                        tempExpressionList = new ArrayList<>();
                        tempExpressionList.addAll(beforeList);
                        tempExpressionList.add(curModel);
                        tempExpressionList.addAll(afterList);
                    } else {//不存在条件数据扩展，表达式中的所有数据先进行计算
                        flag = false;
                        Map resultMap = doCalArithmetic(tempExpressionList, model, tempMap, formId, null);//计算函数
                        if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                            return null;
                        }

                        // For types "2" and "6" the result is rounded half-up to the format's
                        // places. Examples: 2.345 with 2 places gives 2.35, and 2.5 with 0 places
                        // gives 3.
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
                // The row maps come from the sub-form's entry in tempMap. Without that entry, the
                // whole tempMap is treated as a single row.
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
                    for (Map<String, Object> elementMap : elementMapList) {
                        int size = expressionModelList.size();

                        List<ExpressionModel> tempExpressionList = new ArrayList<>();
                        tempExpressionList.addAll(expressionModelList);
                        // "0" marks a row whose span failed. That row gets no result, and the
                        // remaining rows are still computed.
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
                                            // Unlike the main path, a failure here stops only the
                                            // current row and does not return null.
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

                            // Each row's result is written into that row's own map, which is an
                            // element of the list stored in tempMap. This is how the sub-form
                            // branch above receives per-row values.
                            Map resultMap = doCalArithmetic(tempExpressionList, model, tempMap, formId, elementMap);//计算函数
                            if (resultMap == null || Utils.isEmptyAllObject(resultMap.get("result"))) {
                                // A row whose final calculation fails gets an empty string, so the
                                // row still has an entry under the target's name.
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
            LogUtil.i("aa", "公式异常。。。");
        }

        return tempMap;

    }
}
