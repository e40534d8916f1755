/*
 * Shows a form element's serial number, taken at construction from the model's string data value
 * or, after httpRequest, from the server. httpRequest posts the element id (the parent id for
 * child elements) and the form id as one JSON string under "jsonStr". When the reply has a "code"
 * of "1" and a non-empty data.serialNumber, it writes that number into the field and calls
 * setIsChildModel(1) on the model. jsonStrMap is rebuilt on every call, but paramsMap is never
 * cleared here, so any other entries put into it are posted too.
 */
package com.calleto.androidcssrdp.weight.serialNumber;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class SerialNumberEditText extends BaseEditText{

    private ElementModel elementModel;
    private Context mContext;
    private Drawable imgAble;
    public Map<String, Object> paramsMap = new HashMap<>();
    public Map<String, Object> jsonStrMap = new HashMap<>();

    public SerialNumberEditText(Context context, ElementModel elementModel) {
        super(context);
        this.mContext=context;
        this.elementModel = elementModel;
        this.init(elementModel);
    }
    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        setmTextSize(16);
        // The instanceof test also rejects null, so a null or non-string value leaves the text
        // unset here.
        if (elementModel.getDataValue()!=null && elementModel.getDataValue() instanceof String){
            String str= (String) elementModel.getDataValue();
            setmTextStr(str);
        }
    }
    public void  httpRequest(){
        // Cleared first so that keys from an earlier request are not sent again.
        jsonStrMap.clear();
        // A child element id carries its parent id before "_calleto_star_child_", and the request
        // uses that parent id: "abc_calleto_star_child_2" sends "abc".
        if (elementModel.getId().contains("_calleto_star_child_")){//判断是否是子数据
            String parentId=elementModel.getId().split("_calleto_star_child_")[0];
            jsonStrMap.put("elementId", parentId);
        }else {
            jsonStrMap.put("elementId", elementModel.getId());
        }
        jsonStrMap.put("formId", elementModel.getFormId() );
        // Replaces the previous "jsonStr" entry, so repeated calls send only the latest element
        // and form ids.
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

        HttpClient.obtain(mContext, Constant.GET_SERIAL_NUMBER_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String resultBean) {
                JsonObject jsonObject= GsonUtils.structureGson(resultBean);
                if (jsonObject.get("code").getAsString().equals("1")){
                    // Both data and serialNumber must be non-empty by Utils.jsonElementIsEmpty;
                    // otherwise the field keeps its current text and the model is not marked.
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))){
                        JsonObject dataObject= GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("serialNumber"))){
                            String serialStr= dataObject.get("serialNumber").getAsString();
                            setText(serialStr);
                            elementModel.setIsChildModel(1);
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
            }
        }).sendPost(0,true);
    }

}
