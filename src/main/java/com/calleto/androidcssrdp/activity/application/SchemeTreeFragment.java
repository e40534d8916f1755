/*
 * Shows a scheme's application tree as a grid of second-level entries, and sends each tap to a
 * form list, a report, a nested group screen or a built-in list. In module 0 it loads the whole
 * tree (action 1) and splits top-level nodes into groups. The node with module id "11" is moved
 * into a separate task banner, and every group child goes into one flat twoGroupTreeList. In
 * module 1 it loads the children of one opened group (action 4) for SchemeTreeMoreActivity. Both
 * paths end in setListAdapter, which builds a new grid adapter. A confirmation dialog runs action
 * 2 or 3 to mark or unmark the scheme as common use, and each updates commUseFlag and the
 * title-bar icon.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskManageActivity;
import com.calleto.androidcssrdp.activity.base.BaseFragment;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.me.flow.FlowDelegateListActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;
import com.calleto.androidcssrdp.adapter.activity.application.SchemePreviewGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Group;
import com.calleto.androidcssrdp.entity.GroupTreeModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 方案树
 */
public class SchemeTreeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    //判断先进入module,0代表主的树，刚刚进入应用
    private int module = 0;

    /**
     * Filled in by SchemeTreeFragment_ViewBinding; this grid always shows twoGroupTreeList through
     * a SchemePreviewGridAdapter built in setListAdapter.
     */
    @BindView(R.id.recyclerview)
    GridView recyclerView;
    @BindView(R.id.task_tv)
    TextView taskTv;
    /**
     * Hidden until setListAdapter finds a node with module id "11"; tapping it opens
     * TaskManageActivity.
     */
    @BindView(R.id.task_layout)
    RelativeLayout taskLayout;

    /**
     * Flat list of every node returned by action 1; each successful parse replaces the whole list
     * rather than appending to it.
     */
    private List<GroupTreeModel> groupTreeModelList = new ArrayList<>();
    /**
     * The list the grid shows and that onItemClick indexes by position. In module 0 setListAdapter
     * appends group children to it; in module 1 action 4 replaces it with the parsed response.
     */
    private List<GroupTreeModel> twoGroupTreeList = new ArrayList<>();
    /**
     * Task node with its children, sent to TaskManageActivity as the "taskGroup" extra; stays null
     * until a loaded tree contains module id "11".
     */
    private Group taskGroup = null;
    /**
     * The group opened in module 1, read from the arguments; initViews, onStart and action 4 call
     * into it, so it must be present whenever module is 1.
     */
    private GroupTreeModel secondGroupTreeModel;
    /**
     * Copied from the current user's last scheme id; when it is empty, httpRequest returns before
     * sending anything.
     */
    private String schemeId;

    /**
     * 0 means the scheme can be set as common use, 1 means it can be cancelled; setFormComm uses
     * it to pick the dialog text and whether to run action 2 or 3.
     */
    public int commUseFlag = 0;
    public String schemeCnName = "";
    /**
     * Title-bar views owned by the host activity, looked up in onAttach; they stay null when the
     * host is neither MainActivity nor SchemeTreeMoreActivity.
     */
    ImageView commIv;
    TextView titleBarNameTv;

    public SchemeTreeFragment() {
    }

    /**
     * Sets an empty bundle, so initViews reads module as 0 and loads the main tree; initViews
     * calls getArguments(), so some bundle must always be set.
     */
    public static SchemeTreeFragment newInstance() {
        Bundle args = new Bundle();
        SchemeTreeFragment fragment = new SchemeTreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for a nested group screen: module 1 plus the group whose children action 4 fetches.
     */
    public static SchemeTreeFragment newInstance(int module, GroupTreeModel groupTreeModel) {
        Bundle args = new Bundle();
        args.putInt("module", module);
        args.putSerializable("groupTreeModel", groupTreeModel);
        SchemeTreeFragment fragment = new SchemeTreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the icon and title views in the host's title bar and resets the icon to the
     * set-common image. The icon stays there until a response reports that the scheme is already
     * common.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            commIv = activity.findViewById(R.id.sort_iv);
            titleBarNameTv = activity.findViewById(R.id.title_name_tv);
            commIv.setImageResource(R.mipmap.nav_collect_whte_share);
        }

        if (context instanceof SchemeTreeMoreActivity) {
            SchemeTreeMoreActivity activity = (SchemeTreeMoreActivity) context;
            commIv = activity.findViewById(R.id.sort_iv);
            titleBarNameTv = activity.findViewById(R.id.title_name_tv);
            commIv.setImageResource(R.mipmap.nav_collect_whte_share);
        }
    }

    /**
     * Both lists are cleared before any request, so a reload starts from empty. Module 0 loads the
     * full tree, module 1 titles the screen with the group name and loads its children, and any
     * other module value loads nothing.
     */
    @Override
    public void initViews(View view) {
        taskLayout.setVisibility(View.GONE);
        taskLayout.setOnClickListener(this);
        schemeId = Constant.curUser.getLastSchemeId();
        groupTreeModelList.clear();
        twoGroupTreeList.clear();
        Utils.setListEmptyView(context, recyclerView, 5);

        Bundle bundle = getArguments();
        // A bundle without "module" falls back to 0, the main tree.
        module = bundle.getInt("module", 0);
        if (bundle.getSerializable("groupTreeModel") != null)
            secondGroupTreeModel = (GroupTreeModel) bundle.getSerializable("groupTreeModel");
        if (module == 0) {
            httpRequest(1);
        }
        if (module == 1){
            titleBarNameTv.setText(secondGroupTreeModel.getF_FullName());
            httpRequest(4);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The global flag is cleared before reloading, so switching the application triggers
        // exactly one refresh. It reloads the main tree with action 1, or the opened group with
        // action 4 when module is 1.
        if (Constant.switchApplicationRefresgFlag) {
            Constant.switchApplicationRefresgFlag = false;
            schemeId = Constant.curUser.getLastSchemeId();
            groupTreeModelList.clear();
            twoGroupTreeList.clear();
            // For the main tree the title is blanked until action 1 returns schemeCnName.
            titleBarNameTv.setText(module == 1 ? secondGroupTreeModel.getF_FullName() : "");
            httpRequest(module == 1 ? 4 : 1);
        }
    }

    /**
     * The bill-type check and the bill-id check run one after the other, so a single item can
     * start one activity from each check; an item with neither field set does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupTreeModel model = twoGroupTreeList.get(position);

        //跳转资源列表
        if (!Utils.stringIsEmpty(model.getF_BillType())) {
            // "Form" opens FormListActivity and "ReportForm" opens FormReportActivity; both
            // receive the bill id as "formId" and the node name as "formName".
            if (model.getF_BillType().equals("Form")) {
                Intent intent = new Intent(context, FormListActivity.class);
                intent.putExtra("formId", model.getF_BillId());
                intent.putExtra("formName",model.getF_FullName());
                startActivity(intent);
            } else if (model.getF_BillType().equals("ReportForm")) {
                //报表
                Intent intent = new Intent(context, FormReportActivity.class);
                intent.putExtra("formId", model.getF_BillId());
                intent.putExtra("formName",model.getF_FullName());
                startActivity(intent);
            } else if (model.getF_BillType().equals("Group")) {
                //目录分组
                Intent intent_tree = new Intent(context, SchemeTreeMoreActivity.class);
                intent_tree.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //以新的栈启动此Activity
                intent_tree.putExtra("groupTreeModel", model);
                startActivity(intent_tree);
            }
        }

        //跳转输入组件
        if (!Utils.stringIsEmpty(model.getF_BillId())) {
            // Bill ids "delegateLink", "mesAccept" and "receiveNews" open fixed lists titled with
            // the node name.
            if (model.getF_BillId().equals("delegateLink")) {
                Intent intent = new Intent(context, FlowDelegateListActivity.class);
                intent.putExtra("titleName", model.getF_FullName());
                startActivity(intent);
            } else if (model.getF_BillId().equals("mesAccept")) {
                Intent intent = new Intent(context, NoticeAcceptListActivity.class);
                intent.putExtra("moduleName", model.getF_FullName());
                context.startActivity(intent);
            }else if (model.getF_BillId().equals("receiveNews")) {
                Intent intent = new Intent(context, NewsAcceptListActivity.class);
                intent.putExtra("moduleName", model.getF_FullName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds the grid from the loaded data and always creates a new adapter, even when the lists
     * are empty.
     */
    private void setListAdapter() {
        //如果任务管理有，封装
        taskLayout.setVisibility(View.GONE);
        if (module == 0) {
            List<Group> groupList = new ArrayList<>();
            if (!Utils.listIsEmpty(groupTreeModelList)) {
                // Example: A(module "1", parent "00"), B(module "5", parent "1"), T(module "11",
                // parent "00"), C(parent "11"). groupList becomes [A], T becomes taskGroup, B is
                // tagged with A's name and id into twoGroupTreeList, and taskGroup's children
                // become [C].
                for (GroupTreeModel model : groupTreeModelList) {
                    // Only nodes whose parent id is "00" become groups, and the task module is
                    // kept out of them.
                    if (model.getF_ParentId().equals("00")) {
                        if (!model.getF_ModuleId().equals("11")) {
                            Group group = new Group();
                            group.setOneTreeModel(model);
                            groupList.add(group);
                        }
                    }
                    //寻找任务模块
                    if (model.getF_ModuleId().equals("11")) {
                        taskGroup = new Group();
                        taskGroup.setOneTreeModel(model);
                        //设置显示
                        taskLayout.setVisibility(View.VISIBLE);
                        taskTv.setText(model.getF_FullName());
                    }
                }

                //根据一级标题封装2级
                for (Group group : groupList) {
                    // A node is a child when its parent id equals the group's module id; the head
                    // name and id record which group it came from.
                    for (GroupTreeModel model : groupTreeModelList) {
                        if (group.getOneTreeModel().getF_ModuleId().equals(model.getF_ParentId())) {
                            model.setHeadName(group.getOneTreeModel().getF_FullName());
                            model.setHeadId(group.getOneTreeModel().getF_ModuleId());
                            twoGroupTreeList.add(model);
                        }
                    }
                    // Each group is handed the shared twoGroupTreeList object itself, so all
                    // groups hold the same list.
                    group.setTwoTreeModelList(twoGroupTreeList);
                }

                //去掉空的group
                Iterator<Group> it = groupList.iterator();
                while (it.hasNext()) {
                    Group g = it.next();
                    if (Utils.listIsEmpty(g.getTwoTreeModelList())) {
                        it.remove();
                    }
                }

                //封装任务模块下2级
                if (taskGroup != null && taskGroup.getOneTreeModel() != null) {
                    List<GroupTreeModel> models = new ArrayList<>();
                    for (GroupTreeModel model : groupTreeModelList) {
                        if (taskGroup.getOneTreeModel().getF_ModuleId().equals(model.getF_ParentId())) {
                            models.add(model);
                        }
                    }
                    taskGroup.setTwoTreeModelList(models);
                }
            }
        }

        // In module 1 the children come straight from action 4, so they are tagged here with the
        // opened group as their head.
        if (module == 1){
            for (GroupTreeModel model : twoGroupTreeList) {
                model.setHeadName(secondGroupTreeModel.getF_FullName());
                model.setHeadId(secondGroupTreeModel.getF_ModuleId());
            }
        }

        // The module is passed to the adapter, and the item listener is attached again to the grid
        // each time.
        SchemePreviewGridAdapter adapter = new SchemePreviewGridAdapter(context, twoGroupTreeList);
        adapter.setModule(module);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taskLayout is given this listener in the shown code; the comm_iv case runs the
        // common-use dialog.
        switch (v.getId()) {
            case R.id.comm_iv:
                setFormComm();
                break;
            case R.id.task_layout:
                Intent intent = new Intent(context, TaskManageActivity.class);
                intent.putExtra("taskGroup", taskGroup);
                intent.putExtra("schemeId", schemeId);
                startActivity(intent);
                break;
        }
    }

    /**
     * commUseFlag changes only when the server reports success. Until then, confirming again sends
     * the same action.
     */
    public void setFormComm() {
        String tips = commUseFlag == 0 ? "是否确认设为常用?" : "是否确认取消常用?";
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(tips)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        /*设为常用 或者 取消 常用*/
                        if (commUseFlag == 0) {
                            //设置常用
                            httpRequest(2);
                        } else {
                            //取消 常用
                            httpRequest(3);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Each action has its own block, and only the block that matches runs. None of them run
     * without a scheme id.
     */
    @Override
    public void httpRequest(int action) {
        super.httpRequest(action);
        if (Utils.stringIsEmpty(schemeId)) return;

        //应用页面-方案树
        if (action == 1) {
            // Action 1 sends schemeId as a plain form parameter.
            paramsMap.put("schemeId", schemeId);
            HttpClient.obtain(context, Constant.APPLICATION_PREVIEW_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" with non-empty data is processed; any other reply leaves the
                    // lists and grid as they were.
                    if (jsonObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("schemeCnName"))) {
                            schemeCnName = dataJsonObject.get("schemeCnName").getAsString();
                            titleBarNameTv.setText(schemeCnName);
                        }

                        String cancelCommonUseOp = "";
                        String setCommonUseOp = "";
                        String treeText = "";

                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("cancelCommonUseOp")))
                            cancelCommonUseOp = dataJsonObject.get("cancelCommonUseOp").getAsString();
                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("setCommonUseOp")))
                            setCommonUseOp = dataJsonObject.get("setCommonUseOp").getAsString();
                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("treeText"))) {
                            // The element's JSON text is parsed into a new list that replaces
                            // groupTreeModelList.
                            treeText = dataJsonObject.get("treeText").toString();
                            groupTreeModelList = GsonUtils.jsonToArrayList(treeText, GroupTreeModel.class);
                        }

                        //当前可设为常用
                        if (!Utils.stringIsEmpty(setCommonUseOp) && setCommonUseOp.equals("0")) {
                            if (MainActivity.getIntance().curFragment == MainActivity.getIntance().schemeTreeFragment)
                                commIv.setImageResource(R.mipmap.nav_collect_whte_share);
                            commUseFlag = 0;
                        }

                        //当前可取消常用
                        if (!Utils.stringIsEmpty(cancelCommonUseOp) && cancelCommonUseOp.equals("0")) {
                            if (MainActivity.getIntance().curFragment == MainActivity.getIntance().schemeTreeFragment)
                                commIv.setImageResource(R.mipmap.nav_uncollect_yellow_none);
                            commUseFlag = 1;
                        }

                        // Runs only after the tree and flags are parsed, so the grid is built from
                        // the new groupTreeModelList.
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //设置常用
        if (action == 2) {
            // The scheme id goes inside a one-element "schemeIdList" in a JSON string sent as the
            // "jsonStr" parameter.
            List<String> schemeIdList = new ArrayList<>();
            schemeIdList.add(schemeId);
            jsonStrMap.put("schemeIdList", schemeIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.APPLICATION_SET_COM_USE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        /*取消常用*/
                        commIv.setImageResource(R.mipmap.nav_uncollect_yellow_none);
                        commUseFlag = 1;
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //取消常用
        if (action == 3) {
            // Same request shape as action 2 but posted to the cancel URL; on success the icon and
            // flag return to the set state.
            List<String> schemeIdList = new ArrayList<>();
            schemeIdList.add(schemeId);
            jsonStrMap.put("schemeIdList", schemeIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.APPLICATION_CANCLE_COM_USE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        /*设为常用*/
                        commIv.setImageResource(R.mipmap.nav_collect_whte_share);
                        commUseFlag = 0;
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        // Sends schemeId and the opened group's module id as JSON, so it needs
        // secondGroupTreeModel and works only in module 1.
        if (action == 4){
            jsonStrMap.put("schemeId",schemeId);
            jsonStrMap.put("moduleId",secondGroupTreeModel.getF_ModuleId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.APPLICATION_THREE_TREE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if(jsonObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("treeText"))){
                            String treeText = dataJsonObject.get("treeText").toString();
                            // The parsed children replace twoGroupTreeList, and setListAdapter
                            // then tags them with the opened group.
                            twoGroupTreeList = GsonUtils.jsonToArrayList(treeText,GroupTreeModel.class);
                        }
                        setListAdapter();
                    }

                }
                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_scheme_tree;
    }
}
