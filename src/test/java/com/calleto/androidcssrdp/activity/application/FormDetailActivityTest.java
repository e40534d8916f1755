/*
 * Checks the record detail screen against the stub backend. It covers how field, sub-form, opinion
 * and comment rows render, what the more menu does to the record, how printing picks a template
 * and opens the PDF, and how sharing goes out as a link or an image. Rows are read as joined text
 * after forcing layout, and menus are driven through popup windows and the latest dialog. Results
 * come from the backend's recorded requests, toasts, started intents and the ShareAction record.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FormDetailActivityTest extends LoggedInTest {

    /** The texts of every row of the detail, each row's texts joined by a space. */
    protected static List<String> rowsOf(FormDetailActivity detail) {
        RecyclerView fields = detail.findViewById(R.id.detail_listview);
        // The list is laid out at full width with up to 20000 pixels of height so every row gets a
        // child view. Each row's texts are joined with spaces and runs of whitespace are
        // collapsed, so a label and its value compare as one string.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        fields.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            rows.add(String.join(" ", textsOf(fields.getChildAt(i))).trim().replaceAll("\\s+", " "));
        }
        return rows;
    }

    @Test
    public void aRecordShowsItsFieldsSubFormRowsOpinionsAndComments() {
        FormDetailActivity detail = openLeaveDetail(0);
        assertEquals("d1", jsonStr("private/leaveDetail").get("dataId").getAsString());
        assertEquals("f1", jsonStr("private/leaveDetail").get("formId").getAsString());
        assertEquals("请假申请", ((TextView) detail.findViewById(R.id.title_name_tv)).getText().toString());
        List<String> rows = rowsOf(detail);
        assertEquals("标题 年假三天", rows.get(0));
        assertEquals("事由 回家探亲", rows.get(1));
        // Row 2 is not checked. Rows 3 to 5 are the sub-form's title and its two city rows, and
        // row 6 is the collapsed opinions header.
        assertEquals("行程", rows.get(3));
        assertEquals("城市： 上海", rows.get(4));
        assertEquals("城市： 杭州", rows.get(5));
        assertEquals("审批意见及评论", rows.get(6));
        assertEquals(7, rows.size());

        ((RecyclerView) detail.findViewById(R.id.detail_listview)).getChildAt(6).findViewById(R.id.title_layout).performClick();
        rows = rowsOf(detail);
        assertEquals(9, rows.size());
        assertTrue(rows.get(7), rows.get(7).contains("部门审批") && rows.get(7).contains("同意请假"));
        assertTrue(rows.get(8), rows.get(8).contains("王五") && rows.get(8).contains("注意工作交接"));

        ((RecyclerView) detail.findViewById(R.id.detail_listview)).getChildAt(8).performClick();
        Intent thread = shadowOf(detail).getNextStartedActivity();
        assertEquals(FormDataDiscussActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("f1", thread.getStringExtra("formId"));
        assertEquals("d1", thread.getStringExtra("dataId"));
    }

    @Test
    public void theMoreMenuOperatesOnTheRecordAndCloses() {
        Intent open = detailIntent(0);
        String[][] operations = {
                {"删除", "private/leaveDelete", "删除成功"},
                {"暂停", "private/leaveDisable", "暂停成功"},
                {"启用", "private/leaveEnable", "启用成功"},
                {"关注", "private/leavePayAttention", "关注成功"},
                {"设为", "private/leaveSetMajorMatter", "已设为重要事项"}};
        for (String[] operation : operations) {
            // Each operation finishes the detail, so every round starts a new one from the same
            // intent.
            FormDetailActivity detail = start(open);
            operate(detail, operation[0]);
            clickInLatestDialog("确认");
            idleUntil(detail::isFinishing);
            assertEquals(operation[2], ShadowToast.getTextOfLatestToast());
            assertEquals("d1", jsonStr(operation[1]).get("dataId").getAsString());
        }
        // The delete and pause requests carry the operations formId.delete and formId.disable.
        assertEquals("f1.delete", backend.last("private/leaveDelete").params.get("operation"));
        assertEquals("f1.disable", backend.last("private/leaveDisable").params.get("operation"));

        FormDetailActivity detail = start(open);
        // Copy finishes the detail and starts the form in mode 2, passing the record as
        // copyDataStr.
        operate(detail, "复制");
        clickInLatestDialog("确认");
        idleUntil(detail::isFinishing);
        Intent copy = shadowOf(detail).getNextStartedActivity();
        assertEquals(FormAddActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals(2, copy.getIntExtra("moduleFlag", -1));
        assertTrue(copy.getStringExtra("copyDataStr").contains("formJson"));
    }

    @Test
    public void aFollowedRecordCanBeUnfollowedButNotDeleted() {
        // The second record is already followed, so the more menu offers unfollow as its only
        // entry and no delete.
        FormDetailActivity detail = openLeaveDetail(1);
        detail.findViewById(R.id.filter_iv).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        assertEquals(1, menu.getCount());
        chooseInPopup(R.id.lv_pop, "取消关注");
        clickInLatestDialog("确认");
        idleUntil(detail::isFinishing);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("d2", jsonStr("private/leaveCancelPayAttention").get("dataId").getAsString());
    }

    @Test
    public void printMakesAPdfWithTheChosenTemplateAndOpensIt() {
        FormDetailActivity detail = openLeaveDetail(0);
        operate(detail, "打印");
        // The template dialog appears after printSelectModel answers, so the wait checks both the
        // request and the dialog's template field.
        idleUntil(() -> backend.last("printSelectModel") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.select_time_tv) != null);
        assertEquals("Form", jsonStr("printSelectModel").get("billType").getAsString());
        android.app.Dialog templates = ShadowDialog.getLatestDialog();
        TextView template = templates.findViewById(R.id.select_time_tv);
        assertEquals("请假单模板", template.getText().toString());
        template.performClick();
        // Index 1 picks the second template, which the print request then names as pm2.
        detail.printTemplateOption.selectAndConfirm(1, 0);
        assertEquals("简版模板", template.getText().toString());
        clickText(templates.getWindow().getDecorView(), "确认");

        idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pm2", jsonStr("private/leavePrint").get("printModelMasterId").getAsString());
        assertEquals("pm2", backend.last("downloadPdf").params.get("printModelMasterId"));
        assertEquals("d1", backend.last("downloadPdf").params.get("dataId"));
        // The downloaded PDF is opened through an ACTION_VIEW intent whose data ends in .pdf.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString(), view.getData().toString().endsWith(".pdf"));
    }

    @Test
    public void aRecordIsSharedAsALinkWithAnExpiryOrAsAScreenshot() {
        // ShareAction keeps its list of shares across tests, so the list is cleared before this
        // one.
        ShareAction.clearShared();
        FormDetailActivity detail = openLeaveDetail(0);
        operate(detail, "分享详情");
        android.app.Dialog expiry = ShadowDialog.getLatestDialog();
        expiry.findViewById(R.id.select_time_tv).performClick();
        // Expiry option 8 is sent to formShareMd5 as usefulTime 0, together with an argument built
        // from the form id, title and data id.
        detail.mDataOption.selectAndConfirm(8, 0);
        clickText(expiry.getWindow().getDecorView(), "确认");
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv) != null);
        assertEquals("0", backend.last("formShareMd5").params.get("usefulTime"));
        assertEquals("detail_use_share&formId=f1&title=请假申请&dataId=d1", backend.last("formShareMd5").params.get("argument"));
        GridView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Share target position 2 is QQ. The link is a UMWeb carrying the form's title and a URL
        // ending in the formShareDerail path with its argument.
        targets.performItemClick(null, 2, 2);
        ShareAction link = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.QQ, link.getPlatform());
        assertTrue(((UMWeb) link.getMedia()).toUrl().endsWith("/formShareDerail?argument=c2hhcmUtZjE"));
        assertEquals("请假申请", ((UMWeb) link.getMedia()).getTitle());

        // The sort icon reopens the share targets. Position 0 shares to WeChat as a UMImage, which
        // is added asynchronously, so the test waits for a second share.
        detail.findViewById(R.id.sort_iv).performClick();
        GridView again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        again.performItemClick(null, 0, 0);
        idleUntil(() -> ShareAction.getShared().size() == 2);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShared().get(1).getPlatform());
        assertTrue(ShareAction.getShared().get(1).getMedia() instanceof UMImage);
    }
}
