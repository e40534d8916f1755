/*
 * Builds a repeatable sub-form inside a form, where each row is a copy of the element's template
 * fields drawn by FormUtils1 into an inflated row view under subformContentLayout. Rows come from
 * saved data at startup (initElemData, then initLayout), from the add button, from a scan result,
 * or from a rebuild through updateElementModel. The element's itemsList and the child views of
 * subformContentLayout are kept in the same order, so a row view's index is also the index of its
 * data, and deleteItem depends on that. One broadcast receiver, keyed on the element id, takes
 * back results from the card picker, the scanner and the multi-select dialog. After each change
 * the sub-form listener gets the updated model so the parent can recalculate, and the shared
 * counter count keeps field ids unique per row.
 */
package com.calleto.androidcssrdp.weight.subFormInner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogDetailListActivity;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;
import com.calleto.androidcssrdp.weight.title.scanReco.MyScanActivity;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName SubFormInnerLinearLayout
 * @Description 输入交互子表单
 */
public class SubFormInnerLinearLayout extends BaseLinearLayout {
    /**
     * Also cast to Activity to open the scanner, so this view has to be created with an Activity
     * context.
     */
    private Context mContext;
    private ElementModel elementModel;
    private LinearLayout subformContentLayout;
    /**
     * Fields of the enclosing form, passed to every row's FormUtils1 and to the multi-select
     * dialog through DataHolder.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();
    private TitleRelativeLayout titleRelativeLayout;
    private LinearLayout parentRootLayout;
    /**
     * Row counter used as the id suffix; it grows by one for each row built by initLayout or
     * addSubFormItems and is never lowered or reset, so a deleted row leaves a gap in the
     * numbering.
     */
    private int count = 0;
    /**
     * Collects saved rows the user removed; the whole list is set on the element after every
     * deletion, so earlier entries are kept.
     */
    private List<DeleteSubForm> deleteSubFormList = new ArrayList<>();

    /**
     * The receiver is registered here, once, and unregistered in onDetachedFromWindow.
     */
    public SubFormInnerLinearLayout(Context context, ElementModel elementModel, List<ElementModel> parentElementModelList, LinearLayout rootLayout) {
        super(context);
        mContext = context;
        // Template fields get the parent's itemId as subItemId before any row is copied from them,
        // so every row inherits it.
        if (!Utils.listIsEmpty(elementModel.getItems())) {
            for (ElementModel elementModel1 : elementModel.getItems()) {
                elementModel1.setSubItemId(elementModel.getItemId());
            }
        }
        this.elementModel = elementModel;
        this.parentElementModelList = parentElementModelList;
        this.parentRootLayout = rootLayout;
        init();
        registerBoradcastReceiver();
    }

