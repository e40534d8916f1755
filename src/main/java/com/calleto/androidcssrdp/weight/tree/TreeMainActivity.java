/*
 * Lets the user pick one or more nodes from a server-loaded tree for the element passed in the
 * intent extra "elementModel", and returns the picks by broadcast. For default types 2, 3 and 4 it
 * posts elementId, opType and billType, then parses data.treeList twice: into raw maps
 * (showDataList) for the result and into TreeElementModel nodes for the adapter. Both lists are
 * pre-checked from the element's current dataValue by matching id. Later check changes in the
 * adapter are copied back into the maps' "checked" flags. The confirm button sends the checked
 * maps, using the element id as the broadcast action, and then closes.
 */
package com.calleto.androidcssrdp.weight.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.TreeElementModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeMainActivity extends BaseActivity {
    /**
     * Nodes given to the adapter; the whole list is replaced by the parsed treeList and must hold
     * the same ids as showDataList.
     */
    private List<TreeElementModel> treeElementModelList = new ArrayList<>();
    private ListView treeLv;
    private ElementModel elementModel;         //传递过来的要素Model
    private String selectUrl;                   //数据请求接口的Url
    private boolean isWeb = false;              //是否请求Web接口的标志
    private boolean isHide = false;       //是否隐藏节点判断：为true则隐藏节点
    private MyTreeListViewAdapter<TreeElementModel> treeAdapter;
    public String defaultType;
    /**
     * Copied from the element and handed to the adapter together with isCascade.
     */
    public String isMultiple = "";//是否多选
    /**
     * Raw treeList entries, each given a Boolean "checked" entry; doDone returns the checked ones
     * with every server field kept.
     */
    private List<Map<String, Object>> showDataList = new ArrayList<>();
   /**
    * Filled from data.isChildForm when present, stays "" otherwise, and is sent back in the result
    * intent like isMainToChild.
    */
   private String isChildForm ="";
   private String isCascade;
   private String isMainToChild = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_tree_main;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The right title text becomes the confirm action through onRightTvClick, and the icon is
        // hidden.
        rightTv.setText("确定");
        rightIv.setVisibility(View.GONE);
        treeLv = (ListView) findViewById(R.id.tree_lv);
        // Without this extra no request is made and no adapter is ever set.
        if (getIntent().getSerializableExtra("elementModel") != null) {
            elementModel = (ElementModel) getIntent().getSerializableExtra("elementModel");
            titleBarNameTv.setText(elementModel.getElementCnName());
            defaultType = elementModel.getDefaultType();
            isMultiple = elementModel.getIsMultiple();
            isCascade = elementModel.getIsCascade();
            // Only these default types load a tree; doDone builds its result list only for the
            // same three.
            if (defaultType.equals("2") || defaultType.equals("3") || defaultType.equals("4")) {
                isWeb = true;
                selectUrl = Constant.ELEMENT_RELATIVE_URL;
                String elementId = elementModel.getId();
                // Ids of elements copied into a child form carry the "_calleto_star_child_" marker.
                // Only the part before it is sent, so "abc_calleto_star_child_2" requests "abc".
                if (elementId.contains("_calleto_star_child_")) {
                    jsonStrMap.put("elementId", elementId.split("_calleto_star_child_")[0]);
                } else {
                    jsonStrMap.put("elementId", elementId);
                }
                if (!Utils.stringIsEmpty(selectUrl)) {
                    httpRequest(0);
                }
            }
        }
    }

    @Override
    public void httpRequest(int type) {
        // Only type 0 is handled, and initViews requests only that.
        if (type == 0) {
            //请求webService接口
            jsonStrMap.put("opType", elementModel.getOpType());
            jsonStrMap.put("billType",elementModel.getBillType());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, selectUrl, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" is handled; any other code leaves the screen without an
                    // adapter and without a message.
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject_data = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject_data.get("treeList"))) {
                                String dataStr = jsonObject_data.get("treeList").toString();
                                //通过TypeToken解析JSONArray List<Map>
                                Type listType = new TypeToken<List<Map<String, Object>>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // The same array is parsed twice: the maps keep every field for
                                // the result, and the typed nodes drive the tree view.
                                showDataList = gson.fromJson(dataStr, listType);
                                treeElementModelList = GsonUtils.jsonToArrayList(dataStr, TreeElementModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject_data.get("isChildForm"))) {
                                isChildForm = jsonObject_data.get("isChildForm").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject_data.get("isMainToChild"))) {
                                isMainToChild = jsonObject_data.get("isMainToChild").getAsString();
                            }
                        }
                        // Emptiness is checked on showDataList; after the no-data toast,
                        // setListAdapter still runs with whatever nodes were parsed.
                        if (Utils.listIsEmpty(showDataList)) {
                            //如果List为空
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        } else {
                            //如果List不为空
                            //判断回显
                                if (elementModel.getDataValue() != null
                                        && elementModel.getDataValue() instanceof List) {
                                    //有回显值且回显值类型为List
                                    List tempList = (List) elementModel.getDataValue();
                                    // Pre-selection comes from the element's previous value. The
                                    // type of its first entry decides how the whole list is read:
                                    // strings are ids, anything else is read as maps that carry an
                                    // "id".
                                    if (!Utils.listIsEmpty(tempList)) {
                                        if (tempList.get(0) instanceof String) {
                                            //说明回显值的List为字符型的List
                                            List<String> tempList_String = (List<String>) elementModel.getDataValue();
                                            // Every map is first reset to false, so only matched
                                            // ids end up checked, e.g. dataValue ["12","15"]
                                            // checks just the entries with id "12" and "15".
                                            for (Map<String, Object> showMap : showDataList) {
                                                showMap.put("checked", false);
                                                for (String string : tempList_String) {
                                                    // Adding "" turns the map's id into text, so a
                                                    // missing id becomes "null" instead of throwing.
                                                    if (string.equals(showMap.get("id") + "")) {
                                                        showMap.put("checked", true);
                                                        break;
                                                    }
                                                }
                                            }
                                            // The same marking is applied to the nodes so the tree
                                            // shows the preselection that the maps record.
                                            for (TreeElementModel treeElementModel : treeElementModelList) {
                                                treeElementModel.setChecked(false);
                                                for (String string : tempList_String) {
                                                    if (treeElementModel.getId().equals(string)) {
                                                        treeElementModel.setChecked(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            //数据是对象型的数组，按id匹配
                                            List<Map<String, Object>> tempList_Map = (List<Map<String, Object>>) elementModel.getDataValue();
                                            for (Map<String, Object> showMap : showDataList) {
                                                showMap.put("checked", false);
                                                for (Map<String, Object> tempMap : tempList_Map) {
                                                    // Both ids are turned into text before comparing, so
                                                    // values of different types can still match by their
                                                    // text form.
                                                    if ((tempMap.get("id") + "").equals((showMap.get("id") + ""))) {
                                                        showMap.put("checked", true);
                                                        break;
                                                    }
                                                }
                                            }
                                            for (TreeElementModel treeElementModel : treeElementModelList) {
                                                treeElementModel.setChecked(false);
                                                for (Map<String, Object> map : tempList_Map) {
                                                    if (treeElementModel.getId().equals((map.get("id") + ""))) {
                                                        treeElementModel.setChecked(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        //设置adapter
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    /**
     * Expands root nodes, builds the adapter and wires check changes back into showDataList. If
     * the constructor throws one of the caught exceptions, treeAdapter keeps its previous value
     * (null on first load), and that value is set on the list.
     */
    private void setListAdapter() {
        try {
            //根节点默认展开
            for (TreeElementModel treeElementModel : treeElementModelList) {
                // Nodes whose parentId is "1" or "0" are treated as roots and start expanded.
                if (treeElementModel.getParentId().equals("1") || treeElementModel.getParentId().equals("0")) {
                    treeElementModel.setExpand(true);
                }
            }
            treeAdapter = new MyTreeListViewAdapter<>(treeLv, this, treeElementModelList, 100, isHide, isMultiple,isCascade);
            treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    node.isLeaf();
                }

                @Override
                public void onCheckChange(Node node, int position, List<Node> checkedList) {
                    // Each change rebuilds every map's flag from the adapter's full checked list,
                    // so the maps always match the tree; unchecking a node clears its map because
                    // no checked node matches it any more.
                    for (Map<String, Object> map : showDataList) {
                        map.put("checked", false);
                        for (Node x : checkedList) {
                            if ((map.get("id") + "").equals(x.getId())) {
                                map.put("checked", true);
                                break;
                            }
                        }
                    }
                }

            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        treeLv.setAdapter(treeAdapter);

    }

    @Override
    public void onRightTvClick() {
        doDone();
    }

    /**
     * Builds the result intent. For example, with maps a, b and c where only b is checked,
     * "showList" holds just b's map.
     */
    private void doDone() {
        Intent intent = new Intent();
        List<Map<String, Object>> tempList = new ArrayList<>();
        if (defaultType.equals("2") || defaultType.equals("3") || defaultType.equals("4")) {
            //筛选出被选中的项
            for (Map<String, Object> map : showDataList) {
                // Boolean.TRUE.equals treats a missing or non-Boolean "checked" entry as
                // unchecked.
                if (Boolean.TRUE.equals(map.get("checked"))) {
                    tempList.add(map);
                }
            }
            // With nothing checked, the toast asks the user to choose first, and the screen stays
            // open without broadcasting.
            if (tempList.size() == 0) {
                CustomToast.INSTANCE.showToast(context, "请先选择");
                return;
            }
            //返回List
            intent.putExtra("showList", (Serializable) tempList);
            intent.putExtra("isChildForm", isChildForm);
            intent.putExtra("isMainToChild", isMainToChild);
        }
        // The action is the element id, so only a receiver registered for that id gets the result;
        // with no element the intent has no action.
        if (this.elementModel != null) {
            intent.setAction(this.elementModel.getId());
        }
        // For other default types the broadcast still goes out, but with no extras.
        this.context.sendBroadcast(intent);
        finish();
    }

}
