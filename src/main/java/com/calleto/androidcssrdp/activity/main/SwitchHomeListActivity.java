/*
 * Lets the user choose which home page the app opens on. initViews sends request 0, which fetches
 * the home entries, marks the one whose id matches the current user's lastAppHomeId and shows the
 * list through the adapter. Tapping an entry's content layout makes it the only selected entry,
 * stores its id in homeId and sends request 1 to save it. On a success code, homeId is copied into
 * the shared current user, the home refresh flag in Constant is raised and the activity closes.
 * Both requests use the paramsMap, jsonStrMap and httpRequest that BaseActivity provides.
 */
package com.calleto.androidcssrdp.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.main.SwitchHomeListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换首页页面
 */
public class SwitchHomeListActivity extends BaseActivity implements  BGAOnItemChildClickListener{

    @BindView(R.id.user_type_lv)
    ListView userTypeLv;

    /**
     * Request 0 replaces this list object with the parsed one; it stays empty if the response has
     * no homeList, and then the list's empty view shows.
     */
    private List<ShowModel> homeList = new ArrayList<>();
    private SwitchHomeListAdapter switchHomeListAdapter;
    /**
     * Id of the entry picked last in onItemChildClick; request 1 sends it and, on success, writes
     * it to the current user.
     */
    private String homeId;//首页ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("切换首页");

        // All right-hand title bar controls are hidden, since tapping a row is the only action on
        // this screen.
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        // 设置列表空视图
        Utils.setListEmptyView(context, userTypeLv, 4);

        // The adapter is created only when this request returns code "1", so the list stays empty
        // until then.
        httpRequest(0);

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    /**
     * Only taps on a row's content_layout child are handled; taps on other child views are
     * ignored.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if(childView.getId() == R.id.content_layout) {

            // Every flag is cleared first so exactly one entry ends up selected: picking position
            // 2 while position 0 was selected turns 0 off and 2 on.
            for(ShowModel showModel :homeList){
                showModel.setSelect(false);
            }

            ShowModel showModel = homeList.get(position);
            homeId = showModel.getId();

            showModel.setSelect(true);
            // The new selection is redrawn at once, before the save request returns.
            setHomeListAdapter();
            // If the server does not return code "1", the row stays highlighted but the user's
            // home id and the refresh flag are left unchanged.
            httpRequest(1);

        }
    }

    /**
     * The first call creates the adapter and sets this activity as its child-click listener. Later
     * calls pass the current homeList again, because request 0 may have replaced the list object.
     */
    private void setHomeListAdapter() {
        if(switchHomeListAdapter==null){
            switchHomeListAdapter = new SwitchHomeListAdapter(context);
            switchHomeListAdapter.setData(homeList);
            switchHomeListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(switchHomeListAdapter);
        }else{
            switchHomeListAdapter.setData(homeList);
            switchHomeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int requestType){
        super.httpRequest(requestType);

        if (requestType == 0){
            HttpClient.obtain(this, Constant.SWITCH_HOME_LIST_URL, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataJson = GsonUtils.structureGson(data);
                    // Only code "1" counts as success; any other code is dropped without a
                    // message. The nested data object is parsed again to reach homeList.
                    if (dataJson.get("code").getAsString().equals("1")){

                        //首页列表
                        if (!Utils.jsonElementIsEmpty(dataJson.get("data")) ) {
                            JsonObject jsonObject = GsonUtils.structureGson(dataJson.get("data").toString());
                            if(!Utils.jsonElementIsEmpty(jsonObject.get("homeList"))){
                                String json = jsonObject.get("homeList").toString();
                                homeList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                        }

                        // 获取当前登录用户的首页，并选中
                        for(ShowModel showModel :homeList){
                            if(showModel.getId().equals(Constant.curUser.getLastAppHomeId()) ){
                                showModel.setSelect(true);
                                break;
                            }
                        }

                        setHomeListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

        if (requestType==1){
            // Both maps are shared and may still hold keys from earlier requests, so they are
            // cleared. The body then has one field, jsonStr, whose value is the JSON text of
            // {"lastAppHomeId": homeId}.
            paramsMap.clear();
            jsonStrMap.clear();
            jsonStrMap.put("lastAppHomeId", homeId );

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));


            HttpClient.obtain(context, Constant.SWITCH_APP_AND_HOME_SABE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataJson = GsonUtils.structureGson(data);
                    if (dataJson.get("code").getAsString().equals("1")){

                        String message;
                        // The message is optional; a toast appears only when the response carries
                        // one.
                        if (dataJson.get("message")!=null){
                            message = dataJson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }

                        //将当前首页值设置到到当前登录用户，并设置首页刷新标识
                        Constant.curUser.setLastAppHomeId(homeId);
                        // The user object and this flag are static state in Constant, so they
                        // outlive this activity after finish.
                        Constant.switchHomeRefresgFlag = true;

                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_switch_home_list;
    }
}
