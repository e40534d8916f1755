/*
 * Provides one form for creating, editing or copying a major matter record, chosen by the intent's
 * moduleFlag extra. Edit and copy modes fetch the existing record from the server and fill the
 * form through updateView. The title bar's save text runs doSave, which checks the input, fills
 * jsonStrMap and paramsMap and calls httpRequest with a code that picks the endpoint: 0 saves a
 * new record, 1 loads for editing, 2 saves an edit, 3 deletes an attachment and 4 loads for
 * copying. People, child matters and pictures come back through onActivityResult from picker
 * screens. The images list is shared by the attachment grid, the picker results, the delete flow
 * and doSave, and keeps one empty string as its last entry for the add-picture cell.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.AttachementGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ChildMatter;
import com.calleto.androidcssrdp.entity.ChildMatterModel;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithVoiceLinearLayout;
import com.calleto.androidcssrdp.weight.ScrollViewEditText;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 重要事项界面
 */
public class MajorMatterAddActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BGAOnItemChildClickListener {
    // 请求码区别
    private int LEADER_REQUEST_CODE = 161;
    /**
     * These codes and LEADER_REQUEST_CODE are distinct, so onActivityResult can send each returned
     * result to the leader, participant or child-matter branch; they must also differ from the
     * album and camera request codes checked there.
     */
    private int PART_TAKE_REQUEST_CODE = 162;
    private int CHILD_MATTER_REQUEST_CODE = 163;

    // 完成百分比控件
    @BindView(R.id.complete_seekbar)
    SeekBar completeSeekbar;
    /**
     * Shows the seek bar value as text, for example "40%"; onProgressChanged and updateView both
     * write it.
     */
    @BindView(R.id.complete_seekbar_value_tv)
    TextView completeSeekBarValueTv;
    // 结束时间
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    // 开始时间
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    /**
     * Trimmed text is sent as "assortment" by doSave and refilled from the loaded record by
     * updateView.
     */
    @BindView(R.id.assortment_et)
    EditText assortmentEt;
    /**
     * doSave sends type "0" when this is checked and "1" when not, and updateView reverses that
     * mapping.
     */
    @BindView(R.id.is_public_switch)
    Switch isPublicSwitch;
    /**
     * Checked sends isSendRemind "0" and unchecked sends "1"; updateView reads the value back the
     * same way.
     */
    @BindView(R.id.is_send_switch)
    Switch isSendSwitch;
    /**
     * initLableLayout fills this with one priority label per entry of MyApp.primaryList, and the
     * chosen label's id is kept in primaryId.
     */
    @BindView(R.id.label_layout)
    FlowLayout primaryLabelLayout;
    /**
     * Trimmed text is sent as "relatedItem" on save.
     */
    @BindView(R.id.relatedItem_et)
    EditText relatedItemEt;
    // 负责人头像
    @BindView(R.id.leader_iv)
    ImageView leaderIv;
    // 负责人名字
    @BindView(R.id.leader_tv)
    TextView leaderTv;
    // 参与人督导人员流式布局
    @BindView(R.id.partake_person_layout)
    FlowLayout partakePersonLayout;
    //选择参与人
    @BindView(R.id.add_partake_person_layout)
    RelativeLayout addPartakePersonLayout;
    // 点击展开其他详情
    @BindView(R.id.click_more_layout)
    LinearLayout clickMoreLayout;
    // 详情内容布局
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;
    // 任务描述
    @BindView(R.id.taskDescription_et)
    ScrollViewEditText taskDescriptionEt;
    // 子事项
    @BindView(R.id.child_matter_layout)
    LinearLayout childMatterLayout;
    //展开更多
    @BindView(R.id.more_tv)
    TextView moreTv;
    /**
     * Shows one cell per entry of images through attachementGridAdapter, with the trailing empty
     * entry acting as the add cell.
     */
    @BindView(R.id.pic_gv)
    GridView picGv;
    //主标题
    @BindView(R.id.major_title_layout)
    LinearLayout majorTitleLayout;
    //点击主标题输入
    private EditTextWithVoiceLinearLayout editTextWithVoiceLinearLayout;


    // 负责人
    private UserModel leaderUserModel;
    // 参与人集合
    private List<UserModel> partTakeUserModelList = new ArrayList<>();
    // 子事项集合
    private List<ChildMatter> childMatterList = new ArrayList<>();
    // 子事项选择人集合
    private List<UserModel> childUserModelList = new ArrayList<>();

    // 选择开始结束方法的控件
    private TimePickerView startDatePicker;
    /**
     * Both date pickers are built on first use and then reused, so a second tap shows the same
     * picker instance.
     */
    private TimePickerView endDatePicker;
    //优先级
    private OptionsPickerView primaryOptions = null;
    //上下文
    private Activity context;

