/*
 * Shows one major matter in detail and sends each change to it through a numbered server request.
 * initViews reads the model passed in the intent for its id and access rights, builds the labels
 * for the action menu, then calls httpRequest(0). That detail response fills majorMatterModel, the
 * child list and the record list before updateView redraws the screen. User actions (releasing the
 * seekbar, ticking a child, sending a remark, toggling the public switch, picking a menu item,
 * tapping an attachment) each map to a flag in httpRequest. Most successful writes set
 * Constant.majorMatterRefreshFlag and run flag 0 again, so the screen reloads from the server.
 * Fields such as childMatterModelId, attachment and localPath must be set before the flag that
 * reads them runs.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.AttachementListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.ChildMatterListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.RecordListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ChildMatterModel;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.entity.RecordModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewListView;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 重大事项详情
 */
public class MajorMatterDetailActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BGAOnItemChildClickListener, MorePopupWindow.OnPopItemClickListerer {

    /**
     * Set to the current instance in initViews and returned by getIntance, so other code can reach
     * the most recently initialised detail screen; nothing here clears it again.
     */
    public static MajorMatterDetailActivity majorMatterDetailActivity;

    /**
     * Copied from the model in the intent; flags 0, 1, 4, 5, 6, 7, 9 and 10 return early while it
     * is null, so without an intent model the screen never loads or writes anything.
     */
    private String majorMatterId;

