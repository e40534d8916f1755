/*
 * A form field showing a title, a TreeTextView with the selected items' names, and a divider. It
 * listens for a broadcast whose action is the element's id. On receipt it shows the names from
 * showList, then branches on the isMainToChild and isChildForm extras: it asks the server for
 * linked child-form data, builds that map from the element's relate-show list, or passes the
 * selection on with no map. The receiver is registered in the constructor and on attach and
 * unregistered on detach, with mReceiverTag keeping the two in step.
 */
package com.calleto.androidcssrdp.weight.tree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TreeLinearLayout extends BaseLinearLayout {

    private TitleRelativeLayout titleRelativeLayout;

    private TreeTextView treeTextView;

    private Context mContext;

    private ElementModel elementModel;

    /**
     * True while broadcastReceiver is registered with mContext. Unregistering a receiver that
     * isn't registered throws, so the detach path checks this flag.
     */
    private boolean mReceiverTag = false;

    public TreeLinearLayout(Context context, final ElementModel item) {
        super(context);
        mContext = context;
        elementModel = item;
        // init must run before registration, because onReceive writes to treeTextView, which init
        // creates.
        init();
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(elementModel.getId());
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // broadcasts to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
                List<ShowModel> showModel = new ArrayList<>();
                // Only defaultType "2", "3" or "4" is handled; other types ignore the broadcast.
                // The sender must supply the showList, isChildForm and isMainToChild extras,
                // because all three are used directly.
                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    List<Map<String, Object>> showList = (List<Map<String, Object>>) intent.getSerializableExtra("showList");
                    String isChildForm = intent.getStringExtra("isChildForm");
                    String isMainToChild = intent.getStringExtra("isMainToChild");

                    List<String> showStr = new ArrayList<>();
                    // Each entry's showName is appended with +"", so an entry without that key
                    // contributes the text "null". The names are joined with a comma separator.
                    for(Map<String,Object> m : showList){
                        showStr.add(m.get("showName")+"");
                    }
                    treeTextView.setmTextStr(Utils.listToString(showStr,","));

                    if(isMainToChild.equals("1")&& isChildForm.equals("0")){//只有是非内嵌表单，并且是需要联动的组件才会单独去查询内嵌表单
                        //主表需要联动内嵌表单
                        String parentId;
                        // A child element id has the form "<parentId>_calleto_star_child_<suffix>".
                        // For example, "abc_calleto_star_child_2" gives the parentId "abc".
                        if(elementModel.getId().contains("_calleto_star_child_")){
                            parentId = elementModel.getId().split("_calleto_star_child_")[0];
                        }else{
                            parentId = elementModel.getId();
                        }

                        // The chosen items' ids go to the server together with the parent id.
                        // httpRequest forwards the returned map to the listener along with the
                        // original showList.
                        List<String> dataIdList = new ArrayList<>();
                        for(Map<String,Object> m : showList){
                            dataIdList.add(m.get("id")+"");
                        }
                        httpRequest(parentId,dataIdList,showList);
                    }else if(isMainToChild.equals("0")&& isChildForm.equals("1")){
                        /** 内嵌表单修改的才会需要联动
                         *
                         * 如果需要联动的话//{id1:[],id2:[{id:"",value:""}]......}
                         *
                         * 找出主表中哪些字段需要联动,给内嵌表单中需要联动的数据
                         *
                         * */
                        Map<String, List<Map<String, Object>>> dividerMap = new HashMap<>();
                        // Every relate-show entry with an inner child item id is mapped to the
                        // same full showList. Entries without one are skipped, so the map may be
                        // empty.
                        if(!Utils.listIsEmpty(elementModel.getRelateShowList())){
                            for(RelateShowModel model : elementModel.getRelateShowList()){
                                if(!Utils.stringIsEmpty(model.getInnChildItemId())){
                                    dividerMap.put(model.getInnChildItemId(),showList);
                                }
                            }
                        }
                        if (layoutOnTreeListener != null) {
                            layoutOnTreeListener.onTreeClick(showList,dividerMap, elementModel);
                        }
                    }else{
                        // Any other combination of the two flags forwards the selection with a
                        // null map.
                        if (layoutOnTreeListener != null) {
                            layoutOnTreeListener.onTreeClick(showList,null, elementModel);
                        }
                    }
                }
            }
        }
    };



    /**
     * For requestCode 0, a null dataValue clears the text; any other requestCode leaves the text
     * unchanged in that case. A List value is converted through JSON into ShowModel objects and
     * shown comma-joined. A non-null value that isn't a List changes nothing.
     */
    public void updateElementModel(ElementModel item, int requestCode) {
        elementModel = item;
        //动态防渗渗透填值 OR 还原陪显
        if (requestCode == 0) {
            if (item.getDataValue() == null) {
                treeTextView.setmTextStr("");
            } else if (item.getDataValue() instanceof List) {
                ArrayList<ShowModel> dataValue = GsonUtils.jsonToArrayList(GsonUtils.objectToString(item.getDataValue()), ShowModel.class);
                treeTextView.setmTextStr(Utils.objectListToString(dataValue, ","));
            }
        } else {
            if (item.getDataValue() != null && item.getDataValue() instanceof List) {
                ArrayList<ShowModel> dataValue = GsonUtils.jsonToArrayList(GsonUtils.objectToString(item.getDataValue()), ShowModel.class);
                treeTextView.setmTextStr(Utils.objectListToString(dataValue, ","));
            }
        }
    }


    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());
        treeTextView = new TreeTextView(mContext, elementModel);
        addView(treeTextView);

        //添加分隔线
        ComDividerView dividerView = new ComDividerView(mContext);
        addView(dividerView);
        dividerView.mearsureWidthWithHeight();
        // isVisible or isAppVisible equal to "1" hides the field. A field still visible after that
        // is hidden when isFormInnerHide is "0". All three values must be non-null.
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(GONE);
        }
        //如果是子表单内嵌表单权限不可见
        if(getVisibility()==VISIBLE && elementModel.getIsFormInnerHide().equals("0")){
            setVisibility(GONE);
        }
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        treeTextView.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmMaxLength(int mMaxLength) {
        super.setmMaxLength(mMaxLength);
        treeTextView.setmMaxLength(mMaxLength);
    }

    @Override
    public void setmExpression(String mExpression) {
        super.setmExpression(mExpression);

    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        treeTextView.setmTextStr(mTextStr);
    }

    @Override
    public boolean isMatch() {
        // The whole text must match mExpression, not just part of it. For example, "\\d+" accepts
        // "12" but rejects "12a". mExpression must be non-null for Pattern.compile.
        Pattern pattern = Pattern.compile(mExpression);
        String value = treeTextView.getText().toString();
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    @Override
    public boolean isEmpty() {
        // The text is trimmed first, so whitespace alone counts as empty.
        String value = treeTextView.getText().toString().trim();
        return Utils.stringIsEmpty(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBoradcastReceiver();
    }


    /**
     * Posts a single form value, jsonStr, holding the JSON of {elementId, dataIdList}. The
     * listener is called only when the response code is "1" and data is non-empty. data is parsed
     * as a map from item id to lists of row maps, and showList is passed through unchanged.
     */
    public void httpRequest(String elementId,List<String> dataIdList, List<Map<String,Object>> showList) {
        Map<String, Object> map = new HashMap<>();

        Map<String, Object> map2 = new HashMap<>();
        map2.put("elementId",elementId);
        map2.put("dataIdList",dataIdList);

        String json = GsonUtils.objectToString(map2);

        map.put("jsonStr",json);

        // 是否弹出进度提示框
        HttpClient.obtain(mContext, Constant.ELEMENT_RELATIVE_CHILD_MULTI_URL, map, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String jsonObject) {
                JsonObject json = GsonUtils.structureGson(jsonObject);
                if (json.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(json.get("data"))) {

                    String resultList = json.get("data").toString();//转string

                    Type type = new TypeToken<Map<String,List<Map<String, Object>>>>(){}.getType();//转MAP

                    Map<String,List<Map<String, Object>>> dividerMap = new Gson().fromJson(resultList, type);//转回
                    if (layoutOnTreeListener != null) {
                        layoutOnTreeListener.onTreeClick(showList,dividerMap, elementModel);
                    }
                }
            }
            @Override
            public void onFinish() {

            }
        }).sendPost(0, true);
    }

}
