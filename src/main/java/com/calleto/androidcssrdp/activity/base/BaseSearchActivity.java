/*
 * Sets up search screens in a fixed order. It registers the token-error receiver, inflates and
 * binds the subclass layout, colours the search bar, hides the voice icon, wires the cancel text
 * and voice icon to hooks, and finally calls initViews. It has no title bar of its own. On a token
 * error it goes through BaseActivity's shared login guard and finishes, and onDestroy unregisters
 * the receiver.
 */
package com.calleto.androidcssrdp.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the search screens: a search title bar (@layout/layout_search_title_bar, included by
 * the screen's layout) with the search box, a voice icon (hidden unless a screen shows it) and
 * a cancel text on the right. The screen does the search in httpRequest.
 */
public abstract class BaseSearchActivity extends FragmentActivity {

    @BindView(R.id.search_title_bar_layout)
    public LinearLayout searchTitleBarLayout;
    @BindView(R.id.search_name_et)
    public EditText searchNameEt;
    @BindView(R.id.title_voice_iv)
    public ImageView titleVoiceIv;
    @BindView(R.id.right_tv)
    public TextView rightTv;

    public Map<String, Object> paramsMap = new HashMap<String, Object>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    public Context context;

    /**
     * Set right after registration and checked in onDestroy, so the receiver is unregistered
     * exactly once.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseActivity.ACTION_TOKEN_ERROR.equals(intent.getAction())) {
                // Calls BaseActivity's shared guard, so a search screen and ordinary screens
                // hearing the same broadcast together open the login once between them.
                BaseActivity.openLoginOnce(BaseSearchActivity.this);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered unconditionally on each creation, before the layout is set, so a token error
        // sent while initViews runs is heard.
        IntentFilter intentFilter = new IntentFilter(BaseActivity.ACTION_TOKEN_ERROR);
        // From API 33 an export flag is passed. RECEIVER_NOT_EXPORTED accepts only broadcasts sent
        // by this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        receiverRegistered = true;
        setContentView(bindLayout());
        ButterKnife.bind(this);
        // parseColor throws on a colour string it cannot read, so the theme colour must be valid
        // before a search screen opens.
        searchTitleBarLayout.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        // Hidden here, before initViews, so a subclass that wants the voice icon can show it in
        // initViews and override onTitleVoiceClick.
        titleVoiceIv.setVisibility(View.GONE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTvClick();
            }
        });
        titleVoiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleVoiceClick();
            }
        });
        // Runs last, when every bound field and listener is in place.
        initViews();
    }

    /**
     * 绑定布局
     */
    public abstract int bindLayout();

    /**
     * 初始化控件和数据（视图已绑定）
     */
    public abstract void initViews();

    /** The cancel text on the right of the search box. */
    public abstract void onRightTvClick();

    /** The voice icon in the search box; screens that show it override this. */
    public void onTitleVoiceClick() {
    }

    /**
     * 网络请求，子类重写
     */
    public void httpRequest(int what) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }
}
