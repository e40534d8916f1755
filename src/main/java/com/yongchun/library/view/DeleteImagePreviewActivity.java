/*
 * Shows a swipeable full-screen preview of the LocalMedia list passed to startPreview. When the
 * caller passes "0" as the delete flag, it also lets the user remove the current image after a
 * confirmation dialog. The activity and its SimpleFragmentAdapter share one images list: a delete
 * changes that list, tells the adapter to rebuild its pages, then moves the pager to a
 * neighbouring page. The back text, the system back button and deleting the last image all go
 * through onDoneClick, which returns the list, possibly shortened, to the caller with RESULT_OK.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.dialog.CustomAlertDialog;
import com.yongchun.library.R;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除单张图片预览界面
 *
 */
public class DeleteImagePreviewActivity extends BaseActivity {
    /**
     * Intent keys for the extras; after REQUEST_PREVIEW the caller reads the list from OUTPUT_LIST
     * and the done flag from OUTPUT_ISDONE.
     */
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String OUTPUT_LIST = "outputList";
    public static final String OUTPUT_ISDONE = "isDone";
    public static final String EXTRA_POSITION = "position";
    public static final int REQUEST_PREVIEW = 68;

    /**
     * Replaced in initView by the list read from the intent, and handed by reference to the
     * adapter, so a removal here also changes what the pager shows.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private String isDelete = ""; // 是否可以删除, 0: 可以删除, 其他: 不可删除
    private TextView backTv, titleTv;
    private PreviewViewPager viewPager;
    /**
     * Only the starting page; after setup the pager itself tracks the current page.
     */
    private int position;
    private ImageView deleteIv;
    private SimpleFragmentAdapter simpleFragmentAdapter;
    /**
     * True while the top bar and status bar are shown; switchBarVisibility flips it.
     */
    private boolean isShowBar = true;
    private RelativeLayout selectBarLayout;
    private Context context;

    /**
     * 跳转到图片预览Activity
     * @param activity 跳转的Activity
     * @param previewList 要预览的数据集
     * @param position 一开始显示的图片的索引
     * @param isDelete 是否可以删除, 0: 可以删除, 其他: 不可删除
     */
    public static void startPreview(Activity activity, List<LocalMedia> previewList, int position, String isDelete) {
        Intent intent = new Intent(activity, DeleteImagePreviewActivity.class);
        // The cast to ArrayList lets the list go in as a Serializable extra, so callers must pass
        // an ArrayList or the cast throws.
        intent.putExtra(EXTRA_PREVIEW_LIST, (ArrayList<LocalMedia>) previewList);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(IS_DELETE, isDelete);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    public static final String IS_DELETE = "isDelete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_delete);
        // initView must run first, because registerListener attaches listeners to the views that
        // initView looks up.
        initView();
        registerListener();
    }

    /**
     * 在代码里面获取控件对象
     */
    public void initView() {
        context = this;
        images = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST);
        // Falls back to 1 when the caller sent no position extra.
        position = getIntent().getIntExtra(EXTRA_POSITION, 1);
        isDelete = getIntent().getStringExtra(IS_DELETE);
        selectBarLayout = (RelativeLayout) findViewById(R.id.select_bar_layout);
        backTv = (TextView) findViewById(R.id.back_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        // The counter is one-based; for example, position 0 of 3 images reads "1/3". It is kept up
        // to date even though it is hidden on the next line.
        titleTv.setText(position + 1 + "/" + images.size());
        titleTv.setVisibility(View.INVISIBLE); // 设置图片集合大小不可见
        deleteIv = (ImageView) findViewById(R.id.delete_iv);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        simpleFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        // The adapter gets this same list object, so both of them see later removals.
        simpleFragmentAdapter.setSelectIamges(images);
        viewPager.setAdapter(simpleFragmentAdapter);
        // Comes after setAdapter, because the pager can only move to pages that the adapter
        // reports.
        viewPager.setCurrentItem(position);
        // The delete icon shows only for the exact string "0"; any other value hides it.
        if (isDelete.equals("0")) {
            deleteIv.setVisibility(View.VISIBLE);
        } else {
            deleteIv.setVisibility(View.GONE);
        }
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
                titleTv.setText(position + 1 + "/" + images.size());
            }

        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick(false);
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index and the image are captured before the dialog opens, so confirming
                // removes the image that was showing when the icon was tapped.
                final int curPosition = viewPager.getCurrentItem(); // 获取当前索引
                final LocalMedia localMedia = images.get(curPosition); // 获取当前图片
                // 提示用户是否要删除图片
                new CustomAlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("要删除这张图片吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // List.remove(Object) drops the first element equal to this image.
                                images.remove(localMedia);
                                simpleFragmentAdapter.setSelectIamges(images);
                                // Because getItemPosition answers POSITION_NONE, this makes the
                                // pager throw away and rebuild every page, so the removed image
                                // disappears and the later ones shift down.
                                simpleFragmentAdapter.notifyDataSetChanged();
                                // 返回处理
                                if (images.size() == 0) {
                                    onDoneClick(false);
                                    finish();
                                } else {
                                    // 判断是否是第一张
                                    if (curPosition == 0) {
                                        titleTv.setText("1/" + images.size()); // 设置图片集合新的大小
                                        viewPager.setCurrentItem(0);
                                    } else {
                                        titleTv.setText(curPosition + "/" + images.size()); // 设置图片集合新的大小
                                        viewPager.setCurrentItem(curPosition - 1);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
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
        // Clearing only the full-screen bit keeps the window's other flags as they were.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * Switches between full screen and normal: when the bars are shown it hides the select bar and
     * the status bar, otherwise it shows them, then it flips isShowBar.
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
     * Builds one ImagePreviewFragment for each path in the shared list; pages that go off screen
     * can be destroyed, with only their saved state kept.
     */
    public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {
        private List<LocalMedia> selectIamges = new ArrayList<>();

        public void setSelectIamges(List<LocalMedia> selectIamges) {
            this.selectIamges = selectIamges;
        }

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.getInstance(selectIamges.get(position).getPath(), 0);
        }

        @Override
        public int getCount() {
            return selectIamges.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as gone makes notifyDataSetChanged recreate all of them, which a
            // removal needs because the indexes after it shift.
            return POSITION_NONE;
        }
    }

    /**
     * 点击完成或者返回
     */
    public void onDoneClick(boolean isDone) {
        // Puts the current list and the done flag into the result, then finishes; the cast relies
        // on images still being the ArrayList read from the intent.
        Intent intent = new Intent();
        intent.putExtra(OUTPUT_LIST, (ArrayList<LocalMedia>) images);
        intent.putExtra(OUTPUT_ISDONE, isDone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same path as the back text, so the caller still gets
        // the current list back.
        onDoneClick(false);
    }
}
