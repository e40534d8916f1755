/*
 * Gives every title-bar screen the same start-up sequence. onCreate fixes the orientation,
 * registers the token-error receiver, copies display sizes into Constant.display, inflates and
 * binds the subclass layout, wires the title bar, and only then calls initViews. Title-bar clicks
 * are routed to hooks that subclasses override. The receiver and the static lastReLoginTime
 * together make one token error open the login screen once, however many screens hear it.
 * Analytics page tracking runs in onResume and onPause under the class's simple name, and
 * onDestroy releases the receiver.
 */
package com.calleto.androidcssrdp.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.constant.Theme;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of most screens: the layout of bindLayout() with the common title bar
 * (@layout/layout_title_bar, included by the screen's layout), bound by ButterKnife.
 * <p>
 * The title bar holds the back text, the title, the search box with the voice icon (hidden
 * unless a screen shows it), the right icon and text and the sort/filter icons. Clicks go to the
 * onRight...Click hooks. paramsMap and jsonStrMap are the request parameters shared by a
 * screen's httpRequest calls.
 * <p>
 * When HttpClient reports a token error (broadcast "action_token_erro"), every open screen
 * closes and the login screen opens once, in a new task.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Action of the broadcast HttpClient sends when the server refuses the token. */
    public static final String ACTION_TOKEN_ERROR = "action_token_erro";

    /** When the last token error sent the user to the login screen (elapsed realtime). */
    private static long lastReLoginTime = -10000;

    /**
     * This is the only field ButterKnife fills here. Every other title-bar view is looked up
     * inside it, so a screen layout without a view of id title_bar_layout fails at bind time.
     */
    @BindView(R.id.title_bar_layout)
    public LinearLayout titleBarLayout;

    /**
     * These fields stay null until initTitleBarViews runs near the end of onCreate. Subclasses can
     * use them from initViews on, but not before.
     */
    public RelativeLayout titleLayout;          //标题栏背景
    public TextView titleBarNameTv,             //标题栏标题
            backTv,                             //返回键
            rightTv;                            //标题栏右侧文字
    public ImageView rightIv,                   //标题栏右侧图标
            rightFilterIv, rightSortIv, commIv;
    public LinearLayout rightFilterLayout;
    public View dividerView;
    public RelativeLayout searchNameLayout;     //标题栏搜索框
    public EditText titleSearchNameEt;
    public ImageView titleVoiceIv;

    /**
     * Each screen has its own maps, and nothing here clears them. An entry put for one request is
     * still there for the next unless the screen removes it.
     */
    public Map<String, Object> paramsMap = new HashMap<String, Object>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    /**
     * onCreate sets this to the activity before calling getWidthHeight, which passes it to
     * DisplayUtil, so that assignment must stay first.
     */
    public Context context;

    /**
     * Stays null until onCreate fetches the service, which is why onTouchEvent checks it.
     */
    private InputMethodManager manager;
    /**
     * This flag guards both registering and unregistering. Repeated registerBoradcastReceiver
     * calls register only once, and onDestroy never unregisters a receiver that is not registered,
     * which unregisterReceiver would reject with an IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Set to the subclass's simple name, so the analytics calls report each screen separately
     * rather than all as BaseActivity.
     */
    private String pageName;

    /**
     * This is a final instance, so the object passed to registerReceiver is the same one onDestroy
     * passes to unregisterReceiver.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TOKEN_ERROR.equals(intent.getAction())) {
                onTokenError();
            }
        }
    };

    /**
     * 字体不随系统变化
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the system font scale is not 1, for example 1.3, the configuration is copied with
        // fontScale set to 1 and written back. Text sized in sp then renders at its designed size,
        // and every caller of getResources, including getWidthHeight, sees the reset
        // configuration.
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration(res.getConfiguration());
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pageName = getClass().getSimpleName();
        // Tablets are locked to landscape and phones to portrait. The request is made on every
        // creation, before the layout is set.
        if (Theme.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registration happens before setContentView and initViews, so a token error broadcast
        // during anything initViews starts is already heard by this screen.
        registerBoradcastReceiver();
        // This runs on every screen creation, so Constant.display is overwritten with the current
        // window size each time a screen is created.
        getWidthHeight();
        // The order matters. Binding needs the inflated layout, initTitleBarViews reads the bound
        // titleBarLayout, and initViews comes last so subclasses find a wired title bar and can
        // show the parts hidden by default.
        setContentView(bindLayout()); //绑定布局
        ButterKnife.bind(this); //绑定注解
        initTitleBarViews();
        initViews(); //初始化控件和数据
    }

    /**
     * 注册token失效广播接收者
     */
    public void registerBoradcastReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_TOKEN_ERROR);
            // From API 33, registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED accepts
            // this action only from broadcasts sent by the app itself.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }
            receiverRegistered = true;
        }
    }

    /**
     * The session is over: the first screen that hears it opens the login screen in a new task
     * (which clears the old one); every screen closes itself.
     */
    protected void onTokenError() {
        // Every screen that hears the error calls this, but only the first within the time window
        // starts the login. All of them finish themselves.
        openLoginOnce(this);
        finish();
    }

    /** Opens the login screen in a new task, once for all the screens that hear one token error. */
    static void openLoginOnce(Activity activity) {
        // elapsedRealtime counts from boot and ignores wall-clock changes. The initial value of
        // -10000 lets the first call through. Example: screens A, B and C hear the broadcast at
        // 5000, 5003 and 5010 ms. A stores 5000 and opens the login. B and C see gaps of 3 and 10
        // ms, which are not over 2000, so they only finish. The field is static, so
        // BaseSearchActivity's calls share the same window.
        long now = SystemClock.elapsedRealtime();
        if (now - lastReLoginTime > 2000) {
            lastReLoginTime = now;
            Constant.loginName = "";
            Intent intent = new Intent(activity, LoginActivity.class);
            // CLEAR_TASK has effect only together with NEW_TASK. Together they empty the current
            // task, so the login screen becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Copies the window's size and the bar heights into Constant.display, which layouts and
     * popups read.
     */
    private void getWidthHeight() {
        // Uses the overridden getResources, so the font-scale reset has already been applied. The
        // width and height are those of the current orientation.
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
        // All lookups are scoped to titleBarLayout, so views elsewhere in the screen layout with
        // the same ids, such as right_tv, are not picked up by mistake.
        titleLayout = titleBarLayout.findViewById(R.id.bg_layout);
        titleBarNameTv = titleBarLayout.findViewById(R.id.title_name_tv);
        backTv = titleBarLayout.findViewById(R.id.back_tv);
        rightIv = titleBarLayout.findViewById(R.id.right_iv);
        rightTv = titleBarLayout.findViewById(R.id.right_tv);
        rightFilterLayout = titleBarLayout.findViewById(R.id.right_filter_layout);
        rightSortIv = titleBarLayout.findViewById(R.id.sort_iv);
        rightFilterIv = titleBarLayout.findViewById(R.id.filter_iv);
        dividerView = titleBarLayout.findViewById(R.id.divider_view);
        commIv = titleBarLayout.findViewById(R.id.comm_iv);
        searchNameLayout = titleBarLayout.findViewById(R.id.search_name_layout);
        titleSearchNameEt = titleBarLayout.findViewById(R.id.title_search_name_et);
        titleVoiceIv = titleBarLayout.findViewById(R.id.title_voice_iv);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        // Constant.theme.themeColor must therefore hold a colour in a form such as #RRGGBB before
        // any screen opens.
        titleLayout.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        Utils.setTextDrawableBack(context, backTv);

        // Filter, comm icon, search box and voice icon start hidden; screens show what they use.
        rightFilterLayout.setVisibility(View.GONE);
        commIv.setVisibility(View.GONE);
        searchNameLayout.setVisibility(View.GONE);
        titleVoiceIv.setVisibility(View.GONE);

        // Each listener only forwards to a hook, and the defaults are empty. A subclass changes
        // what happens by overriding the hook, not by replacing the listener.
        titleBarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarNameClick();
            }
        });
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
        // The back text finishes only this screen, without going through onBackPressed.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightSortIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightSortClick();
            }
        });
        rightFilterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightFilterClick();
            }
        });
    }

    /**
     * 绑定布局
     */
    public abstract int bindLayout();

    /**
     * 初始化控件和数据（视图已绑定）
     */
    public abstract void initViews();

    //右侧文字点击，子类实现
    public abstract void onRightTvClick();

    //右侧图片点击，子类重写
    public void onRightIvClick() {
    }

    //右侧第二个文字动作，子类重写
    public void onRightTvClick1() {
    }

    //标题点击，子类重写
    public void onTitleBarNameClick() {
    }

    //右侧SORT图片点击，子类重写
    public void onRightSortClick() {
    }

    //右侧FILTER图片点击，子类重写
    public void onRightFilterClick() {
    }

    /**
     * 网络请求，子类重写
     */
    public void httpRequest(int what) {
    }

    /**
     * A touch outside the fields hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed. A tap on empty space
        // hides the keyboard, while taps on fields and buttons never arrive here. HIDE_NOT_ALWAYS
        // leaves a keyboard the user forced open.
        if (event.getAction() == MotionEvent.ACTION_DOWN && manager != null) {
            View focus = getCurrentFocus();
            if (focus != null && focus.getWindowToken() != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls are paired with the page end and pause calls in onPause,
        // in the same order, under the same pageName.
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is reset after unregistering, so a second pass through this code cannot
        // unregister twice.
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }
}
