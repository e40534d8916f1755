/*
 * Searches for a place by the typed text and returns the chosen match to the caller. The GeoCoder
 * is created in initViews with this activity as its listener, so every geocode started in search()
 * answers in onGetGeoCodeResult. That callback rebuilds resultList, which the LocationAdapter
 * shows. A search yields at most one row, named after searchKey. The text is saved just before the
 * request so that the answer can be named after it. Tapping the row ends the activity with
 * RESULT_OK.
 */
package com.calleto.androidcssrdp.weight.location;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a place by its address (geocoding, in the "city" extra's city when given). A tapped
 * result is returned to the caller as the "LatLng" extra with its "name" and "address".
 */
public class SearchPositionActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        AdapterView.OnItemClickListener {
    private EditText searchEt;
    private ListView resultLv;
    private GeoCoder mSearch;
    private final List<PoiInfo> resultList = new ArrayList<>();
    private LocationAdapter resultAdapter;
    /**
     * Empty when the caller passes no "city" extra; it is still passed to every GeoCodeOption.
     */
    private String city = "";
    /** The text the running search was started for; it names the found place. */
    private String searchKey = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_search_position;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("搜索");
        rightTv.setVisibility(View.VISIBLE);
        titleBarNameTv.setText("搜索位置");
        // The extra is read twice: once for the null test and once for the value.
        if (getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        }

        searchEt = findViewById(R.id.search_et);
        resultLv = findViewById(R.id.result_lv);
        resultAdapter = new LocationAdapter(this, resultList);
        // No row is marked until one is tapped.
        resultAdapter.setSelectItemIndex(-1);
        resultLv.setAdapter(resultAdapter);
        resultLv.setOnItemClickListener(this);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // Only the keyboard's search action starts a search; other editor actions return false and
        // keep their default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimmed, so input of only spaces counts as empty and shows the prompt toast instead of
        // searching.
        String key = searchEt.getText().toString().trim();
        if (key.isEmpty()) {
            CustomToast.INSTANCE.showToast(context, "请输入要搜索的地点");
            return;
        }
        Utils.hideSoftKeyboard((Activity) context);
        // Stored before the request because the answer arrives later in onGetGeoCodeResult, which
        // names the row after this text. Starting a new search before an answer arrives changes
        // the name the earlier answer will use.
        searchKey = key;
        mSearch.geocode(new GeoCodeOption().city(city).address(key));
    }

    @Override
    public void onRightTvClick() {
        search();
    }

    /**
     * Empty because initViews hides the right icon.
     */
    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Cleared before the checks, so a failed search also removes the previous result from the
        // list.
        resultList.clear();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
            resultAdapter.notifyDataSetChanged();
            CustomToast.INSTANCE.showToast(context, "没有找到该地点");
            return;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = searchKey;
        // Falls back to the typed text when the answer has no address. For example, a search for
        // "station" that returns only a location shows "station" as both name and address.
        poiInfo.address = TextUtils.isEmpty(result.getAddress()) ? searchKey : result.getAddress();
        poiInfo.location = result.getLocation();
        resultList.add(poiInfo);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Empty because only geocode requests are ever sent.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter rather than resultList, so the tapped position is read
        // through the list the adapter shows.
        PoiInfo poiInfo = resultAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("LatLng", poiInfo.location);
        intent.putExtra("name", poiInfo.name);
        intent.putExtra("address", poiInfo.address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
