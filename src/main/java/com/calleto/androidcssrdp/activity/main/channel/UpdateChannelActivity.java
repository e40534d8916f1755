/*
 * Edit screen for quick-entry shortcuts. Request 0 loads two lists: rightQuickEntryList feeds the
 * draggable userGridView and leftQuickEntryList feeds otherGridView, after each entry gets an icon
 * from its model name. Deleting from the user grid, or adding from the other grid, moves the item
 * between the two adapters while a bitmap snapshot is flown across the window by MoveAnim; isMove
 * blocks item clicks during the flight. Saving, from the title-bar text or save_tv, copies each
 * entry's id into quickEntryNo and posts the user grid's list as request 1. On a success code it
 * raises mainQuickMenuRefreshFlag and closes.
 */
package com.calleto.androidcssrdp.activity.main.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.main.channel.DragGridAdapter;
import com.calleto.androidcssrdp.adapter.activity.main.channel.OtherGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AppBottomMenu;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.otherWeight.UpdateChannelDragGridView;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewGridView;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改快速入口
 */
public class UpdateChannelActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {

    @BindView(R.id.userGridView)
    UpdateChannelDragGridView userGridView;
    @BindView(R.id.otherGridView)
    ScrollViewGridView otherGridView;
    @BindView(R.id.save_tv)
    TextView saveTv;

    private DragGridAdapter userAdapter;
    private OtherGridAdapter otherAdapter;


    /**
     * The save request's form body has a single field, jsonStr, whose value is the JSON text of
     * jsonStrMap.
     */
    private Map<String, Object> paramsMap = new HashMap<String, Object>();
    /**
     * Kept between saves; each save overwrites its only key, quickEntryList.
     */
    private Map<String, Object> jsonStrMap = new HashMap<String, Object>();


    /** 左侧快捷入口列表*/
    private List<AppBottomMenu> leftQuickEntryList =new ArrayList<>();
    /** 右侧快捷入口列表*/
    private List<AppBottomMenu> rightQuickEntryList =new ArrayList<>();


    /**
     * Set from the start to the end of a move animation; onItemClick returns early while it is
     * true.
     */
    boolean isMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        //不显示分类图标
        rightIv.setVisibility(View.GONE);

        //显示右侧提交文字
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("完成");

        String title = "快速入口编辑";
        // A titleName extra from the launching intent replaces the default title.
        if(getIntent().getStringExtra("titleName")!=null){
            title = getIntent().getStringExtra("titleName");
        }
        titleBarNameTv.setText(title);

