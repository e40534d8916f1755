/*
 * A ViewFlipper that cycles through views supplied by the caller, swapping one every interval
 * milliseconds. init loads bottom-in and top-out animations for the swaps. setViews replaces all
 * children and wires click callbacks that report each view's position. It flips only when more
 * than one view is given.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 循环滚动控件，纵向滚动
 */
public class StarMarqueeView extends ViewFlipper {
    /**
     * While false, init keeps the durations defined in the animation resources instead of
     * animDuration.
     */
    private boolean isSetAnimDuration = false;
    /**
     * Milliseconds between flips. It is applied once in init, so changing it later has no effect.
     */
    private int interval = 3000;
    private int animDuration = 1000;
    private OnItemClickListener onItemClickListener;
    private int inAnimResId = R.anim.anim_bottom_in;
    private int outAnimResId = R.anim.anim_top_out;
    private Context context;

    private Context mContext;

    /**
     * The view is built through this constructor when inflated from XML.
     */
    public StarMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        setFlipInterval(interval);

        Animation animIn = AnimationUtils.loadAnimation(mContext,inAnimResId);
        if(isSetAnimDuration)animIn.setDuration(animDuration);
            setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext,outAnimResId);
        if(isSetAnimDuration)animOut.setDuration(animDuration);
            setOutAnimation(animOut);
    }

    public void setViews(final List<View> views) {
        // A null or empty list leaves the current children and flipping state untouched.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i=0;i<views.size();i++) {
            // Each listener captures its own index. onItemClickListener is read at click time, so
            // the listener may be set before or after setViews.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            // A view can have only one parent and addView throws otherwise. Any previous parent is
            // cleared, which also drops that parent's other children.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if(parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }

        // With one view there is nothing to flip to.
        if (views.size() == 1) {
            stopFlipping();
        } else {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}
