package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.FormTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.areaSelect.AreaSelectTextView;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectTextView;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectTextView;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class FormAddActivityTest extends FormTest {

    /** Opens the form as the form list's "+" does. */
    static FormAddActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormAddActivity.class);
        FormMethod formMethod = new FormMethod();
        formMethod.setSaveURL(Constant.PRIVATE_URL + "/saveOp");
        intent.putExtra("formId", "f1");
        intent.putExtra("formName", "请假申请");
        intent.putExtra("formMethod", formMethod);
        intent.putExtra("moduleFlag", 0);
        FormAddActivity activity = Robolectric.buildActivity(FormAddActivity.class, intent).setup().get();
        LinearLayout root = activity.findViewById(R.id.root_layout);
        idleUntil(() -> root.getChildCount() > 0);
        return activity;
    }

    static View row(FormAddActivity activity, String elementId) {
        return ((View) activity.findViewById(R.id.root_layout)).findViewWithTag(elementId);
    }

    @Test
    public void fillTheFormAndSubmitItsTask() {
        FormAddActivity activity = open();
        assertEquals("请假申请", activity.titleBarNameTv.getText().toString());
        assertEquals(22, ((ViewGroup) activity.findViewById(R.id.root_layout)).getChildCount());
        for (int i = 1; i <= 22; i++) {
            assertTrue("row e" + i, i == 15 || row(activity, "e" + i) != null);
        }
        ((SingleInputLinearLayout) row(activity, "e1")).getEditText().setText("年假申请");
        ((MultiInputLinearLayout) row(activity, "e2")).getEditText().setText("回家探亲");
        ((AmountInputLinearLayout) row(activity, "e3")).getEditText().setText("3");
        find(row(activity, "e4"), DateSelectTextView.class).performClick();
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MAY, 6);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(date);
        find(row(activity, "e5"), DropSelectTextView.class).performClick();
        ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        find(row(activity, "e18"), AreaSelectTextView.class).performClick();
        android.app.Dialog areaDialog = ShadowDialog.getLatestDialog();
        ListView areas = find(areaDialog.getWindow().getDecorView(), ListView.class);
        for (int level = 0; level < 4 && areaDialog.isShowing(); level++) {
            areas.performItemClick(null, 0, 0);
        }
        ViewGroup labels = (ViewGroup) find(row(activity, "e22"), com.calleto.androidcssrdp.otherWeight.FlowLayout.class);
        labels.getChildAt(0).performClick();

        assertEquals("下一步", ((TextView) activity.findViewById(R.id.save_tv)).getText().toString());
        backend.answer("flowCheck", "{\"code\":\"1\",\"data\":{\"counterSetList\":[]}}");
        activity.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> "保存".equals(((TextView) activity.findViewById(R.id.save_tv)).getText().toString()));
        activity.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> dialogShows("是否需要提交该任务?"));
        JsonObject sent = JsonParser.parseString(backend.last("private/saveOp").params.get("jsonStr")).getAsJsonObject();
        assertEquals("f1.save", backend.last("private/saveOp").params.get("operation"));
        assertEquals("年假申请", sent.get("title").getAsString());
        assertEquals("回家探亲", sent.get("reason").getAsString());
        assertEquals("3", sent.get("days").getAsString());
        assertEquals("2024-05-06", sent.get("startDate").getAsString());
        assertEquals("2", sent.get("leaveType").getAsString());
        assertEquals("北京市-北京市-东城区", sent.get("area").getAsString());
        assertEquals("t1", sent.getAsJsonArray("tags").get(0).getAsString());
        assertEquals("flow1", sent.get("flowId").getAsString());

        pressDialogButton("确认");
        idleUntil(activity::isFinishing);
        assertEquals("ta9", backend.last("taskSubmit").params.get("taskApplyId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
