/*
 * Shows a paged, pull-to-refresh list of major-matter records from the server and lets each row be
 * deleted, edited, followed, unfollowed or opened in detail. Every load goes through
 * httpRequest(0), which posts curPage and a JSON filter to the list endpoint, appends the returned
 * rows to majorMatterModelList and hands that list to the adapter through setListAdaapter.
 * Refresh, updateData, lazyLoad and each successful delete, follow or unfollow first reset curPage
 * to 1 and clear the list, so page 1 always starts a fresh list. Row actions store the tapped
 * record in selectMajorMatterModel, confirm it in doDialog, then call httpRequest with flag 1, 2
 * or 3.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.MajorMatterListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorMatterListFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,BGAOnItemChildClickListener {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.major_matter_lv)
    ListView majorMatterLv;
    private MajorMatterListAdapter majorMatterListAdapter;
    //接口访问参数
    private Map<String,Object> paramsMap = new HashMap<>();
    /**
     * Serialized as the jsonStr parameter; it is never cleared, so keys copied from the host
     * activity build up across requests, and relateMeMajorMater is overwritten on each load.
     */
    private Map<String,Object> jsonStrMap = new HashMap<>();
    private boolean isShowCollect;//是否显示收藏
    private String relateMeMajorMater;//是否与我相关
    private Context context;
    private List<MajorMatterModel> majorMatterModelList = new ArrayList<>();
    /**
     * curPage is the 1-based page to request next; pageCount is the allPage value from the last
     * successful list response and is 0 until then.
     */
    private int curPage=1,pageCount = 0;
    //选中的被操作的项
    private MajorMatterModel selectMajorMatterModel;
    @Override
    public int bindLayout() {
        return R.layout.fragment_major_matter_list;
    }

    /**
     * The arguments are read back only in initViews, so isShowCollect and relateMeMajorMater stay
     * unset until the views are built.
     */
    public static MajorMatterListFragment newInstance(boolean isShowCollect,String relateMeMajorMater) {
        Bundle bundle = new Bundle();
        MajorMatterListFragment fragment = new MajorMatterListFragment();
        bundle.putBoolean("isShowCollect", isShowCollect);
        bundle.putString("relateMeMajorMater",relateMeMajorMater);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Clears the shared refresh flag, then loads page 1 into an empty list.
        Constant.majorMatterRefreshFlag = false;
        curPage = 1;
        majorMatterModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Public reload from page 1, doing the same work as a pull-down refresh.
     */
    public void updateData(){
        curPage = 1;
        majorMatterModelList.clear();
        httpRequest(0);
    }
    @Override
    public void initViews(View view) {
        // context is the host activity; httpRequest checks whether it is a MajorMatterListActivity
        // to borrow its filter map and to show its right_iv button.
        context =getActivity();

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context,majorMatterLv,0);
        isShowCollect = getArguments().getBoolean("isShowCollect");
        relateMeMajorMater = getArguments().getString("relateMeMajorMater");

    }

    /**
     * The first call creates the adapter over this same majorMatterModelList instance and
     * registers this fragment for child clicks; later calls re-set the data and notify, so the
     * ListView redraws after each load.
     */
    private void setListAdaapter() {
        if (majorMatterListAdapter == null) {
            majorMatterListAdapter = new MajorMatterListAdapter(context);
            majorMatterListAdapter.setData(majorMatterModelList);
            majorMatterListAdapter.setOnItemChildClickListener(this);
            majorMatterListAdapter.setShowCollect(isShowCollect);
            majorMatterLv.setAdapter(majorMatterListAdapter);
        } else {
            majorMatterListAdapter.setShowCollect(isShowCollect);
            majorMatterListAdapter.setData(majorMatterModelList);
            majorMatterListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes majorMatterModelList directly, which lines up because the adapter holds
        // that same list.
        selectMajorMatterModel = majorMatterModelList.get(position);
        switch (childView.getId()){
            case R.id.iv_item_swipe_delete:
               // Delete and update are allowed only by the record's accessModel; when denied, the
               // open swipe row is closed and a toast is shown instead of the dialog.
               if(!AccessModelUtils.hasAccess(selectMajorMatterModel.getAccessModel().getDeleteOp())) {
                   majorMatterListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                   CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_access));
                   return;
               }
                doDialog(1);
                break;
            case R.id.iv_item_swipe_update:
                if (!AccessModelUtils.hasAccess(selectMajorMatterModel.getAccessModel().getUpdateOp())) {
                    majorMatterListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_access));
                    return;
                }
                // Editing opens MajorMatterAddActivity with the record and moduleFlag 1; the list
                // is not reloaded from here.
                Intent updateIntent = new Intent(context, MajorMatterAddActivity.class);
                updateIntent.putExtra("selectMajorMatterModel", selectMajorMatterModel);
                updateIntent.putExtra("moduleFlag",1);
                startActivity(updateIntent);
                break;
            case R.id.collect_tv:
                // An isAttention of "0" leads to flag 3, which sends the unfollow request; any
                // other value leads to flag 2, which sends the follow request.
                if (selectMajorMatterModel.getIsAttention().equals("0")) {
                    doDialog(3);
                } else {
                    doDialog(2);
                }
                break;
            case R.id.content_layout:
                // A tap on the row body opens the detail screen only when no swipe row is open;
                // otherwise the tap just closes the open row.
                if (majorMatterListAdapter.mOpenedSil.size() == 0) {
                    Intent intent = new Intent(context, MajorMatterDetailActivity.class);
                    intent.putExtra("selectMajorMatterModel",selectMajorMatterModel);
                    startActivity(intent);
                }else{
                    majorMatterListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }

                break;
        }

    }

    /**
     * 1  删除 2 添加我的关注 3 取消我的关注
     * @param flag
     */
    private void doDialog(int flag) {
        String msgConent = "";
        if (flag==3){
            msgConent = "是否确认取消关注?";
        }else if (flag==2){
            msgConent = "是否确认关注?";
        }else if (flag==1){
            msgConent = "是否确定删除？";
        }

        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msgConent)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flags are exclusive, so at most one request is sent; both buttons
                        // then close any open swipe row.
                        if (flag==1){
                            httpRequest(1);
                        }if (flag==2){
                            httpRequest(2);
                        }if (flag==3){
                            httpRequest(3);
                        }

                        dialog.dismiss();
                        majorMatterListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        majorMatterListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }).create().show();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh restarts at page 1 from an empty list.
        curPage = 1;
        majorMatterModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is raised before the check: with pageCount 3 and curPage 3 it becomes 4, the
        // toast shows and false stops the load-more, leaving curPage at 4 until a refresh resets
        // it.
        curPage++;
        if (curPage > pageCount) {
            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    @Override
    public void httpRequest(int itemFlag) {
        // Clearing stops keys such as majorMatterId from an earlier request leaking into this one.
        paramsMap.clear();
        if (itemFlag==0){
            // Filter values from the host activity are merged in only when it is a
            // MajorMatterListActivity.
            if (context instanceof MajorMatterListActivity){
                Map<String,Object> jsonStrMap = ((MajorMatterListActivity)context).jsonStrMap;
                this.jsonStrMap.putAll(jsonStrMap);
            }
            this.jsonStrMap.put("relateMeMajorMater",relateMeMajorMater);
            paramsMap.put("jsonStr",GsonUtils.objectToString(jsonStrMap));
            paramsMap.put("pageNo",curPage);
            // pageSize goes out as the string "20" while pageNo is sent as an int.
            paramsMap.put("pageSize","20");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            // Snapshot of the page this request asks for, so onFinish can tell whether a later
            // request has since changed curPage.
            final int requestedPage = curPage;
            HttpClient.obtain(context, Constant.MAJOR_MATTER_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // Per-request flag, set only when the response code is "1".
                private boolean loaded;
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Any other code leaves the list untouched and loaded false, which lets
                    // onFinish roll the page back.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        loaded = true;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))){
                            JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))){
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))){
                                    String allPage = pageObj.get("allPage").getAsString();
                                    // Replaced on every successful response and used by load-more
                                    // as the upper page bound.
                                    pageCount = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))){
                                    ArrayList<MajorMatterModel> majorMatterModelArrayList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(),MajorMatterModel.class);
                                    if(!Utils.listIsEmpty(majorMatterModelArrayList)){
                                        // Rows are appended, so page 2 follows page 1; starting
                                        // over depends on callers clearing the list first.
                                        majorMatterModelList.addAll(majorMatterModelArrayList);
                                    }
                                }
                            }
                            if (!Utils.jsonElementIsEmpty(dataObj.get("accessModel"))){
                                JsonObject accessModelObj = GsonUtils.structureGson(dataObj.get("accessModel").toString());
                                if (!Utils.jsonElementIsEmpty(accessModelObj.get("saveOp"))){
                                    // A saveOp of "0" makes the host's right_iv visible; nothing
                                    // in this class hides it again.
                                    if (accessModelObj.get("saveOp").getAsString().equals("0")){
                                        if (context instanceof MajorMatterListActivity){
                                            ((ImageView)((MajorMatterListActivity) context).findViewById(R.id.right_iv)).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        // The no-data toast fires only when the whole accumulated list is empty,
                        // not when a later page comes back empty.
                        if(majorMatterModelList.size()==0){
                            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                        }
                        setListAdaapter();
                    }
                }

                @Override
                public void onFinish() {
                    // A failed load-more rolls back: if page 3 fails, curPage returns to 2 so the
                    // next load-more asks for page 3 again; nothing is rolled back for page 1 or
                    // if another request has already moved curPage.
                    if (!loaded && requestedPage > 1 && curPage == requestedPage) {
                        curPage--;
                    }
                    // Both indicators are ended whatever the outcome, since this one callback
                    // serves refresh and load-more alike.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
        //删除
        if (itemFlag==1) {
            // Delete, follow and unfollow send only the id of selectMajorMatterModel, the record
            // from the last row click.
            paramsMap.put("majorMatterId",selectMajorMatterModel.getMajorMatterId());
            HttpClient.obtain(context, Constant.MAJOR_MATTER_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message")!=null){
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,message);
                        }
                        // On success the server message is toasted and the list reloads from page
                        // 1 so the changed row is shown; a failed code leaves the list as it was.
                        curPage = 1;
                        majorMatterModelList.clear();
                        httpRequest(0);


                    }
                }

                // These requests are not tied to the refresh layout, so there is nothing to end
                // here.
                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //关注
        if (itemFlag==2){
            paramsMap.put("majorMatterId",selectMajorMatterModel.getMajorMatterId());
            HttpClient.obtain(context, Constant.MAJOR_MATTER_STAR_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message")!=null){
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,message);
                        }
                        // Same reload from page 1 as after a delete.
                        curPage = 1;
                        majorMatterModelList.clear();
                        httpRequest(0);


                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //取消关注
        if (itemFlag==3){
            paramsMap.put("majorMatterId",selectMajorMatterModel.getMajorMatterId());
            HttpClient.obtain(context, Constant.MAJOR_MATTER_CANCLE_STAR_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message")!=null){
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,message);
                        }
                        // Same reload from page 1 as after a delete.
                        curPage = 1;
                        majorMatterModelList.clear();
                        httpRequest(0);


                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
