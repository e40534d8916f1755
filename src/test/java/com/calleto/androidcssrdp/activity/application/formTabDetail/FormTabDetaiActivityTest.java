/*
 * Opens the tabbed detail of leave record d1 through the 页签详情 operation of its form detail, then
 * checks the header fields and each tab's list. listOf selects a tab, waits for its list to fill
 * and lays it out, so each tab's first row can be read. Each tab load also sends its own tab id to
 * formDetailTabInfo.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.LoggedInTest;

import org.junit.Test;

public class FormTabDetaiActivityTest extends LoggedInTest {

    private static RecyclerView listOf(FormTabDetaiActivity tabs, int page) {
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        // Lets the pager handle the page change before its current fragment is read.
        idleUntil(() -> true);
        View view = ((com.calleto.androidcssrdp.adapter.activity.application.formTabDetail.FormTabPageAdapter) pager.getAdapter())
                .currentFragment.getView();
        RecyclerView list = view.findViewById(R.id.show_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out the list by itself, so without measure and layout
        // getChildAt would return null; 1080 wide by up to 5000 tall gives the rows room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void theTabbedDetailShowsTheHeaderAndEachTab() {
        FormDetailActivity detail = openLeaveDetail(0);
        operate(detail, "页签详情");
        FormTabDetaiActivity tabs = startNext(detail, FormTabDetaiActivity.class);
        idleUntil(() -> ((ViewPager) tabs.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals("d1", jsonStr("private/leaveDetailTab").get("dataId").getAsString());
        assertEquals("请假详情", ((TextView) tabs.findViewById(R.id.title_name_tv)).getText().toString());
        assertEquals("年假三天", ((TextView) tabs.findViewById(R.id.main_title_tv)).getText().toString());
        View header = tabs.findViewById(R.id.app_bar_layout);
        assertTrue(textsOf(header).toString(), textsOf(header).containsAll(java.util.Arrays.asList("申请人", "张三", "天数", "3", "事由", "回家探亲")));

        // listOf is called twice on tab 0; each call selects the tab again and repeats the layout.
        assertTrue(textsOf(listOf(tabs, 0).getChildAt(0)).toString(), String.join(" ", textsOf(listOf(tabs, 0).getChildAt(0))).contains("2024-05-09"));
        assertEquals("tab1", jsonStr("formDetailTabInfo").get("formDetailTabId").getAsString());
        // The texts are joined, trimmed and their whitespace runs collapsed, so only the words and
        // their order count.
        assertEquals("标题 年假三天", String.join(" ", textsOf(listOf(tabs, 1).getChildAt(0))).trim().replaceAll("\\s+", " "));
        assertEquals("tab2", jsonStr("formDetailTabInfo").get("formDetailTabId").getAsString());
        assertTrue(textsOf(listOf(tabs, 2).getChildAt(0)).contains("研发部"));
        assertEquals("tab3", jsonStr("formDetailTabInfo").get("formDetailTabId").getAsString());
    }
}
