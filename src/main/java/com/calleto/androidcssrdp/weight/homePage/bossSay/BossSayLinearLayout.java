/*
 * Shows a home-page block with the first boss message fetched from the server: its text scrolls in
 * a marquee, a marker reflects its read flag, and an avatar is drawn from an attached image or
 * from the user name and head color. init binds the views and starts a request, and updateData
 * clears the held message and list before requesting again. The success callback replaces
 * bossSayModelList and calls initData, which puts item 0 into the shared bossSayModel field.
 * Tapping the block opens a detail dialog for that model, whose read callback hides the marker;
 * the more icon opens the full list screen.
 */
package com.calleto.androidcssrdp.weight.homePage.bossSay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayDetailDialog;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.BossSayModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-老板告诫
 */
public class BossSayLinearLayout extends HomeBaseLinearLayout implements BossSayDetailDialog.CallBack {

    // 是否已读
    private ImageView isReadIv;
    // 跳转更多帖子列表
    private ImageView moreIv;
    // 静止不可滚动View
    private ImageView startIv;
    // 滚动的文本View
    private MarqueeTextView bossTextTv;
    // 老板寄语List
    private List<BossSayModel> bossSayModelList = new ArrayList<>();
    // 当前选中的老板寄语实体
    private BossSayModel bossSayModel;
    //老板头像iv
    private ImageView bossIv;
    //老板姓名
    private TextView bossNameTv;

    /**
     * Passes the boss-say layout to the base class, then runs init, so the first request starts as
     * soon as the block is constructed.
     */
    public BossSayLinearLayout(Context context, HomeBlockModel homeBlockModel1) {
        super(context, homeBlockModel1, R.layout.weight_home_bosssay);
        init();
    }

    @Override
    public void init() {
        super.init();

        // The findViewById calls below search this layout's children, so rootView has to be
        // attached first or they would return null.
        addView(rootView);

        startIv = findViewById(R.id.start_iv);
        bossTextTv = findViewById(R.id.boss_text_tv);
        isReadIv = findViewById(R.id.is_read_iv);
        moreIv = findViewById(R.id.boss_more_iv);
        bossNameTv = findViewById(R.id.bosssay_name_tv);
        bossIv = findViewById(R.id.bosssay_iv);

        //老板姓名设置主题颜色
        bossNameTv.setTextColor(Color.parseColor(Constant.theme.themeColor));

        //内容区域宽度设为屏幕宽度
        RelativeLayout contentLayout = findViewById(R.id.bosssay_content_layout);
        // The cast holds only while the content layout's parent is a LinearLayout; its width is
        // then forced to the full screen width from Constant.display.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        contentLayout.setLayoutParams(layoutParams);

        // 点击查看老板寄语详情
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // bossSayModel stays null until a successful response with at least one item has
                // run initData, and updateData resets it, so taps before then only show a toast.
                if (bossSayModel == null) {
                    CustomToast.INSTANCE.showToast(mContext, "暂无信息");
                    return;
                }
                BossSayDetailDialog bossSayDetailDialog = new BossSayDetailDialog(mContext, bossSayModel);
                // Registering this view as the callback lets the dialog's onReadSuccess hide the
                // marker here.
                bossSayDetailDialog.setCallBack(BossSayLinearLayout.this);
                bossSayDetailDialog.show();
            }
        });

        moreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BossSayListActivity.class);
                mContext.startActivity(intent);
            }
        });

        httpRequest(0);
    }

    // 已读更新UI
    @Override
    public void onReadSuccess() {
        // Only the marker view changes; bossSayModel itself is not updated here.
        isReadIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        // With the model and list cleared first, a failed request or a code other than "1" leaves
        // taps showing the toast, while the views keep their last content.
        bossSayModel = null;
        bossSayModelList.clear();
        httpRequest(0);
    }

    // 初始化数据
    private void initData() {
        // Empty list: the text, static icon and marker are hidden and the placeholder avatar is
        // shown; bossSayModel stays null.
        if (Utils.listIsEmpty(bossSayModelList)) {
            bossTextTv.setVisibility(View.INVISIBLE);
            startIv.setVisibility(View.INVISIBLE);
            isReadIv.setVisibility(View.INVISIBLE);
            bossIv.setImageResource(R.mipmap.icon_boss_none);
        } else {
            bossSayModel = bossSayModelList.get(0);
            // An isRead of "0" hides the marker and any other value shows it.
            if (bossSayModel.getIsRead().equals("0")) {
                isReadIv.setVisibility(View.INVISIBLE);
            } else {
                isReadIv.setVisibility(View.VISIBLE);
            }

            // With content, the marquee text shows and the static icon hides; with empty content
            // the two swap.
            if (!Utils.stringIsEmpty(bossSayModel.getContent())) {
                bossTextTv.setText(bossSayModel.getContent());
                bossTextTv.setVisibility(View.VISIBLE);
                startIv.setVisibility(View.INVISIBLE);
            } else {
                bossTextTv.setVisibility(View.INVISIBLE);
                startIv.setVisibility(View.VISIBLE);
            }
            //头像
            ArrayList<String> firstNames = new ArrayList<>();
            ArrayList<String> headColors = new ArrayList<>();
            // With an attachment, the first file's full path goes into firstNames and headColors
            // stays empty; without one, firstNames gets Utils.getFirtName of the user name and
            // headColors gets the head color.
            boolean hasFile = !Utils.listIsEmpty(bossSayModel.getHeadAttachment());
            if (hasFile) {
                firstNames.add(bossSayModel.getHeadAttachment().get(0).getFullFilePath());
            } else {
                firstNames.add(Utils.getFirtName(bossSayModel.getUserName()));
                headColors.add(bossSayModel.getHeadColor());
            }
            // Both branches above add one entry, so setAvatar runs here with size 30.
            if (!Utils.listIsEmpty(firstNames)) {
                AvatarUtils.setAvatar(mContext, bossIv,30, firstNames, headColors);
            }
        }
    }

    @Override
    public void onLikeSuccess() {

    }

    /**
     * 请求网络数据
     **/
    @Override
    public void httpRequest(final int typeHttp) {
        // Only typeHttp 0 is handled; other values do nothing.
        if (typeHttp == 0) {
            paramsMap.clear();
            // Asks for page 1 sized by the block's count, with the block id wrapped in a JSON
            // string under jsonStr; paramsMap is cleared first but jsonStrMap is only overwritten,
            // so any other keys already in it are sent too.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(String result) {
                    JsonObject msgObj = GsonUtils.structureGson(result);
                    // A code other than "1" changes nothing; with code "1", a missing data, page
                    // or list keeps the current list (empty on first load or after updateData),
                    // and initData still runs.
                    if (msgObj.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(msgObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(msgObj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                    String msgStr = pageObj.get("list").toString();
                                    // The list is replaced, not appended, so each success leaves a
                                    // new list object in bossSayModelList.
                                    bossSayModelList = GsonUtils.jsonToArrayList(msgStr, BossSayModel.class);
                                }
                            }
                        }
                        initData();
                    }

                }
            }).sendPost(0, true);
        }
    }

    @Override
    public void onDismissDialog() {

    }
}
