package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.DateFormatEnum;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import com.calleto.androidcssrdp.entity.JudgeResultModel;
import com.calleto.androidcssrdp.entity.JudgeSymbolEnum;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The non-static lookups resolve items against this form's elementModelList and the enclosing
 * form's parentElementModelList. The static doJudge family works only on a map of values keyed by
 * element English name.
 */
public class FormUtils1 {
    //节点数据
    public List<ElementModel> elementModelList;
    //父表节点数据
    public List<ElementModel> parentElementModelList=new ArrayList<>();

    /**
     * 获取判断表达式中的itemId子类在elementModelList或parentElementModelList对应的节点信息
     * @param expressionModel
     * @return
     */
    private  ElementModel doGetElementModelByItemId(ExpressionModel expressionModel){
        // With a subItemId, the itemId is looked up among the children of the element whose itemId
        // equals subItemId. A match in parentElementModelList overrides one found in
        // elementModelList, because the second loop overwrites the first.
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
            // Without subItemId, this form's elements take precedence and the parent list is only
            // a fallback. An empty itemId yields null.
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
        if(Utils.stringIsEmpty(formId)){
            return null;
        }
        ElementModel childElementModel=null;
        // The parent list is searched whenever it is non-empty. elementModelList is consulted only
        // when the parent list is empty, not as a fallback after a miss there.
        if(!Utils.listIsEmpty(parentElementModelList)){
            for (ElementModel model:parentElementModelList
                 ) {
                // Elements without a childFormId are skipped, so they never match.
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
        if(Utils.stringIsEmpty(itemId)){
            return null;
        }
        ElementModel childElementModel=null;
        // A match in this form's elements wins over one in the parent list.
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
        // The result map always carries isEnd. "1" means the value was gathered and the keys size,
        // sumValue, sumValueStr, valueList and allStringValueList are filled. "0" means a required
        // value was empty, and only isEnd is present.
        Map resultMap=new HashMap<>();
        List<BigDecimal> valueList=new ArrayList<>();
        List<String> allStringValueList=new ArrayList<>();
        if(isMainForm){
            //如果是主表，直接获取对应数值并且返回
            if(Utils.listIsEmpty(parentElementModelList)){
                String sumValueStr="";
                BigDecimal sumValue=new BigDecimal(0);
                if(!Utils.isEmptyAllObject(listObjects.get(fieldEnName))){
                    if(judgeElementType.equals("2")||judgeElementType.equals("6")){
                        sumValue=new BigDecimal(listObjects.get(fieldEnName)+"");
                        valueList.add(sumValue);
                    }
                    sumValueStr=""+ listObjects.get(fieldEnName);
                    allStringValueList.add(""+ listObjects.get(fieldEnName));
                }else{
                    // With judgeType "01004", an empty numeric value is reported as a single 0
                    // instead of ending the judge. Non-numeric empties still end it.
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
                Map<String,Object> listObjs = doGetElementDataValue(parentElementModelList);
                String sumValueStr="";
                // In this branch sumValue stays null unless the type is "2" or "6", including in
                // the zero result below.
                BigDecimal sumValue = null;
                if(Utils.isEmptyAllObject(listObjs.get(fieldEnName))){
                    // As in the main-form case, "01004" turns an empty numeric value into 0. Every
                    // other judge type ends with isEnd "0".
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
            // When the caller's values lack this sub-form, the rows come from the data built out
            // of parentElementModelList instead.
            if(listObjects.get(formId)==null){
                Map<String,Object> listObjs = doGetElementDataValue(parentElementModelList);
                elementModels= (List<Map>)listObjs.get(formId);
            }else{
                elementModels= (List<Map>)listObjects.get(formId);
            }
            String sumValueStr="";
            BigDecimal sumValue=new BigDecimal(0);
            if(!Utils.isEmptyAllObject(elementModels)){
                for (Map map:elementModels
                     ) {
                    // Only types "2" and "6" are summed. For other types, an empty cell in any row
                    // stops the scan with isEnd "0".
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

                        // Worked example: rows holding 2 and 3.5 give sumValue 5.5, valueList [2,
                        // 3.5], sumValueStr "5.5" and size 2.
                        sumValue=sumValue.add(value);
                        valueList.add(value);
                        allStringValueList.add(""+map.get(fieldEnName));
                    }else{
                        if(Utils.isEmptyAllObject(map.get(fieldEnName))){
                            resultMap.put("isEnd","0");
                            return resultMap;
                        }
                        // For non-numeric types, sumValueStr keeps only the last row's value. The
                        // full set is in allStringValueList.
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
                // With no rows at all, "01004" on a numeric type still reports size 1 with a 0
                // value.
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
        // The default pattern is yyyy-MM-dd, and it is kept when formatKey matches no
        // DateFormatEnum key. A parse failure is only printed and returns 0.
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
            // The result is epoch milliseconds, read in the default time zone of SimpleDateFormat.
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
        // This is the reverse of the key lookup above: a pattern string maps to its DateFormatEnum
        // key, and "0" is returned when none matches. timeType must not be null.
        String typeCode="0";
        for (DateFormatEnum enums:DateFormatEnum.values()){
            if(timeType.equals(enums.getMessage())){
                typeCode=enums.getKey();
                break;
            }
        }
        return typeCode;
    }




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
        // Rules whose isRemind is anything other than "0" run first. If any of them fails, only
        // their messages come back with isRemind "1", and the "0" rules are never evaluated.
        // getIsRemind() must not be null, or the partitioning above throws.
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
    public  static List<String> doJudgeRemind(List<JudgeResultModel> elementJudgeModelList, List<JudgeResultModel> fixJudgeModelList,
                                       List<JudgeResultModel> constJudgeModelList, Map<String,Object> dataValues){
        // Messages are concatenated in a fixed order: element rules, then fixed-value rules, then
        // constant rules.
        List<String> judgeMessageList1=doElementJudge(elementJudgeModelList,dataValues);
        List<String> judgeMessageList2=doFixJudge(fixJudgeModelList,dataValues);
        List<String> judgeMessageList3=doConstJudge(constJudgeModelList,dataValues);
        List<String> judgeMessageList=new ArrayList<>();
        judgeMessageList.addAll(judgeMessageList1);
        judgeMessageList.addAll(judgeMessageList2);
        judgeMessageList.addAll(judgeMessageList3);
        return judgeMessageList;
    }
    public  static List<String> doElementJudge(List<JudgeResultModel> elementJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:elementJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            String compareElementType = judgeResultModel.getCompareFormElementType();
            // Only rules where both sides are of type "2", "6" or "3" are compared. All other
            // rules are skipped silently, and the comparison type comes from the judged element
            // alone.
            if(judgeElementType.equals("2")||judgeElementType.equals("6")||judgeElementType.equals("3")){
                if(compareElementType.equals("2")||compareElementType.equals("6")||compareElementType.equals("3")){

                }else{
                    continue;
                }
            }else{
                continue;
            }
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            Object compareElementModel=doGetElementDataValue(judgeResultModel.getCompareFormElementEnName(),dataValues);
            if(elementModel!=null&&compareElementModel!=null){
                // Both values must be Strings here, otherwise a ClassCastException is thrown. If
                // either side is missing or empty, the rule is passed over with no message.
                String leftString=(String)elementModel;
                String rightString=(String)compareElementModel;
                if(!Utils.stringIsEmpty(leftString)&&!Utils.stringIsEmpty(rightString)){
                    boolean result=doJudgeSymbol(leftString,null,rightString,judgeElementType,judgeResultModel.getJudgeType());
                    // A message is collected only when the comparison is false, so a rule
                    // describes the condition that must hold.
                    if(!result){
                        judgeMessageList.add(judgeResultModel.getJudgeMessage());
                    }
                }
            }

        }
        return judgeMessageList;
    }

    public  static List<String> doFixJudge(List<JudgeResultModel> fixJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:fixJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            // An empty compare value disables the rule. The element value may be a String or a
            // List<String>, and each form is judged by its own branch of doJudgeSymbol.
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

    public  static List<String> doConstJudge(List<JudgeResultModel> constJudgeModelList, Map<String,Object> dataValues){
        List<String> judgeMessageList=new ArrayList<>();
        for (JudgeResultModel judgeResultModel:constJudgeModelList
        ) {
            String judgeElementType = judgeResultModel.getJudgeElementType();
            String compareValue=judgeResultModel.getCompareValue();
            Object elementModel=doGetElementDataValue(judgeResultModel.getJudgeElementEnName(),dataValues);
            if(elementModel!=null){
                // Numeric and date types require a String value. Other types may also hold a
                // List<String>.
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
    private static boolean doJudgeSymbol(String leftString,List<String> leftStringList,String rightString,String leftType,String currentSymbol){
        // Types "2" and "6" compare as BigDecimal, so scale is ignored: "1.0" EQUAL "1" is true. A
        // value that is not numeric throws NumberFormatException out of the whole judge run.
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
            long leftTime=TimesUtils.string2Long(leftString);
            long rightTime=TimesUtils.string2Long(rightString);
            // A 0 from TimesUtils.string2Long on either side makes the rule fail, so an
            // unconvertible date always yields the message.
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
                    // On a single string, CONTAINS is a substring test: "abc" contains "b" is
                    // true.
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
                if(currentSymbol.equals(JudgeSymbolEnum.EQUAL.getCode())){//等于
                    // For a list value, EQUAL holds only when the list has exactly one element
                    // equal to the compare value. NOTREQUAL below is true for any non-empty list,
                    // whatever it holds.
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
        // Any symbol not listed for the type ends here and counts as a failed rule. An unknown
        // code therefore always adds the message.
        return false;
    }

    public static Object doGetElementDataValue(String itemId,Map<String,Object> dataValues){
        Object resultObject=null;
        // This is an exact-key lookup. It returns null when itemId is absent, and callers treat
        // null as "no value, skip the rule".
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
