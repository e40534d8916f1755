/*
 * Home-page block that loads the rows of one report block from the server and lists them in a
 * ListView as wide as the screen. init, updateData and onSelectConditionDrop each merge their
 * conditions into the inherited jsonStrMap, which keeps its keys across calls, and then call
 * httpRequest(0). The response replaces dataList, and setListAdapter rebuilds the adapter around
 * the new list. Row taps open a detail screen or a further list screen. A separate path builds
 * summary rows and carries current-page running values from page to page in SharedPreferences.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportDetailActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DefindSetTypeEnum;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.TotalElementModel;
import com.calleto.androidcssrdp.otherWeight.TotalValueDialog;
import com.calleto.androidcssrdp.utils.BigDecimalUtils;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.NumberToCNUtils;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataChartLinearLayout extends HomeBaseLinearLayout implements DataChartListAdapter.OnItemClick, ExpandDataChartSumListAdapter.OnItemClick {
    private ListView dataLv;
    private TotalValueDialog totalValueDialog;
    private Map<String, Object> selectMap;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Name of the SharedPreferences store where calCurPageValue keeps one running value per
     * setType.
     */
    private static  String FORMTOTALVALUE = "FormReportTotalValue";
    /**
     * Decides in calCurPageValue whether the running value is started afresh or combined with the
     * saved one.
     */
    private int curPage = 1;//当前页码
    /**
     * Keyed summary-row definitions; calTotalValue reads only the values.
     */
    private Map selectDefindRowMap = new HashMap();//定义的汇总行
    /**
     * Filled by calTotalValue and shown by showTotalValueDialog.
     */
    private List<TotalElementModel> totalElementModelList = new ArrayList<>();

    public DataChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context,homeBlockModel, R.layout.weight_home_base_list);
        init();
    }

    @Override
    public void init(){
        super.init();
        addView(rootView);
        dataLv = (ListView) rootView.findViewById(R.id.data_lv);
        //重新设置listview宽度为屏幕宽度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)dataLv.getLayoutParams();
        linearParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(linearParams);

        // Starting conditions go in before the first request so that request is filtered by them.
        jsonStrMap.putAll(initConditionMap);
        //http请求
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementList){
        super.updateData(elementList);
        if(!Utils.listIsEmpty(elementList)){
            for (ElementModel elementModel : elementList) {
                //找到匹配的语义元素
                if(elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId())){
                    if(elementModel.getDataValue() != null){
                        if(elementModel.getDataValue() instanceof String){
                            conditionMap.put(elementModel.getElementEnName(),elementModel.getDataValue()+"");
                        }else{
                            String showValue = GsonUtils.objectToString(elementModel.getDataValue());
                            ShowModel showModel = GsonUtils.stringToObject(showValue, ShowModel.class);
                            conditionMap.put(elementModel.getElementEnName(),showModel.getId()+"");
                        }
                    }

                }
            }
        }
        // Clearing the list and re-adapting shows an empty list while the new request is pending.
        dataList.clear();
        setListAdapter();
        //合并条件传到后台
        jsonStrMap.putAll(conditionMap);

        //http请求
        httpRequest(0);
    }

    private void  setListAdapter(){
        if(homeBlockModel.getIsDataSum().equals("0")){ //不是汇总
            // Non-summary layout: dimension fields (isDimension "0") come first, each with
            // position -1, followed by fields that have a sumType. Any other non-dimension field
            // is left out.
            List<FormShowFiled> showFieldList = new ArrayList<>();
            List<FormShowFiled> numList = new ArrayList<>();
            for(FormShowFiled filed :homeBlockModel.getHomeBlockMap().getShowFieldList()){
                if(filed.getIsDimension().equals("0")){//是维度，独占一行
                    filed.setPosition(-1);
                    showFieldList.add(filed);
                }else{
                    if(!Utils.stringIsEmpty(filed.getSumType())){
                        numList.add(filed);
                    }
                }
            }

            // XOR with 1 alternates the position, so numeric fields get 0, 1, 0, 1 in list order;
            // three fields get 0, 1, 0.
            int position = 0;
            for(FormShowFiled filed :numList){
                filed.setPosition(position);
                position ^= 1;
            }
            List<FormShowFiled> selectShowFieldList = new ArrayList<>();
            selectShowFieldList.addAll(showFieldList);
            selectShowFieldList.addAll(numList);

            // A new adapter is built on each call because httpRequest replaces dataList with a new
            // list object, which an older adapter would not see.
            ExpandDataChartSumListAdapter expandDataChartSumListAdapter = new ExpandDataChartSumListAdapter(mContext, selectShowFieldList,dataList);
            expandDataChartSumListAdapter.setOnItemClick(this);
            dataLv.setAdapter(expandDataChartSumListAdapter);
        }else{
            // Summary layout passes every show field unchanged.
            DataChartListAdapter dataChartListAdapter = new DataChartListAdapter(mContext, homeBlockModel.getHomeBlockMap().getShowFieldList(), dataList);
            dataChartListAdapter.setOnItemClick(this);
            dataLv.setAdapter(dataChartListAdapter);
        }
    }


    @Override
    public void onMoreClick() {
        super.onMoreClick();
        if(homeBlockModel.getIsDataSum().equals("0")){//不是汇总
            // The conditions travel as an intent extra, while homeBlockModel is parked in the
            // DataHolder singleton under "homeBlockModel" for the next screen to read.
            Intent intent  = new Intent(mContext, ExpandDataChartListActivity1.class);
            intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
            DataHolder.getInstance().setData("homeBlockModel",homeBlockModel);
            mContext.startActivity(intent);
        }else{
            jumpReportActivity();
        }
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> selectConditionMap) {
        // Unlike updateData, this does not clear dataList, so the old rows stay until a response
        // with a list arrives.
        super.onSelectConditionDrop(selectConditionMap);
        //合并条件传到后台
        jsonStrMap.putAll(selectConditionMap);
        //http请求
        httpRequest(0);
    }


    @Override
    public void onItemContentClick(int position) {
        // The tapped row is kept in selectMap and passed whole as an extra, together with all show
        // fields; billType is sent as "0".
        selectMap = dataList.get(position);

        //不计算合计值，直接跳转
        Intent intent = new Intent(mContext, FormReportDetailActivity.class);
        intent.putExtra("allShowFieldList", (Serializable)homeBlockModel.getHomeBlockMap().getShowFieldList());
        intent.putExtra("dataMap", (Serializable)selectMap);
        intent.putExtra("titleName", homeBlockModel.getName());
        intent.putExtra("reportBlockId", homeBlockModel.getHomeBlockId());
        intent.putExtra("billType", "0");

        mContext.startActivity(intent);
    }

    @Override
    public void onItemSumContentClick(int position) {
        Intent intent  = new Intent(mContext,ExpandDataChartListActivity1.class);

        List<Map<String, Object>> mapList = new ArrayList<>();
        mapList.add(dataList.get(position));
        // Only the DataHolder entries reach the next screen, the tapped row under "itemDataList"
        // and the block under "homeBlockModel"; the intent carries no extras.
        DataHolder.getInstance().setData("itemDataList",dataList.get(position));
        DataHolder.getInstance().setData("homeBlockModel",homeBlockModel);

        mContext.startActivity(intent);
    }


    /**
     * 显示合计值弹框
     */
    private void  showTotalValueDialog(){
        // The dialog and its listeners are created once and reused; cancel only dismisses, and
        // content taps do nothing.
        if(totalValueDialog == null){
            totalValueDialog = new TotalValueDialog(mContext);
            totalValueDialog.setOnCancleOnclickListener(new TotalValueDialog.OnCancleOnclickListener() {
                @Override
                public void onCancleClick() {
                    totalValueDialog.dismiss();
                }
            });
            totalValueDialog.setOnContentOnclickListener(new TotalValueDialog.OnContentOnclickListener() {
                @Override
                public void onContentClick(int pos) {

                }
            });
        }
        // Shows whatever totalElementModelList holds at this moment, so calTotalValue must run
        // first to fill it.
        totalValueDialog.setDataList(totalElementModelList);
        totalValueDialog.show();
    }


    // 按itemSort从小到大排序所有汇总行
    //所有页汇总
    // 本页小计、平均、最大、最小
    private void calTotalValue() {
        // The list is rebuilt from scratch on each call; each map value becomes a
        // TotalElementModel by converting it to JSON and back.
        totalElementModelList.clear();
        Iterator iterator = selectDefindRowMap.values().iterator();
        while(iterator.hasNext()){
            Object command = iterator.next();
            String commandStr= GsonUtils.objectToString(command);
            TotalElementModel totalElementModel = GsonUtils.stringToObject(commandStr, TotalElementModel.class);
            totalElementModelList.add(totalElementModel);
        }
        //按照itemSort从小到大排序
        Collections.sort(totalElementModelList,new Comparator<TotalElementModel>(){
            public int compare(TotalElementModel arg0, TotalElementModel arg1) {
                return Utils.stringToInt(arg0.getItemSort())-Utils.stringToInt(arg1.getItemSort());
            }
        });


        // Preset and all-page types show the server-given showValue as is. Current-page types are
        // combined with earlier pages in calCurPageValue. Any other setType leaves realShowValue
        // unset.
        for(TotalElementModel model : totalElementModelList){
            if(model.getSetType().equals(DefindSetTypeEnum.FIXEDVALUE.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.ALLPAGESUM.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.ALLPAGEAVG.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.ALLPAGEMAX.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.ALLPAGEMIN.getCode())){
                //直接设置展示值为预设置值
                model.setRealShowValue(model.getShowValue());
            }
            //本页小计
            if(model.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())
                    ||model.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())){
                calCurPageValue(model.getSetType(),model);
            }
        }
    }

    /**
     * 计算本页小计(平均值)
     * @param setType
     * @param pageTotalModel
     */
    private void calCurPageValue(String setType,TotalElementModel pageTotalModel){
        // The format field is read as the number of decimal digits for the result.
        int digits = Utils.stringToInt(pageTotalModel.getFormat());
        SharedPreferencesUtils spu = new SharedPreferencesUtils(mContext);
        // Page 1 starts a fresh running value for this setType, overwriting any value left from an
        // earlier pass, and shows the preset value.
        if(curPage == 1) { //第一页
            spu.storageCommSharedPreferences(FORMTOTALVALUE, setType, pageTotalModel.getValue());
            //直接设置展示值为预设置值
            pageTotalModel.setRealShowValue(pageTotalModel.getShowValue());
        }else{
            //取出上一页保存的值
            String valueStr = spu.fetchCommSharedPreferences(FORMTOTALVALUE,setType);

            //合计值
            String countValue = "";
            // Each branch combines the value saved by the previous page with this page's value.
            // Sum adds them: 100 saved and 50 here give 150, rounded to digits. Average adds the
            // pair and halves it: 10 and 20 give 15.
            if(pageTotalModel.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())){ //相加
                countValue = BigDecimalUtils.add(valueStr,pageTotalModel.getValue(),digits);
            }

            //平均值
            if(pageTotalModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())){
                //相加
                countValue = BigDecimalUtils.add(valueStr,pageTotalModel.getValue(),-1);
                //最后再加一页除以2
                countValue = BigDecimalUtils.div(countValue,"2",digits);
            }

            //最大值
            if(pageTotalModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())){
                // compareBetween is positive when the saved value is larger, and then the saved
                // value is kept. Otherwise this page's value wins; on a tie both are the same
                // number.
                int flag = BigDecimalUtils.compareBetween(valueStr,pageTotalModel.getValue());
                //如果前一页的大，就是用前一页的值
                if(flag > 0 ){
                    countValue = valueStr;
                }else{
                    countValue = pageTotalModel.getValue();
                }
            }

            //最小值
            if(pageTotalModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())){
                // A positive result means the saved value is larger, so this page's value becomes
                // the minimum; otherwise the saved value stays.
                int flag = BigDecimalUtils.compareBetween(valueStr,pageTotalModel.getValue());
                //如果前一页的小，就是用前一页的值
                if(flag > 0 ){
                    countValue = pageTotalModel.getValue();
                }else{
                    countValue = valueStr;
                }
            }
            // The raw number is stored before formatting, so the next page combines numbers and
            // not formatted text.
            spu.storageCommSharedPreferences(FORMTOTALVALUE,setType,countValue);
            //数字大写、千分位
            if(!Utils.stringIsEmpty(pageTotalModel.getIsUpperCase())){
                // realShowValue is set only when isUpperCase is non-empty. "0" writes the number
                // as Chinese uppercase currency, "1" adds thousands separators, and any other
                // value leaves it plain. With an empty isUpperCase the value is saved but not
                // shown.
                if(pageTotalModel.getIsUpperCase().equals("0")){
                    //0：数字大写
                    countValue = NumberToCNUtils.number2CNMontrayUnit(countValue);
                }else if(pageTotalModel.getIsUpperCase().equals("1")){
                    //1：千分位
                    countValue = NumberToCNUtils.displayWithComma(countValue);
                }
                //设置计算后的值
                pageTotalModel.setRealShowValue(countValue);
            }
        }
    }

    /**
     * 只处理 0:初始请求
     */
    @Override
    public void httpRequest(int pageType) {
        // Only pageType 0 does anything. It always asks for page 1, with pageSize taken from the
        // block's count, and sends jsonStrMap serialized as jsonStr with this block's id added.
        if(pageType == 0){
            paramsMap.clear();

            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");

            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            // Handles a response with code "1" and data.page.list. Any other code, or empty data,
            // leaves dataList and the adapter untouched.
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String resultCode = jsonObject.get("code").getAsString();
                    if (resultCode.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {

                            JsonObject pageObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            // If page or list is missing, setListAdapter still runs with the
                            // current dataList.
                            if(!Utils.jsonElementIsEmpty(pageObject.get("page"))){
                                JsonObject dataJsonObject = GsonUtils.structureGson(pageObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(dataJsonObject.get("list"))) {
                                    String listStr = dataJsonObject.get("list").toString();
                                    Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
                                    // Gson turns each row into a map and reads JSON numbers as
                                    // Double. This replaces the list object rather than filling
                                    // the old one.
                                    dataList = new Gson().fromJson(listStr, type);
                                }
                            }
                            //数据加载完成 再设置适配器
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }

            }).sendPost(pageType, true);
        }
    }
}