    //模式选择以及id、附件选中重点列表
    private int moduleFlag = 0;//作为三个模块的标识
    /**
     * Comes from the selectMajorMatterModel intent extra. Codes 1 and 4 need it to load a record,
     * and saving an edit sends it inside jsonStr.
     */
    private String majorMatterId;
    /**
     * Only the server responses for codes 1 and 4 set this. updateView reads it, and so does the
     * lookup of the attachment to delete for remote pictures.
     */
    private MajorMatterModel majorMatterModel;
    /**
     * Child rows returned by the server; updateView wraps each one in a ChildMatter and appends it
     * to childMatterList.
     */
    public List<ChildMatterModel> childMatterModelList = new ArrayList<>();
    /**
     * Id of the selected priority label. It is null until a label is chosen or a record is loaded,
     * "" after the user deselects a label, and it is sent as "primary".
     */
    private String primaryId;
    /**
     * Holds local file paths of newly picked pictures and http(s) URLs of stored attachments,
     * followed by one "" entry for the add cell.
     */
    private ArrayList<String> images = new ArrayList<>();


    // 其他附件选择的具体设置
    public static int maxSelectNum = 9;
    /**
     * Passed with the three flags below to AlbumSelectorActivity.start when the album is opened.
     */
    private int mode = 1;//单选多选标识
    private boolean isShow = false;
    private boolean isPreview = true;
    private boolean isCrop = false;
    /**
     * Created once in setPicListAdapter; later refreshes only notify it.
     */
    private AttachementGridAdapter attachementGridAdapter;
    /**
     * Index in images of the last grid cell the user tapped; the delete callback for code 3
     * removes this index after the server confirms.
     */
    private int deletePosition;
    /**
     * The stored attachment whose URL matched the tapped picture; httpRequest(3) sends its id.
     */
    private Attachment deleteAttachment;

    //赋值文本
    @Override
    public void initViews() {
        // Set first because every later step, and the pickers and dialogs built afterwards, use it
        // as their Context.
        context = this;

        // Replaces the right-hand icon with a "保存" text action whose tap reaches onRightTvClick
        // and then doSave.
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");

        // The title input is built in code rather than bound from the layout; doSave reads the
        // title from it through getValueTextStr.
        editTextWithVoiceLinearLayout = new EditTextWithVoiceLinearLayout(context);
        editTextWithVoiceLinearLayout.setKeyName("标题　　");
        editTextWithVoiceLinearLayout.setValueHintName("请输入标题(必填)");
        majorTitleLayout.addView(editTextWithVoiceLinearLayout);
        leaderTv.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        clickMoreLayout.setOnClickListener(this);
        completeSeekbar.setOnSeekBarChangeListener(this);

        addPartakePersonLayout.setOnClickListener(this);
        childMatterLayout.setOnClickListener(this);

        //展开更多默认为false
        clickMoreLayout.setVisibility(View.VISIBLE);
        // The details section starts collapsed, and only tapping click_more_layout expands it.
        moreLayout.setVisibility(View.GONE);

        // The participant strip stays hidden until initPartTakeUserModelView has at least one user
        // to draw.
        partakePersonLayout.setVisibility(View.GONE);
        primaryLabelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        primaryLabelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        //设置进度条及seekbar颜色
        completeSeekBarValueTv.setText("0%");
        // Text, thumb and track all use the theme colour parsed from Constant.theme.themeColor.
        completeSeekBarValueTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        completeSeekbar.setProgress(0);
        completeSeekbar.getThumb().setColorFilter(Color.parseColor(Constant.theme.themeColor), PorterDuff.Mode.SRC_ATOP);
        completeSeekbar.getProgressDrawable().setColorFilter(Color.parseColor(Constant.theme.themeColor), PorterDuff.Mode.SRC_ATOP);


        // 0 means new, 1 edit and 2 copy; a missing extra gives 0. Values outside these leave the
        // title text unset and start no request.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        if (getIntent().getSerializableExtra("selectMajorMatterModel") != null) {
            // This local variable hides the field of the same name. Only the id is kept here, and
            // the field itself is filled later from the server response.
            MajorMatterModel majorMatterModel = (MajorMatterModel) getIntent().getSerializableExtra("selectMajorMatterModel");
            majorMatterId = majorMatterModel.getMajorMatterId();
        }
        // Called before any data arrives, so images becomes [""] and the grid shows only the add
        // cell.
        setPicListAdapter();

        moreTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        ThemeUtils.setSwitchColor(isSendSwitch);//设置switch颜色
        ThemeUtils.setSwitchColor(isPublicSwitch);
        // primaryId is still null here, so no label starts selected. updateView rebuilds the
        // labels once a loaded record sets primaryId.
        initLableLayout();

        // The request runs asynchronously, and the form is filled later in its success callback
        // through updateView.
        if (moduleFlag == 1) {
            titleBarNameTv.setText("修改");
            httpRequest(1);
        }

        if (moduleFlag == 2) {
            titleBarNameTv.setText("复制");
            httpRequest(4);
        }

        // In new mode the leader defaults to the logged-in user; in edit and copy modes it stays
        // null until updateView or the leader picker sets it.
        if (moduleFlag == 0) {
            titleBarNameTv.setText("新建");

            ArrayList<String> modelNameList = new ArrayList<>();
            ArrayList<String> colorList = new ArrayList<>();

            // Builds a new UserModel with the current user's id, name, file list and head colour
            // rather than using Constant.curUser directly.
            leaderUserModel = new UserModel();
            leaderUserModel.setUserId(Constant.curUser.getUserId());
            leaderUserModel.setUserName(Constant.curUser.getUserName());
            leaderUserModel.setList(Constant.curUser.getList());
            leaderUserModel.setHeadColor(Constant.curUser.getHeadColor());

            // Picks the avatar source. A user with files shows the first file's full path and
            // leaves colorList empty. A user without files shows Utils.getFirtName of the name on
            // their head colour.
            if (!Utils.listIsEmpty(leaderUserModel.getList()))
                modelNameList.add(leaderUserModel.getList().get(0).getFullFilePath());
            else {
                modelNameList.add(Utils.getFirtName(leaderUserModel.getUserName()));
                colorList.add(leaderUserModel.getHeadColor());
            }

            if (!Utils.listIsEmpty(modelNameList)) {
                // Draws the avatar at size 24 here, while the leader picker result and updateView
                // use 44.
                AvatarUtils.setAvatar(context, leaderIv, 24, modelNameList, colorList);
            }
            leaderIv.setVisibility(View.VISIBLE);
            leaderTv.setText(leaderUserModel.getUserName());
            // With both switches off, a save sends isSendRemind "1" and type "1" unless the user
            // toggles them.
            isSendSwitch.setChecked(false);
            isPublicSwitch.setChecked(false);
        }
    }


    /**
     * Left empty because the right icon is hidden in initViews.
     */
    @Override
    public void onRightIvClick() {

    }
    @Override
    public void onRightTvClick() {
        doSave();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds every @BindView field of this activity to its view in the inflated layout.
        ButterKnife.bind(this);

    }

    // 显示开始时间选择器方法
    private void showStartDateOp() {
        // The picker is limited to MyApp.startDate through MyApp.endDate and opens on the current
        // time. A chosen date is formatted to year-month-day hour:minute and written into
        // startTimeTv, which doSave sends as planStartDay.
        if (startDatePicker == null) {
            startDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String data = Utils.getTime(date, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN);
                    startTimeTv.setText(data);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance())
                    .build();
        }
        startDatePicker.show();
    }

    // 显示结束时间选择器方法
    private void showEndDateOp() {
        // Works like the start picker but writes endTimeTv, which doSave sends as planEndDay.
        if (endDatePicker == null) {
            endDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String data = Utils.getTime(date, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN);
                    endTimeTv.setText(data);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance())
                    .build();
        }
        endDatePicker.show();
    }

    /**
     * Rebuilds the priority labels from the shared MyApp.primaryList, marking only the entry whose
     * id equals primaryId. Each label's click handler clears every other entry and toggles its
     * own, so at most one label is selected at a time. An empty or null list hides the layout.
     */
    private void initLableLayout() {
        if (Utils.listIsEmpty(MyApp.primaryList)) {
            primaryLabelLayout.setVisibility(View.GONE);
        } else {
            primaryLabelLayout.setVisibility(View.VISIBLE);
            primaryLabelLayout.removeAllViews();

            // The click handlers capture this list so they can find the views of the other labels
            // by their tags.
            List<TextView> textViewList = new ArrayList<>();
            for (ShowModel showModel : MyApp.primaryList) {
                // The ShowModel objects live in MyApp and are shared, so their flags are reset
                // here before the current primaryId is applied.
                showModel.isSelect = false;
                final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_external_contacts_label, primaryLabelLayout, false);
                if (primaryId != null && primaryId.equals(showModel.getId())) {
                    showModel.isSelect = true;
                }

                changeLabelSelect(showModel, textView);
                // The tag stores the model id, and the click handler matches views to models
                // through it.
                textView.setTag(showModel.getId());
                textViewList.add(textView);
                textView.setText(showModel.getShowName());

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ShowModel showModel1 : MyApp.primaryList) {
                            // Example: labels A, B and C with B selected. Tapping C clears A and B
                            // and repaints them, then turns C on and sets primaryId to C's id.
                            // Tapping C again turns it off and sets primaryId to "".
                            if (!showModel1.getId().equals(showModel.getId())) {
                                showModel1.isSelect = false;
                                for (TextView textView1 : textViewList) {
                                    if (showModel1.getId().equals(textView1.getTag())) {
                                        changeLabelSelect(showModel1, textView1);
                                    }
                                }
                            }
                        }
                        showModel.isSelect = !showModel.isSelect;
                        if (showModel.isSelect) {
                            primaryId = showModel.getId();
                        } else {
                            primaryId = "";
                        }
                        changeLabelSelect(showModel, textView);
                    }
                });
                primaryLabelLayout.addView(textView);
            }
        }
    }

    /**
     * A selected label uses the model's showColor for its text and 1dp stroke, and an unselected
     * one uses fixed greys. The cast needs the label background to be a GradientDrawable,
     * otherwise a ClassCastException is thrown.
     */
    private void changeLabelSelect(ShowModel showModel, TextView textView) {
        if (showModel.isSelect()) {
            textView.setTextColor(Color.parseColor(showModel.getShowColor()));
            ((GradientDrawable) textView.getBackground()).setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(showModel.getShowColor()));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.c_999999));
            ((GradientDrawable) textView.getBackground()).setStroke(DisplayUtil.dip2px(context, 1), context.getResources().getColor(R.color.c_CCCCCC));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the views given this listener in initViews; any other id is ignored.
        switch (v.getId()) {
            case R.id.leader_tv:
                Intent intent = new Intent(context, SelectUserActivity.class);
                // Opens the user picker with mode 1. The result branch for LEADER_REQUEST_CODE
                // keeps only the first user returned.
                intent.putExtra("mode", 1);
                startActivityForResult(intent, LEADER_REQUEST_CODE);
                break;
            case R.id.start_time_tv:
                showStartDateOp();
                break;
            case R.id.end_time_tv:
                showEndDateOp();
                break;
            case R.id.click_more_layout:
                // Expanding works one way only; nothing here collapses the section again.
                clickMoreLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.add_partake_person_layout://选择参与人
                Intent intent2 = new Intent(context, SelectUserActivity.class);
                // Passes the current participants under lastSelectModelList with mode 0. The
                // returned selectModelList then replaces partTakeUserModelList entirely.
                intent2.putExtra("lastSelectModelList", (Serializable) partTakeUserModelList);
                intent2.putExtra("mode", 0);
                startActivityForResult(intent2, PART_TAKE_REQUEST_CODE);
                break;
            case R.id.child_matter_layout://选择子事项
                Intent intent3 = new Intent(context, MajorMatterChildAddActivity.class);
                intent3.putExtra("childMatterList", (Serializable) childMatterList);
                //子事项负责人为父事项的负责人以及参与人
                childUserModelList.clear();
                // The candidate child owners are rebuilt on each tap: the leader first, then each
                // participant whose id differs from the leader's. For example, leader u1 with
                // participants u1 and u2 gives [u1, u2].
                if (leaderUserModel != null)
                    childUserModelList.add(leaderUserModel);
                for (UserModel model : partTakeUserModelList) {
                    if (leaderUserModel == null || !model.getUserId().equals(leaderUserModel.getUserId())) {
                        childUserModelList.add(model);
                    }
                }
                intent3.putExtra("childUserModelList", (Serializable) childUserModelList);
                startActivityForResult(intent3, CHILD_MATTER_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    //加载附件图片至GridView
    private void setPicListAdapter() {
        // Removes every "" entry and then appends a single one, so the add cell is always last and
        // appears once. For example, [a, "", b] becomes [a, b, ""]. The first call creates the
        // adapter with images, later calls notify it, and each call sets the adapter on the grid
        // again.
        Iterator<String> it = images.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (str.equals("")) {
                it.remove();
            }
        }
        images.add("");
        if (attachementGridAdapter == null) {
            attachementGridAdapter = new AttachementGridAdapter(context);
            attachementGridAdapter.setOnItemChildClickListener(this);
            attachementGridAdapter.setData(images);
        } else {
            attachementGridAdapter.notifyDataSetChanged();
        }
        picGv.setAdapter(attachementGridAdapter);
    }

    //选择后回调函数
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LEADER_REQUEST_CODE) {
                // An empty or null list keeps the current leader. Otherwise the first user becomes
                // leader, and the avatar and name are redrawn.
                List<UserModel> userModelList = (List<UserModel>) data.getSerializableExtra("selectModelList");
                if (!Utils.listIsEmpty(userModelList)) {
                    ArrayList<String> modelNameList = new ArrayList<>();
                    ArrayList<String> colorList = new ArrayList<>();
                    leaderUserModel = userModelList.get(0);
                    if (!Utils.listIsEmpty(leaderUserModel.getList()))
                        modelNameList.add(leaderUserModel.getList().get(0).getFullFilePath());
                    else {
                        modelNameList.add(Utils.getFirtName(leaderUserModel.getUserName()));
                        colorList.add(leaderUserModel.getHeadColor());
                    }

                    if (!Utils.listIsEmpty(modelNameList)) {
                        AvatarUtils.setAvatar(context, leaderIv, 44, modelNameList, colorList);
                    }
                    leaderIv.setVisibility(View.VISIBLE);
                    leaderTv.setText(leaderUserModel.getUserName());
                }
            }

            if (requestCode == PART_TAKE_REQUEST_CODE) {
                // The returned list replaces the participants wholesale. initPartTakeUserModelView
                // then redraws the strip and hides it when the list is empty or null.
                partTakeUserModelList = (List<UserModel>) data.getSerializableExtra("selectModelList");
                initPartTakeUserModelView();
            }

            if (requestCode == CHILD_MATTER_REQUEST_CODE) {
                // The returned children replace the local list, and doSave later sends it as
                // childMatterList.
                childMatterList = (List<ChildMatter>) data.getSerializableExtra("childMatterList");
            }

            // 66：相册选择返回，67：拍照返回
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                // New paths are added after the "" entry, and setPicListAdapter moves the add cell
                // back to the end. For example, [a, ""] plus [b, c] becomes [a, "", b, c] and then
                // [a, b, c, ""].
                ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
                images.addAll(outputList);
                setPicListAdapter();
            }else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA){
                // Opening the camera content URI checks that a photo exists. If it throws
                // FileNotFoundException, cameraPath is not added, but the grid is still refreshed.
                ContentResolver cr = getContentResolver();
                try {
                    cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor();
                    images.add(ImageSelectorActivity.cameraPath);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                setPicListAdapter();
            }
        }
    }

    //附件图片删除和选择
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes images directly. A content tap only acts on the last cell, the add
        // cell, by opening the source dialog. A delete tap on a picture is handled by whether its
        // path is a remote URL or a local file.
        String path = images.get(position);
        deletePosition = position;
        switch (childView.getId()) {
            case R.id.content_layout:
                if (position == (images.size() - 1)) {
                    showDialog();
                }
                break;
            case R.id.delete_iv://删除图片
                if (path.startsWith("http") || path.equals("https")) {
                    // Finds the stored attachment with the same full path so its id can be sent to
                    // the server. This needs majorMatterModel, which exists only after an edit or
                    // copy load.
                    for (Attachment attachment1 : majorMatterModel.getList()) {
                        if (attachment1.getFullFilePath().equals(path)) {
                            deleteAttachment = attachment1;
                            break;
                        }
                    }
                    new CustomAlertDialog.Builder(context).setTitle("提示")//标题
                            .setMessage(context.getResources().getString(R.string.delete_attachment))
                            .setThemeColor(Constant.theme.themeColor)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes on the server first; the local list changes only
                                    // when the success callback for code 3 gets code "1".
                                    httpRequest(3);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // Removes a local path right away with no request, including any duplicate
                    // entries of the same path.
                    Iterator<String> it = images.iterator();
                    while (it.hasNext()) {
                        String item = it.next();
                        if (item.equals(path)) {
                            it.remove();
                        }
                    }
                    setPicListAdapter();
                }
                break;
        }
    }

    //照相权限
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Passes the permission results to PermissionsManager so the pending
        // PermissionsResultAction from showDialog receives onGranted or onDenied.
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Lists MyApp.picHintList. Entry 0 opens the camera and any other entry opens the album. Both
     * first ask for storage and camera permissions; a denial does nothing and leaves the dialog
     * open.
     */
    private void showDialog() {
        SelectArrayDialog dialog = new SelectArrayDialog(context);
        dialog.setDataList(MyApp.picHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int position) {
                if (position == 0) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    ImageSelectorActivity.startCamera(context);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                } else {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // The count excludes the "" add entry. For example, 3 pictures
                                    // make images size 4, so 9 - 4 + 1 = 6 more can be chosen.
                                    AlbumSelectorActivity.start(context, maxSelectNum - images.size() + 1, mode, isShow, isPreview, isCrop, null);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    //赋值参与人控件信息
    private void initPartTakeUserModelView() {
        // Clears and redraws every participant chip from partTakeUserModelList. Each chip's delete
        // icon removes that user and rebuilds the whole strip.
        partakePersonLayout.removeAllViews();
        if (Utils.listIsEmpty(partTakeUserModelList)) {
            partakePersonLayout.setVisibility(View.GONE);
        } else {
            partakePersonLayout.setVisibility(View.VISIBLE);
            partakePersonLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
            partakePersonLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));
            partakePersonLayout.setDefaultDisplayMode(1);
            if (!Utils.listIsEmpty(partTakeUserModelList)) {
                for (int i = 0; i < partTakeUserModelList.size(); i++) {
                    final UserModel userModel = partTakeUserModelList.get(i);
                    final View partakePersonView = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts_select_bar, partakePersonLayout, false);
                    TextView nameTv = (TextView) partakePersonView.findViewById(R.id.name_tv);
                    ImageView icon = (ImageView) partakePersonView.findViewById(R.id.icon_iv);
                    ImageView deleteIv = (ImageView) partakePersonView.findViewById(R.id.delete_iv);
                    nameTv.setText(userModel.getUserName());

                    // This local list holds avatar sources for one chip; it hides the attachment
                    // field of the same name.
                    ArrayList<String> images = new ArrayList<>();
                    ArrayList<String> colorList = new ArrayList<>();

                    if (!Utils.listIsEmpty(userModel.getList()))
                        images.add(userModel.getList().get(0).getFullFilePath());
                    else {
                        images.add(Utils.getFirtName(userModel.getUserName()));
                        colorList.add(userModel.getHeadColor());
                    }

                    if (!Utils.listIsEmpty(images)) {
                        AvatarUtils.setAvatar(context, icon, 24, images, colorList);
                    }
                    deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by object equality, then rebuilds the strip so it matches
                            // the list.
                            partTakeUserModelList.remove(userModel);
                            initPartTakeUserModelView();
                        }
                    });
                    partakePersonLayout.addView(partakePersonView);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs when updateView sets the progress in code, but updateView then overwrites the
        // label with the server's completion text.
        completeSeekBarValueTv.setText(seekBar.getProgress() + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows a toast and stops when the title is empty or no leader is set. Otherwise it copies the
     * form into jsonStrMap and new local pictures into paramsMap, then picks the request code for
     * the current mode.
     */
    private void doSave() {
        String title = editTextWithVoiceLinearLayout.getValueTextStr();
        String assortment = assortmentEt.getText().toString().trim();
        String relatedItem = relatedItemEt.getText().toString().trim();
        String startTime = startTimeTv.getText().toString().trim();
        String endTime = endTimeTv.getText().toString().trim();
        String taskDescription = taskDescriptionEt.getText().toString().trim();

        if (Utils.stringIsEmpty(title)) {
            CustomToast.INSTANCE.showToast(context, "请输入标题");
            return;
        }
        if (leaderUserModel == null) {
            CustomToast.INSTANCE.showToast(context, "请选择负责人");
            return;
        }

        // Only user ids are sent for participants, in list order.
        List<String> partTakeUserModelIdList = new ArrayList<>();
        if (!Utils.listIsEmpty(partTakeUserModelList)) {
            for (UserModel user : partTakeUserModelList) {
                partTakeUserModelIdList.add(user.getUserId());
            }
        }

        jsonStrMap.put("title", title);
        jsonStrMap.put("taskDescription", taskDescription);
        jsonStrMap.put("leader", leaderUserModel.getUserId());
        jsonStrMap.put("planStartDay", startTime);
        jsonStrMap.put("planEndDay", endTime);
        // The value may be null when no label was ever chosen, "" after a deselect, or a label id.
        jsonStrMap.put("primary", primaryId);
        jsonStrMap.put("taskCompletion", completeSeekbar.getProgress());
        jsonStrMap.put("parTaskePersonList", partTakeUserModelIdList);
        jsonStrMap.put("relatedItem", relatedItem);
        jsonStrMap.put("assortment", assortment);
        jsonStrMap.put("childMatterList", childMatterList);

        // The mapping is inverted: a switch that is on sends "0" and one that is off sends "1",
        // for both fields.
        if (isSendSwitch.isChecked()) {
            jsonStrMap.put("isSendRemind", "0");
        } else {
            jsonStrMap.put("isSendRemind", "1");
        }
        if (isPublicSwitch.isChecked()) {
            jsonStrMap.put("type", "0");
        } else {
            jsonStrMap.put("type", "1");
        }

        if (!Utils.listIsEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                String item = images.get(i);
                if (!Utils.stringIsEmpty(item) && !item.startsWith("http") && !item.startsWith("https")) {
                    paramsMap.put("file" + i, new File(images.get(i)));
                }
            }
        }

        // Copy mode saves through code 0 as a new record without majorMatterId, while edit mode
        // adds the id and uses code 2.
        if (moduleFlag == 0) {
            httpRequest(0);
        } else if (moduleFlag == 1) {
            jsonStrMap.put("majorMatterId", majorMatterId);
            httpRequest(2);
        } else if (moduleFlag == 2) {
            httpRequest(0);
        }

    }
    /**
     * Copies the loaded majorMatterModel into every form field and does nothing when it is null.
     * The label layout, participant strip and attachment grid are rebuilt from the loaded data.
     */
    private void updateView(){
        if (majorMatterModel == null)
            return;
        // 事项标题
        editTextWithVoiceLinearLayout.setValueName(majorMatterModel.getTitle());
        assortmentEt.setText(majorMatterModel.getAssortment());
        // 显示负责人信息
        ArrayList<String> modelNameList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        // Without a leader on the record, only a default image is shown. leaderUserModel keeps its
        // current value, which is null in edit and copy modes, so doSave would ask for a leader.
        if (majorMatterModel.getLeaderMode() != null) {
            leaderUserModel = majorMatterModel.getLeaderMode();
            leaderTv.setText(leaderUserModel.getUserName());
            leaderIv.setVisibility(View.VISIBLE);
            if (!Utils.listIsEmpty(leaderUserModel.getList()))
                modelNameList.add(leaderUserModel.getList().get(0).getFullFilePath());
            else {
                modelNameList.add(Utils.getFirtName(leaderUserModel.getUserName()));
                colorList.add(leaderUserModel.getHeadColor());
            }
            if (!Utils.listIsEmpty(modelNameList)) {
                AvatarUtils.setAvatar(context, leaderIv, 44, modelNameList, colorList);
            }
        } else {
            // Leaves the leader name text as it was and shows only the default icon.
            leaderIv.setImageResource(R.mipmap.icon_me_user_toxiang);
        }
        relatedItemEt.setText(majorMatterModel.getRelatedItem());
        primaryId = majorMatterModel.getPrimary();

        // "0", "1" and "2" are reassigned the same value and any other id stays as read, so
        // primaryId ends equal to the server value. initLableLayout then selects the matching
        // label.
        if (primaryId != null) {
            switch (majorMatterModel.getPrimary()) {
                case "0":
                    primaryId = "0";
                    break;
                case "1":
                    primaryId = "1";
                    break;
                case "2":
                    primaryId = "2";
                    break;
            }
        }
        initLableLayout();
        // 事项日期
        startTimeTv.setText(majorMatterModel.getPlanStartDay());
        endTimeTv.setText(majorMatterModel.getPlanEndDay());
        // 描述
        taskDescriptionEt.setText(majorMatterModel.getTaskDescription());
        // 完成度
        completeSeekbar.setProgress(Utils.stringToInt(majorMatterModel.getTaskCompletion()));
        // The progress bar uses the value converted by Utils.stringToInt, while the label shows
        // the raw string followed by "%".
        completeSeekBarValueTv.setText(majorMatterModel.getTaskCompletion() + "%");
        // 其他人员
        partTakeUserModelList = majorMatterModel.getTaskPartleader();
        // The server's participant list replaces the local one; if it is null, the strip is
        // hidden.
        initPartTakeUserModelView();
        // 子事项
        if (!Utils.listIsEmpty(childMatterModelList)) {
            // Wrapped children are appended to childMatterList without clearing it first.
            for (ChildMatterModel model : childMatterModelList) {
                ChildMatter child = new ChildMatter(model);
                childMatterList.add(child);
            }
        }

        // 附件
        images.clear();
        // Attachment URLs replace all entries in images, so local pictures picked before the load
        // finished are dropped; setPicListAdapter then adds the "" entry.
        for (Attachment attachment1 : majorMatterModel.getList()) {
            images.add(attachment1.getFullFilePath());
        }
        setPicListAdapter();

        // 是否发送提醒
        isSendSwitch.setOnCheckedChangeListener(null);
        // Any change listener is removed first, so setting the state here triggers no handler. "0"
        // means on, the same mapping doSave uses.
        if (majorMatterModel.getIsSendRemind().equals("0")) {
            isSendSwitch.setChecked(true);
        } else {
            isSendSwitch.setChecked(false);
        }
        // 是否公开设置
        isPublicSwitch.setOnCheckedChangeListener(null);
        if (majorMatterModel.getType().equals("0")) {
            isPublicSwitch.setChecked(true);
        } else {
            isPublicSwitch.setChecked(false);
        }
    }

    @Override
    public void httpRequest(int httpCode) {
        // Runs the base class handling first, then starts the request that matches the code. Each
        // request posts paramsMap through HttpClient, and all results are handled in the onSuccess
        // callbacks.
        super.httpRequest(httpCode);
        if (httpCode == 0) {
            // The whole jsonStrMap goes as one jsonStr parameter, next to any file entries that
            // doSave put in paramsMap.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            LogUtil.i("aa","新建重要事项参数："+GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MAJOR_MATTER_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJsonObject = GsonUtils.structureGson(result);
                    String code = resultJsonObject.get("code").getAsString();
                    // On code "1" it shows the server message if there is one, sets the refresh
                    // flag, finishes MajorMatterDetailActivity if it is open, and closes this
                    // screen. Any other code leaves the screen open with no message.
                    if (code.equals("1")) {
                        if (resultJsonObject.get("message") != null) {
                            String message = resultJsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        Constant.majorMatterRefreshFlag = true;
                        if (MajorMatterDetailActivity.getIntance()!=null){
                            MajorMatterDetailActivity.getIntance().finish();
                        }
                        finish();
                    }

                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (httpCode == 1) {
            // Returns without a request when no record id came in the intent.
            if (majorMatterId == null)
                return;
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJsonObject = GsonUtils.structureGson(result);
                    String code = resultJsonObject.get("code").getAsString();
                    // The code value is read but not checked. Filling the form depends only on a
                    // non-empty data element, and majorMatterModel and childMatterModeList are
                    // each parsed only when present.
                    if (!Utils.jsonElementIsEmpty(resultJsonObject.get("data"))) {
                        JsonObject jsonObject = GsonUtils.structureGson(resultJsonObject.get("data").toString());
                        if (jsonObject.get("majorMatterModel") != null) {
                            String modelStr = jsonObject.get("majorMatterModel").toString();
                            majorMatterModel = GsonUtils.stringToObject(modelStr, MajorMatterModel.class);
                        }
                        if (jsonObject.get("childMatterModeList") != null) {
                            String listStr = jsonObject.get("childMatterModeList").toString();
                            childMatterModelList = GsonUtils.jsonToArrayList(listStr, ChildMatterModel.class);
                        }
                        //赋值控件内容
                        updateView();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //编辑保存
        if (httpCode == 2) {
            // Posts the same jsonStr format as code 0 to the update URL, with majorMatterId
            // included by doSave, and handles success the same way.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MAJOR_MATTER_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJsonObject = GsonUtils.structureGson(result);
                    String code = resultJsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (resultJsonObject.get("message") != null) {
                            String message = resultJsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        Constant.majorMatterRefreshFlag = true;
                        if (MajorMatterDetailActivity.getIntance()!=null){
                            MajorMatterDetailActivity.getIntance().finish();
                        }
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //删除附件
        if (httpCode == 3) {
            // Uses the attachment chosen in onItemChildClick. On code "1" it removes the entry at
            // deletePosition and refreshes the grid, and the server message is shown whatever the
            // code.
            paramsMap.put("attachmentId", deleteAttachment.getId());
            HttpClient.obtain(context, Constant.ATTACHMENT_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJsonObject = GsonUtils.structureGson(result);
                    String code = resultJsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        images.remove(deletePosition);
                        setPicListAdapter();
                    }
                    if (resultJsonObject.get("message") != null) {
                        String message = resultJsonObject.get("message").getAsString();
                        CustomToast.INSTANCE.showToast(context, message);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //复制初始化
        if (httpCode == 4) {
            // Parses the response the same way as code 1 but from the copy URL; the later save
            // goes through code 0.
            if (majorMatterId == null)
                return;
            paramsMap.put("majorMatterId", majorMatterId);
            HttpClient.obtain(context, Constant.MAJOR_MATTER_COPY_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJsonObject = GsonUtils.structureGson(result);
                    String code = resultJsonObject.get("code").getAsString();
                    if (!Utils.jsonElementIsEmpty(resultJsonObject.get("data"))) {
                        JsonObject jsonObject = GsonUtils.structureGson(resultJsonObject.get("data").toString());
                        if (jsonObject.get("majorMatterModel") != null) {
                            String modelStr = jsonObject.get("majorMatterModel").toString();
                            majorMatterModel = GsonUtils.stringToObject(modelStr, MajorMatterModel.class);
                        }
                        if (jsonObject.get("childMatterModeList") != null) {
                            String listStr = jsonObject.get("childMatterModeList").toString();
                            childMatterModelList = GsonUtils.jsonToArrayList(listStr, ChildMatterModel.class);
                        }
                        updateView();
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
        // Gives BaseActivity the layout whose views the @BindView fields refer to.
        return R.layout.activity_major_matter_add;
    }
}
