/*
 * Dialog that confirms a successful clock-in or sign-in and shows how many times it has happened
 * today. The one-argument constructor builds the views through init(); setCount and the request
 * callback both write into numTv from there. Callers set the mode with setModule first. Module 0
 * fetches the day's count from the server and fills the text in the callback. Modules 1 and 2
 * expect setCount afterwards, because setCount picks its prefix from module.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView knownTv;
    private TextView numTv;
    private int module = 0;//  0:外勤打卡  1：上班打卡  2：下班打卡
    private String count;
    private RelativeLayout rootLayout;

    public SuccessDialog(Context context) {
        super(context, R.style.boss_style);
        this.context = context;
        init();
    }

    public SuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * Builds the text as prefix + count + "次啦~" and colours just the count with the theme colour.
     * For example, module 1 with count "3" gives a 13-character string; the span runs from 9 (the
     * 9-character prefix) to 13 − 3 = 10, covering "3".
     */
    public void setCount(String count) {
        this.count = count;
        String str = "";
        if(module == 1){
            str = "亲！今日上班已打卡";
        }
        if(module == 2){
            str = "亲！今日下班已打卡";
        }
        SpannableString spannableStr = new SpannableString(str + count + "次啦~");
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)), 9, spannableStr.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        numTv.setText(spannableStr);
    }

    /**
     * Only module 0 triggers a request; modules 1 and 2 wait for setCount to supply the number.
     */
    public void setModule(int module) {
        this.module = module;
        if(module == 0){
            httpRequest(0);
        }
    }


    /**
     * Sizes the window to its content and tints the button's background with the theme colour. The
     * cast requires the know_tv background to be a GradientDrawable.
     */
    public void init() {
        setContentView(R.layout.dialog_outsign_success);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        numTv = (TextView) findViewById(R.id.num_tv);
        knownTv = (TextView) findViewById(R.id.know_tv);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        knownTv.setOnClickListener(this);
        knownTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        GradientDrawable background = (GradientDrawable) knownTv.getBackground();
        background.setColor(Color.parseColor(Constant.theme.themeColor));
        // This later call overrides the earlier true, so tapping outside does not close the
        // dialog; the button's click handler dismisses it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.know_tv) {
            dismiss();
        }
    }

    public void httpRequest(final int requestCode) {
        if (requestCode == 0) {
            // Posts to the sign-in init endpoint with no parameters. The text changes only when
            // the code is "1" and data.count is present; otherwise numTv keeps its layout text.
            HttpClient.obtain(this.context, Constant.OUT_SIGN_INIT_URL, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject responseJson = GsonUtils.structureGson(json);
                    if (responseJson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(responseJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(responseJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("count"))) {
                              String  count = dataJson.get("count").getAsString();
                                SpannableString  spannableStr = new SpannableString("亲！今日已签到"+count + "次啦~");
                                // The span starts right after the 7-character prefix "亲！今日已签到" and
                                // ends one character before the end of the string.
                                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)), 7, spannableStr.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                numTv.setText(spannableStr);
                            }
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
