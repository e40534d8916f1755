/*
 * Auto-advances a ViewPager by one page every loopSpeed ms through a Handler message loop, and
 * pauses while the user touches it. startScroll posts a start message, which only schedules the
 * first loop message. Each loop message advances the page and schedules the next one. stopScroll
 * raises ifStopAnim and drops all queued messages. The constructor swaps in a FixedSpeedScroller
 * by reflection before the handler is created.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.weight.homePage.bannerView.FixedSpeedScroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自定义轮播viewPager
 */
public class WheelViewPager extends ViewPager {

    private Context context;
    MyHeaderPagerHandler handler;
    private int changePagerSpeed = 2000;
    /**
     * Delay in ms between automatic page advances, and before the first one.
     */
    private int loopSpeed = 4000;

    //开始滚动动画 循环滚动
    private static final int START_SCROLL_ANIM = 0;
    //停止滚动动画
    private static final int STOP_SCROLL_ANIM = 1;
    //循环滚动消息 用于时刻接收滚动
    private static final int LOOP_MESSAGE = 2;
    /**
     * Checked in handleMessage, so any message still delivered after stopScroll is ignored. Both
     * startScroll overloads clear it.
     */
    private boolean ifStopAnim = false;

    public WheelViewPager(Context context) {
        this(context, null);
    }

    public WheelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        //利用反射调用
        setViewPagerScrollSpeed();
        // The handler holds the pager only weakly, so queued messages do not keep the view alive,
        // and it drops messages once the pager is gone.
        handler = new MyHeaderPagerHandler(new WeakReference<>(this));
    }

    /**
     * The first page change still waits loopSpeed: the start message only schedules a loop message
     * 4000 ms later.
     */
    public void startScroll() {
        ifStopAnim = false;
        Message message = new Message();
        message.what = START_SCROLL_ANIM;
        handler.sendMessage(message);
    }

    public void startScroll(long delay) {
        ifStopAnim = false;
        Message message = new Message();
        message.what = START_SCROLL_ANIM;
        handler.sendMessageDelayed(message, delay);
    }

    public void stopScroll() {
        ifStopAnim = true;
        // Passing null removes every pending start and loop message, so no advance stays queued.
        handler.removeCallbacksAndMessages(null);
    }

    private void loopMessage() {
        Message message = new Message();
        message.what = LOOP_MESSAGE;
        handler.sendMessageDelayed(message, loopSpeed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops auto-advance as soon as a finger lands, so it does not fight the user's
                // drag.
                stopScroll();
                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // Restart is delayed 4000 ms, and the start message adds another loopSpeed, so the
                // next automatic advance comes about 8000 ms after lifting.
                startScroll(4000);
                break;
            case MotionEvent.ACTION_CANCEL:
                startScroll(4000);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * If the reflection fails, the exception is swallowed and the pager keeps its default
     * scroller.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mField.set(this, new FixedSpeedScroller(context));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    private static class MyHeaderPagerHandler extends Handler {

        private WeakReference<WheelViewPager> myPager;

        MyHeaderPagerHandler(WeakReference<WheelViewPager> myPager) {
            this.myPager = myPager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (myPager.get() == null) return;
            if (myPager.get().ifStopAnim) return;
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SCROLL_ANIM:
                    myPager.get().loopMessage();
                    break;
                case LOOP_MESSAGE:
                    // There is no wrap-around here; ViewPager clamps the requested index to the
                    // adapter's range.
                    myPager.get().setCurrentItem(myPager.get().getCurrentItem() + 1, true);
                    myPager.get().loopMessage();
                    break;
            }
        }
    }
}
