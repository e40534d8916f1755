/*
 * Builds a home-page block of seven coloured shortcut tiles and fills them from the server. The
 * constructor inflates the layout and runs init, which sizes the block, collects the tiles, gives
 * each one an icon-and-name label and a click handler bound to its position, and then sends the
 * first request; updateData sends the request again. A successful response replaces
 * blockTemplatePropertyModelList, and initData writes each entry's icon and name into the tile at
 * the same position. Click handlers read that list only when tapped, so a tile acts only after a
 * response has supplied an entry for its position.
 */
package com.calleto.androidcssrdp.weight.homePage.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.BlockTemplatePropertyModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷链接推荐菜单
 */
public class MenuLinearLayout extends HomeBaseLinearLayout {

    /**
     * The seven tile containers in layout order; position i here matches position i in the two
     * text-view lists and in blockTemplatePropertyModelList.
     */
    private List<RelativeLayout> menuLayoutList = new ArrayList<>();
    /**
     * Icon and name text views are added one per tile in init, so both lists follow the tile
     * order.
     */
    private List<TextView> billIocnTvList = new ArrayList<>();
    private List<TextView> billNameTvList = new ArrayList<>();

    /**
     * Tile settings from the latest successful response; the list is replaced as a whole rather
     * than merged, and it stays empty until the first response arrives.
     */
    private List<BlockTemplatePropertyModel> blockTemplatePropertyModelList = new ArrayList<>();

