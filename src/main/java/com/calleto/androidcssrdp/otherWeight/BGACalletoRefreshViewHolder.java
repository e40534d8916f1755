/*
 * Builds its header lazily in code on the first getRefreshHeaderView call and keeps the views in
 * fields that the state callbacks then update. The refresh layout calls handleScale while the list
 * is pulled, the changeTo methods as the state moves, and onEndRefreshing when loading ends, which
 * stamps the time and returns to idle. Every state except refreshing stops the spin first. The
 * state methods touch statusTv and timeTv without a check, so the header must be built before any
 * of them runs.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own pull-to-refresh header: a ring in the theme colour that turns while refreshing,
 * the state text and the time of the last finished refresh.
 */
public class BGACalletoRefreshViewHolder extends BGARefreshViewHolder {
    private LinearLayout headerView;
    private ImageView ringIv;
    private TextView statusTv;
    private TextView timeTv;
    private RotateAnimation rotateAnimation;
    /**
     * Null until the first refresh ends, so the time line stays hidden on a new list.
     */
    private String lastRefreshTime;

    public BGACalletoRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // Built once and reused on later calls.
        if (headerView == null) {
            headerView = new LinearLayout(mContext);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.CENTER);
            headerView.setPadding(0, dp(10), 0, dp(10));

            ringIv = new ImageView(mContext);
            ringIv.setImageResource(R.drawable.refresh_calleto_ring);
            // Tinted at build time, so a later theme change does not recolour a header that
            // already exists.
            ringIv.setColorFilter(themeColor());
            headerView.addView(ringIv, new LinearLayout.LayoutParams(dp(22), dp(22)));

            LinearLayout textLayout = new LinearLayout(mContext);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(dp(10), 0, 0, 0);
            statusTv = new TextView(mContext);
            statusTv.setTextSize(13);
            statusTv.setTextColor(Color.parseColor("#666666"));
            textLayout.addView(statusTv);
            timeTv = new TextView(mContext);
            timeTv.setTextSize(11);
            timeTv.setTextColor(Color.parseColor("#999999"));
            timeTv.setVisibility(View.GONE);
            textLayout.addView(timeTv);
            headerView.addView(textLayout);

            // Pivots on the ring's centre, makes one turn per 800 ms at constant speed and repeats
            // until stopRing clears it.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // Sets the first text and time line; it needs statusTv and timeTv, which is why it
            // comes last.
            changeToIdle();
        }
        return headerView;
    }

    /**
     * The ring turns with the pull, one full turn at the refresh threshold.
     */
    @Override
    public void handleScale(float scale, int moveYDistance) {
        if (ringIv != null) {
            // Scale is clamped to 0..1, so pulling past the threshold holds the ring at a full
            // turn; at 0.5 it sits at 180 degrees with alpha 0.65.
            float clamped = Math.max(0f, Math.min(1f, scale));
            ringIv.setRotation(360f * clamped);
            ringIv.setAlpha(0.3f + 0.7f * clamped);
        }
    }

    @Override
    public void changeToIdle() {
        stopRing();
        statusTv.setText("下拉刷新");
        showLastTime();
    }

    @Override
    public void changeToPullDown() {
        stopRing();
        statusTv.setText("下拉刷新");
        showLastTime();
    }

    @Override
    public void changeToReleaseRefresh() {
        // Clearing the animation hands the ring back to the rotation set in handleScale.
        stopRing();
        statusTv.setText("释放立即刷新");
        showLastTime();
    }

    @Override
    public void changeToRefreshing() {
        statusTv.setText("正在刷新...");
        // Full opacity, since the pull may have left the ring as faint as 0.3.
        ringIv.setAlpha(1f);
        ringIv.startAnimation(rotateAnimation);
    }

    @Override
    public void onEndRefreshing() {
        // Only hours and minutes are kept, so a refresh at 14:05 shows 14:05 whatever the day.
        lastRefreshTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        changeToIdle();
    }

    private void stopRing() {
        if (ringIv != null) {
            ringIv.clearAnimation();
        }
    }

    private void showLastTime() {
        if (lastRefreshTime == null) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setText("最后更新：" + lastRefreshTime);
            timeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to the first theme colour when the current one is not a colour string.
     */
    private int themeColor() {
        try {
            return Color.parseColor(Constant.theme.themeColor);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#2D8CF0");
        }
    }
}
