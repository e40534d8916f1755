/*
 * Shows the applications (schemes) the user can switch between, marks the current one and saves a
 * new choice. initViews sends request 0 for the list, marks the scheme whose id matches the
 * current user's last scheme id and fills the grid. A tap moves the mark to the tapped scheme,
 * redraws, and sends request 1 with its id. When that succeeds, the activity updates the in-memory
 * user, raises a global refresh flag and closes. selectScheme carries the tapped scheme from the
 * click handler to request 1.
 */
package com.calleto.androidcssrdp.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.main.SwitchApplicationGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Scheme;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar views, context, paramsMap and jsonStrMap used below are inherited, not declared
 * here.
 */
public class SwitchApplicationListActivity extends BaseActivity implements BGAOnItemChildClickListener {

    @BindView(R.id.application_gridview)
    GridView applicationGv;

    private SwitchApplicationGridAdapter switchApplicationGridAdapter;
    private List<Scheme> applicationList = new ArrayList<>();

    /**
     * Set by a tap and read by request 1 and its success handler, so request 1 must only follow a
     * tap.
     */
    private Scheme selectScheme;//选中的应用,用于保存数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_switch_application_list;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("切换应用");
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        // Registers an empty-state view for the grid before any data arrives.
        Utils.setListEmptyView(context,applicationGv,4);
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }


    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }


    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {

        switch (view.getId()){

            case R.id.content_layout:
                // Every flag is cleared first, so exactly one scheme is marked after the tap.
                for (Scheme scheme : applicationList) {
                    scheme.setSelect(false);
                }
                selectScheme = applicationList.get(position);
                selectScheme.setSelect(true);

                // The grid redraws before the save request, so the new mark shows at once even if
                // the save later fails.
                setListAdapter();

                httpRequest(1);

                break;
        }
    }

    private void setListAdapter() {
        if (switchApplicationGridAdapter==null){
            switchApplicationGridAdapter = new SwitchApplicationGridAdapter(context);
            switchApplicationGridAdapter.setData(applicationList);
            switchApplicationGridAdapter.setOnItemChildClickListener(this);
            applicationGv.setAdapter(switchApplicationGridAdapter);
        }else{
            switchApplicationGridAdapter.setData(applicationList);
            switchApplicationGridAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void httpRequest(int requestType) {
        // The base handling runs before either request type.
        super.httpRequest(requestType);
        if (requestType == 0) {
            // Both maps are shared fields. They are cleared so no lastSchemeId from an earlier
            // save goes out with the list request.
            paramsMap.clear();
            jsonStrMap.clear();

            HttpClient.obtain(context, Constant.MY_APPLICATION_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {

                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();

                    if (code.equals("1")) {

                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("applicationList"))) {
                                String arrayJson = dataJsonObject.get("applicationList").toString();
                                // If the reply lacks applicationList, the previous list is kept
                                // and marked again below.
                                applicationList = GsonUtils.jsonToArrayList(arrayJson, Scheme.class);
                            }
                        }

                        if (!Utils.listIsEmpty(applicationList)){
                            // The loop stops at the first id match, so this pass marks at most one
                            // scheme.
                            for (Scheme scheme : applicationList) {
                                if (scheme.getSchemeId().equals(Constant.curUser.getLastSchemeId())){
                                    scheme.setSelect(true);
                                    break;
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
        if (requestType==1){
            paramsMap.clear();
            jsonStrMap.clear();

            // The chosen id travels as a JSON string under the key jsonStr, holding a single
            // lastSchemeId entry.
            jsonStrMap.put("lastSchemeId",selectScheme.getSchemeId());

            paramsMap.put("jsonStr",GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context, Constant.SWITCH_APP_AND_HOME_SABE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();

                    if (code.equals("1")) {

                        // The server message is toasted only when the reply contains one.
                        if (jsonObject.get("message")!=null){
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(SwitchApplicationListActivity.this.context,message);
                        }

                        // Runs only on code "1". On any other reply the activity stays open with
                        // the new mark still shown, and the user's last scheme id is unchanged.
                        Constant.curUser.setLastSchemeId(selectScheme.getSchemeId());
                        Constant.switchApplicationRefresgFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0,true);
        }
    }
}
