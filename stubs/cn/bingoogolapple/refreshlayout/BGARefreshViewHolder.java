// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout); the served AAR is built on the old
// support library and its own resources, so this small version is used with androidx.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The look of a BGARefreshLayout: a subclass supplies the pull-down header and follows its states;
 * the load-more footer (a spinner and a text) is built here when loading more is enabled.
 */
public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;
    /**
     * The footer text is fixed here, whereas the library's view holder lets setLoadingMoreText
     * change it.
     */
    protected final String mLoadingMoreText = "加载中...";
    protected View mLoadMoreFooterView;
    protected TextView mFooterStatusTv;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The footer shown while more data loads, or null when loading more is off. */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            LinearLayout footer = new LinearLayout(mContext);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            int padding = dp(10);
            footer.setPadding(padding, padding, padding, padding);
            ProgressBar progressBar = new ProgressBar(mContext);
            footer.addView(progressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));
            mFooterStatusTv = new TextView(mContext);
            mFooterStatusTv.setText(mLoadingMoreText);
            mFooterStatusTv.setPadding(dp(8), 0, 0, 0);
            footer.addView(mFooterStatusTv);
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }

    public void changeToLoadingMore() {
        if (mFooterStatusTv != null) {
            mFooterStatusTv.setText(mLoadingMoreText);
        }
    }

    public void onEndLoadingMore() {
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(View.GONE);
        }
    }

    protected int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The header view shown above the content while pulling down and refreshing. */
    public abstract View getRefreshHeaderView();

    /**
     * @param scale         how far the pull has gone, 0 to 1 (1 = far enough to refresh)
     * @param moveYDistance the pull distance in pixels
     */
    public abstract void handleScale(float scale, int moveYDistance);

    /** Back to rest, the header hidden. */
    public abstract void changeToIdle();

    /** Pulling, not yet far enough to refresh. */
    public abstract void changeToPullDown();

    /** Pulled far enough: releasing starts a refresh. */
    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();
}
