// Stand-in for BGASwipeItemLayout (cn.bingoogolapple.swipeitemlayout), not served here: a small
// swipe-to-reveal row on plain framework views.
package cn.bingoogolapple.swipeitemlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row of two children, as in the original: the first is the bottom (action) view, the second the
 * top (content) view. The bottom view sits at the right end; dragging the top view left by the
 * bottom view's width opens the row, dragging right closes it. The delegate hears when an open
 * starts, and when the row has opened or closed.
 */
public class BGASwipeItemLayout extends FrameLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private static final long ANIM_DURATION = 200;

    private BGASwipeItemLayoutDelegate mDelegate;
    private boolean mSwipeAble = true;
    private boolean mOpened;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private final int mTouchSlop;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        // The attributes reach only FrameLayout, so the library's own swipe attributes (such as
        // swipe direction and bottom mode) are never read; the row always opens leftward with the
        // action view at the right edge.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
        if (!swipeAble && mOpened) {
            close();
        }
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getTopView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getOpenDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The action view sits flush with the right edge, under the content.
            int width = bottomView.getMeasuredWidth();
            int rightEdge = right - left - getPaddingRight();
            bottomView.layout(rightEdge - width, bottomView.getTop(), rightEdge, bottomView.getBottom());
        }
        View topView = getTopView();
        if (topView != null) {
            topView.setTranslationX(mOpened ? -getOpenDistance() : 0);
        }
    }

    public void closeWithAnim() {
        View topView = getTopView();
        if (topView == null) {
            return;
        }
        settle(topView, false);
    }

    /**
     * Private in this stub, whereas the library exposes close (and open and openWithAnim) to
     * callers; outside code can only use closeWithAnim here.
     */
    private void close() {
        View topView = getTopView();
        if (topView != null) {
            topView.animate().cancel();
            topView.setTranslationX(0);
        }
        setOpenedState(false);
    }

    private void settle(View topView, final boolean open) {
        topView.animate().cancel();
        topView.animate()
                .translationX(open ? -getOpenDistance() : 0)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setOpenedState(open);
                    }
                })
                .start();
    }

    private void setOpenedState(boolean open) {
        boolean changed = mOpened != open;
        mOpened = open;
        if (changed && mDelegate != null) {
            if (open) {
                mDelegate.onBGASwipeItemLayoutOpened(this);
            } else {
                mDelegate.onBGASwipeItemLayoutClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeAble || getTopView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag() {
        mDragging = true;
        mStartTranslation = getTopView().getTranslationX();
        getTopView().animate().cancel();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View topView = getTopView();
        if (!mSwipeAble || topView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    if (!mOpened && dx < 0 && mStartTranslation == 0 && topView.getTranslationX() == 0 && mDelegate != null) {
                        mDelegate.onBGASwipeItemLayoutStartOpen(this);
                    }
                    float translation = Math.max(-getOpenDistance(), Math.min(0, mStartTranslation + dx));
                    topView.setTranslationX(translation);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Past half the action width it opens, otherwise it closes.
                    settle(topView, -topView.getTranslationX() > getOpenDistance() / 2f);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
