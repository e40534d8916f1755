/*
 * Shows the task sub-modules of one process group as a list and opens the matching task list
 * screen when one is tapped. initViews copies the group's second-level modules from the intent,
 * gives each an icon by module id and builds the adapter. onItemClick maps the same ids to target
 * screens and forwards the module name and scheme id to them. The running instance is also kept in
 * a static field so other screens can reach it.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.task.TaskManageListAdapter;
import com.calleto.androidcssrdp.entity.Group;
import com.calleto.androidcssrdp.entity.GroupTreeModel;
import com.calleto.androidcssrdp.weight.ScrollViewListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表管理界面
 **/

public class TaskManageActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private TaskManageListAdapter taskManageListAdapter1;
    /**
     * The adapter's data; a clicked position indexes straight into this list.
     */
    private List<GroupTreeModel> treeModelList = new ArrayList<>();

    //流程分类Id
    private  String schemeId="";
    @BindView(R.id.listview1)
    ScrollViewListView listview;

    //传递的流程分类对象
    private Group taskGroup;
    /**
     * Set to each new instance in initViews and never cleared here, so it holds the most recently
     * set-up screen.
     */
    public static TaskManageActivity taskManageActivity;

    @Override
    public int bindLayout() {
        return R.layout.activity_task_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        taskManageActivity = this;
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // The taskGroup extra must be present. Its second-level models fill the list, and its
        // first-level model gives the title.
        taskGroup= (Group) getIntent().getSerializableExtra("taskGroup");
        treeModelList.addAll(taskGroup.getTwoTreeModelList());

        titleBarNameTv.setText(taskGroup.getOneTreeModel().getF_FullName());
        // schemeId stays an empty string when the extra is absent and is passed on that way.
        if(getIntent().getStringExtra("schemeId")!=null){
            schemeId=getIntent().getStringExtra("schemeId");
        }
        listview.setOnItemClickListener(this);


        // Ids 1101 to 1107 each get their own icon, and any other id gets 0. The same set of ids
        // picks the target screen in onItemClick. For example, a module with id 1102 shows the
        // approving icon and opens ApprovingTaskListActivity.
        for(GroupTreeModel gFile:treeModelList){
            switch (gFile.getF_ModuleId()){
                case "1101":
                    gFile.setDrawableId(R.mipmap.icon_task_my);
                    break;
                case "1102":
                    gFile.setDrawableId(R.mipmap.icon_task_approving);
                    break;
                case "1103":
                    gFile.setDrawableId(R.mipmap.icon_task_approved);
                    break;
                case "1104":
                    gFile.setDrawableId(R.mipmap.icon_task_transfer);
                    break;
                case "1105":
                    gFile.setDrawableId(R.mipmap.icon_task_sign);
                    break;
                case "1106":
                    gFile.setDrawableId(R.mipmap.icon_task_file);
                    break;
                case "1107":
                    gFile.setDrawableId(R.mipmap.icon_task_end);
                    break;
                default:
                    gFile.setDrawableId(0);
                    break;
            }
        }
        setListAdapter();

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }



    private void setListAdapter() {
        taskManageListAdapter1 = new TaskManageListAdapter(context);
        taskManageListAdapter1.setData(treeModelList);
        listview.setAdapter(taskManageListAdapter1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Comparing adapters ignores clicks from any other adapter, and an id outside 1101 to 1107
        // does nothing.
        if(parent.getAdapter()==taskManageListAdapter1){
            String moduleId=treeModelList.get(position).getF_ModuleId();
            String moduleName=treeModelList.get(position).getF_FullName();
            switch (moduleId){
                case "1101":
                    jumpActivity(moduleName,MyTaskListActivity.class);
                    break;
                case "1102":
                    jumpActivity(moduleName,ApprovingTaskListActivity.class);
                    break;
                case "1103":
                    jumpActivity(moduleName,ApprovedTaskListActivity.class);
                    break;
                case "1104":
                    jumpActivity(moduleName,DelegateTaskListActivity.class);
                    break;
                case "1105":
                    jumpActivity(moduleName,SignTaskListActivity.class);
                    break;
                case "1106":
                    jumpActivity(moduleName,FinishTaskListActivity.class);
                    break;
                case "1107":
                    jumpActivity(moduleName,OngoingTaskListActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every target list screen receives the module name and the scheme id under the same two keys.
     */
    private void jumpActivity(String moduleName,Class activity){
        Intent intent=new Intent(context,activity);
        intent.putExtra("moduleName",moduleName);
        intent.putExtra("schemeId",schemeId);
        startActivity(intent);
    }
    public static TaskManageActivity getActivity(){

        return taskManageActivity;
    }
}
