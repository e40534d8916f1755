package com.calleto.androidcssrdp.utils;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FormUtils1 {

    public String formId = "";

    /**
     * Evaluates one function expression for a form element and returns its result as a "static"
     * model. The first token's expId selects the function. Returns null when the token list is
     * empty or a referenced value is not ready (isEnd "0"). On any exception inside the try,
     * returns the result as filled so far.
     */
    private ExpressionModel doCalFunction(List<ExpressionModel> exp, ElementModel element,
                                          Map<String, Object> allFormMap, String currentFormId, Map<String, Object> formValueMap) {

        if (Utils.isEmptyAllObject(exp)) {
            return null;
        }
        ExpressionModel result = new ExpressionModel();
        // The result is "static" even when no function branch below sets a value, so callers
        // receive an empty static model rather than null.
        result.setType("static");
        List<BigDecimal> valList = new ArrayList<BigDecimal>();
        List<String> stringList = new ArrayList<String>();
        // sum and count feed the average (sum / count). Sub-form references add their row count,
        // not 1, so an average over sub-form rows divides by the number of rows.
        BigDecimal sum = new BigDecimal(0);
        String rounding = element.getFormat();
        int r = 0;
        // This parse runs outside the try, so a non-numeric format throws to the caller instead of
        // yielding a partial result.
        if (!Utils.stringIsEmpty(rounding)) {
            r = Integer.valueOf(rounding);
        }
        int scale = 0;
        int count = 0;
        // The first token must carry a non-null expId, because every branch below keys on
        // expIdStr.
        String expIdStr = exp.get(0).getExpId();

        boolean isRounding = false;

        //四舍五入时倒数第二项为保留位数
        if (expIdStr.equals("01005") && exp.get(exp.size() - 2).getType().toLowerCase().equals("static")) {
            isRounding = true;
            scale = Integer.valueOf(exp.get(exp.size() - 2).getElementCnName());
        }

        try {
            // The expression counts as a formula when it holds any symbol or compare token. Two
            // kinds are skipped: tokens with no expId, and a 00001 token directly after a 00004
            // token. A formula is evaluated segment by segment through doCalArithmetic; otherwise
            // each token is read as a single operand.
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
                        // The 00001 token is judged by the token before it. A 00001 that follows
                        // 00004 does not make the expression a formula.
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
                        // Each 00006 token closes a segment. start++ skips the preceding
                        // delimiter, so the segment is the tokens strictly between two delimiters.
                        if (!Utils.isEmptyAllObject(exp.get(index).getExpId()) && exp.get(index).getExpId().equals("00006")) {
                            start++;
                            Map calMap = doCalArithmetic(exp.subList(start, index), element, allFormMap, currentFormId, formValueMap);
                            // A segment without both result and count aborts the scan. For 04
                            // functions the whole call returns an empty value with expId "0". For
                            // others the values gathered so far are kept.
                            if (calMap == null || (Utils.isEmptyAllObject(calMap.get("result")) || Utils.isEmptyAllObject(calMap.get("count")))) {
                                if (exp.get(0).getExpId().startsWith("04")) {
                                    result.setElementCnName("");
                                    result.setExpId("0");
                                    return result;
                                }
                                scanning = false;
                                break;
                            }
                            // 02000 and 04 functions keep segment results as strings for
                            // concatenation or condition checks. All others parse them as
                            // BigDecimal and add to sum, count and valList.
                            if (exp.get(0).getExpId().equals("02000") || exp.get(0).getExpId().startsWith("04")) {
                                stringList.add("" + calMap.get("result"));
                            } else {
                                BigDecimal tempSum = new BigDecimal("" + calMap.get("result"));
                                count += Integer.valueOf("" + calMap.get("count"));
                                sum = sum.add(tempSum);
                                valList.add(tempSum);
                            }
                            // The current delimiter becomes the start of the next segment.
                            start = index;
                        }
                        if (Utils.isEmptyAllObject(exp.get(index).getExpId()) || !exp.get(index).getExpId().equals("00005")) {
                            index++;
                            continue;
                        }
                        // For rounding, the last segment is the scale literal, so it is not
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
                        // The 00005 token ends the scan whether or not the last segment produced a
                        // value.
                        scanning = false;
                        break;
                    }
                }
            } else {
                // signTemp counts every token visited, so signTemp == 4 means the fifth token of
                // the expression.
                int signTemp = 0;
                for (ExpressionModel expModel : exp) {
                    String type = expModel.getType();
                    ElementModel em = null;
                    // Only these element types are looked up as form fields. Other tokens fall
                    // through to the static handling below.
                    if (type.equals("number") || type.equals("money") || type.equals("2") || type.equals("3") || type.equals("6") || type.equals("0") || type.equals("17")) {
                        em = doGetElementModelByItemId(expModel);
                        // Four cases follow, set by whether the element being computed and the
                        // referenced field sit in the current form or in a sub form. The way
                        // values are read differs for each.
                        if (element.getFormId().equals(currentFormId)) {
                            if (em.getFormId().equals(currentFormId)) { //主表之间
                                count++;
                                Map map = doGetMapValueByKey(em.getElementEnName(), true, null, allFormMap, em.getType(), expIdStr);
                                //04002的结果已确定，不再取后面的值
                                if (expIdStr.equals("04002") && stringList.size() >= 2 && stringList.get(0).equals("0") && !Utils.stringIsEmpty(stringList.get(1))) {
                                    break;
                                }
                                // For 04002 with a leading "1" condition, an unfinished value at
                                // the fifth token is replaced by zero instead of aborting the
                                // whole call.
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
                                    // Any other referenced value that is not finished makes the
                                    // whole function return null.
                                    if ("0".equals("" + map.get("isEnd"))) {
                                        return null;
                                    }
                                }
                                // Types "2" and "6" are numeric. Type "3" is a time that is
                                // converted to a decimal using the field's format. Every other
                                // type only contributes strings.
                                if (em.getType().equals("2") || em.getType().equals("6")) {
                                    sum = sum.add((BigDecimal) map.get("sumValue"));
                                    valList.add((BigDecimal) map.get("sumValue"));

                                    // When isUpperCase is "0", 02000 appends the
                                    // number2CNMontrayUnit form of the running sum so far instead
                                    // of the raw strings.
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
                            } else { //主表与子表之间
                                // The referenced field lives in a sub form, so its values come
                                // from all rows. count grows by the row count and sumValue is the
                                // total over the rows.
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

                                    // Max and min need every row value, e.g. rows 3, 7, 5 give max
                                    // 7. Other functions take the row total as a single value.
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
                            // From here on, the element being computed belongs to a sub form.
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
                                // The field lives in a different sub form, located here by the
                                // field's form id rather than by its sub-item id.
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
                                    // sumValue is rebuilt from its string form here. The rest of
                                    // the handling matches the sub-form case above.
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
                            // For 03003, only static tokens up to index 4 are time operands. Each
                            // is parsed with the format detected from its own text.
                            if (expIdStr.equals("03003") && exp.indexOf(expModel) <= 4) {
                                valList.add(doGetStringTimeToDecimal(expModel.getElementCnName(), TimesUtils.doGetTimeFormat(expModel.getElementCnName())));
                                stringList.add(expModel.getElementCnName());
                            }
                        }

                        // For 02 and 04 functions, literals are appended as plain strings in token
                        // order.
                        if (expIdStr.startsWith("02") || expIdStr.startsWith("04")) {
                            stringList.add(expModel.getElementCnName());
                        }
                    }
                    signTemp++;
                }
            }

            // Absolute value of the first operand, e.g. -3.5 gives 3.5.
            if (expIdStr.equals("01000") && !Utils.isEmptyAllObject(valList)) {
                result.setElementCnName(valList.get(0).abs().toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01001") && !Utils.isEmptyAllObject(valList)) {
                // The average is computed to 10 decimal places with rounding mode 4 (half up),
                // e.g. 10 / 3 gives 3.3333333333.
                result.setElementCnName(sum.divide(new BigDecimal(count), 10, 4).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01002") && !Utils.isEmptyAllObject(valList)) {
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
                // Rounding mode 4 is half up, e.g. 2.345 with scale 2 gives 2.35.
                result.setElementCnName(valList.get(0).setScale(scale, 4).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01006") && !Utils.isEmptyAllObject(valList) && !Utils.isEmptyAllObject(valList)) {
                // Rounding mode 2 is ceiling, e.g. 2.1 gives 3 and -2.1 gives -2.
                result.setElementCnName(valList.get(0).setScale(0, 2).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01007") && !Utils.isEmptyAllObject(valList) && !Utils.isEmptyAllObject(valList)) {
                // Rounding mode 3 is floor, e.g. 2.9 gives 2 and -2.1 gives -3.
                result.setElementCnName(valList.get(0).setScale(0, 3).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01008") && !Utils.isEmptyAllObject(valList)) {
                // The sum is scaled by 100, e.g. 0.25 gives 25.00, since BigDecimal keeps the
                // scale.
                result.setElementCnName(sum.multiply(new BigDecimal(100)).toString());
                result.setExpId("0");
            }

            if (expIdStr.equals("01009") && !Utils.isEmptyAllObject(valList)) {
                result.setElementCnName(sum.multiply(new BigDecimal(-1)).toString());
                result.setExpId("0");
            }

            // This needs exactly two values. The exponent is truncated to an int, e.g. 2 and 3.7
            // give 8.
            if (expIdStr.equals("01010") && !Utils.isEmptyAllObject(valList) && valList.size() == 2) {
                result.setElementCnName(valList.get(0).pow(valList.get(1).intValue()).toString());
                result.setExpId("0");
            }

            // This branch has no valList check, so with no operands it takes the root of a zero
            // sum.
            if (expIdStr.equals("01011")) {
                result.setElementCnName(BigDecimalUtils.sqrt(sum, 10).toString());
                result.setExpId("0");
            }

            // This needs exactly ten tokens. Token 4 is the amount (literal or second value),
            // token 8 the unit and token 6 the display format. The result carries millis in
            // elementCnName and formatted text in expElementId, with expId "1".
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

            // Each code picks the time part extracted from the first value, in millis.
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

            // The difference between the first two time values, in the unit named by token 6.
            if (expIdStr.equals("03003") && !Utils.isEmptyAllObject(valList) && valList.size() >= 2 && exp.get(6).getType().equals("static")) {
                long startValue = valList.get(0).longValue();
                long endValue = valList.get(1).longValue();
                result.setElementCnName("" + TimesUtils.doGetTimesDValue(startValue, endValue, exp.get(6).getElementCnName()));
                result.setExpId("0");
            }

            if (expIdStr.equals("03017") && !Utils.isEmptyAllObject(stringList)) {
                // Token 4 holds a date pattern. The first string is normalised to that pattern and
                // parsed to millis. A parse failure lands in the catch below.
                String value = TimesUtils.formatString(stringList.get(0), doGetTimeTypeCode(exp.get(4).getElementCnName()));
                SimpleDateFormat sdf = new SimpleDateFormat(exp.get(4).getElementCnName());
                Date parse = sdf.parse(value);
                result.setElementCnName("" + parse.getTime());
                result.setExpElementId("" + value);
                result.setExpId("1");
            }

            if (expIdStr.equals("03018") && !Utils.isEmptyAllObject(valList) && valList.size() == 1) {
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(valList.get(0).longValue());
                // Setting day 1 and rolling back one day wraps to the last day of the same month
                // without changing the month, e.g. a February date in 2024 gives 29.
                ca.set(Calendar.DAY_OF_MONTH, 1);
                ca.roll(Calendar.DAY_OF_MONTH, -1);
                result.setElementCnName("" + ca.get(Calendar.DAY_OF_MONTH));
                result.setExpId("0");
            }

            // All collected strings are joined in token order, and expId "2" marks a text result.
            if (expIdStr.equals("02000") && !Utils.isEmptyAllObject(stringList)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String string : stringList) {
                    stringBuilder.append(string);
                }
                result.setElementCnName(stringBuilder.toString());
                result.setExpElementId(stringBuilder.toString());
                result.setExpId("2");
            }

            // The result is "1" if any value is "1", otherwise "0". With no values it is empty.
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
            // A leading "0" selects the second string and a leading "1" the third. Anything else
            // leaves the result empty.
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

            // The result is "0" if any value is "0", otherwise "1". With no values it is empty.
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
            // Strings are read as (condition, value) pairs. The value of the first pair whose
            // condition is "0" is taken.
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
            // This needs exactly two strings. Equal non-empty values give "0". Different values,
            // or any empty one, give "1".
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
            // This needs exactly two strings. Different non-empty values give "0". Equal values,
            // or any empty one, give "1".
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

            // The result is "0" only when the first value is "0". No values gives "1".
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
            // Any failure in parsing, casting or indexing returns the static result as filled so
            // far, not null.
            return result;
        }

        return result;
    }


}
