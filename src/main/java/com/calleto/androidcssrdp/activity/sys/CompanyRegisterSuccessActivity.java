/*
 * Final registration screen. It hides the title bar's back and right controls, colours the login
 * button with the theme colour, and opens LoginActivity when that button is tapped.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 注册成功界面
 */
public class CompanyRegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.go_login_tv)
    TextView goLoginTv;

    public Map<String, Object> paramsMap = new HashMap<>();


    @Override
    public void initViews() {
        //标题
        titleBarNameTv.setText("注册");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // With the back control hidden, the go-login button is the only on-screen way forward.
        backTv.setVisibility(View.GONE);
        goLoginTv.setOnClickListener(this);
        // The button's background drawable must be a GradientDrawable, or this cast throws.
        // setColor tints it in place, and Constant.theme.themeColor must be a string that
        // Color.parseColor accepts.
        GradientDrawable myGrad = (GradientDrawable) goLoginTv.getBackground();
        myGrad.setColor(Color.parseColor(Constant.theme.themeColor));
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login_tv:
                // finish() is not called, so this screen stays on the stack beneath the login
                // screen.
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

}
