/*
 * Base screen for activities with a shared title bar and a back-home button. onCreate fixes the
 * orientation, sends a restored instance to the login screen, and registers a receiver that closes
 * the screen on the token-error broadcast. It then inflates the subclass layout, binds views,
 * wires title-bar clicks to overridable hooks, and records the top activity's short class name for
 * the analytics page calls in onResume and onPause. The back-home popup finishes this screen and
 * several other open list screens, then asks MainActivity to show its home or my-app page.
 * getTaskBussinessInfo loads a task's first form and opens it in FormDetailActivity.
 */
package com.calleto.androidcssrdp.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.TaskApplyModel;
import com.calleto.androidcssrdp.entity.TaskFormModel;
import com.calleto.androidcssrdp.otherWeight.BackHomePopupWindow;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.SchemeTreeMoreActivityCollector;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.comForm.CommFormListActivity;
import com.calleto.constant.Theme;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivityWithBackHome extends FragmentActivity implements BackHomePopupWindow.OnPopItemClickListerer {
    private final String mPageName = "BaseActivityWithBackHome";

    /**
     * Filled by ButterKnife.bind in onCreate, and it must be bound before initTitleBarViews reads
     * child views from it.
     */
    @BindView(R.id.title_bar_layout)
    public LinearLayout titleBarLayout;
    @BindView(R.id.back_home_layout)
    public LinearLayout backHomeLayout;
    /**
     * These title-bar views are looked up in initTitleBarViews and stay null until onCreate has
     * run it.
     */
    public ImageView rightIv,   //标题栏右侧图标
            rightFilterIv,rightSortIv, commIv;
    public TextView  titleBarNameTv,    //标题栏标题
            backTv,       //返回键
            rightTv;       //标题栏右侧文字
    public LinearLayout rightFilterLayout;
    public View dividerView;
    private InputMethodManager manager;

    /**
     * Shared request parameters: getTaskBussinessInfo clears and refills this map on each call, so
     * earlier entries do not survive that request.
     */
    public Map<String, Object> paramsMap = new HashMap<String, Object>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    public Context context;
    private RelativeLayout titleLayout;
    private BackHomePopupWindow backHomePopupWindow;
    private String shortClassName;
    /**
     * Set only once the receiver is registered, so onDestroy unregisters only after a real
     * registration and not when onCreate returned early for a restored instance.
     */
    private boolean receiverRegistered;


    /**
     * Listens for the token-error action and is called from onCreate before the layout is set.
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_token_erro");
        //注册广播
        registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Finishes the activity the broadcast is delivered to when the token-error action arrives; any
     * other action is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_token_erro")) {
                ((Activity) context).finish();
            }
        }
    };

    /**
     * 解决切换App时因字体问题导致的崩溃bug
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here for its side effect resets a non-default font scale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 字体不随系统变化
     */
    @Override
    public Resources getResources() {
        // When the font scale is anything but 1, e.g. 1.15 from system settings, the resources are
        // updated with a fresh default Configuration, so text stays at scale 1; every other
        // configuration field is also set back to its default, not only the font scale.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) { //非默认值
            config = new Configuration();
            config.setToDefaults();//设置默认
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        // Tablets are locked to landscape and phones to portrait.
        if(Theme.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A non-null bundle means the activity is being recreated from saved state; instead of
        // restoring, the task is cleared and the login screen is started, and the rest of setup,
        // including receiver registration and the page name, is skipped.
        if (bundle != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // //开启调试模式
        MobclickAgent.setDebugMode(true);
        // 设置统计场景-普通，包含(普通统计场景类型E_UM_NORMAL，游戏场景类型E_UM_GAME)
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        registerBoradcastReceiver();
        // The order matters: the layout must be set before ButterKnife can bind, and binding must
        // fill titleBarLayout and backHomeLayout before initTitleBarViews. The title views then
        // exist before the subclass initViews runs.
        setContentView(bindLayout()); //绑定布局
        ButterKnife.bind(this); //绑定注解
        initTitleBarViews();
        initViews(); //初始化控件和数据
        // The short class name of the task's top activity, normally this screen, becomes the page
        // name passed to the analytics page start and end calls.
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = myManager.getRunningTasks(1)
                .get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        shortClassName = componentName.getShortClassName();
    }

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 绑定布局
     */
    public abstract int bindLayout();

    /**
     * Copies the display size in pixels and the status and navigation bar heights into the shared
     * Constant.display values that title-bar sizing reads, then logs them.
     */
    private void getWidthHeight() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        Constant.display.widthPixels = metric.widthPixels;     // 屏幕宽度（像素）
        Constant.display.heightPixels = metric.heightPixels;  // 屏幕高度（像素）
        Constant.display.statusBarHeightPixels = DisplayUtil.getStatusBarHeight(context);// 顶部状态栏高度
        Constant.display.bottomBarHeightPixels = DisplayUtil.getDaoHangHeight(context);// 底部导航栏高度
        LogUtil.i("aa", "宽=" + Constant.display.widthPixels + ",高=" + Constant.display.heightPixels
                + ",顶部状态栏=" + Constant.display.statusBarHeightPixels + ",底部导航栏=" + Constant.display.bottomBarHeightPixels);
    }

    /**
     * 初始化标题栏控件和布局
     */
    private void initTitleBarViews() {
        // On API 19 and above the inner background layout is made tall enough for a 44dp bar plus
        // the status bar height, and as wide as the stored screen width; e.g. if 44dp converts to
        // 132 px and the status bar is 72 px, its height is 204 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// SDK 19
            titleLayout = titleBarLayout.findViewById(R.id.bg_layout);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.height = DisplayUtil.dip2px(context, 44) + Constant.display.statusBarHeightPixels;
            lp.width = Constant.display.widthPixels;
            titleLayout.setLayoutParams(lp);
        }
        titleBarNameTv = titleBarLayout.findViewById(R.id.title_name_tv);
        backTv = titleBarLayout.findViewById(R.id.back_tv);
        rightIv = titleBarLayout.findViewById(R.id.right_iv);
        rightTv = titleBarLayout.findViewById(R.id.right_tv);
        rightFilterLayout = titleBarLayout.findViewById(R.id.right_filter_layout);
        rightSortIv = titleBarLayout.findViewById(R.id.sort_iv);
        rightFilterIv = titleBarLayout.findViewById(R.id.filter_iv);
        dividerView = titleBarLayout.findViewById(R.id.divider_view);
        commIv = titleBarLayout.findViewById(R.id.comm_iv);
        Utils.setTextDrawableBack(context, backTv);
        // The filter area and the common icon start hidden and stay hidden unless a subclass makes
        // them visible.
        rightFilterLayout.setVisibility(View.GONE);
        commIv.setVisibility(View.GONE);
        // Each title-bar control forwards to a hook: the right icon and text go to abstract
        // methods, sort, filter and title go to no-op methods a subclass may override, and the
        // back text finishes the screen.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightIvClick();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTvClick();
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightSortIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightSortClick();
            }
        });
        rightFilterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightFilterClick();
            }
        });

        titleBarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarNameClick();
            }
        });
        // The back-home area opens the navigation popup anchored to it.
        backHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackHomePop();
            }
        });
   }

    //返回首页弹出菜单
    public void showBackHomePop(){
        // The popup is created once and reused, and its listener is set again on each show,
        // pointing back at this activity.
        if(backHomePopupWindow == null){
            backHomePopupWindow = new BackHomePopupWindow(context);
        }
        backHomePopupWindow.setOnPopItemClickListerer(this);
        backHomePopupWindow.showPopupWindow(backHomeLayout);
    }

    @Override
    public void onPopItemClickListerer(View v, int position) {
        // This screen is finished before navigating; position 0 returns to the home page, 1 to
        // my-app, and any other position only closes this screen.
        finish();
        switch (position){
            case 0://回到首页
                goBack(0);
                break;
            case 1://回到“我的应用”
                goBack(1);
                break;
        }
    }

    /**
     * Closes any open common form list, form list and form report screens and every activity held
     * by the scheme-tree collector. It then switches MainActivity to the home page when flag is 0
     * and to my-app for any other flag; if no MainActivity instance exists, nothing is switched.
     */
    private void goBack(int flag){
        if(CommFormListActivity.getActivity() != null){
            CommFormListActivity.getActivity().finish();
        }
        if(FormListActivity.getActivity() != null){
            FormListActivity.getActivity().finish();
        }
        if(FormReportActivity.getActivity() != null){
            FormReportActivity.getActivity().finish();
        }
        SchemeTreeMoreActivityCollector.finishAll();

        if(MainActivity.getIntance() != null){
            if(flag == 0){
                MainActivity.getIntance().gotoHomePage();
            }else{
                MainActivity.getIntance().gotoMyApp();
            }
        }
    }
    /**
     * No-op hooks a subclass overrides to react to taps on the title, sort and filter controls.
     */
    public void onTitleBarNameClick(){}

    public void onRightSortClick() {
    }

    public void onRightFilterClick() {
    }

    /**
     * Required handlers for the right-hand icon and text of the title bar.
     */
    public abstract void onRightIvClick();

    public abstract void onRightTvClick();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed, so pressing on empty space
        // hides the soft keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by the flag because an early return from onCreate leaves the receiver
        // unregistered.
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        // Page timing starts under the name stored in onCreate, and onPause ends it under the same
        // name so the two calls pair up.
        super.onResume();
        //统计页面，以当前Activity类名为页面名称
        MobclickAgent.onPageStart(shortClassName);
        //友盟统计
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //结束页面统计时间，以当前Activity类名为页面名称
        MobclickAgent.onPageEnd(shortClassName);
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * Empty request hook that subclasses may override; nothing in this class calls it.
     */
    public void httpRequest(int type) {
    }

    /**
     * Asks the server for the business data of the selected task application and opens its first
     * form in FormDetailActivity.
     */
    public void getTaskBussinessInfo(TaskApplyModel selectTaskApplyModel, int type){
        paramsMap.clear();
        paramsMap.put("taskApplyId", selectTaskApplyModel.getId());
        // For type 4 the access model is marked with update op "1" before it is passed along in
        // the intent; other types leave it unchanged.
        if (type == 4 && selectTaskApplyModel.getAccessModel() != null) {
            selectTaskApplyModel.getAccessModel().setUpdateOp("1");
        }

        HttpClient.obtain(context, Constant.TASK_BUSSINESS_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        JsonObject jsonObj = GsonUtils.structureGson(jsonStr);
                        // Only a code of "1" with non-empty data goes on; any other response or an
                        // empty form list ends with nothing opened, since onFinish is empty.
                        if (jsonObj.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObj.get("data"))) {
                            JsonObject jsonData = GsonUtils.structureGson(jsonObj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonData.get("taskFormList"))) {
                                List<TaskFormModel> taskFormModelList = GsonUtils.jsonToArrayList(jsonData.get("taskFormList").toString(), TaskFormModel.class);
                                if (!Utils.listIsEmpty(taskFormModelList)) {
                                    // Only the first form in the list is opened, and its bill type
                                    // and bill id become the form and data ids.
                                    TaskFormModel taskFormModel = taskFormModelList.get(0);
                                    Intent intent = new Intent(BaseActivityWithBackHome.this.context, FormDetailActivity.class);
                                    intent.putExtra("formId", taskFormModel.getBillType());
                                    intent.putExtra("dataId", taskFormModel.getBillId());
                                    intent.putExtra("accessModel", selectTaskApplyModel.getAccessModel());
                                    intent.putExtra("taskApplyId", selectTaskApplyModel.getId());
                                    FormMethod formMethod = new FormMethod();
                                    // The detail URL is PRIVATE_URL followed by whatever
                                    // Utils.subStringLast returns for the form's bill URL.
                                    formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(taskFormModel.getBillUrl()));
                                    intent.putExtra("formMethod", formMethod);
                                    BaseActivityWithBackHome.this.startActivity(intent);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }

        ).sendPost(0, true);
    }
}
