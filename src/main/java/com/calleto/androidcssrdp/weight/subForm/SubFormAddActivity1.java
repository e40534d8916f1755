/*
 * Lets the user build and edit the rows of a sub-form, where each row is a deep copy of the
 * template element list held in the sub-form model. initViews reads the model and the parent
 * element list from DataHolder and shows or hides the multi-select and scan controls from the
 * model's flags. It then loads any saved rows through initLayout into tempAllList, the list the
 * RecyclerView adapter is built on. Rows are added by the add button, by a scan result, or in bulk
 * from records picked in DialogDetailListActivity, and each new row takes its id suffix from
 * count. On destroy the rows and the delete list go back into the model only if the confirm button
 * was pressed, and the model is then published through DataHolder and a broadcast whose action is
 * the model id.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogDetailListActivity;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.title.scanReco.BasicScannerActivity;
import com.calleto.androidcssrdp.weight.title.scanReco.MyScanActivity;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子表单新增页面
 * 使用RecyleView
 */

public class SubFormAddActivity1 extends BaseActivity implements View.OnClickListener,SubFormAddRecyleAdapter.OnItemClickListener {
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;
    @BindView(R.id.add_name_tv)
    TextView addNameTv;
    @BindView(R.id.add_font_tv)
    TextView addFontTv;
    @BindView(R.id.sub_form_lv)
    RecyclerView subFormLv;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    @BindView(R.id.scan_layout)
    RelativeLayout scanLayout;
    /**
     * Sub-form model taken from DataHolder. initViews calls methods on it without a null check, so
     * DataHolder must hold "elementModel" when this activity opens.
     */
    private ElementModel subElementModel;

    private Typeface font;

    private SubFormAddRecyleAdapter subFormAddRecyleAdapter;

    /**
     * Rows removed in onItemDelete that carried both a child form id and a data id; handed to the
     * model only on confirm.
     */
    private List<DeleteSubForm> deleteSubFormList = new ArrayList<>();

    /**
     * Working rows shown by the adapter, one inner list per row. It is replaced by initLayout,
     * appended to by addItem and onActivityResult, and shrunk by onItemDelete.
     */
    private List<List<ElementModel>> tempAllList = new ArrayList<>();
    /**
     * Row suffix counter. Each new row appends "_calleto_star_child_" plus this value to its
     * element ids and relate ids, so rows built from one template stay distinct. For example, "a1"
     * in the row built when count is 2 becomes "a1_calleto_star_child_2". The counter only grows,
     * and deleting a row does not free its number.
     */
    private int count = 0;
    /**
     * Passed to the adapter, and put back into DataHolder before the multi-select picker opens.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();
    /**
     * Set only by the confirm button. onDestroy copies tempAllList and the delete list into the
     * model only when it is true, so rows edited here are dropped on any other exit.
     */
    private boolean isClickSave = false;

