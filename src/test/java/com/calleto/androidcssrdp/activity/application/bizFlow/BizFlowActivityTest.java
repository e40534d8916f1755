/*
 * Tests BizFlowActivity, the business-flow screen. The screen is reached either from a record's
 * detail or through openFlow from BizFlowTest; for the record case, the detail is built here from
 * an Intent with a FormMethod and an AccessModel. The tests check the trace requests, the nodes
 * and tips shown, the PDF download that ends in a view Intent, and the share icon that shares a
 * screenshot of the flow. started and shown come from BizFlowTest.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BizFlowActivityTest extends BizFlowTest {

    /** A leave record's detail, opened as the form list opens it, asks for its business flow. */
    private BizFlowActivity openFlowOfARecord() {
        // Only the login matters here; the detail is built straight from an Intent instead of
        // being opened through the form list.
        openMain();
        FormMethod formMethod = new FormMethod();
        // The detail loads its record from the bizFlowLeaveDetail endpoint.
        formMethod.setDetailURL(Constant.PRIVATE_URL + "/bizFlowLeaveDetail");
        // The access model has bizFlowTraceOp set to "1" and gives the detail no other access.
        AccessModel accessModel = GsonUtils.stringToObject("{\"bizFlowTraceOp\":\"1\"}", AccessModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDetailActivity.class);
        intent.putExtra("formId", "f1");
        intent.putExtra("dataId", "d1");
        intent.putExtra("formMethod", formMethod);
        intent.putExtra("accessModel", accessModel);
        intent.putExtra("moduleFlag", 100);
        FormDetailActivity detail = Robolectric.buildActivity(FormDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.biz_flow_tv).performClick();
        return shown(Robolectric.buildActivity(BizFlowActivity.class, started(detail, BizFlowActivity.class)).setup().get());
    }

    @Test
    public void aRecordsFlowShowsItsNodesAndTips() {
        BizFlowActivity flow = openFlowOfARecord();
        // The flow screen first asks bizFlowTraceList by form id, then asks bizFlowTraceView with
        // the flow id "bf1" and the record id.
        assertEquals("f1", backend.last("bizFlowTraceList").params.get("formId"));
        assertEquals("bf1", jsonStr("bizFlowTraceView").get("bizFlowId").getAsString());
        assertEquals("d1", jsonStr("bizFlowTraceView").get("dataId").getAsString());
        assertEquals("请假销假流程", flow.titleBarNameTv.getText().toString());
        assertEquals("张三的请假", flow.mainTitleTv.getText().toString());
        assertEquals(4, flow.nodeLv.getAdapter().getCount());
        // node finds a node row by its title, so the assertion checks the text shown under the
        // "请假申请" node.
        assertTrue(textsOf(node(flow, "请假申请")).contains("张三 年假3天"));

        assertEquals(View.VISIBLE, flow.textTipsLayout.getVisibility());
        // Tapping the tips shows their text in a dialog and hides the tips bar.
        flow.textTipsLayout.performClick();
        idleUntil(() -> textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请假超过3天需总经理审批"));
        assertEquals(View.GONE, flow.textTipsLayout.getVisibility());
    }

    @Test
    public void thePdfIconDownloadsTheFlowAndOpensIt() {
        // Storage permissions are granted before the download, which saves a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BizFlowActivity flow = openFlow();
        flow.rightSortIv.performClick();
        clickInLatestDialog("确认");
        idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bf1", JsonParser.parseString(backend.last("bizFlowPdfDown").params.get("jsonStr")).getAsJsonObject().get("bizFlowId").getAsString());
        Intent open = shadowOf(flow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The downloaded file is opened with a view Intent of type application/pdf, and its path
        // ends with the endpoint name.
        assertTrue(open.getData().getPath().endsWith("/bizFlowPdfDown.pdf"));
    }

    @Test
    public void theShareIconSharesAScreenshotOfTheFlow() {
        BizFlowActivity flow = openFlow();
        // Counting the shares already recorded, instead of clearing them, picks out this test's
        // share by index.
        int sharedBefore = ShareAction.getShared().size();
        flow.rightFilterIv.performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        platforms.performItemClick(null, 0, 0);
        idleUntil(() -> ShareAction.getShared().size() > sharedBefore);
        ShareAction shared = ShareAction.getShared().get(sharedBefore);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The screenshot is of the scroll view, which holds the node list with all its rows.
        Rect nodes = new Rect(0, 0, flow.nodeLv.getWidth(), flow.nodeLv.getHeight());
        // Converting the list's bounds into the scroll view's coordinates gives the bottom edge of
        // its last row.
        flow.scrollView.offsetDescendantRectToMyCoords(flow.nodeLv, nodes);
        assertEquals(4, flow.nodeLv.getChildCount());
        // A bitmap at least that tall shows that the screenshot covers the whole list, not just
        // the visible screen.
        assertTrue(((UMImage) shared.getMedia()).getBitmap().getHeight() >= nodes.bottom);
        // Sharing leaves the tips bar shown; only tapping the bar hides it.
        assertEquals(View.VISIBLE, flow.textTipsLayout.getVisibility());
    }
}
