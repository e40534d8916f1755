/*
 * Checks the two map blocks of the report. Tapping a place marker on page 5, or a pile on the
 * point map of page 10, opens MapChartDetailActivity, and a point-map legend entry opens a
 * filtered form list. Each detail is built from the intent taken with started, so its titles and
 * rows can be read.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;

public class MapChartDetailActivityTest extends ReportTest {

    @Test
    public void aPlaceOfTheMapOpensItsDetailAndTheLegendShows() {
        FormReportActivity report = openReport();
        MapChartFragment map = turnTo(report, 5);
        idleUntil(() -> !map.mMapView.getMap().getOverlays().isEmpty());
        // The legend popup shows by itself once the map data has arrived.
        assertTrue(map.legendPopupWindow.isShowing());
        assertTrue(textsOf(map.legendPopupWindow.getContentView()).contains("分公司"));

        // Overlay 0 must be a Marker; the click goes through the map as a user's tap would.
        map.mMapView.getMap().performMarkerClick((Marker) map.mMapView.getMap().getOverlays().get(0));
        MapChartDetailActivity detail = Robolectric.buildActivity(MapChartDetailActivity.class, started(report, MapChartDetailActivity.class)).setup().get();
        // The detail request names the tapped place through its dataValue.
        assertTrue(jsonStr("reportMapChartDetail").get("selectCondition").getAsString().contains("\"dataValue\":\"o-sh\""));
        assertEquals("上海分公司", detail.mainTitleTv.getText().toString());
        assertEquals("浦东新区世纪大道100号", detail.subTitleTv.getText().toString());
        List<String> rows = textsOf(detail.rootLayout);
        assertTrue(rows.toString(), rows.contains("员工人数") && rows.contains("120") && rows.contains("4"));
    }

    @Test
    public void aPileOfThePointMapOpensItsDetailAndALegendEntryItsList() throws Exception {
        FormReportActivity report = openReport();
        PointMapFragment points = turnTo(report, 10);
        pageLoaded(points.webview);
        idleUntil(() -> points.legendPopupWindow != null && points.legendPopupWindow.isShowing());

        // the page tells of a tapped pile on its own thread
        Object page = shadowOf(points.webview).getJavascriptInterface("AndroidWebView");
        // getMethod finds only public methods; setAccessible lets invoke run even when the
        // interface's class itself is not public.
        Method tapped = page.getClass().getMethod("jumpToPileDetail", String.class);
        tapped.setAccessible(true);
        Thread pageThread = new Thread(() -> {
            try {
                tapped.invoke(page, "{\"id\":\"p1\",\"coordinatex\":\"20\",\"coordinatey\":\"40\",\"otherValueList\":[{\"id\":\"seat\",\"value\":\"A-01\"}]}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        pageThread.start();
        // join makes the bridge call finish before started waits for the activity it asked for.
        pageThread.join();
        MapChartDetailActivity detail = Robolectric.buildActivity(MapChartDetailActivity.class, started(report, MapChartDetailActivity.class)).setup().get();
        // The main title is the pile's seat value taken from otherValueList.
        assertEquals("A-01", detail.mainTitleTv.getText().toString());

        ListView legend = points.legendPopupWindow.getContentView().findViewById(R.id.lv_pop);
        // performItemClick needs a row view, so the adapter's view for position 0 is made on the
        // spot.
        legend.performItemClick(legend.getAdapter().getView(0, null, legend), 0, 0);
        Intent list = started(report, FormListActivity.class);
        assertEquals("f1", list.getStringExtra("formId"));
        @SuppressWarnings("unchecked")
        List<LinkPassValModel> passed = (List<LinkPassValModel>) list.getSerializableExtra("linkPassValList");
        // The legend entry passes its status as the shown name of the first value field of the
        // first link.
        assertEquals("已占用", passed.get(0).getLinkValueFieldList().get(0).getTargetDataValue().getShowName());
    }
}
