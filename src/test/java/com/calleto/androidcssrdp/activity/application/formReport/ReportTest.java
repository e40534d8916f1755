/*
 * Helpers shared by the report tests. openReport opens the report from the application tab and
 * waits for its first block, block reads the fragment shown on the pager's current page, and next
 * or turnTo move pages with the right arrow. pageLoaded fires the web page's finish event, and
 * started takes the intents of started activities.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.LoggedInTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;

/** Tests of the report screens: they open the report "请假统计" of the application tab, as a user does. */
public abstract class ReportTest extends LoggedInTest {

    protected FormReportActivity openReport() {
        MainActivity main = openApplicationTab();
        ((GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 1, 1);
        FormReportActivity activity = startNext(main, FormReportActivity.class);
        idleUntil(() -> activity.formReportPagerAdapter != null && block(activity) != null);
        return activity;
    }

    /** The block shown on the report's current page. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T block(FormReportActivity activity) {
        ContainerFragment page = (ContainerFragment) activity.formReportPagerAdapter.getItem(activity.viewpager.getCurrentItem());
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) page.currFragment;
    }

    /** Turns the report to its next page and waits until the block there has loaded. */
    protected static <T extends Fragment> T next(FormReportActivity activity, java.util.function.Supplier<Boolean> loaded) {
        activity.findViewById(R.id.viewpage_right_iv).performClick();
        idleUntil(() -> block(activity) != null && loaded.get());
        return block(activity);
    }

    /** Turns the report to the page of this index. */
    protected static <T extends Fragment> T turnTo(FormReportActivity activity, int index) {
        // index must be a page of the report: the loop ends only when the pager reaches it, and it
        // clicks nothing if the pager is already there or past it.
        while (activity.viewpager.getCurrentItem() < index) {
            activity.findViewById(R.id.viewpage_right_iv).performClick();
        }
        // Unlike next, this waits only for the fragment, so callers wait for its data themselves.
        idleUntil(() -> block(activity) != null);
        return block(activity);
    }

    /** The web view's page (an asset) has loaded. */
    protected static void pageLoaded(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** Waits until the activity last started is of this type and takes its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        // The same intent is peeked up to three times per check; peeking keeps it queued until get
        // takes it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivity();
    }
}
