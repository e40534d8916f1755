/*
 * Shows a full-screen, swipeable preview that opens on one chosen LocalMedia image. If the caller
 * also passes a non-empty list, the pager pages through that list, starting at the first entry
 * whose path matches the chosen image. Without a list it shows only the chosen image as a single
 * page. No result is set; the back text just finishes the activity.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yongchun.library.R;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.utils.DisplayUtil;
import com.yongchun.library.widget.PreviewViewPager;

import java.io.Serializable;
import java.util.List;

/**
 * 单张头像预览界面
 *
 */
public class ImagePreviewSingleActivity extends BaseActivity {
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String SELECT_IMAGE = "selectImage";
    public static final int REQUEST_PREVIEW = 68;

    /**
     * Required: its path sets the start page and is also the one-page fallback.
     */
    private LocalMedia selectImage;
    /**
     * Null when the caller used the one-argument startPreview.
     */
    private List<LocalMedia> selectImageList;
    private TextView backIv;
    private PreviewViewPager viewPager;
    private boolean isShowBar = true;
    private RelativeLayout selectBarLayout;
    /**
     * Stays 0 when there is no list or no entry matches the chosen image's path.
     */
    private int position = 0;

    public static void startPreview(Activity activity, LocalMedia selectImage) {
        Intent intent = new Intent(activity, ImagePreviewSingleActivity.class);
        intent.putExtra(SELECT_IMAGE, selectImage);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    public static void startPreview(Activity activity, LocalMedia selectImage, List<LocalMedia> previewList) {
        Intent intent = new Intent(activity, ImagePreviewSingleActivity.class);
        intent.putExtra(SELECT_IMAGE, selectImage);
        // The list is cast to Serializable, so the caller must pass a serializable List such as an
        // ArrayList.
        intent.putExtra(EXTRA_PREVIEW_LIST, (Serializable) previewList);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_single);
        initView();
        registerListener();
    }

    /**
     * 在代码里面获取控件对象
     */
    public void initView() {
        selectBarLayout = (RelativeLayout) findViewById(R.id.select_bar_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectBarLayout.getLayoutParams();
        // The bar is 44dp plus the status bar height, which keeps its content below the status
        // bar; for example, if 44dp is 132px and the status bar is 72px, the bar is 204px tall.
        layoutParams.height = DisplayUtil.dip2px(ImagePreviewSingleActivity.this, 44) + DisplayUtil.getStatusBarHeight(this);
        backIv = (TextView) findViewById(R.id.back_tv);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        selectImage = (LocalMedia) getIntent().getSerializableExtra(SELECT_IMAGE);
        if (getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST) != null) {
            selectImageList = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST);
            for (int i = 0; i < selectImageList.size(); i++) {
                // Entries are compared by path, so the chosen image need not be the same object as
                // a list entry; the first match wins.
                if (selectImageList.get(i).getPath().equals(selectImage.getPath())) {
                    position = i;
                    break;
                }
            }
        }
        SimpleFragmentAdapter simpleFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(simpleFragmentAdapter);
        // Comes after setAdapter so that the target page exists.
        viewPager.setCurrentItem(position);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 在代码里面设置监听器
     */
    public void registerListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

        });

        // Replaces the click handler set in initView; both only finish, without setting a result.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    //隐藏状态栏
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    // 显示状态栏
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * Hides the select bar and the status bar when they are shown, otherwise shows both, then
     * flips isShowBar.
     */
    public void switchBarVisibility() {
        selectBarLayout.setVisibility(isShowBar ? View.GONE : View.VISIBLE);
        if (isShowBar) {
            hideStatusBar();
        } else {
            showStatusBar();
        }
        isShowBar = !isShowBar;
    }

    /**
     * The pages are fixed once initView has run, because selectImageList and selectImage are only
     * assigned there, so no getItemPosition override is needed.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A null or empty list falls back to the chosen image alone, which matches getCount
            // returning 1.
            if (selectImageList != null && selectImageList.size() != 0) {
                return ImagePreviewFragment.getInstance(selectImageList.get(position).getPath(), 2);
            } else {
                return ImagePreviewFragment.getInstance(selectImage.getPath(), 2);
            }
        }

        @Override
        public int getCount() {
            if (selectImageList != null && selectImageList.size() != 0) {
                return selectImageList.size();
            } else {
                return 1;
            }
        }
    }
}
