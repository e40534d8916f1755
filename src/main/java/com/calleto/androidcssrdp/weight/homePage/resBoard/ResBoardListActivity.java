/*
 * Shows the resource boards as a grid, grouped under sticky headers by type. initViews sets the
 * title, hides the right-hand title-bar controls and calls httpRequest(0). That request posts to
 * RESBOARD_LIST_URL and, when the response code is "1", parses data.dataList into BoardMapModel
 * groups before calling setListAdapter. setListAdapter flattens the groups into resBoardModelList,
 * stamping each item with its column parity, its type and its group index, then installs a fresh
 * adapter. A tapped cell's item, looked up by grid position in the flattened list, is passed to
 * ResBoardApplyActivity.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.BoardMapModel;
import com.calleto.androidcssrdp.entity.ResBoardModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源看板列表
 */

public class ResBoardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.res_board_gv)
    GridView resBoardGv;//资源看板

    /**
     * Grouped server data. A successful response with a non-empty dataList replaces this list
     * wholesale.
     */
    private List<BoardMapModel> boardMapModelList = new ArrayList<>();
    /**
     * Flattened items in display order. The adapter receives this same list instance, and
     * onItemClick indexes it by grid position, so the two must stay in step.
     */
    private List<ResBoardModel> resBoardModelList = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_resboard_list;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("资源看板");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // Type 0 is the only request type httpRequest handles.
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position matches the index here because the adapter was built over this same
        // list.
        ResBoardModel resBoardModel = resBoardModelList.get(position);

        Intent intent = new Intent(context, ResBoardApplyActivity.class);
        intent.putExtra("resBoardModel", resBoardModel);
        startActivity(intent);
    }


    private void setListAdapter() {
        // Clearing before the refill keeps repeated requests from duplicating cells; the adapter
        // shares this instance.
        resBoardModelList.clear();

        if (!Utils.listIsEmpty(boardMapModelList)) {
            for (int i = 0; i < boardMapModelList.size(); i++) {
                BoardMapModel boardMapModel = boardMapModelList.get(i);
                if (!Utils.listIsEmpty(boardMapModel.getBoardList())) {
                    for (int j = 0; j < boardMapModel.getBoardList().size(); j++) {
                        ResBoardModel resBoardModel = boardMapModel.getBoardList().get(j);

                        // Parity of the index within the group drives this flag: j=0 gives "0",
                        // j=1 gives "1" and j=2 gives "0". The adapter uses it to put the 12dp
                        // margin on the right ("1") or on the left (anything else). j restarts at
                        // 0 for every group.
                        if (j % 2 == 1) {
                            resBoardModel.setPosition("1");
                        } else {
                            resBoardModel.setPosition("0");
                        }
                        resBoardModel.setType(boardMapModel.getType());//类型
                        // The group index becomes the header id. For example, every item of the
                        // second group gets "1", which the adapter parses back to 1L, so they
                        // share one header.
                        resBoardModel.setHeadId("" + i);//将类型排序作为类型分组id，同类型的分组id一样

                        resBoardModelList.add(resBoardModel);

                    }
                }

            }
        }

        ResBoardListGridAdapter resBoardListGridAdatper = new ResBoardListGridAdapter(context, resBoardModelList);
        resBoardGv.setAdapter(resBoardListGridAdatper);
        resBoardGv.setOnItemClickListener(this);

    }


    /**
     * http请求
     *
     * @param type
     */
    @Override
    public void httpRequest(int type) {
        //获取资源看板信息
        if (type == 0) {
            paramsMap.clear();
            HttpClient.obtain(context, Constant.RESBOARD_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject objectData = GsonUtils.structureGson(result);

                    // Only code "1" is treated as success; otherwise the grid is left untouched.
                    if (objectData.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(objectData.get("data"))) {
                            JsonObject object = GsonUtils.structureGson(objectData.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(object.get("dataList"))) {
                                String jsonStr = object.get("dataList").toString();
                                // If dataList is empty, the earlier boardMapModelList is kept and
                                // setListAdapter rebuilds the grid from it.
                                boardMapModelList = GsonUtils.jsonToArrayList(jsonStr, BoardMapModel.class);
                            }

                            setListAdapter();
                        }
                    }

                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }


}
