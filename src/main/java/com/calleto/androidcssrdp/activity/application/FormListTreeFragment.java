/*
 * Shows a form's records as an expandable tree whose nodes are fetched over HTTP. newInstance
 * packs the form id and request method into the arguments, and initViews reads them back. The
 * first lazy load, and any onStart that finds the global refresh flag set, calls httpRequest(0).
 * That call posts the form id to the method's tree URL and replaces the shared element list from
 * the response's data.treeList. Both a successful response and the expand button end by rebuilding
 * the adapter through setListAdapter.
 */
package com.calleto.androidcssrdp.activity.application;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.TreeElementModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.tree.MyTreeListViewAdapter;
import com.calleto.androidcssrdp.weight.tree.Node;
import com.calleto.androidcssrdp.weight.tree.TreeListViewAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormListTreeFragment extends BaseLazyFragment implements View.OnClickListener {
    private ListView treeLv;
    private ImageView expandIv;

    private String formId;
    private FormMethod formMethod;
    /**
     * Passed unchanged to every adapter built in setListAdapter.
     */
    private boolean isHide = true;

    private MyTreeListViewAdapter<TreeElementModel> treeAdapter;
    /**
     * Shared by the response handler, which replaces it, and the expand toggle, which edits its
     * items in place.
     */
    private List<TreeElementModel> treeElementModelList = new ArrayList<>();


    /**
     * The values go into a Bundle so they are restored with the fragment; the lists are cast to
     * Serializable, so each must be a Serializable list implementation.
     */
    public static FormListTreeFragment newInstance(String formId, FormMethod method, List<ElementModel> conditionList, List<Sort> sortNameList, List<FormShowFiled> showFieldList) {

        Bundle bundle = new Bundle();
        bundle.putString("formId", formId);
        bundle.putSerializable("formMethod", method);
        bundle.putSerializable("conditionList", (Serializable) conditionList);
        bundle.putSerializable("sortNameList", (Serializable) sortNameList);
        bundle.putSerializable("showFieldList", (Serializable) showFieldList);

        FormListTreeFragment fragment = new FormListTreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        //懒加载，第一次自己获取数据
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The global flag is cleared before requesting, so a single flag set triggers one reload
        // in whichever instance starts first.
        if (Constant.formRefreshFlag) {
            Constant.formRefreshFlag = false;

            httpRequest(0);
        }
    }

    @Override
    public void initViews(View rootView) {
        treeLv = rootView.findViewById(R.id.tree_lv);
        expandIv = rootView.findViewById(R.id.expand_iv);

        expandIv.setOnClickListener(this);

        // Sets formId and formMethod, which httpRequest needs, so this must run before any
        // request.
        Bundle bundle = getArguments();
        formId = bundle.getString("formId");
        formMethod = (FormMethod) bundle.getSerializable("formMethod");
    }

    public String isMultiple = "";
    /**
     * Records the toggle's state: false until the first click.
     */
    private boolean isExpand = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_iv:
                // Each item gets the value the flag had before the click. For example, on the
                // first click isExpand is false, so the icon becomes ic_tree_expand, every item is
                // set to collapsed, and the flag becomes true.
                if (isExpand) {
                    expandIv.setImageResource(R.mipmap.ic_tree_no_expand);
                } else {
                    expandIv.setImageResource(R.mipmap.ic_tree_expand);
                }
                for (TreeElementModel treeElement: treeElementModelList) {
                    treeElement.setExpand(isExpand);
                }
                isExpand = !isExpand;
                // Changed expand states only show once the adapter is rebuilt from the list.
                setListAdapter();
                break;

        }
    }

    /**
     * Builds a new adapter from the current list on every call, rather than updating the existing
     * one.
     */
    private void setListAdapter() {
        try {
            treeAdapter = new MyTreeListViewAdapter<>(treeLv, context, treeElementModelList,
                    100, isHide, isMultiple, "");
            treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                @Override
                public void onCheckChange(Node node, int position, List<Node> nodeList) {
                }

                @Override
                public void onClick(Node node, int position) {
                    node.isLeaf();
                }
            });
        } catch (IllegalArgumentException e) {
            // If the constructor throws, treeAdapter is not reassigned, so the previous adapter,
            // or null the first time, is set on the list below.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        treeLv.setAdapter(treeAdapter);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_list_tree;
    }

    @Override
    public void httpRequest(int about) {

        // Request code 0 is the only case handled. Other codes do nothing.
        if (about == 0) {

            jsonStrMap.put("formId", formId);
            // The form id is serialized into the inherited jsonStrMap and sent as a single
            // "jsonStr" parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context, formMethod.getTreeURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject objectAll = GsonUtils.structureGson(result);
                    // A response code of "1" means success. Any other code leaves the list and the
                    // adapter untouched.
                    String code = objectAll.get("code").getAsString();

                    //代码是1
                    if (code.equals("1")) {
                        // data
                        JsonElement dataElement = objectAll.get("data");
                        if (!Utils.jsonElementIsEmpty(dataElement)) {
                            JsonObject dataObject = GsonUtils.structureGson(objectAll.get("data").toString());
                            //treeList
                            if (!Utils.jsonElementIsEmpty(dataObject.get("treeList"))) {

                                String treeListStr = dataObject.get("treeList").toString();
                                // The list is replaced only when treeList is present. When data or
                                // treeList is empty, the previously loaded items stay.
                                treeElementModelList = GsonUtils.jsonToArrayList(treeListStr, TreeElementModel.class);
                            }
                        }

                        // An empty result still reaches setListAdapter, which clears the tree, and
                        // the no-data toast is shown as well.
                        if (Utils.listIsEmpty(treeElementModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }else {
                            // Starts with the node whose id is "1" and its direct children
                            // expanded, so the first two levels under that node are visible.
                            for (TreeElementModel model: treeElementModelList) {
                                if (model.getId().equals("1")) {
                                    model.setExpand(true);
                                }
                                if (model.getParentId().equals("1")) {
                                    model.setExpand(true);
                                }
                            }
                        }
                        setListAdapter();
                    }


                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }


    }
}