    public MenuLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_menu);
        init();
    }

    @Override
    public void updateData(List<ElementModel> mElementModelList) {
        super.updateData(mElementModelList);
        // Re-fetches the tile settings; the elements passed in are only handed to the base class
        // here.
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        /**
         * 加载布局
         * */
        addView(rootView);
        LinearLayout templateOneLayout = findViewById(R.id.template_one);
        // Template "0" reveals the template_one container; any other value leaves its visibility
        // as the layout defines it.
        if (homeBlockModel.getTemplate().equals("0")) {
            templateOneLayout.setVisibility(VISIBLE);
        }

        ConstraintLayout menuRootLayout = findViewById(R.id.menu_root_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuRootLayout.getLayoutParams();
        // Block width is the screen width less 4dp; if 4dp converts to 12px, a 1080px screen gives
        // 1068px.
        layoutParams.width = Constant.display.widthPixels - DisplayUtil.dip2px(mContext, 4.0F);
        menuRootLayout.setLayoutParams(layoutParams);

        RelativeLayout menuLayout1 = findViewById(R.id.menu_layout_1);
        RelativeLayout menuLayout2 = findViewById(R.id.menu_layout_2);
        RelativeLayout menuLayout3 = findViewById(R.id.menu_layout_3);
        RelativeLayout menuLayout4 = findViewById(R.id.menu_layout_4);
        RelativeLayout menuLayout5 = findViewById(R.id.menu_layout_5);
        RelativeLayout menuLayout6 = findViewById(R.id.menu_layout_6);
        RelativeLayout menuLayout7 = findViewById(R.id.menu_layout_7);

        menuLayoutList.add(menuLayout1);
        menuLayoutList.add(menuLayout2);
        menuLayoutList.add(menuLayout3);
        menuLayoutList.add(menuLayout4);
        menuLayoutList.add(menuLayout5);
        menuLayoutList.add(menuLayout6);
        menuLayoutList.add(menuLayout7);
        for (int i = 0; i < menuLayoutList.size(); i++) {
            if (!Utils.listIsEmpty(homeBlockModel.getColorList())) {
                // Colours repeat when there are fewer than seven: with three colours, tile 4 uses
                // 4 % 3 = 1, the second colour. When the colour list is empty, tiles keep their
                // layout background.
                int colorIndex = i < homeBlockModel.getColorList().size() ? i : i % homeBlockModel.getColorList().size();
                menuLayoutList.get(i).setBackgroundColor(Color.parseColor(homeBlockModel.getColorList().get(colorIndex)));
            }
            // The label is inflated without a parent, so its layout params come from addView; the
            // RelativeLayout parent supplies RelativeLayout params, which the cast below relies
            // on.
            View view = LayoutInflater.from(mContext).inflate(R.layout.weight_home_menu_text_include, null);
            menuLayoutList.get(i).addView(view);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView billIconTv = view.findViewById(R.id.bill_icon_tv);
            TextView billNameTv = view.findViewById(R.id.bill_name_tv);
            // Icon and font sizes come from the block settings as strings and apply to every tile
            // alike.
            billIconTv.setTextSize(Utils.stringToFloat(homeBlockModel.getIconSize()));
            billNameTv.setTextSize(Utils.stringToFloat(homeBlockModel.getFontSize()));
            billIocnTvList.add(billIconTv);
            billNameTvList.add(billNameTv);

            // 添加点击事件
            int finalI = i;
            // The handler captures its tile position in finalI and reads
            // blockTemplatePropertyModelList at click time, so it sees whichever list the last
            // response installed.
            menuLayoutList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.listIsEmpty(blockTemplatePropertyModelList)) {
                        // A tap does nothing while the list is empty or when the tile's position
                        // is beyond the list's size.
                        if (finalI < blockTemplatePropertyModelList.size()) { // 有的块没设置好，可能没有点击事件
                            BlockTemplatePropertyModel blockTemplatePropertyModel = blockTemplatePropertyModelList.get(finalI);
                            // A tile with no bill id, no link address and no home form id shows a
                            // not-set toast instead of navigating.
                            if (Utils.stringIsEmpty(blockTemplatePropertyModel.getBillId()) && Utils.stringIsEmpty(blockTemplatePropertyModel.getLinkAddress())
                                    && Utils.stringIsEmpty(blockTemplatePropertyModel.getHomeFormId())) {
                                CustomToast.INSTANCE.showToast(mContext, "暂未设置菜单");
                            } else {
                                // 如果有权限 才能点击
                                if (blockTemplatePropertyModel.getIsHrefPer().equals("1")) {
                                    CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_access));
                                } else {
                                    // This branch runs only when isHrefPer is not "1". Type "1"
                                    // opens the form list with the bill id and name, types "2" to
                                    // "4" follow below, and any other type does nothing.
                                    if (blockTemplatePropertyModel.getType().equals("1")) { // 1-单据
                                        Intent mIntent = new Intent(mContext, FormListActivity.class);
                                        mIntent.putExtra("formId", blockTemplatePropertyModel.getBillId());
                                        mIntent.putExtra("formName", blockTemplatePropertyModel.getBillName());
                                        mContext.startActivity(mIntent);
                                    } else if (blockTemplatePropertyModel.getType().equals("2")) { // 2-链接
                                        String url = blockTemplatePropertyModel.getLinkAddress();
                                        Uri uri = Uri.parse(url);
                                        // The link is opened by whichever app handles ACTION_VIEW
                                        // for the parsed URI. If no app handles it, the click does
                                        // nothing.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            mContext.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // no app can open this link
                                        }
                                    } else if (blockTemplatePropertyModel.getType().equals("3")) {
                                        // Type "3" opens a linked home page by its form id, with
                                        // the form name as title and dataFormFlag fixed at 0.
                                        Intent intent = new Intent(mContext, HrefHomePageActivity.class);
                                        intent.putExtra("homeName", blockTemplatePropertyModel.getHomeFormName()); //页面标题
                                        intent.putExtra("homeFormId", blockTemplatePropertyModel.getHomeFormId());
                                        intent.putExtra("dataFormFlag", 0);
                                        mContext.startActivity(intent);
                                    } else if (blockTemplatePropertyModel.getType().equals("4")) {
                                        // Type "4" opens the form report and passes only the bill
                                        // id.
                                        Intent intent = new Intent(mContext, FormReportActivity.class);
                                        intent.putExtra("formId", blockTemplatePropertyModel.getBillId());
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // The first request is issued during construction, so the labels are filled when its
        // response arrives.
        httpRequest(0);
    }


    private void initData() {
        // Entries are written by position, so entry i labels tile i. Tiles beyond the list's size
        // keep their previous text.
        if (!Utils.listIsEmpty(blockTemplatePropertyModelList)) {
            for (int i = 0; i < blockTemplatePropertyModelList.size(); i++) {
                BlockTemplatePropertyModel blockTemplatePropertyModel = blockTemplatePropertyModelList.get(i);
                // The icon is stored as a font-icon code and converted to displayable text.
                billIocnTvList.get(i).setText(Utils.fontIconToString(blockTemplatePropertyModel.getIcon()));
                // The name field depends on the type: the link name for "2", the home form name
                // for "3", and the bill name for every other type.
                if (blockTemplatePropertyModel.getType().equals("2")) { // 快捷链接
                    billNameTvList.get(i).setText(blockTemplatePropertyModel.getLinkName());
                } else if (blockTemplatePropertyModel.getType().equals("3")) {
                    billNameTvList.get(i).setText(blockTemplatePropertyModel.getHomeFormName());
                } else { // 单据
                    billNameTvList.get(i).setText(blockTemplatePropertyModel.getBillName());
                }
            }
        }
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
    }


    @Override
    public void httpRequest(int requestType) {
        switch (requestType) {
            case 0:
                // paramsMap is cleared on each call, while jsonStrMap keeps its earlier entries
                // and only has homeBlockId overwritten.
                paramsMap.clear();
                // Asks for the first page, using the block's configured count as the page size.
                paramsMap.put("pageSize", homeBlockModel.getCount());
                paramsMap.put("pageNo", "1");
                jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        JsonObject result = GsonUtils.structureGson(obj);
                        String code = result.get("code").getAsString();
                        // Only code "1" with a non-empty data field updates the tiles; any other
                        // response leaves everything as it was.
                        if (code.equals("1") && !Utils.jsonElementIsEmpty(result.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(data.get("propertyList"))) {
                                String propertyList = data.get("propertyList").toString();
                                // A missing or empty propertyList keeps the previous list, but
                                // initData still rewrites the labels from it.
                                blockTemplatePropertyModelList = GsonUtils.jsonToArrayList(propertyList, BlockTemplatePropertyModel.class);
                            }
                            initData();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
        }
    }

}