        // Listeners are attached before the data arrives; the adapters are built only when request
        // 0 succeeds.
        initData();
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // Runs the same save as the save_tv button.
        saveChannel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save_tv:
                saveChannel();
                break;
        }
    }

    /**
     * The icon is chosen by mapping the model name through CommonEntryEnum.getByEnName. Entries
     * whose enum value is not one of the six cases keep the drawable id they already had.
     */
    private void initChannelData(List<AppBottomMenu> appBottomMenuList) {
        for(AppBottomMenu appBottomMenu : appBottomMenuList){
            switch(CommonEntryEnum.getByEnName(appBottomMenu.getModel())){
                case BOSSSAY:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_boss);
                    break;
                case SCHEDULE:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_schedule);
                    break;
                case MESSAGE:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_message);
                    break;
                case MAJORMATTER:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_major_matter);
                    break;
                case COMMUTERCLOCK:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_kaoqin);
                    break;
                case OUTUSERCHECKIN:
                    appBottomMenu.setNormalDrawableId(R.mipmap.ic_menu_qiandao);
                    break;
            }
        }
    }

    private void setChannelListAdapter( )  {

        //初始化图标
        initChannelData(rightQuickEntryList);
        initChannelData(leftQuickEntryList);



        // Each adapter is created once; later calls give it the current list and refresh it.
        if (userAdapter == null) {
            userAdapter = new DragGridAdapter(context,rightQuickEntryList,userGridView);
            userGridView.setAdapter(userAdapter);
        } else {
            userAdapter.setChannelList(rightQuickEntryList);
            userAdapter.notifyDataSetChanged();
        }

        if (otherAdapter == null) {
            otherAdapter = new OtherGridAdapter(context, leftQuickEntryList);
            otherGridView.setAdapter(otherAdapter);
        } else {
            otherAdapter.setChannelList(leftQuickEntryList);
            otherAdapter.notifyDataSetChanged();
        }

        //设置删除点击事件
        userAdapter.setOnDelecteItemListener(new DragGridAdapter.OnDelecteItemListener() {
            @Override
            public void onDelete(final int position, View v, ViewGroup parent) {

                // position is used as a child index, and it matches the adapter position only
                // while the grid's first visible item is item 0.
                View menuView = userGridView.getChildAt(position);
                // The snapshot is taken before either adapter changes, so it shows the cell as it
                // looked when tapped.
                final ImageView moveImageView = getView(menuView);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) menuView.findViewById(R.id.item_content_tv);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final AppBottomMenu channel = userAdapter.getItem(position);// 获取点击的频道内容
                    // The target adapter gets the item and is marked not visible before the
                    // animation; MoveAnim's end handler sets it visible again.
                    otherAdapter.setVisible(false);
                    // 设置正在删除状态
                    userAdapter.setIsDeleteing(true);
                    //添加到最后一个
                    otherAdapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the appended cell before its window
                    // position is read as the end point.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                if (otherGridView.getLastVisiblePosition() < 0) {
                                    View endView = otherGridView.getChildAt(0);
                                    endView.getLocationInWindow(endLocation);
                                } else {
                                    View endView = otherGridView.getChildAt(otherGridView
                                            .getLastVisiblePosition());
                                    endView.getLocationInWindow(endLocation);
                                }
                                MoveAnim(moveImageView, startLocation, endLocation, channel,userGridView);
                                // The position is handed to setRemove while the animation runs;
                                // MoveAnim's end handler then calls userAdapter.remove().
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
        });
        //设置被拖动事件
        userAdapter.setOnStartDragingListener(new DragGridAdapter.OnStartDragingListener() {
            @Override
            public void onStartDraging() {
                // The save button is hidden as soon as a drag starts.
                saveTv.setVisibility(View.GONE);
            }
        });
        //设置添加事件
        otherAdapter.setOnAddItemListener(new OtherGridAdapter.OnAddItemListener() {
            @Override
            public void onAdd(final int position, View v, ViewGroup parent) {
                View menuView = otherGridView.getChildAt(position);
                final ImageView moveImageView = getView(menuView);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) menuView.findViewById(R.id.item_content_tv);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final AppBottomMenu channel = otherAdapter.getItem(position);
                    userAdapter.setVisible(false);
                    // The entry is flagged with setNewItem(1) before it is appended to the user
                    // grid.
                    channel.setNewItem(1);
                    //添加到最后一个
                    userAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // 获取终点的坐标
                                int[] endLocation = new int[2];
                                // The end point is the user grid's child at its last visible
                                // position, read after addItem and the 50 ms delay.
                                int startId = userGridView.getLastVisiblePosition();
                                View endView = userGridView.getChildAt(startId );
                                endView.getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel,otherGridView);
                                // Like the delete path, the other adapter drops the item in its
                                // end handler through otherAdapter.remove().
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
        });

    }

    private void initData() {
        // Both grids send item clicks to onItemClick; save_tv goes through onClick.
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);

        saveTv.setOnClickListener(this);
    }

    /**
     * 单击右侧快速入口和左侧且更多的事件
     * @param parent
     * @param view
     * @param posiotion
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posiotion, long id) {
        // No click is handled while an item is in flight, so the adapters are not touched
        // mid-move.
        if(isMove){
            return;
        }

        switch (parent.getId()) {
            case R.id.userGridView:
                break;
            case R.id.otherGridView:
                break;
        }
    }

    /**
     * 点击动画事件
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param menu
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final AppBottomMenu menu,final GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The floating copy is placed with margins taken from initLocation; the translation then
        // runs from startLocation to endLocation.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // The constructor takes fromX, toX, fromY, toY as pixel offsets: a start of (100, 400) and
        // an end of (300, 900) slide the copy 200 px right and 500 px down over 300 ms.
        moveAnimation.setDuration(300L);//动画时间
        //动画集合
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置

        //添加移动动画
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The floating copy is removed from its container once it lands.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGridView还是OtherGridView
                if (clickGridView instanceof UpdateChannelDragGridView) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });
    }

    /**
     * 创建移动的item视图
     *
     * @param parent
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup parent, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // addView needs a view with no parent; the ImageView made by getView is new, so it has
        // none.
        parent.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container fills the window, so these margins put the copy at the window coordinates
        // in initLocation.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动视图的容器
     *
     * @return
     */
    private ViewGroup getMoveViewGroup() {
        // The container is added to the decor view and fills it, so the flying copy draws above
        // the activity content.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取VIEW的截图，放入ImageView
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // The old cache is destroyed before caching is enabled, so the snapshot shows the cell's
        // current state.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    //保存方法
    private void saveChannel() {

        //隐藏删除图标
        userAdapter.hideDeleteIcon(true);
        saveTv.setVisibility(View.GONE);

        // Entries are sent in the user adapter's current order, each with quickEntryNo set to its
        // id.
        for(AppBottomMenu appBottomMenu : userAdapter.getChannnelLst()){
            appBottomMenu.setQuickEntryNo(appBottomMenu.getId()  );
        }



        // The list is encoded twice: once into a JSON string stored under quickEntryList, then
        // again when jsonStrMap becomes jsonStr.
        jsonStrMap.put("quickEntryList", GsonUtils.objectToString(userAdapter.getChannnelLst()));
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(1);

    }

    @Override
    public void httpRequest(int requestType){

        // 初始化快速入口数据
        if (requestType == 0){
            // The init request is sent with an empty parameter map.
            paramsMap.clear();

            HttpClient.obtain(context, Constant.HOME_QUICK_CHANNEL_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataJson = GsonUtils.structureGson(data);
                    // Only code "1" with a non-empty data object builds the adapters. A list
                    // missing from data keeps its previous contents, which start empty.
                    if (dataJson.get("code").getAsString().equals("1")){
                        if (!Utils.jsonElementIsEmpty(dataJson.get("data")) ) {
                            JsonObject jsonObject = GsonUtils.structureGson(dataJson.get("data").toString());
                            if(!Utils.jsonElementIsEmpty(jsonObject.get("leftQuickEntryList"))){
                                String json = jsonObject.get("leftQuickEntryList").toString();
                                leftQuickEntryList = GsonUtils.jsonToArrayList(json, AppBottomMenu.class);
                            }

                            if(!Utils.jsonElementIsEmpty(jsonObject.get("rightQuickEntryList"))){
                                String json = jsonObject.get("rightQuickEntryList").toString();
                                rightQuickEntryList = GsonUtils.jsonToArrayList(json, AppBottomMenu.class);
                            }
                            setChannelListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

        // 保存快速入口数据
        if (requestType==1){

            // This branch sends paramsMap exactly as saveChannel left it, so it has to be reached
            // through saveChannel.
            HttpClient.obtain(context, Constant.HOME_QUICK_CHANNEL_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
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

                        //设置快速入口刷新标识
                        Constant.mainQuickMenuRefreshFlag = true;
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
        return R.layout.activity_main_update_channel;
    }
}
