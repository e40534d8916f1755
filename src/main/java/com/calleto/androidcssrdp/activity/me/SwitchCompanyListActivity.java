/*
 * Lists the companies linked to the current user's phone number and switches the session to the
 * one the user taps. initViews requests the list with httpRequest(0). The reply replaces
 * companyList, marks the entry whose id matches the current customer id, and hands the list to the
 * adapter. A tap on an item's content_layout moves the mark to that entry and calls
 * httpRequest(1). That request points Constant's base URLs at the chosen company, posts the
 * switch, replaces Constant.curUser from the reply and restarts MainActivity. selectCompnay and
 * companyId carry the choice from the click to the request.
 */
package com.calleto.androidcssrdp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.adapter.activity.me.SwitchCompanyListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SwitchCompanyListActivity extends BaseActivity implements BGAOnItemChildClickListener {

    @BindView(R.id.user_type_lv)
    ListView userTypeLv;

    private SwitchCompanyListAdapter switchCompanyListAdapter;
    /**
     * Starts empty and is replaced as a whole by the parsed list, not filled in place.
     */
    private List<ShowModel> companyList = new ArrayList<>();
    /**
     * Set either by the list load, to the current company, or by a tap; httpRequest(1) reads its
     * URLs and userId.
     */
    private ShowModel selectCompnay;
    private String companyId;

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
        titleBarNameTv.setText("切换单位");
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        // Hides every right-hand action in the title bar, so the list is the only control.
        rightFilterLayout.setVisibility(View.GONE);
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
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.content_layout:
                // Clears every flag before marking the tapped entry, so exactly one entry is
                // selected; for example, tapping position 2 while position 0 is marked leaves only
                // position 2 marked.
                for (ShowModel showModel : companyList) {
                    showModel.setSelect(false);
                }
                selectCompnay = companyList.get(position);
                companyId = selectCompnay.getId();
                selectCompnay.setSelect(true);
                // Redraws the list to show the new mark before the switch request goes out.
                setCompanyListAdapter();
                httpRequest(1);
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_user_type_list;
    }

    private void setCompanyListAdapter() {
        // The first call creates the adapter, registers this activity for child clicks and
        // attaches it. Later calls pass the list in again, because a reload replaces companyList
        // with a new object.
        if (switchCompanyListAdapter == null) {
            switchCompanyListAdapter = new SwitchCompanyListAdapter(context);
            switchCompanyListAdapter.setData(companyList);
            switchCompanyListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(switchCompanyListAdapter);
        } else {
            switchCompanyListAdapter.setData(companyList);
            switchCompanyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // Clearing first ensures that only mobileNo goes into jsonStr.
            jsonStrMap.clear();
            jsonStrMap.put("mobileNo", Constant.curUser.getPhone());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.SWITCH_COMPANY_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // If data or customerList is empty, companyList keeps its earlier
                        // contents, which start empty, and the adapter is still set.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("customerList"))) {
                                String customerList = jsonObject2.get("customerList").toString();
                                companyList = GsonUtils.jsonToArrayList(customerList, ShowModel.class);
                            }
                        }
                        for (ShowModel showModel : companyList) {
                            // Stops at the first entry whose id matches the logged-in customer id;
                            // if none matches, nothing is marked and selectCompnay is unchanged.
                            if (showModel.getId().equals(Constant.curUser.getCustomerId())) {
                                showModel.setSelect(true);
                                selectCompnay = showModel;
                                break;
                            }
                        }
                        setCompanyListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (what == 1) {
            // Resets to the default URLs first, so a company that lacks either url or webUrl uses
            // the defaults rather than the previous company's URLs.
            Constant.setURL(Constant.URL, Constant.URL_WEB);
            if (selectCompnay != null && !Utils.stringIsEmpty(selectCompnay.getUrl()) && !Utils.stringIsEmpty(selectCompnay.getWebUrl())) {
                Constant.setURL(selectCompnay.getUrl(), selectCompnay.getWebUrl());
            }
            // This request sends plain parameters rather than a jsonStr entry, so the old contents
            // are dropped.
            paramsMap.clear();
            paramsMap.put("customerId", companyId);
            paramsMap.put("userId", selectCompnay.getUserId());
            // Prefixes the app's version name with "V"; for example, "1.2.0" becomes "V1.2.0".
            paramsMap.put("version", "V" + SystemInfoUtil.getAppVersionName(context));
            HttpClient.obtain(this, Constant.SWITCH_COMPANY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("loginUserModel"))) {
                                // The new user replaces the session user, and the theme is rebuilt
                                // from that user's last background colour.
                                Constant.curUser = GsonUtils.stringToObject(jsonObject2.get("loginUserModel").toString(), LoginUserModel.class);
                                ThemeUtils.initTheme(Constant.curUser.getLastBgColor());
                            }
                        }

                        // Any running MainActivity is finished and a new one is started, so the
                        // main screen is rebuilt under the new user and URLs.
                        if (MainActivity.getIntance() != null) {
                            MainActivity.getIntance().finish();
                        }
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);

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
