/*
 * Clickable text showing how many sub-form records the element holds. A click first notifies the
 * inner-init listener, then stores the element and the parent field list in DataHolder and opens
 * SubFormAddActivity1. When init finds moduleFlag 1 and a list dataValue, it rebuilds itemsList
 * from the saved records. Each record gets a copy of the template items tagged with dataId and
 * childFormId, and each field's value is taken from the record by its English name.
 * updateElementModel swaps the model, refreshes the count and fills empty field values with
 * defaults, turning date default codes into concrete dates.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description: 第二层子表单访问点控件
 */
public class SubFormTextView extends BaseTextView {
    private Context mContext;
    private ElementModel elementModel;
    /**
     * Kept only so the click can put it in DataHolder under "parentElementModelList" for the
     * opened screen.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    public SubFormTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * Called before the model is stored and the activity starts, so the listener sees the element
     * first.
     */
    public LayoutOnSubFormSelectInnerInitListener layoutOnSubFormSelectInnerInitListener;

    public void setLayoutOnSubFormSelectInnerInitListener(LayoutOnSubFormSelectInnerInitListener layoutOnSubFormSelectInnerInitListener) {
        this.layoutOnSubFormSelectInnerInitListener = layoutOnSubFormSelectInnerInitListener;
    }

    public interface LayoutOnSubFormSelectInnerInitListener {
        public void onSubFormInnerInitClick(ElementModel elementModel);
    }

    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        setText("已有子表单"+elementModel.getItemsList().size()+"个");
        // Fills defaults in every field of every record, not just newly added ones, but only where
        // the value is still empty.
        if(!Utils.listIsEmpty(elementModel.getItemsList())){
            //设置子表单默认值
            for (List<ElementModel> dataList : elementModel.getItemsList()) {
                if(!Utils.listIsEmpty(dataList)){
                    for (ElementModel m : dataList) {
                        // A value counts as empty only when it is null or an empty String; other
                        // values, such as lists, are kept.
                        if(m.getDataValue() == null || ((m.getDataValue() instanceof String) && Utils.stringIsEmpty((String) m.getDataValue()))){
                            if(!Utils.stringIsEmpty(m.getDefaultValue())){
                                // The raw default is set first; for type "3" fields a code from
                                // "0" to "4" then replaces it with a computed date, and any other
                                // code leaves the raw default.
                                m.setDataValue(m.getDefaultValue());

                                //默认值需要设置为日起格式
                                if(m.getType().equals("3")){
                                    // The format is read from the field itself. A missing format,
                                    // or one outside "0" to "4", leaves YEAR_MONTH_DAY.
                                    TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
                                    if(!Utils.stringIsEmpty(m.getFormat())){
                                        if(m.getFormat().equals("0")){//日期
                                            type = TimePickerView.Type.YEAR_MONTH_DAY;
                                        }else if(m.getFormat().equals("1")){//日期时间
                                            type = TimePickerView.Type.ALL;
                                        }else if(m.getFormat().equals("2")){//年
                                            type = TimePickerView.Type.YEAR;
                                        }else if(m.getFormat().equals("3")){//年月
                                            type = TimePickerView.Type.YEAR_MONTH;
                                        }else if(m.getFormat().equals("4")){//年月日时分
                                            type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                                        }
                                    }else{
                                        type = TimePickerView.Type.YEAR_MONTH_DAY;
                                    }

                                    // Example: format "3" with default "1" calls
                                    // getCurMonthFirtAndLastDate(0, YEAR_MONTH), giving the
                                    // current month's first day in year-month form.
                                    if(m.getDefaultValue().equals("0")){//当前日起
                                        m.setDataValue(Utils.getCurrentDateStr(type));
                                    }else if(m.getDefaultValue().equals("1")){//本月第一天
                                        m.setDataValue(Utils.getCurMonthFirtAndLastDate(0, type));
                                    } else if(m.getDefaultValue().equals("2")){//本月最后一天
                                        m.setDataValue(Utils.getCurMonthFirtAndLastDate(1, type));
                                    } else if(m.getDefaultValue().equals("3")){//本年第一天
                                        m.setDataValue(Utils.getCurYearFirtAndLastDate(0, type));
                                    } else if(m.getDefaultValue().equals("4")){//本年最后一天
                                        m.setDataValue(Utils.getCurYearFirtAndLastDate(1, type));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setParentElementModelList(List<ElementModel> parentElementModelList) {
        this.parentElementModelList = parentElementModelList;
    }

    @Override
    public void init() {
        super.init(elementModel);
        setmWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setmLines(1);
        setmTextSize(16);
        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_right_grey), 3, 7, 12);

        // Shows the count from the incoming model; the echo branch below sets it again after
        // rebuilding itemsList.
        setText("已有子表单"+elementModel.getItemsList().size()+"个");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutOnSubFormSelectInnerInitListener != null) {
                    layoutOnSubFormSelectInnerInitListener.onSubFormInnerInitClick(elementModel);
                }
                Intent intent = new Intent(mContext, SubFormAddActivity1.class);
                // The element and the parent list go through DataHolder rather than Intent extras;
                // SubFormLinearLayout reads "elementModel" back from it when its broadcast
                // arrives.
                DataHolder.getInstance().setData("elementModel", elementModel);
                DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                mContext.startActivity(intent);
            }
        });

        //moduleFlag为1时回显已有数据
        if(elementModel.getModuleFlag() == 1 && elementModel.getDataValue() != null && (elementModel.getDataValue() instanceof List<?>)) {
            List<Map<String, Object>> datas = (List<Map<String, Object>>) elementModel.getDataValue();
            List<List<ElementModel>> myItemList = new ArrayList<>();
            for (int i=0;i < datas.size(); i++) {
                List<ElementModel> items_list_data = new ArrayList<>();
                // Each record gets the list returned by Utils.deepCopy of the template items,
                // which the dataId, childFormId and value writes below then modify.
                items_list_data = Utils.deepCopy(elementModel.getItems());
                Map<String, Object> dataMap = datas.get(i);
                // dataId and childFormId are applied only when present as non-empty Strings;
                // otherwise the copied fields keep what the template had.
                if(dataMap.get("dataId") != null && (dataMap.get("dataId") instanceof String)) {
                    String dataId = (String)dataMap.get("dataId");
                    if(!Utils.stringIsEmpty(dataId)) {
                        for(ElementModel model: items_list_data) {
                            model.setDataId(dataId);
                        }
                    }
                }
                if(dataMap.get("childFormId") != null && (dataMap.get("childFormId") instanceof String)) {
                    String childFormId = (String)dataMap.get("childFormId");
                    if(!Utils.stringIsEmpty(childFormId)) {
                        for(ElementModel model: items_list_data) {
                            model.setChildFormId(childFormId);
                        }
                    }
                }
                myItemList.add(items_list_data);
            }
            // Replaces any existing itemsList, so the rows come only from dataValue.
            elementModel.setItemsList(myItemList);
            setText("已有子表单"+elementModel.getItemsList().size()+"个");
            // Row i pairs with datas.get(i) because rows were built in the same order. For
            // example, record {"name":"A","dataId":"7"} gives the field named "name" the value
            // "A", and a field whose key is missing gets null.
            for (int i=0;i < elementModel.getItemsList().size(); i++) {
                List<ElementModel> models = elementModel.getItemsList().get(i);
                Map<String, Object> data =  datas.get(i);
                for(int j=0; j < models.size();j ++) {
                    ElementModel model = models.get(j);
                    model.setDataValue(data.get(model.getElementEnName()));
                }
            }
        }
    }

}