    @BindView(R.id.sysNumber_tv)
    TextView sysNumberTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.assortment_tv)
    TextView assortmentTv;
    @BindView(R.id.leader_tv)
    TextView leaderTv;
    @BindView(R.id.leader_iv)
    ImageView leaderIv;
    @BindView(R.id.relatedItem_tv)
    TextView relatedItemTv;
    @BindView(R.id.primary_iv)
    ImageView primaryIv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.taskDescription_tv)
    TextView taskDescriptionTv;

    @BindView(R.id.pic_lv)
    ScrollViewListView picLv;
    /**
     * Created on the first setPicListAdapter call with this activity registered as its child-click
     * listener, so attachment taps arrive in onItemChildClick.
     */
    public AttachementListAdapter attachementListAdapter;
    /**
     * Replaced by the model's attachment list only on the first updateView pass; downFile indexes
     * into it with the tapped row position, so it must line up with what the adapter shows.
     */
    private List<Attachment> attachmentList = new ArrayList<>();

    @BindView(R.id.partake_person_layout)
    FlowLayout partakePersonLayout;

    @BindView(R.id.child_matter_count_tv)
    TextView childMatterCountTv;
    @BindView(R.id.child_matter_layout)
    LinearLayout childMatterLayout;
    @BindView(R.id.child_matter_lv)
    ListView childMatterLv;
    public ChildMatterListAdapter childMatterListAdapter;
    /**
     * Replaced with a new list on each detail response that carries childMatterModeList;
     * onItemChildClick reads the tapped child from it by row position.
     */
    public List<ChildMatterModel> childMatterModelList = new ArrayList<>();

    @BindView(R.id.complete_seekbar_value_tv)
    TextView completeSeekBarValueTv;
    @BindView(R.id.complete_seekbar)
    SeekBar completeSeekbar;

    @BindView(R.id.record_iv)
    ImageView recordIv;
    @BindView(R.id.record_layout)
    RelativeLayout recordLayout;
    @BindView(R.id.record_lv)
    ScrollViewListView recordLv;
    /**
     * Replaced on each detail response that carries recordList and handed to the record adapter;
     * the record list view starts hidden and is toggled by the record layout click.
     */
    public List<RecordModel> recordList = new ArrayList<>();
    public RecordListAdapter recordListAdapter;

    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(R.id.scroll_root_view)
    ScrollView scrollRootView;
    @BindView(R.id.is_public_switch)
    Switch isPublicSwitch;

    /**
     * Null until the first detail response; updateView does nothing while it is null, and the
     * modify and copy menu actions pass it on to MajorMatterAddActivity.
     */
    private MajorMatterModel majorMatterModel;
    /**
     * Menu labels added in initViews in a fixed order (copy, delete, archive, modify), only for
     * operations the access model allows. onPopItemClickListerer maps a picked label back to an
     * action by comparing its text, so labels added here must match the strings tested there.
     */
    public List<String> stringList = new ArrayList<>();

    /**
     * Built by downFile as the attachment folder path plus the file name, and used by flag 8 as
     * the download target.
     */
    private String localPath;
    /**
     * The attachment picked in downFile; flag 8 and the permission callbacks read its id, full
     * file path and file name, so it must be set before they run.
     */
    private Attachment attachment;

    /**
     * Id of the child matter whose check icon was tapped; flags 2 and 3 send it and return early
     * while it is still null.
     */
    public String childMatterModelId;

    /**
     * Makes updateView fill the fixed header (number, title, tag, leader, dates, description,
     * participants, attachments) only from the first detail response; later reloads refresh just
     * progress, child count, lists and the public switch.
     */
    private boolean isFirstUpdateView = true;

    /**
     * Returns the static instance, which stays null until some instance has run initViews.
     */
    public static MajorMatterDetailActivity getIntance() {
        return majorMatterDetailActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_major_matter_detail;
    }

    @Override
    public void initViews() {
        // Stored before any request starts, so getIntance already returns this screen while the
        // first detail request is pending.
        majorMatterDetailActivity = this;
        titleBarNameTv.setText("详情");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // The filter slot holds the "more" icon that opens the action menu; the sort slot holds
        // the group-chat icon, which stays hidden unless the IM group permission below allows it.
        rightFilterLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        rightFilterIv.setVisibility(View.VISIBLE);
        rightSortIv.setVisibility(View.GONE);
        rightFilterIv.setImageResource(R.mipmap.ic_more_white_nav_1);
        rightSortIv.setImageResource(R.mipmap.icon_qunliao_share);
        sendTv.setOnClickListener(this);
        ThemeUtils.setSwitchColor(isPublicSwitch);

        completeSeekbar.setOnSeekBarChangeListener(this);

        partakePersonLayout.setVisibility(View.GONE);

        recordLayout.setOnClickListener(this);
        recordLv.setVisibility(View.GONE);

        // The seekbar and its label start at zero and take the server value once updateView runs.
        completeSeekBarValueTv.setText("0%");
        completeSeekBarValueTv.setTextColor(Color.parseColor(Constant.theme.themeColor));

        completeSeekbar.setProgress(0);
        // The thumb and track are tinted with the theme colour; SRC_ATOP keeps each drawable's
        // shape and replaces its colour.
        completeSeekbar.getThumb().setColorFilter(Color.parseColor(Constant.theme.themeColor), PorterDuff.Mode.SRC_ATOP);
        completeSeekbar.getProgressDrawable().setColorFilter(Color.parseColor(Constant.theme.themeColor), PorterDuff.Mode.SRC_ATOP);

        // Without the extra, majorMatterId stays null and the stringList stays empty, so the
        // detail request returns at once and the menu shows only the no-access toast.
        if (getIntent().getSerializableExtra("selectMajorMatterModel") != null) {
            MajorMatterModel selectMajorMatterModel = (MajorMatterModel) getIntent().getSerializableExtra("selectMajorMatterModel");
            majorMatterId = selectMajorMatterModel.getMajorMatterId();
            // A null access model adds no labels, which leaves the menu empty.
            AccessModel accessModel = selectMajorMatterModel.getAccessModel();
            //权限控制
            if (accessModel != null) {
                if (AccessModelUtils.hasAccess(accessModel.getCopyOp())) {
                    stringList.add("复制");
                }
                if (AccessModelUtils.hasAccess(accessModel.getDeleteOp())) {
                    stringList.add("删除");
                }
                if (AccessModelUtils.hasAccess(accessModel.getFileOp())) {
                    stringList.add("归档");
                }
                if (AccessModelUtils.hasAccess(accessModel.getUpdateOp())) {
                    stringList.add("修改");
                }
                // The IM group right only shows the share icon in the title bar; it adds no menu
                // label.
                if (AccessModelUtils.hasAccess(accessModel.getImGroupOp()))
                    rightSortIv.setVisibility(View.VISIBLE);
            }
        }

        sendTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        sendTv.setText(Utils.fontIconToString("fasong"));

        // Starts the first detail load; everything the user sees beyond the defaults set above
        // comes from its response.
        httpRequest(0);

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * Calls the base handler first, then creates or opens the IM group (flag 10) when the current
     * user's IM permission value is "0". Any other value only shows an explanatory dialog.
     */
    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        if (Constant.curUser.getIsImPermission().equals("0")) {
            httpRequest(10);
        } else {
            new CustomAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setThemeColor(Constant.theme.themeColor)
                    .setMessage(context.getResources().getString(R.string.advance_info))
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                        }
                    })
                    .create().show();
        }

    }

    /**
     * Opens the action menu anchored to the filter icon, after the base handler has run.
     */
    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
        showMorePop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Sending a remark is skipped when the box holds only whitespace, so no empty remark reaches
     * flag 5. Tapping the record header toggles the record list between hidden and shown and swaps
     * the arrow icon to match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_tv://发布备注
                if (remarkEt.getText().toString().trim().equals("")) {
                    return;
                }
                httpRequest(5);
                break;
            case R.id.record_layout://更多
                if (recordLv.getVisibility() == View.GONE) {
                    recordLv.setVisibility(View.VISIBLE);
                    recordIv.setImageResource(R.mipmap.ic_drop_up_grey);
                } else {
                    recordLv.setVisibility(View.GONE);
                    recordIv.setImageResource(R.mipmap.ic_drop_down_grey);
                }
                break;
        }
    }


    //显示操作menu
    private void showMorePop() {
        // With no permitted operations the user gets a no-access toast instead of an empty popup.
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        MorePopupWindow morePopupWindow = new MorePopupWindow(context, this);
        morePopupWindow.setData(stringList);
        morePopupWindow.showPopupWindow(rightFilterIv);
    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike, so the percentage label
     * follows both.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//滚动条变化监听
        completeSeekBarValueTv.setText(seekBar.getProgress() + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The completion is sent only when the finger lifts, giving one flag 1 request per drag
     * instead of one per step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //调接口提交后台
        httpRequest(1);
    }


    //更新详情界面UI
    private void updateView() {
        // Nothing is drawn until a detail response has set the model; the first call fills both
        // the fixed header and the changing parts, later calls only the changing parts.
        if (majorMatterModel != null) {
            if (isFirstUpdateView) {
                sysNumberTv.setText(majorMatterModel.getSysNumber());
                titleTv.setText(majorMatterModel.getTitle());

                // The tag is styled only when an assortment exists. Its background is cast to
                // GradientDrawable so its 1 dp stroke can be redrawn in the theme colour; this
                // cast relies on the drawable resource being a shape.
                if (!Utils.stringIsEmpty(majorMatterModel.getAssortment())) {
                    assortmentTv.setText(majorMatterModel.getAssortment());
                    assortmentTv.setBackground(context.getResources().getDrawable(R.drawable.drawable_theme_line_r4));
                    assortmentTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    GradientDrawable gradientDrawable = (GradientDrawable) assortmentTv.getBackground();
                    gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
                }
                //责任人
                List<String> avatarPathList = new ArrayList<>();
                // Both branches below add one path, so with a leader the avatar is always set: the
                // first uploaded image's full path when the user has files, otherwise the value of
                // Utils.getFirtName for the name plus the user's head colour, drawn at size 24.
                List<String> avatarColorList = new ArrayList<>();
                if (majorMatterModel.getLeaderMode() != null) {
                    UserModel userModel = majorMatterModel.getLeaderMode();
                    leaderTv.setText(userModel.getUserName());
                    if (!Utils.listIsEmpty(userModel.getList())) {
                        avatarPathList.add(userModel.getList().get(0).getFullFilePath());
                    } else {
                        avatarPathList.add(Utils.getFirtName(userModel.getUserName()));
                        avatarColorList.add(userModel.getHeadColor());
                    }
                    if (!Utils.listIsEmpty(avatarPathList)) {
                        AvatarUtils.setAvatar(context, leaderIv, 24, avatarPathList, avatarColorList);
                    }
                } else {
                    // Without a leader only the avatar falls back to the default image; the leader
                    // name view is left as it was.
                    leaderIv.setImageResource(R.mipmap.icon_me_user_toxiang);
                }

                relatedItemTv.setText(majorMatterModel.getRelatedItem());

                //主要程度
                switch (majorMatterModel.getPrimary()) {
                    // Priority codes "0", "1" and "2" pick red, yellow and green icons; any other
                    // code hides the icon.
                    case "0":
                        primaryIv.setImageResource(R.mipmap.ic_primary_red);
                        break;
                    case "1":
                        primaryIv.setImageResource(R.mipmap.ic_primary_yellow);
                        break;
                    case "2":
                        primaryIv.setImageResource(R.mipmap.ic_primary_green);
                        break;
                    default:
                        primaryIv.setVisibility(View.GONE);
                }

                // The two days are joined with a tilde. Only when both are empty strings does the
                // result equal "~", which is blanked; if just one side is empty the tilde still
                // shows.
                String planStartTimeStr = majorMatterModel.getPlanStartDay() + "~" + majorMatterModel.getPlanEndDay();
                if (planStartTimeStr.equals("~")) {
                    planStartTimeStr = "";
                }
                startTimeTv.setText(planStartTimeStr);

                if (!Utils.stringIsEmpty(majorMatterModel.getTaskDescription())) {
                    taskDescriptionTv.setText(majorMatterModel.getTaskDescription());
                    taskDescriptionTv.setVisibility(View.VISIBLE);
                } else {
                    taskDescriptionTv.setVisibility(View.GONE);
                }

                //初始化参与人
                initPartTakeUserModelView();

                //附件
                attachmentList = majorMatterModel.getList();
                // Attachments are taken from the model only on this first pass, so later reloads
                // do not change attachmentList.
                setPicListAdapter();

            }

            // Cleared after the first pass whether or not it filled the header, so every later
            // response takes the short path.
            isFirstUpdateView = false;

            //任务完成
            completeSeekbar.setProgress(Utils.stringToInt(majorMatterModel.getTaskCompletion()));
            completeSeekBarValueTv.setText(majorMatterModel.getTaskCompletion() + "%");

            //子任务
            String childMatterStr = "子任务：" + majorMatterModel.getChildMatterfinish() + "/" + majorMatterModel.getCountChildMatter();
            // Overwritten just below by the spanned copy of the same text.
            childMatterCountTv.setText(childMatterStr);
            int index = childMatterStr.indexOf("/");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(childMatterStr);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)), 4, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            childMatterCountTv.setText(spannableStringBuilder);
            // Rebinds both lists to the lists just replaced by the detail response.
            setChildMatterListAdapter();

            //动态
            setRecordListAdapter();

            // Each redraw returns the scroll view to the top.
            scrollRootView.scrollTo(0, 0);

            // The listener is removed before setChecked so the programmatic change does not fire
            // flag 9 and start another save-and-reload cycle; it is attached again afterwards.
            // Type "0" means public and shows as checked.
            isPublicSwitch.setOnCheckedChangeListener(null);
            if (majorMatterModel.getType().equals("0")) {
                isPublicSwitch.setChecked(true);
            } else {
                isPublicSwitch.setChecked(false);
            }
            isPublicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    httpRequest(9);
                }
            });

        }
    }

    //初始化参与人
    private void initPartTakeUserModelView() {
        // Old participant views are removed first so repeated calls do not duplicate names. An
        // empty list hides the row. Otherwise each participant gets one inflated item, in list
        // order, with only its name filled in.
        List<UserModel> partTakeUserModelList = majorMatterModel.getTaskPartleader();
        partakePersonLayout.removeAllViews();
        if (Utils.listIsEmpty(partTakeUserModelList)) {
            partakePersonLayout.setVisibility(View.GONE);
            return;
        }
        partakePersonLayout.setVisibility(View.VISIBLE);
        //设置水平方向上item之间的间隔
        partakePersonLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        //设置竖直方向上item之间的间隔
        partakePersonLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 0));
        //设置显示模式
        partakePersonLayout.setDefaultDisplayMode(1);
        if (!Utils.listIsEmpty(partTakeUserModelList)) {
            View itemView;
            UserModel partTakeUserModel;
            for (int i = 0; i < partTakeUserModelList.size(); i++) {
                partTakeUserModel = partTakeUserModelList.get(i);
                // The item is inflated with attachToRoot false so it takes the flow layout's
                // params; addView then inserts it.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_major_matter_join_person,
                        partakePersonLayout, false);
                ((TextView) itemView.findViewById(R.id.name_tv)).setText(partTakeUserModel.getUserName());
                partakePersonLayout.addView(itemView);
            }
        }
    }

    /**
     * The first call creates the adapter and registers this activity for child clicks. Later calls
     * pass the list again because the detail response replaces the field with a new list rather
     * than changing the old one.
     */
    private void setChildMatterListAdapter() {
        if (childMatterListAdapter == null) {
            childMatterListAdapter = new ChildMatterListAdapter(this.context);
            childMatterListAdapter.setData(childMatterModelList);
            childMatterListAdapter.setOnItemChildClickListener(this);
            childMatterLv.setAdapter(childMatterListAdapter);
        } else {
            childMatterListAdapter.setData(childMatterModelList);
            childMatterListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Follows the same create-once-then-rebind pattern as the child list, for the record list.
     */
    private void setRecordListAdapter() {
        if (recordListAdapter == null) {
            recordListAdapter = new RecordListAdapter(this.context);
            recordListAdapter.setData(recordList);
            recordListAdapter.setOnItemChildClickListener(this);
            recordLv.setAdapter(recordListAdapter);
        } else {
            recordListAdapter.setData(recordList);
            recordListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives child clicks from the child, record and attachment adapters and tells them apart by
     * the clicked view's id. A child with isFinish "0" sends flag 3 to the no-finish URL; any
     * other value sends flag 2 to the finish URL. The attachment row passes its position to
     * downFile.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.check_iv:
                ChildMatterModel curChildMatterModel = childMatterModelList.get(position);
                childMatterModelId = curChildMatterModel.getChildId();
                if (curChildMatterModel.getIsFinish().equals("0")) {
                    httpRequest(3);//不完成
                } else {
                    httpRequest(2);//完成
                }
                break;
            case R.id.attch_content_layout:
                downFile(position);
                break;
        }
    }

    /**
     * Maps the picked label to a local code and then to an action; a label that matches none keeps
     * -1 and does nothing. Delete asks for confirmation before flag 4. Archive asks before flag 6,
     * which checks with the server and then asks again before flag 7. Modify and copy open
     * MajorMatterAddActivity with moduleFlag 1 or 2 and the loaded model.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int pos, long id) {
        int flag = -1;
        switch (stringList.get(pos)) {
            case "复制":
                flag = 3;
                break;
            case "归档":
                flag = 1;
                break;
            case "修改":
                flag = 2;
                break;
            case "删除":
                flag = 0;
                break;
        }

        switch (flag) {
            case 0://删除
                showTipDialog(4, "是否确定删除?");
                break;
            case 1://归档
                showTipDialog(6, "是否确定归档?");
                break;
            case 2://修改
                Intent intent = new Intent(context, MajorMatterAddActivity.class);
                intent.putExtra("moduleFlag", 1);
                intent.putExtra("selectMajorMatterModel", majorMatterModel);
                startActivity(intent);
                break;
            case 3://复制
                intent = new Intent(context, MajorMatterAddActivity.class);
                intent.putExtra("moduleFlag", 2);
                intent.putExtra("selectMajorMatterModel", majorMatterModel);
                startActivity(intent);
                break;
        }
    }

    //显示提示弹框
    private void showTipDialog(int flag, String messageStr) {
        // Confirm runs the given request flag and then dismisses; cancel only dismisses. Used for
        // delete (4), the archive check (6) and the final archive (7).
        new CustomAlertDialog.Builder(this.context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage(messageStr)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequest(flag);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    //附件列表
    private void setPicListAdapter() {
        // The first call builds the adapter from attachmentList and registers this activity for
        // attachment clicks. It is reached only from the first updateView pass, while the adapter
        // is still null.
        if (attachementListAdapter == null) {
            attachementListAdapter = new AttachementListAdapter(this.context);
            attachementListAdapter.setData(attachmentList);
            attachementListAdapter.setOnItemChildClickListener(this);
            picLv.setAdapter(attachementListAdapter);
        } else {
            attachementListAdapter.setData(majorMatterModel.getList());
            attachementListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves the tapped attachment to a local file. The base folder is created before the
     * attachment folder because mkdir makes one level only. A name that resolves outside the
     * attachment folder stops here. If FileUtils.searchOldFile finds the file, it is opened once
     * storage permissions are granted. Otherwise the user confirms a download, which runs flag 8.
     * A denied permission does nothing.
     */
    private void downFile(int pos) {

        attachment = attachmentList.get(pos);

        File file = new File(MyApp.BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(MyApp.ATTACHEMNT_BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        localPath = MyApp.ATTACHEMNT_BASE_PATH + attachment.getFileName();
        LogUtil.i("aa", "localPath=" + localPath);
        if (!isInsideFolder(file, localPath)) {
            return;
        }

        boolean flag = FileUtils.searchOldFile(attachment.getFileName(), file);
        if (flag) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    FileUtils.openFileApp(context, attachment.getFileName());
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        } else {
            //让用户选择是否下载
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    new CustomAlertDialog.Builder(context)
                            .setTitle("提示")
                            .setThemeColor(Constant.theme.themeColor)
                            .setMessage("确定要下载此文件吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    httpRequest(8);
                                    di.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            })
                            .create().show();
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        }
    }

    /**
     * Both paths are made canonical, so ".." steps and links are resolved before the prefix test.
     * The trailing separator stops a sibling folder whose name merely starts with the same text
     * from passing. For example, folder /a/att and path /a/att/../x.pdf resolve to /a/x.pdf, which
     * fails. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, String path) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void httpRequest(final int flag) {
        // Each flag below is a separate if block, and only the one matching flag runs. paramsMap
        // and jsonStrMap are inherited maps shared by all flags: flags 1, 5 and 9 clear jsonStrMap
        // before filling it, and only flag 8 clears paramsMap here.
        super.httpRequest(flag);
        // Loads the detail. The data object can carry three parts: majorMatterModel,
        // childMatterModeList and recordList. Each part present replaces its field, and a missing
        // part leaves the previous value in place. updateView then redraws.
        if (flag == 0) {//主要事项详情接口
            if (majorMatterId == null) {
                return;
            }
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_DETAIL_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            jsonObject.get("code").getAsString();

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                jsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                                if (jsonObject.get("majorMatterModel") != null) {
                                    String majorMatterModelListStr = jsonObject.get("majorMatterModel").toString();
                                    majorMatterModel = GsonUtils.stringToObject(majorMatterModelListStr,
                                            MajorMatterModel.class);
                                }
                                if (jsonObject.get("childMatterModeList") != null) {
                                    String childMatterModeListStr = jsonObject.get("childMatterModeList").toString();
                                    childMatterModelList = GsonUtils.jsonToArrayList(childMatterModeListStr,
                                            ChildMatterModel.class);
                                }
                                if (jsonObject.get("recordList") != null) {
                                    String recordListStr = jsonObject.get("recordList").toString();
                                    recordList = GsonUtils.jsonToArrayList(recordListStr,
                                            RecordModel.class);
                                }

                                updateView();
                            }

                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Saves the seekbar position as taskCompletion. Code "1" shows the server message, flags
        // the list screen for refresh and reloads. Any other code puts the seekbar and label back
        // to the last loaded value.
        if (flag == 1) {//任务完成百分比 滚动条
            if (majorMatterId == null) {
                return;
            }
            jsonStrMap.clear();
            jsonStrMap.put("majorMatterId", majorMatterId);
            jsonStrMap.put("taskCompletion", completeSeekbar.getProgress());

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MAJOR_MATTER_UPDATE_COMPLETE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //更新成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.majorMatterRefreshFlag = true;
                                httpRequest(0);
                            } else {
                                completeSeekbar.setProgress(Utils.stringToInt(majorMatterModel.getTaskCompletion()));
                                completeSeekBarValueTv.setText(majorMatterModel.getTaskCompletion() + "%");
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Marks the tapped child through the finish URL; on code "1" it toasts, flags refresh and
        // reloads so the child list and count update.
        if (flag == 2) {//子任务完成
            if (childMatterModelId == null) {
                return;
            }

            paramsMap.put("childMatterId", childMatterModelId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_CHILD_FINISH_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //更新成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.majorMatterRefreshFlag = true;
                                httpRequest(0);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Same as flag 2 but through the no-finish URL; on success it also empties the remark box
        // before reloading.
        if (flag == 3) {//子任务不完成
            if (childMatterModelId == null) {
                return;
            }
            paramsMap.put("childMatterId", childMatterModelId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_CHILD_NO_FINISH_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //更新成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                remarkEt.setText("");
                                Constant.majorMatterRefreshFlag = true;
                                httpRequest(0);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Deletes the matter. On code "1" it flags the list for refresh and closes this screen,
        // since there is nothing left to show.
        if (flag == 4) {//删除该重大事项
            if (majorMatterId == null) {
                return;
            }
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_DELETE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //更新成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.majorMatterRefreshFlag = true;
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Sends the trimmed remark text. On success the box is emptied and the detail is reloaded,
        // so the new entry appears in the record list.
        if (flag == 5) {//提交备注
            if (majorMatterId == null) {
                return;
            }
            jsonStrMap.clear();
            jsonStrMap.put("majorMatterId", majorMatterId);
            jsonStrMap.put("textArea", remarkEt.getText().toString().trim());

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MAJOR_MATTER_REMARK_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //更新成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                remarkEt.setText("");
                                Constant.majorMatterRefreshFlag = true;
                                httpRequest(0);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }


        // Asks the server whether archiving may go ahead. When code "1" comes back with a message
        // inside data, that message is shown in a confirm dialog whose confirm runs flag 7; with
        // no message nothing further happens.
        if (flag == 6) {//检查是否可以归档
            if (majorMatterId == null) {
                return;
            }
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_FILE_CHECK_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                    jsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                                    if (jsonObject.get("message") != null) {
                                        String message = jsonObject.get("message").getAsString();
                                        //弹框提示
                                        showTipDialog(7, message);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Archives the matter. On code "1" it flags the list for refresh and closes the screen.
        if (flag == 7) {//归档
            if (majorMatterId == null) {
                return;
            }
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_FILE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //归档成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.majorMatterRefreshFlag = true;
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Downloads the attachment chosen in downFile from its full file path into localPath.
        // paramsMap is cleared so attachmentId is the only parameter. Progress is only logged; for
        // example current 512 of total 2048 gives 512 * 100 / 2048 = 25. On success the file is
        // opened by name.
        if (flag == 8) {
            paramsMap.clear();
            paramsMap.put("attachmentId", attachment.getId());
            HttpClient.obtainFile(context, attachment.getFullFilePath(), paramsMap,
                    new HttpClient.FileCallBack() {
                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            int percent = (int) (current * 100 / total);
                            LogUtil.i("aa", "total=" + total);
                            LogUtil.i("aa", "current=" + current);
                            LogUtil.i("aa", "percent=" + percent);
                            LogUtil.i("aa", "当前进度=" + percent + "%");
                        }

                        @Override
                        public void onSuccess(File file) {
                            //下载成功之后的操作
                            FileUtils.openFileApp(context, attachment.getFileName());
                        }
                    }).downloadFile(localPath);
        }

        // Saves the public switch: checked sends type "0", unchecked sends "1", matching how
        // updateView maps type to the switch. On code "1" it flags refresh and reloads.
        if (flag == 9) {//是否公开
            if (majorMatterId == null) {
                return;
            }
            jsonStrMap.clear();
            jsonStrMap.put("majorMatterId", majorMatterId);
            if (isPublicSwitch.isChecked()) {
                jsonStrMap.put("type", "0");
            } else {
                jsonStrMap.put("type", "1");
            }
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MAJOR_MATTER_PUBLIC_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("1")) {
                                //提交成功
                                if (jsonObject.get("message") != null) {
                                    String message = jsonObject.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.majorMatterRefreshFlag = true;
                                httpRequest(0);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }

        // Asks the server for the matter's IM group. When data carries a non-empty imGroupId,
        // Constant.curTeamIsUpdateImGroup is set to "1" and NimUIKit opens that team chat.
        if (flag == 10) {//创建IM群组
            if (majorMatterId == null) {
                return;
            }
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_CREAT_IM_GROUP_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            jsonObject.get("code").getAsString();

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                jsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                                if (jsonObject.get("imGroupId") != null) {
                                    String imGroupId = jsonObject.get("imGroupId").getAsString();
                                    if (!Utils.stringIsEmpty(imGroupId)) {
                                        Constant.curTeamIsUpdateImGroup = "1";
                                        NimUIKit.startTeamSession(context, imGroupId);
                                    }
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
