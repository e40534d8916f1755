/*
 * Base screen for activities with a large title bar and no back-home menu. onCreate sets the
 * orientation by device type, sends recreated instances to login, and registers a receiver that
 * finishes the screen on the token-error broadcast. It then binds the layout and views, wires the
 * title bar to overridable hooks, and keeps the top activity's short class name as the analytics
 * page name. The title bar itself is pushed down by a top margin. A touch on empty space also
 * clears edit-text focus in open form-add and task-approve screens.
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
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskApproveActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.constant.Theme;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBigTitleBarActivity extends FragmentActivity {
    private final String mPageName = "BaseActivity";
    /**
     * Bound by ButterKnife in onCreate and read by initTitleBarViews, so binding must come first.
     */
    @BindView(R.id.title_bar_layout)
    public LinearLayout titleBarLayout;
    public ImageView rightIv,   //标题栏右侧图标
            rightFilterIv,rightSortIv;
    public TextView  titleBarNameTv,    //标题栏标题
            backTv,       //返回键
            rightTv;       //标题栏右侧文字
    public LinearLayout rightFilterLayout;
    private InputMethodManager manager;

    /**
     * Public map for request parameters; nothing in this class clears it, so entries stay between
     * uses until a caller clears them.
     */
    public Map<String, Object> paramsMap = new HashMap<String, Object>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    public Context context;
    private String shortClassName;
    /**
     * True only after registration, so onDestroy skips unregistering when onCreate returned early.
     */
    private boolean receiverRegistered;

    /**
     * Registers the receiver for the token-error action and is called from onCreate before the
     * layout is set.
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_token_erro");
        //注册广播
        registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * When the token-error action arrives, the context the broadcast is delivered to is cast to
     * Activity and finished.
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
        // getResources is called for its side effect of resetting a non-default font scale before
        // the superclass sees the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 字体不随系统变化
     */
    @Override
    public Resources getResources() {
        // Any font scale other than 1, e.g. 1.3 from system settings, is replaced by a fresh
        // default Configuration, which keeps text unscaled and also resets the other configuration
        // fields to their defaults.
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
        // Tablets get landscape, phones portrait.
        if(Theme.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A restored instance is not rebuilt: the task is cleared, login is started, and the
        // remaining setup, including the receiver and page name, is skipped.
        if (bundle != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // //开启调试模式
        MobclickAgent.setDebugMode(true);
        // 设置统计场景-普通，包含(普通统计场景类型E_UM_NORMAL，游戏场景类型E_UM_GAME)
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        registerBoradcastReceiver();
        // Layout, binding, title-bar setup and the subclass initViews must run in this order,
        // since each step uses views the previous one prepared.
        setContentView(bindLayout());
        ButterKnife.bind(this); //绑定注解
        initTitleBarViews();
        initViews(); //初始化控件和数据
        // The short class name of the task's top activity is kept as the page name for the
        // analytics calls in onResume and onPause.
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
     * Stores screen width and height in pixels plus the status and navigation bar heights in the
     * shared Constant.display fields, then logs them.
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
        // On API 19 and above the whole title bar is moved down by the status bar height and
        // stretched to the stored screen width; e.g. with a 72 px status bar, the bar starts 72 px
        // from the top. The cast requires the title bar's parent to be a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// SDK 19
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            lp.topMargin = Constant.display.statusBarHeightPixels;
            lp.width = Constant.display.widthPixels;
            titleBarLayout.setLayoutParams(lp);
        }
        titleBarNameTv = titleBarLayout.findViewById(R.id.title_name_tv);
        backTv = titleBarLayout.findViewById(R.id.back_tv);
        rightIv = titleBarLayout.findViewById(R.id.right_iv);
        rightTv = titleBarLayout.findViewById(R.id.right_tv);
        rightFilterLayout = titleBarLayout.findViewById(R.id.right_filter_layout);
        rightSortIv = titleBarLayout.findViewById(R.id.sort_iv);
        rightFilterIv = titleBarLayout.findViewById(R.id.filter_iv);
        Utils.setTextDrawableBack(context, backTv);
        // The filter area starts hidden, and a subclass must make it visible to use the sort and
        // filter icons.
        rightFilterLayout.setVisibility(View.GONE);
        // The right icon and right text go to abstract handlers, sort, filter and title go to
        // optional no-op hooks, and the back text finishes the screen.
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
   }

    /**
     * Empty hooks a subclass may override for taps on the title, sort and filter controls.
     */
    public void onTitleBarNameClick(){}

    public void onRightSortClick() {
    }

    public void onRightFilterClick() {
    }

    /**
     * Every subclass must handle taps on the right-hand icon and text.
     */
    public abstract void onRightIvClick();

    public abstract void onRightTvClick();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no view consumed reach here; a press hides the keyboard and then clears
        // edit-text focus in any open form-add or task-approve screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (FormAddActivity.getActivity() != null) {
                FormAddActivity.getActivity().clearEdittextFocus();
            }
            if (TaskApproveActivity.getActivity() != null) {
                TaskApproveActivity.getActivity().clearEdittextFocus();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag prevents unregistering a receiver that was never registered.
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        // Page timing starts under the stored name, and onPause ends it under the same name so the
        // two calls match.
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
     * Empty request hook for subclasses; nothing in this class calls it.
     */
    public void httpRequest(int type) {
    }
}
