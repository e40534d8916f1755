/*
 * Lets the user reorder the common forms and save the new order. initViews loads the whole unpaged
 * list into formModelList and hands that list and the drag grid to CommFormListEditAdapter.
 * Pressing save writes each form's position into its weight, serialises the list into the request
 * and posts it to the sort-save URL. A reply coded "1" shows the server's message and closes the
 * screen.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.otherWeight.CommFormDragGridView;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单列表
 */
public class CommFormListEditActivity extends BaseActivity implements View.OnClickListener{

    /**
     * This static field refers to the instance that last ran initViews and is returned by
     * getActivity.
     */
    public static CommFormListEditActivity commFormListEditActivity;

    public static CommFormListEditActivity getActivity() {
        return commFormListEditActivity;
    }

    @BindView(R.id.form_gv)
    CommFormDragGridView commFormGv;

    @BindView(R.id.tips_tv)
    TextView tipsTv;

    private CommFormListEditAdapter commFormListEditAdapter;
    private List<FormModel> formModelList = new ArrayList<>();

    //分页参数
    private int curPage = 1;
    private int totalPageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comm_form_edit_list;
    }

    @Override
    public void initViews() {
        commFormListEditActivity=this;
        // The right text button serves as the save action and is handled in onRightTvClick.
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        rightIv.setVisibility(View.GONE);

        String moduleName = "常用表单";
        if (getIntent().getStringExtra("moduleName") != null) {
            moduleName = getIntent().getStringExtra("moduleName");
        }
        titleBarNameTv.setText(moduleName);

        // The tip strip uses the theme colour after ThemeUtils.setTransparency as its background
        // and the plain theme colour for its text.
        tipsTv.setBackgroundColor(Color.parseColor(ThemeUtils.setTransparency(90,Constant.theme.themeColor)));
        tipsTv.setTextColor(Color.parseColor(Constant.theme.themeColor));

        Utils.setListEmptyView(context, commFormGv, 4);

        // The list starts empty before a single unpaged fetch. This screen has no refresh, so the
        // fetch runs only from initViews.
        curPage = 1;
        formModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
        //保存排序号
        for (int i = 0; i < formModelList.size(); i++) {
            formModelList.get(i).setWeight(i);
        }

        // The list is serialised to a JSON string and put inside jsonStrMap, which is then
        // serialised again. The server therefore receives formList as a string nested within the
        // jsonStr string.
        jsonStrMap.put("formList", GsonUtils.objectToString(formModelList));
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(1);

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }



    /**
     * 设置列表adapter
     */
    private void setListAdapter() {
        if (commFormListEditAdapter == null) {
            // The adapter receives formModelList and the grid directly, and later calls only run
            // notifyDataSetChanged. formModelList must therefore stay the same object and be
            // changed in place.
            commFormListEditAdapter = new CommFormListEditAdapter(this, formModelList, commFormGv);
            commFormGv.setAdapter(commFormListEditAdapter);
        } else {
            commFormListEditAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);

        if (requestType == 0) {
            //表单列表
            HttpClient.obtain(CommFormListEditActivity.this, Constant.HOME_COMM_FORM_LIST_NO_PAGE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject dataResult = GsonUtils.structureGson(result);
                    if (dataResult.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(dataResult.get("data"))) {
                            String curDataString = dataResult.get("data").toString();
                            JsonObject dataObject = GsonUtils.structureGson(curDataString);
                            if (!Utils.jsonElementIsEmpty(dataObject.get("formList"))) {
                                String formListStr = dataObject.get("formList").toString();
                                List<FormModel> tempDataList = GsonUtils.jsonToArrayList(formListStr, FormModel.class);
                                // An empty or unparsable list adds nothing, and the no-data toast
                                // below then fires.
                                if (!Utils.listIsEmpty(tempDataList)) {
                                    formModelList.addAll(tempDataList);
                                }
                            }

                            if (formModelList.size()==0){
                                CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                            }
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestType == 1) {
            HttpClient.obtain(CommFormListEditActivity.this, Constant.HOME_COMM_FORM_SORT_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject dataResult = GsonUtils.structureGson(result);
                    if (dataResult.get("code").getAsString().equals("1")) {
                        // The message toast is optional, while finish runs for every reply with
                        // code "1". Any other code keeps the screen open with no feedback.
                        if (dataResult.get("message") != null) {
                            String resultMessage = dataResult.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        finish();

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

    }

}
