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
 * The plain header: a status text ("下拉刷新" / "释放更新" / "加载中...") beside a spinner that shows
 * while refreshing.
 */
public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    private final String mPullDownRefreshText = "下拉刷新";
    private final String mReleaseRefreshText = "释放更新";
    private final String mRefreshingText = "加载中...";
    private LinearLayout mHeaderView;
    private TextView mHeaderStatusTv;
    private ProgressBar mHeaderProgressBar;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // Built in code as a spinner and a text; the library inflates its header from a layout
        // with an arrow image that turns between pull and release.
        if (mHeaderView == null) {
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
            mHeaderView.setGravity(Gravity.CENTER);
            int padding = dp(12);
            mHeaderView.setPadding(padding, padding, padding, padding);
            mHeaderProgressBar = new ProgressBar(mContext);
            mHeaderProgressBar.setVisibility(View.GONE);
            mHeaderView.addView(mHeaderProgressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));
            mHeaderStatusTv = new TextView(mContext);
            mHeaderStatusTv.setPadding(dp(8), 0, 0, 0);
            mHeaderStatusTv.setText(mPullDownRefreshText);
            mHeaderView.addView(mHeaderStatusTv);
        }
        return mHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // Fades the text with the pull (alpha 0.3 to 1); the library's plain header ignores the
        // scale.
        if (mHeaderStatusTv != null) {
            mHeaderStatusTv.setAlpha(Math.max(0.3f, Math.min(1f, scale)));
        }
    }

    @Override
    public void changeToIdle() {
        mHeaderStatusTv.setText(mPullDownRefreshText);
        mHeaderProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        mHeaderStatusTv.setText(mPullDownRefreshText);
        mHeaderProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderStatusTv.setText(mReleaseRefreshText);
        mHeaderProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        mHeaderStatusTv.setText(mRefreshingText);
        mHeaderStatusTv.setAlpha(1f);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }
}
