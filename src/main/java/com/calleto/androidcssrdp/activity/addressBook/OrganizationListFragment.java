/*
 * Shows one level of an organization tree as a list, inside either OrganizationListActivity
 * (browsing) or AttendanceUserActivity (choosing users for attendance). The data comes from the
 * host in onAttach; if the list is empty, lazyLoad fetches the whole tree with request code 0.
 * Tapping a row either opens a user, or opens a new host activity for a sub-department with its
 * breadcrumb text extended. In attendance mode, the fetched tree is flattened into the static
 * AttendanceUtils.allList, and each node gets a parent id and a depth. Ticking a node then sets
 * its state on every descendant and recomputes each ancestor, all by scanning that flat list, and
 * the host's selectUserModelList is kept in step.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceUserActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceUtils;
import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.entity.UserOrganization;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationListFragment extends BaseLazyFragment implements BGAOnItemChildClickListener {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.organization_list)
    ListView organizationLv;
    private OrganizationListAdapter organizationListAdapter;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.top_sv)
    HorizontalScrollView topSv;
    @BindView(R.id.company_tv)
    TextView companyTv;

    /**
     * Passed as the title of every activity that this fragment opens.
     */
    private String functionName = "组织架构";
    private String departName;
    /**
     * These are the rows being shown. Row positions in onItemChildClick index this list, so it
     * must be the list last handed to the adapter. onAttach and httpRequest may replace it.
     */
    public List<UserOrganization> childOrgList = new ArrayList<>();
    private UserOrganization userOrganization;
    /**
     * The department whose children an attendance screen shows. It is null on the top-level
     * attendance screen.
     */
    public UserOrganization parentUserOrganization;

    /**
     * 开启考勤人员选择的请求码
     */
    private int ORIGANIZATION_RESULT_CODE = 190;
    private int flag = 0;

    /**
     * The arguments bundle is empty. The data comes from the host activity in onAttach, not from
     * arguments.
     */
    public static OrganizationListFragment newInstance() {
        Bundle args = new Bundle();
        OrganizationListFragment fragment = new OrganizationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_organization_list;
    }

    @Override
    protected void lazyLoad() {
        //childOrgList已有值则直接显示，否则请求组织数据
        if (!Utils.listIsEmpty(childOrgList)) {
            setListAdapter();
        } else {
            childOrgList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OrganizationListActivity) {
            OrganizationListActivity organizationListActivity = (OrganizationListActivity) activity;
            departName = organizationListActivity.getDepartName();
            // The getter returns the activity's own list object, so both hold the same list until
            // one of them reassigns its field.
            childOrgList = organizationListActivity.getChildOrgList();
        }

        //----------------考勤组织选择部门------------------
        if (activity instanceof AttendanceUserActivity) {
            AttendanceUserActivity oActivity = (AttendanceUserActivity) activity;

            parentUserOrganization = oActivity.getUserOrganization();
            if (parentUserOrganization != null) {
                departName = oActivity.getDepartName();
                // The children are nodes in AttendanceUtils.allList whose parent id matches. This
                // needs allList to be filled already, which httpRequest does on the top-level
                // attendance screen.
                childOrgList = findModelListById(parentUserOrganization.getUserId());
            }
        }


    }

    @Override
    public void initViews(View view) {
        //设置部门名称
        if (departName != null)
            companyTv.setText(departName);
        //滚动条到最右侧及文本字的宽度
        scrollToRight();
        Utils.setListEmptyView(context, organizationLv, 2);

    }

    /**
     * 滚动条到最右侧及文本字的宽度
     */
    private void scrollToRight() {
        // The wanted width is the header text's pixel width plus 40dp. If it exceeds the screen,
        // the scroll view is moved right by the excess 200 ms later, so the end of a long
        // breadcrumb stays visible. For example, with a 1080px screen, 1200px of text and 40dp
        // worth 120px, the total is 1320 and the view scrolls to 240.
        float textPaintWidth = companyTv.getPaint().measureText(companyTv.getText().toString().trim());
        final int scrollViewWidth = (int) (DisplayUtil.dip2px(context, 40.0F) + textPaintWidth);
        LogUtil.i("aa", "textPaintWidth=" + textPaintWidth);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (scrollViewWidth > Constant.display.widthPixels) {
                    int scrollViewRealWidth = scrollViewWidth - Constant.display.widthPixels;
                    topSv.scrollTo(scrollViewRealWidth, 0);
                }
            }
        }, 200);
    }

    /**
     * The first call creates the adapter and hooks up the click listener. Later calls pass the
     * data again because childOrgList may now be a different list object, then redraw.
     */
    public void setListAdapter() {
        if (organizationListAdapter == null) {
            organizationListAdapter = new OrganizationListAdapter(context);
            organizationListAdapter.setData(childOrgList);
            organizationListAdapter.setOnItemChildClickListener(this);
            organizationLv.setAdapter(organizationListAdapter);
        } else {
            organizationListAdapter.setData(childOrgList);
            organizationListAdapter.setFirstDepart(true);
            organizationListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes childOrgList, the list last passed to the adapter.
        UserOrganization userOrganization = childOrgList.get(position);

        switch (childView.getId()) {
            case R.id.content_layout:
                //type为"2"时为用户
                if (context instanceof OrganizationListActivity) {
                    if (userOrganization.getType().equals("2")) {
                        //跳转人员详情界面
                        Intent intent = new Intent(context, TeamUserInfoActivity.class);
                        intent.putExtra("userId", userOrganization.getUserId());
                        startActivity(intent);

                    } else {
                        // A department with no children opens nothing.
                        if (Utils.listIsEmpty(userOrganization.getChildOrgList())) return;

                        Intent intent = new Intent(context, OrganizationListActivity.class);
                        //需要把这个list丢进另一个Activity
                        intent.putExtra("childOrgList", (Serializable) userOrganization.getChildOrgList());
                        intent.putExtra("functionName", functionName);
                        // Extends the breadcrumb, so "HQ" and a child named "Sales" give "HQ >
                        // Sales". The new screen's fragment gets a non-empty list and does not
                        // request data.
                        intent.putExtra("departName", departName + " > " + userOrganization.getName());
                        startActivity(intent);
                    }
                }
                break;

            //-------------------以下是考勤相关------------------
            case R.id.user_check_iv:
                if (context instanceof AttendanceUserActivity) {
                    //改变实体model的isSelect值
                    userOrganization.setSelect(!userOrganization.isSelect());
                    setChildrenNodeChecked(userOrganization, userOrganization.isSelect());
                    setParentNodeChecked(userOrganization);
                    if (userOrganization.isSelect) {
                        //添加到选中集合列表
                        UserModel userModel = new UserModel(userOrganization);
                        ((AttendanceUserActivity) context).selectUserModelList.add(userModel);
                    } else {
                        // Only the first entry with this user id is removed. The loop breaks right
                        // after the remove, so iteration does not go on over the changed list.
                        for (UserModel userModel : ((AttendanceUserActivity) context).selectUserModelList) {
                            if (userModel.getUserId().equals(userOrganization.getUserId())) {
                                //从选中集合列表删除
                                ((AttendanceUserActivity) context).selectUserModelList.remove(userModel);
                                break;
                            }
                        }

                    }
                    //刷新当前自身的显示
                    setListAdapter();
                    //刷新选择条的显示
                    ((AttendanceUserActivity) context).setSelectBarAdapter();
                }
                break;
            case R.id.depart_check_iv:
                if (context instanceof AttendanceUserActivity) {
                    //改变实体model的isSelect值
                    userOrganization.setSelect(!userOrganization.isSelect());
                    setChildrenNodeChecked(userOrganization, userOrganization.isSelect());
                    setParentNodeChecked(userOrganization);

                    //取出节点下所有的非部门userModel
                    List<UserOrganization> finalList = getAllNodeList(userOrganization);
                    List<UserModel> tempList = new ArrayList<>();
                    for (UserOrganization item : finalList) {
                        item.setSelect(userOrganization.isSelect);
                        if (item.getType().equals("2")) {
                            tempList.add(new UserModel(item));
                        }
                    }
                    // Users already in the selection are not added again. The removal branch
                    // drops one entry per user.
                    if (userOrganization.isSelect) {
                        for (UserModel userModel : tempList) {
                            boolean exists = false;
                            for (UserModel userModel2 : ((AttendanceUserActivity) context).selectUserModelList) {
                                if (userModel.getUserId().equals(userModel2.getUserId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                ((AttendanceUserActivity) context).selectUserModelList.add(userModel);
                            }
                        }
                    } else {
                        //删除这些选中的用户
                        for (UserModel userModel : tempList) {
                            for (UserModel userModel2 : ((AttendanceUserActivity) context).selectUserModelList) {
                                if (userModel.getUserId().equals(userModel2.getUserId())) {
                                    //从选中集合列表删除
                                    ((AttendanceUserActivity) context).selectUserModelList.remove(userModel2);
                                    break;
                                }
                            }
                        }

                    }

                    //刷新当前自身的显示
                    setListAdapter();
                    //刷新选择条的显示
                    ((AttendanceUserActivity) context).setSelectBarAdapter();
                }
                break;

            // This case opens a sub-department in attendance mode. Users and empty departments
            // open nothing.
            case R.id.depart_child_layout:
                if (context instanceof AttendanceUserActivity) {
                    if (userOrganization.getType().equals("2")) return;
                    if (Utils.listIsEmpty(userOrganization.getChildOrgList())) return;

                    Intent intent = new Intent(context, AttendanceUserActivity.class);
                    intent.putExtra("userOrganization", userOrganization);
                    intent.putExtra("functionName", functionName);
                    intent.putExtra("departName", departName + " > " + userOrganization.getName());
                    // The current selection goes to the child screen, and it comes back through
                    // onActivityResult under ORIGANIZATION_RESULT_CODE.
                    intent.putExtra("selectUserModelList", (Serializable) ((AttendanceUserActivity) context).selectUserModelList);
                    startActivityForResult(intent, ORIGANIZATION_RESULT_CODE);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes leave the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ORIGANIZATION_RESULT_CODE) {
            flag = 1;
            //选中的用户列表
            ((AttendanceUserActivity) context).selectUserModelList = (List<UserModel>) data.getSerializableExtra("selectUserModelList");
            setListAdapter();
            //刷新选择条的显示
            ((AttendanceUserActivity) context).setSelectBarAdapter();
        }
    }

    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);

        if (requestCode == 0) {
            // paramsMap is inherited and not filled here. Only a response whose "code" is "1"
            // changes the list. Any other response changes nothing, and only onFinish runs.
            HttpClient.obtain(context, Constant.ORGANIZATION_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    //code 1请求成功
                    JsonObject returnJson = GsonUtils.structureGson(json);
                    if (returnJson.get("code").getAsString().equals("1")) {
                        //取出data的值
                        if (!Utils.jsonElementIsEmpty(returnJson.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(returnJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("organization"))) {
                                String organizationJson = dataObject.get("organization").toString();
                                userOrganization = GsonUtils.stringToObject(organizationJson, UserOrganization.class);
                                //获取组织名称
                                departName = userOrganization.getName();
                                companyTv.setText(departName);
                            }
                        }
                        if (context instanceof OrganizationListActivity) {
                            //获取组织列表
                            if (userOrganization != null) {
                                // On the browse screen, the rows are the root's direct children.
                                childOrgList = userOrganization.getChildOrgList();
                            }
                            //list空的时候
                            if (childOrgList.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                        }

                        //----------------考勤组织选择部门------------------
                        if (context instanceof AttendanceUserActivity) {
                            if (userOrganization != null){

                                // The order matters here. Parent ids and levels must be set before
                                // flattening, because findListByLevel and every parent or child
                                // lookup read them. initModelSelect needs the filled allList.
                                setParentNodeId(userOrganization,"",0);
                                AttendanceUtils.allList=getAllNodeList(userOrganization);
                                // The root is level 0, so level 1 means the root's direct
                                // children. For example, with a root R, department A under R and
                                // user u under A, this returns [A].
                                childOrgList = findListByLevel(1);


                                initModelSelect();

                            }
                            if (childOrgList.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                        }

                        //初始化列表
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    //关闭刷新视图
                    bgaRefreshLayout.endRefreshing();
                    // Both the pull-to-refresh and the load-more indicators are closed.
                    bgaRefreshLayout.endLoadingMore();

                }
            }).sendPost(0,true);
        }
    }


    //-------------以下是用于考勤递归组织-----------------
    private List<UserOrganization> findListByLevel(int level) {
        // This scans all of allList, so it returns the nodes in allList's depth-first order.
        List<UserOrganization> newlist = new ArrayList<>();
        for (UserOrganization item : AttendanceUtils.allList) {
            if (item.getLevel() == level) {
                newlist.add(item);
            }
        }
        return newlist;
    }

    /**
     * 初始化选择项
     */
    public void initModelSelect() {
        // Every user is first unticked and the change is spread up and down. Only then are the
        // users in the host's selection ticked again. Departments end up ticked only when all
        // their children are ticked. For example, department D with users u1 and u2 both selected
        // becomes ticked once u2 is processed.
        if (!Utils.listIsEmpty(((AttendanceUserActivity) context).selectUserModelList)) {
            //先全部取消勾选
            for (UserOrganization checkUser : AttendanceUtils.allList) {
                if (checkUser.getType().equals("2")) {
                    checkUser.setSelect(false);
                    //刷新
                    setParentNodeChecked(checkUser);
                    setChildrenNodeChecked(checkUser, false);
                }
            }
            //重新勾选上选择的人员
            for (UserModel userModel : ((AttendanceUserActivity) context).selectUserModelList) {
                // Selected users whose id is not in allList are skipped.
                UserOrganization userOrganization = findModelById(userModel.getUserId());
                if (userOrganization != null) {
                    userOrganization.setSelect(true);
                    //刷新
                    setParentNodeChecked(userOrganization);
                    setChildrenNodeChecked(userOrganization, true);
                }
            }
        } else {
            for (UserOrganization checkUser : AttendanceUtils.allList) {
                if (checkUser.getType().equals("2")) {
                    checkUser.setSelect(false);
                    //刷新
                    setParentNodeChecked(checkUser);
                    setChildrenNodeChecked(checkUser, false);
                }
            }
        }

    }

    /**
     * 获取所有的节点及其子节点
     *
     * @param node
     * @return
     */
    private List<UserOrganization> getAllNodeList(UserOrganization node) {
        // Collects the nodes in depth-first pre-order. For example, R with children A (holding u1
        // and u2) and B gives [R, A, u1, u2, B].
        List<UserOrganization> finalList = new ArrayList<>();
        addNode(node, finalList);
        return finalList;
    }

    private void addNode(UserOrganization node, List<UserOrganization> finalList) {
        finalList.add(node);
        // Children are found through each node's own child list here, not through parent ids in
        // allList.
        if (Utils.listIsEmpty(node.getChildOrgList())) return;

        for (int i = 0; i < node.getChildOrgList().size(); i++) {
            addNode(node.getChildOrgList().get(i), finalList);
        }

    }

    /**
     * 设置父节点选中状态
     */
    public void setParentNodeChecked(UserOrganization node) {
        // The climb ends at a node with no parent id, such as the root, whose parent id
        // setParentNodeId sets to the empty string.
        if (Utils.stringIsEmpty(node.getParentId())) return;

        UserOrganization parent = findModelById(node.getParentId());
        if (parent != null) {

            // These are all of the parent's children, and they include node itself. So the list is
            // never empty, and the parent is ticked only when every child is ticked.
            List<UserOrganization> siblingNodes = findModelListById(parent.getUserId());


            boolean isAllSelect = true;
            for (UserOrganization temp : siblingNodes) {
                if (!temp.isSelect()) {
                    isAllSelect = false;
                    break;
                }
            }
            if (isAllSelect) {
                parent.setSelect(true);
            } else {
                parent.setSelect(false);
            }

            // The parent's new state may change its own parent, so the check repeats up to the
            // root. With D holding u1 ticked and u2 not, D becomes unticked, and so does every
            // ancestor above it.
            setParentNodeChecked(parent);

        }
    }

    /**
     * 设置子节点选中状态
     */
    public void setChildrenNodeChecked(UserOrganization node, boolean isChecked) {
        // Sets the node first, then each child found by parent id in allList, down to the leaves.
        node.setSelect(isChecked);

        List<UserOrganization> children = findModelListById(node.getUserId());
        if (!Utils.listIsEmpty(children)) {
            for (UserOrganization child : children) {
                setChildrenNodeChecked(child, isChecked);
            }
        }

    }

    //根据id获取条目
    private UserOrganization findModelById(String userId) {
        // Returns the first node with this id, or null. Departments and users are both matched on
        // getUserId.
        for (UserOrganization userModel : AttendanceUtils.allList) {
            if (userModel.getUserId().equals(userId)) {
                return userModel;
            }
        }
        return null;
    }

    //根据父id获取子条目列表
    private List<UserOrganization> findModelListById(String userId) {
        List<UserOrganization> tempList = new ArrayList<>();
        // Returns an empty list when no node has this parent. Each call scans all of allList, so
        // repeated calls in deep trees cost one full scan per node.
        for (UserOrganization userModel : AttendanceUtils.allList) {
            if (userModel.getParentId().equals(userId)) {
                tempList.add(userModel);
            }
        }
        return tempList;

    }

    private void setParentNodeId(UserOrganization rootNod, String parentId, int level) {
        // Each child gets its parent's id and the parent's level plus one. For example, R(parent
        // "", level 0) → A(parent R's id, level 1) → u(parent A's id, level 2).
        rootNod.setParentId(parentId);
        rootNod.setLevel(level);
        if (!Utils.listIsEmpty(rootNod.getChildOrgList())) {
            for (UserOrganization temp : rootNod.getChildOrgList()) {
                setParentNodeId(temp, rootNod.getUserId(), level + 1);
            }
        }
    }


}