    /**
     * Only broadcasts whose action equals this element's id arrive here; one action serves three
     * senders, which are told apart by their extras.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
//            卡片选择
                if (intent.getSerializableExtra("elementModel") != null) {
                    // A card pick replaces the whole element model with the returned object, so
                    // the rest of this method and all later calls work on that object.
                    elementModel = (ElementModel) intent.getSerializableExtra("elementModel");
                    elementModel.setModuleFlag(0);
                    if (layoutOnSubFormSelectListener != null) {
                        layoutOnSubFormSelectListener.onSubFormClick(elementModel);
                    }
                }
//            扫描
                elementModel.setModuleFlag(0);
                // A non-null isSubFormInner extra marks a scan result: a new row is added and the
                // code is handed to its type "31" fields.
                if (intent.getStringExtra("isSubFormInner") != null) {
                    String result = intent.getStringExtra("SCAN_RESULT");
                    addSubFormItems(1, result);
                } else {
//            多选返回回调处理
                    List<Map<String, Object>> showList = (List<Map<String, Object>>) intent.getSerializableExtra("showList");
                    String isChildForm = intent.getStringExtra("isChildForm");
                    // Only results with isMainToChild "0" and isChildForm "1" are forwarded to the
                    // dialog listener.
                    if (((intent.getStringExtra("isMainToChild")).equals("0")) && ((isChildForm).equals("1"))) {
//                    内部控件对应数据
                        Map<String, List<Map<String, Object>>> dataMap = new HashMap<>();
                        // Each related inner child item id maps to the same showList; for relate
                        // entries with ids "a", "" and "b" the map is {a: showList, b: showList}.
                        if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                            for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                                if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                                    dataMap.put(relateShowModel.getInnChildItemId(), showList);
                                }
                            }
                        }
                        if (layoutOnDialogSelectListener != null) {
                            layoutOnDialogSelectListener.onSubFormDialogSelectClick(null, showList, dataMap, elementModel);
                        }
                    }
                }
            }
        }

    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(elementModel.getId());
        // From API 33 a receiver registered at runtime must say whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter);
        }
    }

    public void setParentElementModelList(List<ElementModel> parentElementModelList) {
        this.parentElementModelList = parentElementModelList;
    }

    @Override
    public void setLayoutOnDialogSelectListener(LayoutOnDialogSelectListener layoutOnDialogSelectListener) {
        super.setLayoutOnDialogSelectListener(layoutOnDialogSelectListener);
    }

    public void setParentRootLayout(LinearLayout parentRootLayout) {
        this.parentRootLayout = parentRootLayout;
    }

    /**
     * Rebuilds every row view from the new model's itemsList without re-running initElemData, so
     * that list must already be filled; count is not reset, so the rebuilt rows get higher
     * suffixes than before.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        subformContentLayout.removeAllViews();
        initLayout();
    }

    @Override
    public void init() {
        super.init();
        setmOrientation(LinearLayout.VERTICAL);
        setTag(elementModel.getId());
        // Must come before initLayout, which reads the itemsList this fills.
        initElemData();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_subform_inner, null);
        this.addView(rootView);
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        LinearLayout titleLL = rootView.findViewById(R.id.subform_title_layout);
        titleLL.addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());
        titleRelativeLayout.setLayoutRecoListener(new TitleRelativeLayout.LayoutRecoListener() {
            @Override
            public void layoutVoiceReco(String text) {

            }

            @Override
            public void layoutTextReco(String text) {

            }

            @Override
            public void layoutScanReco(String text) {

            }

            @Override
            public void layoutMultiSelect(String text) {
                // Multi-select needs a linked form; the model and the parent list are handed over
                // through DataHolder, and the chosen data comes back to the receiver as showList.
                if (Utils.stringIsEmpty(elementModel.getLinkFormId())) {
                    CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_data_select));
                    return;
                }
                Intent intent = new Intent(mContext, DialogDetailListActivity.class);
                elementModel.setIsMultiple("0");
                DataHolder.getInstance().setData("elementModel", elementModel);
                DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                intent.putExtra("isSubformMultiple", "0");
                mContext.startActivity(intent);
            }
        });

        subformContentLayout = rootView.findViewById(R.id.subform_content_layout);
        RelativeLayout addBtn = rootView.findViewById(R.id.add_layout);
        TextView addName = rootView.findViewById(R.id.add_name_tv);
        TextView addFont = rootView.findViewById(R.id.add_font_tv);
        addName.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFont.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFont.setText(Utils.fontIconToString("addGroup"));
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds an empty row: flag 0 means no scanned code to pass on.
                addSubFormItems(0, "");
            }
        });
        RelativeLayout scanLayout = rootView.findViewById(R.id.scan_layout);
        scanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only with camera permission; its result returns as a broadcast
                // on this element's id.
                if (PermissionsManager.getInstance().hasPermission(mContext, "android.permission.CAMERA")) {
                    MyScanActivity.gotoActivity((Activity) mContext, true, 0, elementModel.getId(), elementModel.getType(), elementModel.getIsSubFormInner());
                } else {
                    CustomToast.INSTANCE.showToast(mContext, "请先打开摄像头");
                }
            }
        });
        // The scan entry shows only when isMultiScan is "0".
        if (elementModel.getIsMultiScan().equals("0")) {
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }
        initLayout();

        //        隐藏显示
        if (elementModel.getIsVisible().equals("1")) {
            this.setVisibility(View.GONE);
        } else {
            if (elementModel.getIsAppVisible().equals("1")) {
                this.setVisibility(View.GONE);
            }
        }
        if (this.getVisibility() == View.VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0")) {
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only for moduleFlag 1 with a List dataValue; each map in that list becomes one row
     * built from the template fields, and the result replaces itemsList.
     */
    private void initElemData() {
        if (elementModel.getModuleFlag() == 1) {
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                List<Map<String, Object>> itemsList = (List<Map<String, Object>>) elementModel.getDataValue();
                List<List<ElementModel>> list = new ArrayList<>();
                for (int i = 0; i < itemsList.size(); i++) {
                    List<ElementModel> itemElementModels = new ArrayList<>();
                    itemElementModels = Utils.deepCopy(elementModel.getItems());
                    Map<String, Object> elemMap = itemsList.get(i);
                    // A non-empty dataId or childFormId is stamped on every field of the row;
                    // deleteItem later reads them from the row's first field.
                    if (elemMap.get("dataId") != null && elemMap.get("dataId") instanceof String) {
                        String dataId = (String) elemMap.get("dataId");
                        if (!Utils.stringIsEmpty(dataId)) {
                            for (ElementModel elementModel : itemElementModels) {
                                elementModel.setDataId(dataId);
                            }
                        }
                    }
                    if (elemMap.get("childFormId") != null && elemMap.get("childFormId") instanceof String) {
                        String childFormId = (String) elemMap.get("childFormId");
                        if (!Utils.stringIsEmpty(childFormId)) {
                            for (ElementModel elementModel : itemElementModels) {
                                elementModel.setChildFormId(childFormId);
                            }
                        }
                    }
                    list.add(itemElementModels);
                }
                elementModel.setItemsList(list);
                // Second pass over the same indexes: each field takes the map value under its
                // English name. For a map {dataId: "d1", name: "x"}, the field named "name" gets
                // "x" and fields with no key get null.
                for (int i = 0; i < elementModel.getItemsList().size(); i++) {
                    List<ElementModel> itemList = elementModel.getItemsList().get(i);
                    Map<String, Object> elemMap = itemsList.get(i);
                    for (int j = 0; j < itemList.size(); j++) {
                        ElementModel elementModel = itemList.get(j);
                        elementModel.setDataValue(elemMap.get(elementModel.getElementEnName()));
                    }
                }
            }
        }
    }

    /**
     * flag 1 means the row comes from a scan and barCode is sent to the new row's type "31"
     * fields; flag 0 adds an empty row.
     */
    private void addSubFormItems(int flag, String barCode) {
        List<List<ElementModel>> itemsList = elementModel.getItemsList();
        List<ElementModel> itemFields = Utils.deepCopy(elementModel.getItems());
        // New fields get moduleFlag 0, so addItem runs expressions and relations for the row, and
        // isChildModel 0.
        for (ElementModel element : itemFields) {
            element.setModuleFlag(0);
            element.setIsChildModel(0);
        }
        // itemsList must already exist; the new row is appended at its end, matching the view that
        // addItem appends.
        itemsList.add(itemFields);
        for (ElementModel fieldModel : itemFields) {
            // The shared counter suffixes every field id in the new row, and the related element
            // ids get the same suffix. Relations then resolve inside that row, and two rows never
            // share an id. For example, with count 3 a field "f1" becomes
            // "f1_calleto_star_child_3".
            fieldModel.setId(fieldModel.getId() + "_calleto_star_child_" + count);
            if (!Utils.listIsEmpty(fieldModel.getRelateShowList())) {
                for (RelateShowModel relateShowModel : fieldModel.getRelateShowList()) {
                    relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                }
            }
        }
        count++;
        // After the append the last entry is always the new row, so only that row gets a view.
        int size = elementModel.getItemsList().size();
        if (size > 0) {
            addItem(elementModel.getItemsList().get(size - 1));
        }
        // Focus is cleared in every row, not just the new one.
        clearEdittextFocus();
        if (layoutOnSubFormSelectListener != null) {
            layoutOnSubFormSelectListener.onSubFormClick(elementModel);
        }
        // Each type "31" field in the new row gets the code through a broadcast whose action is
        // its suffixed id, limited to this app's package.
        if (flag == 1) {
            for (ElementModel fieldModel : itemFields) {
                if (fieldModel.type.equals("31")) {
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_RESULT", barCode);
                    intent.setAction(fieldModel.getId());
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Inflates one row, wires its delete icon, appends it to the content layout and lets
     * FormUtils1 build the row's fields inside it with the parent list, root layout and form id.
     */
    private void addItem(List<ElementModel> elementModelList) {
        View itemlayout = LayoutInflater.from(mContext).inflate(R.layout.item_activity_subform_add_listview, null);
        LinearLayout contentLayout = itemlayout.findViewById(R.id.content_layout);
        ImageView deleteImg = itemlayout.findViewById(R.id.iv_item_swipe_delete);
        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(itemlayout);
            }
        });
        subformContentLayout.addView(itemlayout);
        FormUtils1 formUtils = new FormUtils1(mContext, contentLayout);
        formUtils.setElementModelList(elementModelList);
        formUtils.setParentElementModelList(parentElementModelList);
        formUtils.setParentRootLayout(parentRootLayout);
        formUtils.setFormId(elementModel.getFormId());
        formUtils.initLayout();
        // Expressions and relations run only when the row's first field has moduleFlag 0: rows
        // added by the user, or loaded rows whose parent flag was 0.
        if (!Utils.listIsEmpty(elementModelList) && elementModelList.get(0).getModuleFlag() == 0) {
            formUtils.doCalExpress(null, 2);
            formUtils.doRelateData(elementModelList, mContext);
        }
    }

    private void deleteItem(View itemlayout) {
        // This local count shadows the field and holds the removed view's index, which is also the
        // row's index in itemsList.
        int count = 0;
        if (subformContentLayout.getChildCount() > 0) {
            for (int i = 0; i < subformContentLayout.getChildCount(); i++) {
                if (subformContentLayout.getChildAt(i) == itemlayout) {
                    subformContentLayout.removeViewAt(i);
                    count = i;
                }
            }
        }
        List<ElementModel> itemList = elementModel.getItemsList().get(count);
        // Only rows carrying both childFormId and dataId, as set by initElemData from saved data,
        // are recorded for deletion; rows added in this view simply disappear.
        if (!Utils.stringIsEmpty(itemList.get(0).getChildFormId()) && !Utils.stringIsEmpty(itemList.get(0).getDataId())) {
            DeleteSubForm deleteSubFormData = new DeleteSubForm();
            deleteSubFormData.setDataId(itemList.get(0).getDataId());
            deleteSubFormData.setChildFormId(itemList.get(0).getChildFormId());
            deleteSubFormList.add(deleteSubFormData);
        }
        elementModel.setDeleteChildFormList(deleteSubFormList);
        elementModel.getItemsList().remove(count);
        //计算并回显
        if (layoutOnSubFormSelectListener != null) {
            layoutOnSubFormSelectListener.onSubFormClick(elementModel);
        }
    }

    /**
     * Walks every row's content_layout and clears focus from the EditTexts inside amount,
     * single-line and multi-line inputs, and from EditTexts nested in single-select option rows.
     */
    public void clearEdittextFocus() {
        for (int i = 0; i < subformContentLayout.getChildCount(); i++) {
            LinearLayout contentLayout = subformContentLayout.getChildAt(i).findViewById(R.id.content_layout);
            for (int j = 0; j < contentLayout.getChildCount(); j++) {
                if (contentLayout.getChildAt(j) instanceof AmountInputLinearLayout) {
                    AmountInputLinearLayout amountInput = (AmountInputLinearLayout) contentLayout.getChildAt(j);
                    amountInput.getEditText().clearFocus();
                }
                //单行文本
                if (contentLayout.getChildAt(j) instanceof SingleInputLinearLayout) {
                    SingleInputLinearLayout singleInput = (SingleInputLinearLayout) contentLayout.getChildAt(j);
                    singleInput.getEditText().clearFocus();
                }
                //多行文本
                if (contentLayout.getChildAt(j) instanceof MultiInputLinearLayout) {
                    MultiInputLinearLayout multiInput = (MultiInputLinearLayout) contentLayout.getChildAt(j);
                    multiInput.getEditText().clearFocus();
                }
                //单选
                if (contentLayout.getChildAt(j) instanceof SingleSelectLinearLayout) {
                    SingleSelectLinearLayout singleSelect = (SingleSelectLinearLayout) contentLayout.getChildAt(j);
                    // Single-select EditTexts sit two levels down, inside
                    // SingleSelectInnerRelativeLayout children, so they need their own inner
                    // loops.
                    for (int k = 0; k < singleSelect.getChildCount(); k++) {
                        if (singleSelect.getChildAt(k) instanceof SingleSelectInnerRelativeLayout) {
                            SingleSelectInnerRelativeLayout innerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelect.getChildAt(k);
                            if (innerRelativeLayout != null && innerRelativeLayout.getChildCount() > 0) {
                                for (int n = 0; n < innerRelativeLayout.getChildCount(); n++) {
                                    if (innerRelativeLayout.getChildAt(n) instanceof EditText) {
                                        EditText editText = (EditText) innerRelativeLayout.getChildAt(n);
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

    /**
     * Each loaded row takes the parent's moduleFlag and the current count as its position and
     * suffix. With two rows holding a field "f1", the ids become "f1_calleto_star_child_0" and
     * "f1_calleto_star_child_1", positions 0 and 1, and count ends at 2, so the next added row
     * uses suffix 2.
     */
    private void initLayout() {
        if (!Utils.listIsEmpty(elementModel.getItemsList())) {
            for (List<ElementModel> itemList : elementModel.getItemsList()) {
                for (ElementModel elementModel1 : itemList) {
                    elementModel1.setModuleFlag(elementModel.getModuleFlag());
                    elementModel1.setSubFormPosition(count);
                    elementModel1.setId(elementModel1.getId() + "_calleto_star_child_" + count);
                    if (!Utils.listIsEmpty(elementModel1.getRelateShowList())) {
                        for (RelateShowModel relateShowModel : elementModel1.getRelateShowList()) {
                            relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                        }
                    }
                }
                count++;
                // Rows are added in list order, which keeps view indexes equal to itemsList
                // indexes.
                addItem(itemList);
            }
        }
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        // Also pushes the label into the title view, which init creates, so this works only after
        // construction.
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setLayoutOnSubFormSelectListener(LayoutOnSubFormSelectListener layoutOnSubFormSelectListener) {
        super.setLayoutOnSubFormSelectListener(layoutOnSubFormSelectListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver registered in the constructor; a view re-attached after this
        // gets no more broadcasts, since registration happens only at construction.
        mContext.unregisterReceiver(broadcastReceiver);
    }
}
