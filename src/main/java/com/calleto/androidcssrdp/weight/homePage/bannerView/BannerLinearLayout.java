/*
 * Shows a block's pictures in an auto-turning pager with dot indicators. init() attaches the
 * layout, sizes the pager to 16:9, merges the starting filters into jsonStrMap and requests page
 * 1. updateData merges newer filters and requests again. A successful reply replaces imageList
 * through setImages, which resets the adapter, the dots and the start position. The adapter
 * pretends to have LOOP_PAGE_COUNT pages and maps each position back onto the real picture list
 * with a modulo.
 */
package com.calleto.androidcssrdp.weight.homePage.bannerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.WheelViewPager;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图布局: the block's pictures (data.page.list of attachments) in a pager that turns by
 * itself, with a dot for each picture. The pager runs as long as there is more than one picture.
 */
public class BannerLinearLayout extends HomeBaseLinearLayout {
    /** Pages the adapter pretends to have so the pager can keep turning forward. */
    private static final int LOOP_PAGE_COUNT = 10000;

    private WheelViewPager bannerVp;
    private LinearLayout indicatorLayout;
    /**
     * This list is shared by the adapter and the indicator code. It is replaced, never edited, and
     * every reader uses its current size.
     */
    private List<Attachment> imageList = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;

    public BannerLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_banner);
        // init() runs from the constructor. The block therefore starts loading as soon as it is
        // created.
        init();
    }

    @Override
    public void init() {
        // super.init() must run first, because it fills initConditionMap, which is merged into
        // jsonStrMap below.
        super.init();
        addView(rootView);
        bannerVp = rootView.findViewById(R.id.banner_vp);
        indicatorLayout = rootView.findViewById(R.id.indicator_layout);
        // 16:9 picture across the full screen width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerVp.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        // The height follows from the screen width with integer division. For example, 1080 wide
        // gives 1080 * 9 / 16 = 607 pixels.
        layoutParams.height = Constant.display.widthPixels * 9 / 16;
        bannerVp.setLayoutParams(layoutParams);
        pagerAdapter = new BannerPagerAdapter();
        bannerVp.setAdapter(pagerAdapter);
        // The dots follow every page change, whether the user swiped or the pager turned by
        // itself.
        bannerVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                // Only values aimed at this block count. One with a null componentId does not
                // equal the block id, so it is skipped.
                if (!homeBlockModel.getHomeBlockId().equals(model.getComponentId()) || model.getDataValue() == null) {
                    continue;
                }
                if (model.getDataValue() instanceof String) {
                    conditionMap.put(model.getElementEnName(), model.getDataValue() + "");
                } else {
                    ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(model.getDataValue()), ShowModel.class);
                    conditionMap.put(model.getElementEnName(), showModel.getId() + "");
                }
            }
        }
        // Values are merged on top of what jsonStrMap already holds. A filter that is no longer
        // sent keeps its old value.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void httpRequest(int requestId) {
        // Only request 0 exists. Any other id is ignored.
        if (requestId != 0) {
            return;
        }
        paramsMap.clear();
        // One page is asked for, sized by the block's count setting.
        paramsMap.put("pageSize", homeBlockModel.getCount());
        paramsMap.put("pageNo", "1");
        // The block id is written again on every request, so filter values can never overwrite it.
        jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject resultObj = GsonUtils.structureGson(result);
                // Any other code, or a reply without data.page.list, keeps the pictures shown.
                if (!resultObj.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                    return;
                }
                JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                if (Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                    return;
                }
                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                if (Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                    return;
                }
                List<Attachment> list = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), Attachment.class);
                setImages(list);
            }

            @Override
            public void onFinish() {
            }
        }).sendPost(0, true);
    }

    private void setImages(List<Attachment> list) {
        // Auto-turning is stopped before the list changes, so it cannot land on a page built from
        // the old list.
        bannerVp.stopScroll();
        // A null list becomes an empty one. From then on, the adapter and the dot code never see
        // null.
        imageList = list == null ? new ArrayList<Attachment>() : list;
        pagerAdapter.notifyDataSetChanged();
        initIndicator();
        if (imageList.size() > 1) {
            // Starts in the middle, on the first picture, so there is room to turn either way.
            int middle = LOOP_PAGE_COUNT / 2;
            // The start is rounded down to a multiple of the picture count, which lands on the
            // first picture. For example, with 3 pictures: 5000 - 5000 % 3 = 4998, and 4998 % 3 =
            // 0.
            bannerVp.setCurrentItem(middle - middle % imageList.size(), false);
            bannerVp.startScroll();
        } else {
            // With one picture or none, there is no looping: the pager sits on page 0 and does not
            // turn.
            bannerVp.setCurrentItem(0, false);
        }
        // The dots are drawn right away, because setCurrentItem without animation need not fire
        // onPageSelected for the start position.
        selectIndicator(bannerVp.getCurrentItem());
    }

    private void initIndicator() {
        indicatorLayout.removeAllViews();
        // With fewer than two pictures, no dots are shown.
        if (imageList.size() < 2) {
            return;
        }
        int size = DisplayUtil.dip2px(mContext, 6);
        int margin = DisplayUtil.dip2px(mContext, 3);
        for (int i = 0; i < imageList.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
    }

    private void selectIndicator(int position) {
        if (imageList.isEmpty()) {
            return;
        }
        // The page index is folded onto a picture index. For example, page 4999 with 3 pictures
        // lights dot 1, the second dot.
        int selected = position % imageList.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Each dot gets a new drawable on every change. The current dot is solid white; the
            // rest are semi-transparent white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto-turning stops once the block leaves the window.
        bannerVp.stopScroll();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // More than one picture gives the large fake count used for looping. Otherwise the
            // real count, 0 or 1, is returned.
            if (imageList.size() > 1) {
                return LOOP_PAGE_COUNT;
            }
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is folded with a modulo, so any of the fake pages shows a real picture.
            String url = imageList.get(position % imageList.size()).getFullFilePath();
            imageView.setTag(url);
            xUtilsImageUtils.display(imageView, url, 0, url, 0);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuilds the pages when the picture list changes.
            return POSITION_NONE;
        }
    }
}
