/*
 * Shows a paged list of external contacts with pull-to-refresh and load-more, and lets the user
 * call, open or delete a contact. Every list load goes through httpRequest(0), which appends one
 * page from the server to externalUserModelList and then pushes that list into the adapter. Each
 * full reload first resets curPage to 1 and clears the list, whether it comes from lazyLoad, from
 * onStart seeing the shared refresh flag, from pull-to-refresh or from a successful delete. A row
 * tap stores the row in selectExternalUserModel, which callPhone and the delete request
 * (httpRequest(1)) read later, so those run only after a tap has set it.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.addressBook.ExternalContactsListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.otherWeight.AddExternalContactsPopupWindow;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own delegate for pull-to-refresh and load-more, for clicks on row children through
 * the adapter, and for the add button; the add button and refresh delegate are wired in initViews.
 */
public class ExternalContactsFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.add_contacts_layout)
    RelativeLayout addContactsLayout;
    @BindView(R.id.contacts_lv)
    ListView contactsLv;

    /**
     * Holds every contact loaded since the last reset; each successful page load appends to it and
     * then hands it to the adapter.
     */
    private List<ExternalUserModel> externalUserModelList = new ArrayList<ExternalUserModel>();
    private ExternalContactsListAdapter externalContactsListAdapter;
    /**
     * Page number of the next list request, starting at 1; load-more raises it before requesting,
     * and onFinish lowers it again when that page fails.
     */
    private int curPage = 1;
    /**
     * Page count from the last response that carried allPage; it is 0 until then, so a load-more
     * before any success finds no more pages (curPage 2 > 0).
     */
    private int totalPageNum;

    public String accessToken;
    /**
     * Contact from the most recently tapped row; callPhone and the delete request both read it.
     */
    private ExternalUserModel selectExternalUserModel;
    Unbinder unbinder;

    public static ExternalContactsFragment newInstance() {
        Bundle args = new Bundle();
        ExternalContactsFragment fragment = new ExternalContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated view fields to the view the superclass returns; the Unbinder is kept
        // so onDestroyView can release them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public int bindLayout() {
        return R.layout.fragment_external_contacts;
    }

    @Override
    public void initViews(View view) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        addContactsLayout.setOnClickListener(this);
        // Clears the shared refresh flag so that a flag set before this view existed does not make
        // onStart start a reload on top of the one lazyLoad makes.
        Constant.externalContactsRefreshFlag = false;
        Utils.setListEmptyView(context, contactsLv, 3);
    }

    /**
     * First load: paging and the list are reset before page 1 is requested, so nothing from an
     * earlier load is appended to.
     */
    @Override
    protected void lazyLoad() {
        curPage = 1;
        externalUserModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Another screen can set this shared static flag to ask for a fresh list; clearing it
        // before reloading means each request causes one reload only.
        if (Constant.externalContactsRefreshFlag) {
            Constant.externalContactsRefreshFlag = false;
            curPage = 1;
            externalUserModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_contacts_layout:
                new AddExternalContactsPopupWindow(context).showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh starts over from page 1 with an emptied list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        externalUserModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is advanced before the check: with totalPageNum 3 and curPage 3 the next page is
        // 4, which exceeds 3, so the animation is ended, the no-more-data toast shows and false is
        // returned.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes externalUserModelList directly, so the adapter rows must stay in the
        // same order as this list.
        selectExternalUserModel = externalUserModelList.get(position);
        switch (childView.getId()) {
            case R.id.call_phone_iv:
                requestGrant();
                break;

            case R.id.content_layout:
                // While any swipe row is open (mOpenedSil not empty), tapping a row only closes
                // it; the detail screen opens only when no row is open.
                if (externalContactsListAdapter.mOpenedSil.size() == 0) {
                    Intent intent = new Intent(context, TeamUserInfoActivity.class);
                    intent.putExtra("moduleFlag", 1);
                    intent.putExtra("externalUser", selectExternalUserModel);
                    startActivity(intent);
                } else {
                    externalContactsListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                break;
            case R.id.swipe_delete_iv:
                // Deletion asks for confirmation first; both buttons close the open swipe row, and
                // only the positive one sends the delete request.
                new CustomAlertDialog.Builder(context)
                        .setThemeColor(Constant.theme.themeColor)
                        .setTitle("提示")
                        .setMessage("是否确定删除该联系人?")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request reads selectExternalUserModel when it runs, so it
                                // targets the row whose delete icon opened this dialog.
                                httpRequest(1);
                                externalContactsListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        externalContactsListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    private void requestGrant() {
        // Requests CALL_PHONE only if it is not yet granted; callPhone runs from onGranted, and a
        // denial does nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                callPhone();
            }

            @Override
            public void onDenied(String permission) { }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionsManager, which is what lets the pending
        // onGranted or onDenied callback from requestGrant fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @SuppressLint("MissingPermission")
    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + selectExternalUserModel.getPhone());
        intent.setData(data);
        // ACTION_CALL needs CALL_PHONE, so the permission is checked again here; without it the
        // method returns and no call is started.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(intent);
        }
    }

    private void setUserListAdapter() {
        // The first call creates the adapter, gives it the click listener and attaches it to the
        // ListView; later calls hand it the list again and notify it to redraw.
        if (externalContactsListAdapter == null) {
            externalContactsListAdapter = new ExternalContactsListAdapter(context);
            externalContactsListAdapter.setData(externalUserModelList);
            externalContactsListAdapter.setOnItemChildClickListener(this);
            contactsLv.setAdapter(externalContactsListAdapter);
        } else {
            externalContactsListAdapter.setData(externalUserModelList);
            externalContactsListAdapter.notifyDataSetChanged();
        }
    }

    //获取或删除外部联系人
    @Override
    public void httpRequest(int flag){
        // The base call runs first; the parameters for this request are then put into paramsMap.
        super.httpRequest(flag);
        //获取列表
        if (flag == 0) {
            // The callback captures requestPage and the one-element pageLoaded array: the array
            // lets onSuccess record success for onFinish, and requestPage lets onFinish tell
            // whether curPage changed while the request was in flight.
            final int requestPage = curPage;
            final boolean[] pageLoaded = {false};
            paramsMap.put("pageNo", curPage);
            // pageSize is sent as the string 20, while pageNo is the int curPage.
            paramsMap.put("pageSize", "20");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.EXTERNAL_CONTACTS_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    JsonObject jsonObject = GsonUtils.structureGson(responseInfo);
                    String code = jsonObject.get("code").getAsString();
                    // Only code 1 counts as success; any other code leaves the list as it was and
                    // pageLoaded false.
                    if (code.equals("1")) {
                        pageLoaded[0] = true;
                        // Each level of data.page is checked for emptiness: a response without
                        // allPage keeps the old totalPageNum, and one without list adds nothing.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                    String allPage = pageObj.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                    List<ExternalUserModel> userList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), ExternalUserModel.class);
                                    if (!Utils.listIsEmpty(userList)) {
                                        externalUserModelList.addAll(userList);
                                    }
                                }
                            }
                        }
                        // The adapter is refreshed even when nothing was added, so a list cleared
                        // by a reset is redrawn empty; the no-data toast checks the whole
                        // accumulated list, not only this page.
                        setUserListAdapter();
                        if (Utils.listIsEmpty(externalUserModelList)) {
                            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // A failed load-more gives its page number back: if page 2 fails while curPage
                    // is still 2, curPage drops to 1 and the next load-more asks for page 2 again.
                    // Page 1 is never lowered, and if a refresh reset curPage meanwhile the values
                    // differ and nothing changes.
                    if (!pageLoaded[0] && curPage == requestPage && curPage > 1) {
                        curPage--;
                    }
                    // Both animations are ended on every outcome, because either a refresh or a
                    // load-more may have started this request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0,true);
        }
        //删除联系人
        if (flag == 1) {
            // Deletes by the external user id of the contact stored at the last row tap.
            paramsMap.put("externalUserId", selectExternalUserModel.getExternalUserId());
            HttpClient.obtain(context, Constant.EXTERNAL_CONTACTS_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    JsonObject jsonObject = GsonUtils.structureGson(responseInfo);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        // The server's message is shown only when the response includes one.
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context,jsonObject.get("message").getAsString());
                        }
                        // After a successful delete the list is reloaded from page 1 rather than
                        // the row being removed locally.
                        curPage = 1;
                        externalUserModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() { }
            }).sendPost(0,true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView; a second unbind on the same binding
        // throws.
        unbinder.unbind();
    }
}
