// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout); the served AAR is built on the old
// support library and its own resources, so this small version is used with androidx.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout around the content view (a list or scroll view, declared in the layout).
 * Pulling down while the content is at its top shows the holder's header; releasing far enough,
 * or {@link #beginRefreshing()}, refreshes through the delegate until {@link #endRefreshing()}.
 * Pushing up at the bottom, or {@link #beginLoadingMore()}, asks the delegate to load more and
 * shows the footer until {@link #endLoadingMore()}.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /** A refresh has begun; call endRefreshing() when the data is back. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return true if more data is loading (then call endLoadingMore()), false if there is none */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_RELEASE_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mRefreshHeaderView;
    private View mLoadMoreFooterView;
    private int mState = STATE_IDLE;
    private boolean mIsLoadingMore;
    private float mDownY;
    private final int mTouchSlop;
    private final int mRefreshDistance;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /** Puts the holder's header above the content and its footer (if any) below, both hidden. */
    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mRefreshHeaderView != null) {
            removeView(mRefreshHeaderView);
        }
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mRefreshHeaderView = refreshViewHolder.getRefreshHeaderView();
        if (mRefreshHeaderView != null) {
            detach(mRefreshHeaderView);
            mRefreshHeaderView.setVisibility(GONE);
            addView(mRefreshHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            detach(mLoadMoreFooterView);
            mLoadMoreFooterView.setVisibility(GONE);
            addView(mLoadMoreFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mState = STATE_IDLE;
        mIsLoadingMore = false;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shows the header in its refreshing state and calls the delegate. */
    public void beginRefreshing() {
        if (mState == STATE_REFRESHING || mIsLoadingMore) {
            return;
        }
        mState = STATE_REFRESHING;
        if (mRefreshHeaderView != null) {
            mRefreshHeaderView.setVisibility(VISIBLE);
        }
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToRefreshing();
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        hideHeader();
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onEndRefreshing();
        }
    }

    /** Asks the delegate for more data; the footer shows while the delegate says it is loading. */
    public void beginLoadingMore() {
        if (mIsLoadingMore || mState == STATE_REFRESHING || mLoadMoreFooterView == null || mDelegate == null) {
            return;
        }
        mIsLoadingMore = true;
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            if (mIsLoadingMore) {
                mLoadMoreFooterView.setVisibility(VISIBLE);
                mRefreshViewHolder.changeToLoadingMore();
            }
        } else {
            mIsLoadingMore = false;
        }
    }

    public void endLoadingMore() {
        if (!mIsLoadingMore) {
            return;
        }
        mIsLoadingMore = false;
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
        }
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onEndLoadingMore();
        }
    }

    private void hideHeader() {
        mState = STATE_IDLE;
        if (mRefreshHeaderView != null) {
            mRefreshHeaderView.setVisibility(GONE);
        }
    }

    /** The first child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeaderView && child != mLoadMoreFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContentView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mDownY;
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (mRefreshViewHolder != null && mState != STATE_REFRESHING && !mIsLoadingMore && atTop && dy > mTouchSlop) {
                    // This stub only shows or hides the header, with no offset that follows the
                    // finger and no animation, unlike BGARefreshLayout, which slides its header in
                    // and out by changing its top padding.
                    mRefreshHeaderView.setVisibility(VISIBLE);
                    float scale = Math.min(1f, dy / mRefreshDistance);
                    mRefreshViewHolder.handleScale(scale, (int) dy);
                    if (dy >= mRefreshDistance) {
                        if (mState != STATE_RELEASE_REFRESH) {
                            mState = STATE_RELEASE_REFRESH;
                            mRefreshViewHolder.changeToReleaseRefresh();
                        }
                    } else if (mState != STATE_PULL_DOWN) {
                        mState = STATE_PULL_DOWN;
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = event.getY() - mDownY;
                if (mState == STATE_RELEASE_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mState = STATE_IDLE;
                    beginRefreshing();
                } else if (mState == STATE_PULL_DOWN || mState == STATE_RELEASE_REFRESH) {
                    hideHeader();
                    mRefreshViewHolder.changeToIdle();
                } else if (mState == STATE_IDLE && event.getActionMasked() == MotionEvent.ACTION_UP && dy < -mTouchSlop
                        && content != null && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
