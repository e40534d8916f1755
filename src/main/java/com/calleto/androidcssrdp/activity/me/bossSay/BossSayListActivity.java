/*
 * Lists boss-say entries page by page in a pull-to-refresh ListView. From the list the user can
 * delete, like or unlike an entry, open its read list, or open BossSayDetailDialog for it. Every
 * change goes through httpRequest, which clears the shared paramsMap and posts one of four
 * requests. List loads append to bossSayModelList, and setListAdapter pushes that list into the
 * adapter. Delete, like and unlike, dialog dismissal, pull-down refresh and the static
 * bossSayRefreshFlag all restart from page 1 by clearing the list first. Item taps store the
 * tapped entry in selectBossSayModel, which later requests and dialog callbacks act on.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.bossSay.BossSayListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.BossSayModel;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class BossSayListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
        , BGAOnItemChildClickListener, BossSayDetailDialog.CallBack {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.boss_say_lv)
    ListView bossSayLv;
    /**
     * Accumulates every loaded page in order; it is cleared before any reload from page 1 so pages
     * are not duplicated.
     */
    private List<BossSayModel> bossSayModelList = new ArrayList<>();
    private BossSayListAdapter bossSayListAdapter;

    /**
     * Entry last touched in the list. The delete, like and unlike requests and onReadSuccess all
     * act on it, so onItemChildClick must set it first.
     */
    private BossSayModel selectBossSayModel;
    /**
     * curPage is the page to request. totalPageNum comes from the reply's allPage and stays 0
     * until the first page arrives, so a load-more pull before then is refused (curPage 2 > 0).
     */
    private int curPage = 1, totalPageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews() {
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.BOSSSAY.getEnName()));
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightTv.setVisibility(View.GONE);
        // The add icon stays hidden until a list reply grants saveOp.
        rightIv.setVisibility(View.GONE);

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, bossSayLv, 7);
        // Clearing the flag here, then loading page 1 directly, means onStart does not load the
        // list again unless the flag is set afterwards.
        Constant.bossSayRefreshFlag = false;
        curPage = 1;
        bossSayModelList.clear();
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_boss_say_list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Constant.bossSayRefreshFlag is static. When it is found set as this screen starts, it is
        // cleared first so the reload from page 1 happens only once.
        if (Constant.bossSayRefreshFlag) {
            Constant.bossSayRefreshFlag = false;
            curPage = 1;
            bossSayModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {
        // Opens BossSayAddActivity; the icon is visible only when a list reply allowed saving.
        Intent intent = new Intent(context, BossSayAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * Creates the adapter on the first call and routes item child clicks to this activity; later
     * calls hand it the same list again and redraw.
     */
    private void setListAdapter() {
        if (bossSayListAdapter == null) {
            bossSayListAdapter = new BossSayListAdapter(context);
            bossSayListAdapter.setData(bossSayModelList);
            bossSayListAdapter.setOnItemChildClickListener(BossSayListActivity.this);
            bossSayLv.setAdapter(bossSayListAdapter);
        } else {
            bossSayListAdapter.setData(bossSayModelList);
            bossSayListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing the list and redrawing before the request empties the rows at once, so a failed
        // reload leaves an empty list rather than stale rows.
        curPage = 1;
        bossSayModelList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //上拉加载更多
        curPage++;
        // curPage is raised before the check. With totalPageNum 3 and curPage 3, a pull makes it
        // 4, which is refused with a no-more-data toast, and false is returned so the layout does
        // not wait for more.
        if (curPage > totalPageNum) {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;

        } else {
            // Otherwise the next page is requested; onFinish steps curPage back if that load does
            // not succeed.
            httpRequest(0);
            return true;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Stored before the switch so the request or callback triggered by this click targets this
        // entry.
        selectBossSayModel = bossSayModelList.get(position);
        switch (childView.getId()) {
            //删除
            case R.id.iv_item_swipe_delete:
                // Deletion asks for confirmation only when AccessModelUtils accepts the entry's
                // deleteOp; otherwise the swiped row is closed and a no-access toast is shown.
                if (AccessModelUtils.hasAccess(selectBossSayModel.getAccessModel().getDeleteOp())) {
                    doDialog();
                } else {
                    bossSayListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                }
                break;
            //内容布局
            case R.id.content_layout:
                // A tap on the row while any swipe item is open only closes it; the detail dialog
                // opens only when none is open, with this activity as its CallBack.
                if (bossSayListAdapter.mOpenedSil.size() == 0) {
                    BossSayDetailDialog detailDialog = new BossSayDetailDialog(context, selectBossSayModel);
                    detailDialog.setCallBack(this);
                    detailDialog.show();
                } else {
                    bossSayListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                break;
            //点赞
            case R.id.like_iv:
                // isLike "0" means already liked, so the tap sends unlike (3); any other value
                // sends like (2). These keys differ from the dialog's, where 1 is like and 2 is
                // unlike.
                if (selectBossSayModel.getIsLike().equals("0")) {
                    httpRequest(3);
                } else {
                    httpRequest(2);
                }
                break;
            //查看已读人数
            case R.id.read_layout:
                // With lookOverOp granted, BossSayReadUserListActivity is started with the entry's
                // bossSayId as the extra "bossSayId".
                if (AccessModelUtils.hasAccess(selectBossSayModel.getAccessModel().getLookOverOp())) {
                    Intent intent = new Intent(context, BossSayReadUserListActivity.class);
                    intent.putExtra("bossSayId", selectBossSayModel.getBossSayId());
                    startActivity(intent);
                } else {
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                }
                break;
        }

    }

    /**
     * Confirm sends the delete request for selectBossSayModel; both buttons close the opened swipe
     * row afterwards.
     */
    private void doDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除？");
        builder.setThemeColor(Constant.theme.themeColor);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpRequest(1);
                dialog.dismiss();
                bossSayListAdapter.closeOpenedSwipeItemLayoutWithAnim();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bossSayListAdapter.closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        builder.create().show();
    }

    /**
     * 阅读回调
     */
    @Override
    public void onReadSuccess() {
        // isRead "0" marks an entry as read. The first successful detail load flips it and adds
        // one to readNumber ("4" becomes "5"). Later loads in the same dialog, such as after a
        // like, find "0" and change nothing. The entry is the list's own object, so redrawing
        // shows the new count.
        if (!selectBossSayModel.getIsRead().equals("0")) {
            selectBossSayModel.setIsRead("0");
            int readNumber = Utils.stringToInt(selectBossSayModel.getReadNumber());
            readNumber = readNumber + 1;
            selectBossSayModel.setReadNumber("" + readNumber);
            setListAdapter();
        }
    }

    /**
     * 点赞回调
     */
    @Override
    public void onLikeSuccess() {
    }

    /**
     * 弹窗关闭
     */
    @Override
    public void onDismissDialog() {
        // Reloads from page 1 after the dialog closes so likes changed inside it appear in the
        // list.
        curPage = 1;
        bossSayModelList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public void httpRequest(int requestKey) {
        // paramsMap is cleared after the base call so keys from an earlier request, such as
        // pageNo, are not sent along with a delete or like.
        super.httpRequest(requestKey);
        paramsMap.clear();
        //老板说列表
        if (requestKey == 0) {
            // Pages hold 20 entries, sent as the string "20"; curPage is sent as a number.
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            HttpClient.obtain(context, Constant.BOSS_SAY_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // Set only by a code "1" reply, so onFinish can tell whether this load succeeded.
                private boolean loaded;

                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        loaded = true;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                                // allPage becomes totalPageNum and bounds later load-more pulls;
                                // it is read with Integer.parseInt.
                                if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                    String allPage = pageObject.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    String listStr = pageObject.get("list").toString();
                                    List<BossSayModel> dataList = GsonUtils.jsonToArrayList(listStr, BossSayModel.class);
                                    if (!Utils.listIsEmpty(dataList)) {
                                        // New rows are appended, which is why every reload from
                                        // page 1 clears the list first.
                                        bossSayModelList.addAll(dataList);
                                    }
                                }
                            }
                            if (!Utils.jsonElementIsEmpty(dataObject.get("accessModel"))) {
                                JsonObject accessJsonObject = GsonUtils.structureGson(dataObject.get("accessModel").toString());
                                if (!Utils.jsonElementIsEmpty(accessJsonObject.get("saveOp"))) {
                                    String save = accessJsonObject.get("saveOp").getAsString();
                                    // saveOp "0" reveals the add icon; nothing in this class hides
                                    // it again.
                                    if (save.equals("0")) {
                                        rightIv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // The no-data toast appears only when nothing has been loaded across all
                        // pages, not when a later page comes back empty.
                        if (Utils.listIsEmpty(bossSayModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdapter();
                    }

                }

                @Override
                public void onFinish() {
                    // Both indicators are stopped whatever the outcome. If a later page failed,
                    // curPage steps back: after a failed request for page 3, the next pull asks
                    // for page 3 again. Page 1 is never decremented.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);

        }
        //老板说删除
        if (requestKey == 1) {
            // Delete: on code "1" the server message is toasted and the list reloads from page 1.
            paramsMap.put("bossSayId", selectBossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                JsonObject jsonObject = GsonUtils.structureGson(json);
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    if (jsonObject.get("message") != null) {
                                        String message = jsonObject.get("message").getAsString();
                                        CustomToast.INSTANCE.showToast(context, message);
                                    }
                                    curPage = 1;
                                    bossSayModelList.clear();
                                    httpRequest(0);
                                }

                            }

                            @Override
                            public void onFinish() {

                            }
                        }).sendPost(0, true);

        }
        //老板说点赞
        if (requestKey == 2) {
            // Like and unlike both reload the whole list from page 1 on success, so the entry's
            // like state is taken from the server.
            paramsMap.put("bossSayId", selectBossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_LIKE_URL, paramsMap, new HttpClient.HttpCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                JsonObject jsonObject = GsonUtils.structureGson(json);
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    if (jsonObject.get("message") != null) {
                                        String message = jsonObject.get("message").getAsString();
                                        CustomToast.INSTANCE.showToast(context, message);
                                    }
                                    curPage = 1;
                                    bossSayModelList.clear();
                                    httpRequest(0);
                                }

                            }

                            @Override
                            public void onFinish() {

                            }
                        }).sendPost(0, true);

        }
        //老板说取消点赞
        if (requestKey == 3) {
            paramsMap.put("bossSayId", selectBossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_CANCLE_LIKE_URL, paramsMap, new HttpClient.HttpCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                JsonObject jsonObject = GsonUtils.structureGson(json);
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    if (jsonObject.get("message") != null) {
                                        String message = jsonObject.get("message").getAsString();
                                        CustomToast.INSTANCE.showToast(context, message);
                                    }
                                    curPage = 1;
                                    bossSayModelList.clear();
                                    httpRequest(0);
                                }

                            }

                            @Override
                            public void onFinish() {

                            }
                        }).sendPost(0, true);

        }

    }
}
