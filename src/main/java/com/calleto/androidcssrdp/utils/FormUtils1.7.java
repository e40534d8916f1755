package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import com.calleto.androidcssrdp.entity.TypeValueModel;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form calculation helper. doCalArithmetic turns a list of expression tokens into a computed value
 * for one form element.
 */
public class FormUtils1 {

    /**
     * 当前formid
     */
    public String formId = "";

    /**
     * Evaluates a formula token list for elementModel and returns a map with "result" and "count".
     * It returns null when the list is empty, a needed value is missing, or the evaluation throws.
     * A lone operand yields "result" as a String, while a formula run through the reduction passes
     * yields a BigDecimal, so callers must accept both. Multiplication and division are reduced
     * first, then addition and subtraction, then comparisons, each left to right.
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
            if (expressionModel.getType().equals("symbol") || "compare".equals(expressionModel.getType())) {
                // Only these operator ids make the list a formula. Any other symbol or compare id
                // leaves isCal false, and the first token is then used as a single value.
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
                dataMap.put("result", expressionList.get(0).getElementCnName());
                dataMap.put("count", 1);
                return dataMap;
            }

            // 不是静态数据
            if (!Utils.isEmptyAllObject(expressionList.get(0).getItemId())) {
                try {
                    ElementModel targetItem = doGetElementModelByItemId(expressionList.get(0));
                    // renderFormid is the main form. The branches depend on whether the current
                    // element and the target each sit in it, which decides whether the value comes
                    // from a main form lookup, a subform lookup or formDataMap.
                    if (elementModel.getFormId().equals(renderFormid)) {
                        // 目标控件在主表 当前在主表
                        if (targetItem.getFormId().equals(renderFormid)) {
                            Map map = doGetMapValueByKey(targetItem.getElementEnName(), true, null, subformDataMap, targetItem.getType(),null);
                            // An "isEnd" of "0" from doGetMapValueByKey makes the whole result
                            // null.
                            if ("0".equals(map.get("isEnd"))) {
                                return null;
                            }
                            boolean isHaveDot = false;
                            // Types "2" and "6" are handled as numbers. All other target types
                            // take the text path.
                            if (targetItem.getType().equals("2") || targetItem.getType().equals("6")) {
                                isHaveDot = true;
                            }
                            if (!isHaveDot) {// 非数字
                                // 赋值的目标控件是 日期
                                if (targetItem.getType().equals("3")) {
                                    // For a date target, the text is kept as is only when the
                                    // current element's type is "0". Otherwise it is converted
                                    // through doGetStringTimeToDecimal using the target's format.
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
                                // A numeric target whose isUpperCase is "0" is rendered as Chinese
                                // monetary text, unless the current element is itself of type "2"
                                // or "6". If sumValueStr is not numeric, the conversion throws and
                                // lands in the catch below.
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
                        // Despite its name, targetItemFormId holds the current element's form id.
                        // It is compared with the target's form id below.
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
                                // When the target sits in the same non-main form as the current
                                // element, its value is read straight from formDataMap. A missing
                                // value gives null.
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
                    e.printStackTrace();
                }
            }
        }

        // 存在运算公式
        try {

            // 收集操作数和运算符
            List<TypeValueModel> mathList = new ArrayList<>();
            // count is returned as "count" and counts the operands read. It adds the lookup's
            // "size" instead of 1 for subform targets of type "2" or "6" read from the main form,
            // and for every target in a different subform.
            int count = 0;
            for (ExpressionModel expressionModel : expressionList) {
                try {
                    String type = expressionModel.getType();
                    // Only these types are read as operand values. Static, symbol and compare
                    // tokens go to the else branch, and any other type adds nothing.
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
                            // An empty static value makes the whole formula null. A non-empty one
                            // is parsed through BigDecimal, so only numeric text enters mathList.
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
                            // Symbol and compare tokens carry their expId as value. The passes
                            // below match on both token type and id, so an id under the wrong type
                            // is never reduced.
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
                isFind = false;
                for (int i = 0; i < groupList.size(); i++) {
                    // Only one operator is reduced per pass, and the scan restarts from index 0,
                    // which keeps evaluation left to right: 8 / 2 * 3 becomes [4, *, 3] and then
                    // 12. An operator in first or last position makes get(i - 1) or get(i + 1)
                    // throw, and the outer catch returns null.
                    if (groupList.get(i).getType().equals("symbol") && ("00002".equals(groupList.get(i).getValue()) || "00003".equals(groupList.get(i).getValue()))) {
                        isFind = true;
                        num1 = new BigDecimal(0);
                        // An empty operand counts as 0 in multiplication and division.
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
                            // Division by zero is not an error here; the result stays 0. Otherwise
                            // the quotient keeps 10 decimals, rounded half up, so 1 / 3 gives
                            // 0.3333333333.
                            if (num2.compareTo(new BigDecimal(0)) != 0) {
                                result = num1.divide(num2, 10, RoundingMode.HALF_UP);
                            }
                        }
                        TypeValueModel staticModel = new TypeValueModel("static", result.toString());
                        tempGroups = new ArrayList<>();
                        tempGroups2 = new ArrayList<>();
                        tempGroups3 = new ArrayList<>();
                        // The prefix before the left operand and the suffix after the right
                        // operand are kept, and the three tokens a, op, b collapse into one static
                        // token. For example, [2, +, 6, *, 2] with i = 3 keeps [2, +] and has no
                        // suffix, giving [2, +, 12].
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
                // The subList views point into the old list, so they are copied into a fresh list
                // straight away. The old list must not be changed before this copy.
                if (isFind) {
                    groupList = new ArrayList<>();
                    groupList.addAll(tempGroups);
                    groupList.addAll(tempGroups2);
                    groupList.addAll(tempGroups3);
                }
            } while (isFind);

            // 加减法
            BigDecimal num3 = new BigDecimal(0);
            List<TypeValueModel> sumList = new ArrayList<>();
            sumList.addAll(groupList);
            do {
                isFind = false;
                for (int i = 0; i < sumList.size(); i++) {
                    if (sumList.get(i).getType().equals("symbol") && ("00000".equals(sumList.get(i).getValue())
                            || "00001".equals(sumList.get(i).getValue()))) {
                        isFind = true;
                        num1 = new BigDecimal(0);
                        // A leading + or - returns null instead of reading index -1.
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
                isFind = false;
                // Comparisons run after all addition and subtraction, so 2 + 3 > 4 compares 5 with
                // 4 and gives 1. Chained comparisons reduce left to right: 5 > 3 == 1 becomes [1,
                // ==, 1] and then 1.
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
                        // If either side is empty, the comparison gives 0. The arithmetic passes
                        // instead treat an empty side as zero.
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
            // Only the first remaining token becomes the result. Tokens left after it, such as
            // operators none of the passes handle, are ignored. A first value that is not numeric
            // makes the outer catch return null.
            dataMap.put("result", new BigDecimal(sumList.get(0).getValue()));
            dataMap.put("count", count);
            return dataMap;
        } catch (Exception e) {
            return null;
        }
    }

}