    /**
     * Latest instance, set in initViews before the layout manager is built; getActivity returns
     * it, and initViews uses it as the layout manager's context.
     */
    public static SubFormAddActivity1 subFormAddActivity;
    public static SubFormAddActivity1 getActivity() {
        return subFormAddActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        subFormAddActivity = this;

        // Icon font used for the multi-select glyph in the title bar.
        font = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");

        if (DataHolder.getInstance().getData("elementModel") != null) {
            subElementModel = (ElementModel) DataHolder.getInstance().getData("elementModel");
        }

        if (DataHolder.getInstance().getData("parentElementModelList") != null) {
            parentElementModelList = (List<ElementModel>) DataHolder.getInstance().getData("parentElementModelList");
        }

        // A flag value of "0" turns a feature on: the multi-select icon shows when getIsSubChecks
        // is "0", and the scan area shows when getIsMultiScan is "0".
        if(subElementModel.getIsSubChecks().equals("0")){
            rightTv.setTypeface(font);
            rightTv.setText(Utils.fontIconToString("duoxuan"));
            rightTv.setVisibility(View.VISIBLE);
        }else{
            rightTv.setVisibility(View.GONE);
        }

        if(subElementModel.getIsMultiScan().equals("0")){
            scanLayout.setVisibility(View.VISIBLE);
        }else{
            scanLayout.setVisibility(View.GONE);
        }

        addLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        titleBarNameTv.setText(subElementModel.getElementCnName());
        addNameTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFontTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFontTv.setText(Utils.fontIconToString("addGroup"));
        // Casts the button background to GradientDrawable, so the layout must give it a shape
        // drawable; any other drawable type would throw ClassCastException here.
        GradientDrawable myGrad = (GradientDrawable) sureBtn.getBackground();
        myGrad.setColor(Color.parseColor(Constant.theme.themeColor));

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subFormLv.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        ((SimpleItemAnimator) subFormLv.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter is created here before initLayout runs, so initLayout takes its setData
        // branch instead of building a second adapter.
        if (subFormAddRecyleAdapter == null) {
            subFormAddRecyleAdapter = new SubFormAddRecyleAdapter(context, tempAllList,parentElementModelList,subElementModel);
            subFormAddRecyleAdapter.setOnItemClickListener(this);
            subFormLv.setAdapter(subFormAddRecyleAdapter);
        }

        initLayout();

        // Every scroll callback clears focus from the editors in the rows currently attached to
        // the list.
        subFormLv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                clearEdittextFocus();
            }
        });
    }

    /**
     * 子表多选
     */
    @Override
    public void onRightTvClick() {
        // Without a linked form there is nothing to pick from, so the method shows a toast and
        // returns before any state changes.
        if(Utils.stringIsEmpty((subElementModel.getLinkFormId()))){
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        Intent intent = new Intent(context, DialogDetailListActivity.class);
        // Marks the model as multiple before it is stored, so the picker reads it that way;
        // request code 99 sends the result back to onActivityResult's bulk-add branch.
        subElementModel.setIsMultiple("0");
        DataHolder.getInstance().setData("elementModel", subElementModel);
        DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
        intent.putExtra("isSubformMultiple", "0");
        startActivityForResult(intent, 99);
    }

    @Override
    public void onRightTvClick1() {
        super.onRightTvClick1();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result to PermissionsManager so the camera request made in onClick reaches
        // its onGranted or onDenied callback.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //子表多选
            if (requestCode == 99) {
                // Set before the copies are made, so every element of each new row takes module
                // flag 0 at the setModuleFlag call inside the loop.
                subElementModel.setModuleFlag(0);
                List<Map<String, Object>> relList = (List<Map<String, Object>>) data.getSerializableExtra("showList");
                String childFormId = data.getStringExtra("isChildForm");
                // Rows are built only when the result says "isMainToChild" is "0" and
                // "isChildForm" is "1".
                if (data.getStringExtra("isMainToChild").equals("0") && childFormId.equals("1")) {
                    // Maps each non-empty innChildItemId among the model's relate entries to the
                    // same list of selected records. If no key equals the model's item id, the
                    // lookup below finds nothing and no rows are added.
                    Map<String, List<Map<String, Object>>> relMap = new HashMap<>();
                    if (!Utils.listIsEmpty(subElementModel.getRelateShowList())) {
                        for (RelateShowModel relateShowModel : subElementModel.getRelateShowList()) {
                            if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                                relMap.put(relateShowModel.getInnChildItemId(), relList);
                            }
                        }
                    }

                    //判断是不是关联的当前项
                    if(relMap.get(subElementModel.getItemId())!=null){
                        List<RelateShowModel> copyRelateShowList = subElementModel.getRelateShowList();
                        List<Map<String, Object>> datalist = relMap.get(subElementModel.getItemId());
                        List<List<ElementModel>> lists = new ArrayList<>();
                        // Builds one row per selected record. Each row is a fresh deep copy of the
                        // template, so filling values in one row never reaches another.
                        for (Map<String, Object> map : datalist) {
                            List<ElementModel> tempList = Utils.deepCopy(subElementModel.getItems());
                            for (ElementModel elementModel : tempList) {
                                elementModel.setModuleFlag(subElementModel.getModuleFlag());
                                //替换Id
                                elementModel.setId(elementModel.getId() + "_calleto_star_child_" + count);
                                if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                                    for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                                        //替换发生的关联ID
                                        relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                                    }
                                }
                            }
                            // For each relate entry, copy the record's value at
                            // relateFormElementId into the row element whose bare id equals
                            // relateElementId. For example, "f5_calleto_star_child_3" is compared
                            // as "f5". Only the first match is filled.
                            if (!Utils.listIsEmpty(copyRelateShowList)) {
                                for (RelateShowModel relateShowModel : copyRelateShowList) {
                                    if (map.get(relateShowModel.getRelateFormElementId()) != null) {
                                        Object value = map.get(relateShowModel.getRelateFormElementId());
                                        String id = relateShowModel.getRelateElementId();
                                        for (ElementModel elementModel : tempList) {
                                            String relateIdTmp = elementModel.getId();
                                            if (relateIdTmp.contains("_calleto_star_child_")) {
                                                String[] strs = relateIdTmp.split("_calleto_star_child_");
                                                relateIdTmp = strs[0];
                                            }
                                            if (relateIdTmp.equals(id)) {
                                                elementModel.setDataValue(value);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            lists.add(tempList);
                            // Advanced once per record, so three records picked while count is 5
                            // give rows with suffixes 5, 6 and 7.
                            count++;
                        }

                        tempAllList.addAll(lists);
                        if (subFormAddRecyleAdapter == null) {
                            subFormAddRecyleAdapter = new SubFormAddRecyleAdapter(context, tempAllList,parentElementModelList,subElementModel);
                            subFormAddRecyleAdapter.setOnItemClickListener(this);
                            subFormLv.setAdapter(subFormAddRecyleAdapter);
                        } else {
                            // Notifies a change over the whole list, from position 0 to the new
                            // size, which also covers the appended rows.
                            subFormAddRecyleAdapter.notifyItemRangeChanged(0, tempAllList.size());
                        }
                    }
                }
            }

            if (requestCode == BasicScannerActivity.REQUEST_CODE_SCANNER) {
                // A scan result adds one row with flag 1, which makes addItem pass the scanned
                // text to that row's scan elements.
                addItem(1,data.getStringExtra("SCAN_RESULT"));
            }
        }
    }

    /**
     * Appends one row copied from the template. A flag of 1 also broadcasts result to the row's
     * elements of type "31" once the row has been laid out.
     */
    private void addItem(int flag,String result) {
        List<ElementModel> childList = Utils.deepCopy(subElementModel.getItems());
        for (ElementModel childModel : childList) {
            childModel.setModuleFlag(0);
            childModel.setIsFormInnerHide("1");
            childModel.setIsChildModel(0);
        }

        // The row is added before its ids are suffixed; it is the same list object, so the
        // suffixing below still changes the stored row.
        tempAllList.add(childList);

        for (ElementModel childModel : childList) {
            childModel.setId(childModel.getId() + "_calleto_star_child_" + count);
            if (!Utils.listIsEmpty(childModel.getRelateShowList())) {
                for (RelateShowModel relaiteModel : childModel.getRelateShowList()) {
                    relaiteModel.setRelateElementId(relaiteModel.getRelateElementId() + "_calleto_star_child_" + count);
                }
            }
        }
        count++;
        if (subFormAddRecyleAdapter == null) {
            subFormAddRecyleAdapter = new SubFormAddRecyleAdapter(context, tempAllList,parentElementModelList,subElementModel);
            subFormAddRecyleAdapter.setOnItemClickListener(this);
            subFormLv.setAdapter(subFormAddRecyleAdapter);
        } else {
            subFormAddRecyleAdapter.notifyItemInserted(tempAllList.size() - 1);
            // Posted so that the scroll and the broadcast run after the RecyclerView has handled
            // the insertion. The broadcast action is the new row's suffixed element id, which
            // differs from the same element's id in every other row.
            subFormLv.post(new Runnable() {
                @Override
                public void run() {
                    subFormLv.scrollToPosition(tempAllList.size() - 1);
                    if(flag==1){
                        for (ElementModel childModel : childList) {
                            if (childModel.getType().equals("31")) {//扫码
                                Intent intent = new Intent();
                                intent.putExtra("SCAN_RESULT",result);
                                intent.setAction(childModel.getId());
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加子表内容
            case R.id.add_layout:
                // Flag 0 adds an empty row and sends no broadcast.
                addItem(0,"");
                break;
            //扫码
            case R.id.scan_layout:
                //运行时权限检测
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // Opens the scanner with the sub-form model's id, type and inner
                                // flag; a result coming back with
                                // BasicScannerActivity.REQUEST_CODE_SCANNER adds a row.
                                MyScanActivity.gotoActivity((Activity) context, true, 0, subElementModel.getId(), subElementModel.getType(),subElementModel.getIsSubFormInner());
                            }

                            // Denying the camera permission leaves the screen unchanged.
                            @Override
                            public void onDenied(String permission) {

                            }
                        });
                break;
            case R.id.sure_btn:
                // Must be set before finish, because onDestroy reads it to decide whether to copy
                // the rows into the model.
                isClickSave = true;
                finish();
                break;
        }
    }

    /**
     * Loads saved rows from the model. Ids already carrying the suffix are kept, so a reopened row
     * keeps its id while a bare one gets the current count. count ends past both the row count and
     * the highest kept suffix, so rows added later continue the numbering. Row position is stored
     * on each element. These changes go
     * into the model's own lists before the copy is taken.
     */
    private void initLayout() {
        if (!Utils.listIsEmpty(subElementModel.getItemsList())) {
            // Highest kept suffix plus one. For example, with rows "a" and
            // "b_calleto_star_child_7", row 0 becomes "a_calleto_star_child_0", nextSuffix becomes
            // 8, and count ends at max(2, 8) = 8.
            int nextSuffix = 0;
            for (List<ElementModel> childList : subElementModel.getItemsList()) {
                for (ElementModel childModel : childList) {
                    childModel.setModuleFlag(subElementModel.getModuleFlag());
                    // Stores the row's position, counted from the value count had when this method
                    // started.
                    childModel.setSubFormPosition(count);
                    if (!childModel.getId().contains("_calleto_star_child_")) {
                        childModel.setId(childModel.getId() + "_calleto_star_child_" + count);
                    } else {
                        nextSuffix = Math.max(nextSuffix, keptSuffix(childModel.getId()) + 1);
                    }
                    if (!Utils.listIsEmpty(childModel.getRelateShowList())) {
                        for (RelateShowModel relaiteModel : childModel.getRelateShowList()) {
                            //如果关联的key已带后缀就不加了
                            if (!relaiteModel.getRelateElementId().contains("_calleto_star_child_")) {
                                relaiteModel.setRelateElementId(relaiteModel.getRelateElementId() + "_calleto_star_child_" + count);
                            }
                        }
                    }
                }
                count++;
            }
            count = Math.max(count, nextSuffix);
            // The adapter edits a deep copy, so the model's rows change only when onDestroy copies
            // the list back after confirm.
            tempAllList = Utils.deepCopy(subElementModel.getItemsList());

            if (subFormAddRecyleAdapter == null) {
                subFormAddRecyleAdapter = new SubFormAddRecyleAdapter(context, tempAllList,parentElementModelList,subElementModel);
                subFormAddRecyleAdapter.setOnItemClickListener(this);
                subFormLv.setAdapter(subFormAddRecyleAdapter);
            } else {
                subFormAddRecyleAdapter.setData(tempAllList,parentElementModelList,subElementModel);
                subFormAddRecyleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the number after the last suffix marker, or -1 when that tail is not an integer. For
     * example, "x_calleto_star_child_12" gives 12, and a bare trailing marker gives -1, which then
     * adds 0 to the running maximum. Callers pass only ids that contain the marker.
     */
    private int keptSuffix(String id) {
        String tail = id.substring(id.lastIndexOf("_calleto_star_child_") + "_calleto_star_child_".length());
        try {
            return Integer.parseInt(tail);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subform_add1;
    }

    @Override
    public void onItemDelete(int position,List<ElementModel> elementModels) {
        // The first element stands for the whole row. Only rows with both a child form id and a
        // data id are queued for deletion; a row without them is simply dropped.
        if(!Utils.stringIsEmpty(elementModels.get(0).getChildFormId())&&!Utils.stringIsEmpty(elementModels.get(0).getDataId())){
            DeleteSubForm deleteSubForm = new DeleteSubForm();
            deleteSubForm.setDataId(elementModels.get(0).getDataId());
            deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
            deleteSubFormList.add(deleteSubForm);
        }
        tempAllList.remove(position);
        if (subFormAddRecyleAdapter != null) {
            subFormAddRecyleAdapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so they pick up their new positions.
            subFormAddRecyleAdapter.notifyItemRangeChanged(position,tempAllList.size()-position);
        }
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model takes the working rows and the delete list only after confirm; the flag is
        // then reset.
        if(isClickSave){
            subElementModel.setItemsList(tempAllList);
            subElementModel.setDeleteChildFormList(deleteSubFormList);
        }
        isClickSave = false;
        // Runs on every destroy, so listeners get the model back even when nothing was saved.
        doSave();
    }

    private void doSave() {
        Intent intent = new Intent();
        // Stores the model under the same key initViews reads it from, then broadcasts with the
        // model's id as the action.
        DataHolder.getInstance().setData("elementModel", subElementModel);
        intent.setAction(subElementModel.getId());
        context.sendBroadcast(intent);
    }

    public void clearEdittextFocus() {
        LinearLayout linearLayout;
        // Walks only the rows currently attached to the RecyclerView; recycled rows are not
        // visited. Each row view must contain content_layout.
        for (int i = 0; i < subFormLv.getChildCount(); i++) {
            linearLayout = subFormLv.getChildAt(i).findViewById(R.id.content_layout);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                if (linearLayout.getChildAt(j) instanceof AmountInputLinearLayout) {
                    AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) linearLayout.getChildAt(j);
                    amountInputLinearLayout.getEditText().clearFocus();
                }
                if (linearLayout.getChildAt(j) instanceof SingleInputLinearLayout) {
                    SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) linearLayout.getChildAt(j);
                    singleInputLinearLayout.getEditText().clearFocus();
                }
                if (linearLayout.getChildAt(j) instanceof MultiInputLinearLayout) {
                    MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) linearLayout.getChildAt(j);
                    multiInputLinearLayout.getEditText().clearFocus();
                }
                // Single-select widgets hold their EditText one level down, inside
                // SingleSelectInnerRelativeLayout, so their children are searched as well.
                if (linearLayout.getChildAt(j) instanceof SingleSelectLinearLayout) {
                    SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) linearLayout.getChildAt(j);
                    for (int k = 0; k < singleSelectLinearLayout.getChildCount(); k++) {
                        if(singleSelectLinearLayout.getChildAt(k) instanceof SingleSelectInnerRelativeLayout){
                            SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelectLinearLayout.getChildAt(k);
                            if(singleSelectInnerRelativeLayout != null && singleSelectInnerRelativeLayout.getChildCount() > 0){
                                for (int l = 0; l < singleSelectInnerRelativeLayout.getChildCount(); l++) {
                                    if(singleSelectInnerRelativeLayout.getChildAt(l) instanceof EditText){
                                        EditText editText = (EditText) singleSelectInnerRelativeLayout.getChildAt(l);
                                        editText.clearFocus();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
