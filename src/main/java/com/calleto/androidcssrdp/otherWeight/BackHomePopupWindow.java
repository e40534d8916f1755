/*
 * Full-screen overlay that dims the host Activity and slides two menu entries upward with a
 * bounce, reporting the tapped entry by position. showPopupWindow rebuilds the content through
 * initPop on every call, which wires the cancel arrow, the entries and the dismiss handling and
 * starts the opening animation. dissmissPopupWindow plays the reverse slide, restores the window
 * alpha to 1 and dismisses. The context must be an Activity because its window attributes are cast
 * and edited directly, and an item listener must be set before an entry is tapped.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BackHomePopupWindow extends PopupWindow {
    private Context context;
    private OnPopItemClickListerer onPopItemClickListerer;
    private LinearLayout layout1, layout2;
    private View contentView;
    private ImageView cancleIv;
    /**
     * Order matters: layout_2 is index 0 and layout_1 is index 1. That index sets both the slide
     * distance and the position reported to the listener.
     */
    private List<LinearLayout> list = new ArrayList<>();
    /**
     * Set true by startAnimator and false by endAnimator.
     */
    private boolean isSelected = false;
    /**
     * Pixel step for the slide, equal to 60dp. Entry i moves margin*(i+1) upward, so layout_2
     * rises 60dp and layout_1 rises 120dp.
     */
    private int margin = 0;

    public BackHomePopupWindow(Context context) {
        this.context = context;
    }


    /**
     * Re-inflates the layout and clears and refills list on each show, so entries and listeners
     * from an earlier show are not carried over.
     */
    private void initPop(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        cancleIv = contentView.findViewById(R.id.arrow_iv);
        layout1 = contentView.findViewById(R.id.layout_1);
        layout2 = contentView.findViewById(R.id.layout_2);
        list.clear();
        list.add(layout2);
        list.add(layout1);
        setContentView(contentView);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 刷新状态
        this.update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Lowers the Activity window's alpha to 0.5 while the overlay is up. dissmissPopupWindow
        // puts it back to 1.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(params);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dissmissPopupWindow();
            }
        });
        cancleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissPopupWindow();
            }
        });
        // The index is copied into a local so each click handler reports its own entry (0 for
        // layout_2, 1 for layout_1).
        for (int i = 0; i < list.size(); i++) {
            int position = i;
            list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs. The listener is called without a
                    // null check, so it must be set first.
                    dismiss();
                    onPopItemClickListerer.onPopItemClickListerer(v, position);
                }
            });
        }
        margin = DisplayUtil.dip2px(context, 60);
        startAnimator();
    }

    /**
     * 关闭动画
     */
    private void endAnimator() {
        isSelected = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(cancleIv, "rotation", 0F, 90f).setDuration(300);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
        for (int i = 0; i < list.size(); i++) {
            // Moves each entry from its raised offset back to 0 over one second, which is the
            // reverse of startAnimator.
            ObjectAnimator.ofFloat(list.get(i), "translationY", -margin * (i + 1), 0.F).setDuration(1000).start();
        }
    }

    /**
     * 开始动画
     */
    private void startAnimator() {
        isSelected = true;
        for (int i = 0; i < list.size(); i++) {
            // Same offsets as endAnimator but in the opposite direction. For example, with margin
            // 180px, layout_1 ends at -360px.
            ObjectAnimator animator = ObjectAnimator.ofFloat(list.get(i), "translationY", 0F, -margin * (i + 1)).setDuration(1000);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
        }
        ObjectAnimator.ofFloat(cancleIv, "rotation", 0F, 90f).setDuration(300).start();
    }

    /**
     * 关闭
     */
    public void dissmissPopupWindow() {
        endAnimator();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
        dismiss();
    }

    /**
     * 显示popup
     */
    public void showPopupWindow(View parent) {
        // The content is rebuilt before the showing check, so the toggle-to-close branch also
        // re-inflates the layout and replays the opening animation.
        initPop(R.layout.pop_total_down);
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }


    public interface OnPopItemClickListerer {
        void onPopItemClickListerer(View view, int position);
    }

    public void setOnPopItemClickListerer(OnPopItemClickListerer onPopItemClickListerer) {
        this.onPopItemClickListerer = onPopItemClickListerer;
    }
}
