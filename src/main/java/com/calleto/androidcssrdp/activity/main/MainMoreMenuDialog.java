/*
 * A full-screen menu dialog with two grids: one of quick-entry shortcuts and one of common forms.
 * Both are filled from a single POST to HOME_MORE_DATA_URL, sent when the dialog is built and
 * again on update(). Tapping a shortcut opens its module's screen, tapping the appended last cell
 * opens channel editing, and tapping a form opens either its entry screen or its report. outDia
 * plays a reverse cascade on the shortcut cells before dismissing. That cascade shares the downNum
 * and isMultiple fields with the animation callback that drives it.
 */
package com.calleto.androidcssrdp.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.channel.UpdateChannelActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.AttendanceCardMainActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayAddActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterAddActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindAddActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.activity.me.outSign.OutSignMainActivity;
import com.calleto.androidcssrdp.activity.me.scheduleManagement.ScheduleAddActivity;
import com.calleto.androidcssrdp.activity.me.scheduleManagement.ScheduleCalListActivity;
import com.calleto.androidcssrdp.adapter.activity.main.MainMoreMenuGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AppBottomMenu;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.comForm.CommFormListAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own listener for both grids: item clicks on the shortcut grid and child clicks
 * inside common-form cells.
 */
public class MainMoreMenuDialog  extends Dialog implements BGAOnItemChildClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Set true only while the exit cascade started by outDia runs, and cleared when the child at
     * index 0 finishes.
     */
    private boolean isMultiple = false;//是否处于多选T操作
    private RelativeLayout menuRootLayout;
    private ImageView menuCanaleIv;
    private GridView menuGv;
    public GridView commFormGv;
    /**
     * Assigned in init on every construction, so it refers to the most recently built instance,
     * not necessarily the one on screen.
     */
    public static Dialog dialog;
    public MainMoreMenuGridAdapter mainMoreMenuGridAdapter;
    public CommFormListAdapter commFormListAdapter;
    private View divView;

    /**
     * Sent with every request, and nothing in this class puts entries into it.
     */
    public Map<String,Object> paramsMap = new HashMap<>();
    /**
     * Holds at most eight forms after a reply. The handler may assign a different list object
     * here, so the adapter is always handed the current reference through setData.
     */
    public List<FormModel> formModelList = new ArrayList<>();//常用表单列表
    /**
     * setQuickEntryListAdapter appends the "编辑" entry to the end of this list, and onItemClick
     * treats the last position as that entry.
     */
    public List<AppBottomMenu> quickEntryList = new ArrayList<>();//快捷入口列表


    /**
     * Uses the dialog's own style resource as the theme.
     */
    public MainMoreMenuDialog(Context context) {
        this(context, R.style.main_publishdialog_style);
    }

    /**
     * init starts the network load here, so a request is already in flight before show is called.
     */
    public MainMoreMenuDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    /**
     * Runs from the constructor after super, so getWindow is available. It inflates the layout,
     * stretches the window to fill the screen, wires the tap-to-close and grid click handlers,
     * then starts the first load.
     */
    private void init() {
        setContentView(R.layout.mian_dialog_publish);
        // The width and height changes take effect only after they are written back with
        // setAttributes below.
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        dialog = this;

        //初始化控件
        menuRootLayout = (RelativeLayout) findViewById(R.id.menu_root_layout);
        menuCanaleIv = (ImageView) findViewById(R.id.cancle_iv);
        menuGv = (GridView) findViewById(R.id.menu_gv);
        commFormGv = (GridView) findViewById(R.id.form_gv);
        divView = findViewById(R.id.div_view);


        //给子控件加点击事件（包括布局和按钮）
        menuRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        menuGv.setOnItemClickListener(this);
        // Type 0 is the only request type httpRequest acts on.
        httpRequest(0);


    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Empties both lists, leaves only the "编辑" quick entry showing, and reloads.
     */
    public void update() {
        quickEntryList.clear();
        formModelList.clear();
        // The lists are cleared before the reply arrives, so stale shortcuts disappear at once.
        // The handler rebuilds the list and appends the edit cell again.
        setQuickEntryListAdapter();
        // The form adapter is created only after a reply that carried forms, so it can still be
        // null here.
        if (commFormListAdapter != null) {
            commFormListAdapter.notifyDataSetChanged();
        }
        httpRequest(0);
    }

    //点击加号弹出gridview的动画过程
    private void goinDia() {


        // Each child gets the fade-and-rise set from getAnimationController, with each one
        // starting 100 ms after the previous one.
        menuGv.setLayoutAnimation(getAnimationController());

                /*
                 *1. 创建dialog的根布局(相当于activity里面的root layout)动画
                 *2. 中心按钮的动画
                 *3. 中心按钮的旋转动画
                 */
        menuRootLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_menu_main_go_in));

        // Loads the right-rotation resource for the cancel icon; outDia clears it before loading
        // the left one.
        menuCanaleIv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_menu_cancle_rotate_right));

    }

    //点击减号弹出gridview的动画过程
    public void outDia() {

                /*
                 *1. 中心按钮的旋转动画
                 *2. GridView的Layout的缩放动画,退出菜单动画
                 */
        menuCanaleIv.clearAnimation();
        // The right rotation set by goinDia is cleared first, so the left-rotation resource starts
        // cleanly.
        menuCanaleIv.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_menu_cancle_rotate_left));
        // The isMultiple guard stops a second exit cascade while one is running. The cascade
        // starts at the last visible child and counts down to 0. downNum must be set
        // before the first call because onAnimationEnd decrements it. getChildAt counts visible
        // children, so a child index matches a list position only while the grid shows every item
        // from the top.
        if (!isMultiple) {
            downNum = menuGv.getChildCount()-1;
            // With no visible children there is nothing to animate, so the dialog closes straight
            // away.
            if (downNum < 0) {
                dismiss();
                return;
            }
            isMultiple = true;
            // With five visible children the chain runs on indices 4, 3, 2, 1 and 0 at 200 ms
            // each, so the dialog closes about one second after outDia.
            removeGridViewItem(menuGv.getChildAt(downNum), downNum);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes a showing dialog and consumes the event.
        if (isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 为GridView设置Item依次显示动画
     */
    protected LayoutAnimationController getAnimationController() {
        // Both animations last 200 ms. The translate moves each child up from one own-height below
        // its place while the alpha goes from 0 to 1.
        int duration = 200;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        // A delay of 0.5 staggers the children by half of 200 ms, which is 100 ms. ORDER_NORMAL
        // starts them in index order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    //减号做点击后，Item的消失动画，倒序动画触发（点击最后一个Item的时候）
    private int downNum;

    /**
     * Plays a 200 ms slide down by the cell's own height plus a fade-out on one child. When that
     * ends, the callback hides the child and recurses on the next lower index, so the cells leave
     * one after another.
     */
    private void removeGridViewItem(final View rootView, final int pos) {

        AnimationSet set = new AnimationSet(true);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        int duration = 200;
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the cell's space, so the remaining cells do not shift while they
                // animate.
                rootView.setVisibility(View.INVISIBLE);
                downNum--;
                // After index 0 the guard is cleared before dismissing, so a later outDia can
                // start a fresh cascade.
                if (downNum==-1) {
                    isMultiple=false;
                    dismiss();
                    return;
                }
                //在动画结束后执行，同样能收到循环执行的效果
                removeGridViewItem(menuGv.getChildAt(downNum), downNum);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(set);
    }


    /**
     * 点击事件
     *
     * @param viewGroup
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // position indexes formModelList, which is the same list last handed to the form adapter
        // through setData.
        final FormModel model = formModelList.get(position);

        // Only taps on content_layout act; taps on other child views do nothing.
        switch (view.getId()){
            case R.id.content_layout:
                // billType "0" opens the entry form; any other value opens the report screen for
                // the same form id.
                if (model.getBillType().equals("0")){
                    Intent intent = new Intent(mContext, FormAddActivity.class);
                    intent.putExtra("formId",model.getFormId());
                    intent.putExtra("formName",model.getFormCnName());

                    FormMethod formMethod = new FormMethod();
                    // The save URL is PRIVATE_URL joined with the result of Utils.subStringLast
                    // applied to the model's call method.
                    formMethod.setSaveURL(Constant.PRIVATE_URL+ com.calleto.androidcssrdp.utils.Utils.subStringLast(model.getCallMethod()));

                    intent.putExtra("formMethod", formMethod);
                    intent.putExtra("moduleFlag", 0);
                    mContext.startActivity(intent);

                }else{
                    Intent intent = new Intent(mContext,FormReportActivity.class);
                    intent.putExtra("formId",model.getFormId());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 监听Item点击事件，编辑菜单也作为Item的一种
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is the edit cell appended by setQuickEntryListAdapter, and it opens
        // channel editing instead of a module screen.
        if (position ==quickEntryList.size()-1) {
            Intent intent = new Intent(mContext, UpdateChannelActivity.class);
            mContext.startActivity(intent);
        } else {
            AppBottomMenu appBottomMenu = quickEntryList.get(position);
            Class activityClass=null;
            String operate = appBottomMenu.getOperation();
            // operation "add" opens the add screen. Any other value opens the list screen.
            // COMMUTERCLOCK and OUTUSERCHECKIN have a single screen each. OUTUSERCHECKIN opens the
            // check-in screen, which locates the user and then opens OutSignAddActivity with the place.
            switch (CommonEntryEnum.getByEnName(appBottomMenu.getModel())) {

                case BOSSSAY:
                    activityClass = operate.equals("add") ? BossSayAddActivity.class : BossSayListActivity.class;
                    break;
                case SCHEDULE:
                    activityClass = operate.equals("add") ? ScheduleAddActivity.class : ScheduleCalListActivity.class;
                    break;
                case MESSAGE:
                    activityClass = operate.equals("add") ? MessageRemindAddActivity.class : MessageRemindListActivity.class;
                    break;
                case MAJORMATTER:
                    activityClass = operate.equals("add") ? MajorMatterAddActivity.class : MajorMatterListActivity.class;
                    break;
                case COMMUTERCLOCK:
                    activityClass = AttendanceCardMainActivity.class;
                    break;
                case OUTUSERCHECKIN:
                    activityClass = OutSignMainActivity.class;
                    break;
            }
            // The entry's show name is passed under the extra key moduleName.
            Intent intent = new Intent(mContext,activityClass);
            intent.putExtra("moduleName",appBottomMenu.getShowName());
            mContext.startActivity(intent);
        }
    }
    /**通用表单列表适配器*/
    private void setComFormListAdapter() {
        // The first call creates the adapter and registers this dialog as its child-click
        // listener. Later calls only pass the data again, which matters because the reply handler
        // may have replaced formModelList with another list object.
        if (commFormListAdapter==null){
            commFormListAdapter = new CommFormListAdapter(mContext);
            commFormListAdapter.setOnItemChildClickListener(this);
            commFormListAdapter.setData(formModelList);
            commFormGv.setAdapter(commFormListAdapter);
        }else{
            commFormListAdapter.setData(formModelList);
            commFormListAdapter.notifyDataSetChanged();
        }


    }
    /**快捷入口的适配器*/
    private void setQuickEntryListAdapter() {
        // Gives each entry an icon by model name. An entry whose model matches none of the six
        // cases keeps the drawable id it already had.
        for (AppBottomMenu model : quickEntryList) {
            switch (CommonEntryEnum.getByEnName(model.getModel())) {

                case BOSSSAY:
                    model.setNormalDrawableId(R.mipmap.ic_menu_boss);
                    break;
                case SCHEDULE:
                    model.setNormalDrawableId(R.mipmap.ic_menu_schedule);
                    break;
                case MESSAGE:
                    model.setNormalDrawableId(R.mipmap.ic_menu_message);
                    break;
                case MAJORMATTER:
                    model.setNormalDrawableId(R.mipmap.ic_menu_major_matter);
                    break;
                case COMMUTERCLOCK:
                    model.setNormalDrawableId(R.mipmap.ic_menu_kaoqin);
                    break;
                case OUTUSERCHECKIN:
                    model.setNormalDrawableId(R.mipmap.ic_menu_qiandao);
                    break;
            }
        }

        // Added after the loop, so it never receives a module icon and always ends up last, which
        // is the position onItemClick checks.
        quickEntryList.add(new AppBottomMenu(R.mipmap.ic_menu_setting, "编辑"));

        // The adapter is created once. Later calls pass the current list because the reply handler
        // assigns a freshly parsed list to quickEntryList.
        if (mainMoreMenuGridAdapter==null){
            mainMoreMenuGridAdapter = new MainMoreMenuGridAdapter(getContext(), quickEntryList);
            menuGv.setAdapter(mainMoreMenuGridAdapter);
        }else{
            mainMoreMenuGridAdapter.setShowModelList(quickEntryList);
            mainMoreMenuGridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 请求数据
     *
     * @param requestType type 0 表示请求常用表单
     */
    private void httpRequest(final int requestType) {

        // Only type 0 sends anything; any other value returns without a request.
        if (requestType == 0) {

            HttpClient.obtain(mContext, Constant.HOME_MORE_DATA_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {

                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();

                    // A reply without code "1" and non-empty data changes nothing, so both grids
                    // keep their current contents.
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("commonUseFormList"))) {
                            List<FormModel> commonUseFormList = GsonUtils.jsonToArrayList(dataJsonObject.get("commonUseFormList").toString(), FormModel.class);
                            formModelList.clear();
                            // Caps forms at eight. With twelve parsed forms only indices 0 to 7
                            // are kept; with five, all five are copied.
                            if (commonUseFormList.size()>8){
                                formModelList = commonUseFormList.subList(0,8);
                            }else{
                                formModelList.addAll(commonUseFormList);
                            }

                            setComFormListAdapter();
                        }

                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("quickEntryList"))) {
                            String arrayJson = dataJsonObject.get("quickEntryList").toString();
                            // Assigns a new list object, so the old edit cell goes with it, and
                            // setQuickEntryListAdapter appends a new one.
                            quickEntryList = GsonUtils.jsonToArrayList(arrayJson, AppBottomMenu.class);

                            setQuickEntryListAdapter();

                        }

                        // The divider between the two grids is shown only when both lists have
                        // entries.
                        if (Utils.listIsEmpty(formModelList)||Utils.listIsEmpty(quickEntryList)){
                            divView.setVisibility(View.INVISIBLE);
                        }else{
                            divView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

    }
}
