/*
 * Clickable text for a dialog select element, showing the comma-joined names of the selected rows
 * and keeping their ids in selectValued. A click opens DialogDetailListActivity, with the models
 * placed in DataHolder and the ids sent as an extra. The result comes back through
 * DialogSelectLinearLayout's receiver, which calls setSelectValued and setmTextStr. init fills the
 * first state from the model's dataValue, and updateElementModel reloads it later.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogSelectTextView extends BaseTextView {

    private ElementModel elementModel;
    private List<ElementModel> elementModelList = new ArrayList<>();
    /**
     * Both lists start empty and are only handed on to the selection screen.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();
    /**
     * Ids of the current selection: init appends to it, while setSelectValued and
     * updateElementModel replace it.
     */
    private List<String> selectValued = new ArrayList<>();

    public DialogSelectTextView(Context context, ElementModel elementModel) {
        super(context);
        mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }

    /**
     * Serial 0 also rebuilds the option list from dataValue; any other serial refreshes only the
     * text and ids.
     */
    public void updateElementModel(final ElementModel elementModel,int serial) {
        this.elementModel = elementModel;
        if (serial==0){
            //用于设置elementmodel的默认值
            if (elementModel.getDataValue() != null && this.elementModel.getDataValue() instanceof List) {
                // A round trip through JSON turns whatever objects the list holds into ShowModel.
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<OptionValueModel> valueModels = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                List<String> datas = new ArrayList<>();
                if (!Utils.listIsEmpty(showModelList)) {
                    for (ShowModel showModel : showModelList) {
                        OptionValueModel valueModel = new OptionValueModel();
                        valueModel.setDeliverValue(showModel.getId());
                        valueModel.setShowValue(showModel.getShowName());
                        // Each stored entry becomes a checked option, using "0" for checked as the
                        // receiver does.
                        valueModel.setIsChecked("0");
                        valueModels.add(valueModel);
                        strings.add(showModel.getShowName());
                        datas.add(showModel.getId());
                    }
                    // The options are replaced by the selected entries alone.
                    this.elementModel.setOptionValue(valueModels);
                    selectValued = datas;
                    setmTextStr(Utils.listToString(strings, ","));
                }
            }
            // A null dataValue clears options, ids and text; a non-null value that is not a list
            // leaves all three unchanged.
            if (this.elementModel.getDataValue() == null) {
                this.elementModel.setOptionValue(null);
                selectValued = new ArrayList<>();
                setmTextStr("");
            }
        }else {
            //用于设置默认数据值
            if (elementModel.getDataValue() != null && this.elementModel.getDataValue() instanceof List) {
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<String> strings = new ArrayList<>();
                List<String> datas = new ArrayList<>();
                if (!Utils.listIsEmpty(showModelList)) {
                    for (ShowModel showModel : showModelList) {
                        strings.add(showModel.getShowName());
                        datas.add(showModel.getId());
                    }
                    selectValued = datas;
                    setmTextStr(Utils.listToString(strings, ","));
                }
            }
        }
    }

    @Override
    public void init(final ElementModel elementModel) {
        super.init(elementModel);
        setmTextSize(16);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断联动元素是否绑定表单
                if (Utils.stringIsEmpty(DialogSelectTextView.this.elementModel.getLinkFormId())) {
                    CustomToast.INSTANCE.showToast(getContext(), getContext().getResources().getString(R.string.no_data_select));
                    return;
                }
                // The listener uses the current model, including one set later by
                // updateElementModel. The models travel through DataHolder, and only the selected
                // ids go as an intent extra.
                Intent intent = new Intent(getContext(), DialogDetailListActivity.class);
                DataHolder.getInstance().setData("elementModel", DialogSelectTextView.this.elementModel);
                DataHolder.getInstance().setData("elementModelList", elementModelList);
                DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                intent.putExtra("selectValued", (Serializable) selectValued);
                getContext().startActivity(intent);
            }
        });
        setmDrawableSrc(getContext().getResources().getDrawable(R.mipmap.ic_drop_right_grey), 3, 7, 12);
        //设置提示信息
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }
        //线上默认数据是否存在
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
            if (elementModel.getDataValue() != null) {
                if ((elementModel.getDataValue()) instanceof List) {
                    List<ShowModel> list = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                    if (!Utils.listIsEmpty(list)) {
                        setmTextStr(Utils.objectListToString(list, ","));
                        for (ShowModel showModel : list) {
                            // The ids are appended to the list, which is still empty when called
                            // from the constructor.
                            selectValued.add(showModel.getId());
                        }
                    }
                } else if (!((elementModel.getDataValue()) instanceof String)) {
                    Map<String, Object> objectMap = (Map<String, Object>) elementModel.getDataValue();
                    setmTextStr(objectMap.get("showName") + "");
                    List<Map<String, Object>> list = new ArrayList<>();
                    list.add(objectMap);
                    for (ShowModel showModel : GsonUtils.jsonToArrayList(GsonUtils.objectToString(list), ShowModel.class)) {
                        selectValued.add(showModel.getId());
                    }
                    // The single map is stored back as a one-element list, so code that checks for
                    // a List, such as updateElementModel, finds it in that form.
                    elementModel.setDataValue(list);
                }
            }
        }

        //设置是否禁用编辑
        if (elementModel.getIsEdit().equals("0")) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * Replaces the reference, so later changes to the caller's list are seen here.
     */
    public void setSelectValued(List<String> selectValued) {
        this.selectValued = selectValued;
    }
}
