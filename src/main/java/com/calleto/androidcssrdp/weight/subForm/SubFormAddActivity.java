/*
 * Lets the user edit the rows of one subform element. Each row is a list of ElementModel fields,
 * rendered into its own inflated card inside rootLayout. The subform model and the parent form's
 * fields arrive through DataHolder and are read in initViews. After that, initLayout renders the
 * stored rows, the add button appends a deep copy of the template fields, and the related-data
 * picker can append one row per selected record. Every row's field ids get a unique suffix from
 * the shared counter count, so the broadcasts sent in addItem carry a distinct action per row. The
 * confirm button broadcasts the whole model back under the subform's own id.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogDetailListActivity;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Row views in rootLayout and the rows in subElementModel.getItemsList() are kept in the same
 * order; deleteItem relies on this to map a removed view to its data row.
 */
public class SubFormAddActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.add_name_tv)
    TextView addNameTv;
    @BindView(R.id.add_font_tv)
    TextView addFontTv;
    private int position = 0;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.scrollview)
    OnTouchScrollView scrollview;
    View itemView;
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;
    @BindView(R.id.sure_btn)
    Button sureBtn;

    /**
     * The subform element being edited: getItems() is the template row, getItemsList() holds the
     * rows, and this same object is sent back in doSave.
     */
    private ElementModel subElementModel;
    private String formId;
    /**
     * Set to the running instance in initViews and returned by getActivity; it stays null until
     * the first initViews runs.
     */
    public static SubFormAddActivity subFormAddActivity;
    /**
     * Accumulates already-saved rows removed on this screen; the same list is reattached to
     * subElementModel on every delete.
     */
    private List<DeleteSubForm> deleteSubFormList = new ArrayList<>();
    /**
     * Next suffix number for row ids, starting at 0. It only grows, even across deletions, so no
     * suffix is reused on this screen; after rows 0 to 2 and one delete, the next added row still
     * gets _3.
     */
    private int count = 0;
    /**
     * Fields of the enclosing form, passed to each row's FormUtils1 and re-published for the
     * picker.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    public static SubFormAddActivity getActivity() {
        return subFormAddActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subform_add;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        subFormAddActivity = this;
        //设置关联图标
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        rightTv.setTypeface(iconfont);
        rightTv.setText(Utils.fontIconToString("duoxuan"));
        // subElementModel must have been published under "elementModel", since the lines below
        // dereference it without a null check.
        if (DataHolder.getInstance().getData("elementModel")!=null) {
            subElementModel = (ElementModel)DataHolder.getInstance().getData("elementModel");
        }
        if (DataHolder.getInstance().getData("parentElementModelList")!=null) {
            parentElementModelList = (List<ElementModel>) DataHolder.getInstance().getData("parentElementModelList");
        }
        // The related-data picker icon is shown only when getIsSubChecks() is "0".
        if (subElementModel.getIsSubChecks().equals("0")) {
            //设置选关联数据
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
        addLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        titleBarNameTv.setText(subElementModel.getElementCnName());
        addNameTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFontTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        addFontTv.setText(Utils.fontIconToString("addGroup"));
        // Assumes the button's background is a GradientDrawable, which is recolored to the theme
        // color.
        GradientDrawable gradientDrawable = (GradientDrawable) sureBtn.getBackground();
        gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        // Rows are rendered first so that their EditTexts are included when focus is cleared.
        initLayout();
        clearEdittextFocus();
    }
    @Override
    public void onRightTvClick() {
        // Without a linked form there is nothing to pick from, so only a toast is shown.
        if (Utils.stringIsEmpty(subElementModel.getLinkFormId())) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        Intent intent = new Intent(context, DialogDetailListActivity.class);
        // isMultiple is changed on the shared model itself before it is re-published in DataHolder
        // with the parent fields; request code 99 is matched in onActivityResult.
        subElementModel.setIsMultiple("0");
        DataHolder.getInstance().setData("elementModel", subElementModel);
        DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
        intent.putExtra("isSubformMultiple", "0");
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the picker started in onRightTvClick are handled; a cancelled pick
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            //子表表单元素值来自于明细表来源
            subElementModel.setModuleFlag(1);
            //写字段关联
            List<Map<String, Object>> showMapList = ((List<Map<String, Object>>) data.getSerializableExtra("showList"));
            String isChildForm = data.getStringExtra("isChildForm");//请求数据源是否是子表
            String isMainToChild = data.getStringExtra("isMainToChild");//请求的数据源是主到子还是子到主
            // Rows are added only for this source pairing, and isMainToChild must be present
            // because equals is called on it. Any other combination leaves the rows untouched.
            if (isMainToChild.equals("0") && isChildForm.equals("1")) {//数据源主子表来源
                //表单元素配置的请求数据源值与关联包含关系
                Map<String, List<Map<String, Object>>> containsMap = new HashMap<>();
                // Every relate-show entry with an inner child item id maps that id to the whole
                // selection; rows are built only if one of those ids equals this subform's item
                // id.
                if (!Utils.listIsEmpty(subElementModel.getRelateShowList())) {
                    for (RelateShowModel relateShowModel : subElementModel.getRelateShowList()) {
                        if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                            containsMap.put(relateShowModel.getInnChildItemId(), showMapList);
                        }
                    }
                }
                if(containsMap.get(subElementModel.getItemId())!=null){
                    List<RelateShowModel> relateShowModelList=subElementModel.getRelateShowList();
                    List<Map<String, Object>>  showList = containsMap.get(subElementModel.getItemId());
                    List<List<ElementModel>> items = new ArrayList<>();
                    // One new row is built per selected record. For example, picking two records
                    // while count is 3 yields rows suffixed _3 and _4 and leaves count at 5.
                    for (Map<String, Object> tempMap : showList) {
                        // A fresh deep copy of the template for each record keeps rows from
                        // sharing ElementModel objects.
                        List<ElementModel> copyItems = Utils.deepCopy(subElementModel.getItems());
                        if (!Utils.listIsEmpty(relateShowModelList)) {
                            for (RelateShowModel relateShowModel : relateShowModelList) {
                                // Values are matched against the unsuffixed template ids, so this
                                // must run before the suffix loop below. A record lacking the
                                // source key leaves that field at its template value.
                                if (tempMap.get(relateShowModel.getRelateFormElementId()) != null) {
                                    Object value = tempMap.get(relateShowModel.getRelateFormElementId());
                                    String id = relateShowModel.getRelateElementId();
                                    for (ElementModel view : copyItems) {
                                        if (view.getId().equals(id)) {
                                            view.setDataValue(value);
                                            view.setModuleFlag(subElementModel.getModuleFlag());
                                        }
                                    }
                                }
                            }
                        }
                        // Suffixing both field ids and their relate-show targets keeps each row's
                        // internal links pointing at fields of the same row.
                        for (ElementModel view : copyItems) {
                            view.setId(view.getId() + "_calleto_star_child_" + count);
                            if (!Utils.listIsEmpty(view.getRelateShowList())) {
                                for (RelateShowModel relateShowModel : view.getRelateShowList()) {
                                    relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                                }
                            }
                        }
                        count++;
                        items.add(copyItems);
                    }
                    // All new rows are appended to itemsList before their views are added, in the
                    // same order, preserving the view/data order that deleteItem depends on.
                    subElementModel.getItemsList().addAll(items);
                    for (List<ElementModel> item1 : items) {
                        addItem(item1);
                    }
                }
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_layout:
                List<List<ElementModel>> itemsList = subElementModel.getItemsList();
                // Each manual row starts from the template with moduleFlag 0, isFormInnerHide "1"
                // and isChildModel 0. Rows from the picker differ: their filled fields take the
                // model's moduleFlag.
                List<ElementModel> copyItems = Utils.deepCopy(subElementModel.getItems());
                for (ElementModel view : copyItems) {
                    view.setModuleFlag(0);
                    view.setIsFormInnerHide("1");
                    view.setIsChildModel(0);
                }
                itemsList.add(copyItems);
                //单条子表数据的表单元素设置唯一值
                for (ElementModel view : copyItems) {
                    // Suffixes are applied in place on objects already added to itemsList. For
                    // example, "name" with count 2 becomes "name_calleto_star_child_2". Broadcast
                    // actions in addItem use these ids, so each row gets its own action.
                    view.setId(view.getId() + "_calleto_star_child_" + count);
                    if (!Utils.listIsEmpty(view.getRelateShowList())) {
                        for (RelateShowModel relateShowModel : view.getRelateShowList()) {
                            relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                        }
                    }
                }
                count++;
                // size already counts the new row, so it is at least 1 here, and the last entry is
                // the row just built.
                int size = subElementModel.getItemsList().size();
                List<ElementModel> view1;
                if (size > 0) {
                    view1 = subElementModel.getItemsList().get(size - 1);
                    addItem(view1);
                }
                //切换焦点
                clearEdittextFocus();
                if (rootLayout.getChildCount() > 0) {
                    // The scroll target is the first row's measured content height times the
                    // number of earlier rows; for example, 300px rows with size 4 scroll to 900.
                    // The posted Runnable runs smoothScrollTo in a later main-thread message,
                    // after fullScroll.
                    int itemHeight = ((LinearLayout) rootLayout.getChildAt(0).findViewById(R.id.content_layout)).getMeasuredHeight();
                    if (size > 0) {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                scrollview.smoothScrollTo(0, itemHeight * (size - 1));
                            }
                        });

                    }

                }
                break;
            case R.id.sure_btn:
                doSave();
                break;

        }
    }


    /**
     * 切换焦点
     */
    public void clearEdittextFocus() {
        // Walks every row's content_layout and clears focus from the EditText inside each
        // supported input widget; other child types are skipped.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) rootLayout.getChildAt(i).findViewById(R.id.content_layout);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {


                if (linearLayout.getChildAt(j) instanceof AmountInputLinearLayout) {
                    ((AmountInputLinearLayout) linearLayout.getChildAt(j)).getEditText().clearFocus();

                } if (linearLayout.getChildAt(j) instanceof SingleInputLinearLayout) {
                    ((SingleInputLinearLayout) linearLayout.getChildAt(j)).getEditText().clearFocus();

                }  if (linearLayout.getChildAt(j) instanceof MultiInputLinearLayout) {
                    ((MultiInputLinearLayout) linearLayout.getChildAt(j)).getEditText().clearFocus();

                } if (linearLayout.getChildAt(j) instanceof SingleSelectLinearLayout) {
                    // Single-select widgets hold their EditText two levels down, inside
                    // SingleSelectInnerRelativeLayout children.
                    SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) linearLayout.getChildAt(j);
                    for (int k = 0; k < singleSelectLinearLayout.getChildCount(); k++) {
                        if (singleSelectLinearLayout.getChildAt(k) instanceof SingleSelectInnerRelativeLayout) {
                            SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelectLinearLayout.getChildAt(k);
                            if (singleSelectInnerRelativeLayout != null && singleSelectInnerRelativeLayout.getChildCount() > 0) {
                                for (int z = 0; z < singleSelectInnerRelativeLayout.getChildCount(); z++) {
                                    if (singleSelectInnerRelativeLayout.getChildAt(z) instanceof EditText) {
                                        ((EditText) singleSelectInnerRelativeLayout.getChildAt(z)).clearFocus();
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
     * 初始化数据
     */
    private void initLayout() {

        // Runs once from initViews with count at 0, so stored rows are suffixed and rendered in
        // list order.
        if (!Utils.listIsEmpty(subElementModel.getItemsList())) {
            List<List<ElementModel>> list = subElementModel.getItemsList();
            Iterator<List<ElementModel>> iterator = list.iterator();
            while (iterator.hasNext()) {
                List<ElementModel> items = iterator.next();
                for (ElementModel elementModel : items) {
                    //重新设置主子表类型
                    elementModel.setModuleFlag(subElementModel.getModuleFlag());
                    //为子表内容赋id,按未填写子表个数对子表表单赋id
                    elementModel.setSubFormPosition(count);
                    // For example, id "a" in the first stored row becomes "a_calleto_star_child_0",
                    // and subFormPosition equals the row index.
                    elementModel.setId(elementModel.getId() + "_calleto_star_child_" + count);
                    // Relate-show targets get the same suffix so they still name fields within
                    // this row.
                    if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                        for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                            relateShowModel.setRelateElementId(relateShowModel.getRelateElementId() + "_calleto_star_child_" + count);
                        }
                    }

                }
                count++;
                addItem(items);
            }
        }
    }

    /**
     * 增加表单
     */
    private void addItem(List<ElementModel> items) {
        // The delete handler captures this local itemView rather than the field, so each row
        // removes exactly its own view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_activity_subform_add_listview, null);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        ImageView delete = (ImageView) itemView.findViewById(R.id.iv_item_swipe_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(itemView);
            }
        });
        // The row is attached before FormUtils1 fills its content_layout with widgets for items.
        rootLayout.addView(itemView);
        FormUtils1 formUtils = new FormUtils1(context, linearLayout);
        formUtils.setElementModelList(items);
        formUtils.setParentElementModelList(parentElementModelList);
        formUtils.setFormId(subElementModel.getFormId());
        formUtils.initLayout();
        formUtils.doCalExpress(null, 2);
        // 初始子表显示栏位
        for (ElementModel linkModel : items) {
            // Only fields with defaultType 2, 3 or 4 whose value is already a List are replayed;
            // other fields keep what FormUtils1 rendered.
            if (linkModel.getDefaultType().equals("2") || linkModel.getDefaultType().equals("3") || linkModel.getDefaultType().equals("4")) {
                if (linkModel.getDataValue() != null&&linkModel.getDataValue()instanceof List) {
                    // 由已有数据值还原关联来源
                    String showStr = GsonUtils.objectToString(linkModel.getDataValue());
                    // The JSON round trip turns whatever list the value holds into
                    // List<Map<String, Object>>. Gson returns JSON numbers in these maps as
                    // Double.
                    Type resultType = new TypeToken<List<Map<String, Object>>>() {
                    }.getType();
                    List<Map<String, Object>> showList = new Gson().fromJson(showStr, resultType);
                    if (!Utils.listIsEmpty(showList)) {
                        String isChildForm = null;
                        String isMainToChild = null;
                        // Only the first record is checked for the isChildForm and isMainToChild
                        // keys, and an existing linkMap is never overwritten.
                        Map<String, Object> map = showList.get(0);
                        if (map.get("isChildForm") != null) {
                            isChildForm = map.get("isChildForm") + "";
                        }
                        if (map.get("isMainToChild") != null) {
                            isMainToChild = map.get("isMainToChild") + "";
                        }
                        if (isChildForm != null && isMainToChild != null && linkModel.getLinkMap() == null) {
                            linkModel.setLinkMap(showList);
                        }
                    }

                    // Each broadcast uses the field's suffixed id as its action and is sent after
                    // FormUtils1 has built the row's widgets; the payload depends on the field's
                    // type string.
                    if (linkModel.getLinkMap() != null && linkModel.getLinkMap().size() != 0) {//子表显示栏位
                        Intent intent = new Intent();
                        if (linkModel.getType().equals("8") || linkModel.getType().equals("4") || linkModel.getType().equals("7")) {
                            // Types 8, 4 and 7 receive only the first linked record.
                            intent.putExtra("showMap", ((Serializable) linkModel.getLinkMap().get(0)));
                            intent.setAction(linkModel.getId());
                            context.sendBroadcast(intent);
                        }
                        // Type 20 gets all records, the source flags from the first record, and
                        // their "id" values as selectValued; each id must be a String for the cast
                        // to succeed.
                        if (linkModel.getType().equals("20")) {
                            intent.putExtra("showList", ((Serializable) linkModel.getLinkMap()));
                            intent.putExtra("isChildForm", (Serializable) linkModel.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) linkModel.getLinkMap().get(0).get("isMainToChild"));
                            List<String> stringList = new ArrayList<>();
                            for (Map<String, Object> tempMap : linkModel.getLinkMap()) {
                                stringList.add((String) tempMap.get("id"));
                            }
                            intent.putExtra("selectValued", ((Serializable) stringList));
                            intent.setAction(linkModel.getId());
                            context.sendBroadcast(intent);
                        }
                        // Type 16 gets the same records and flags as type 20, without the id list.
                        if (linkModel.getType().equals("16")) {
                            intent.putExtra("showList", ((Serializable) linkModel.getLinkMap()));
                            intent.putExtra("isChildForm", (Serializable) linkModel.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) linkModel.getLinkMap().get(0).get("isMainToChild"));
                            intent.setAction(linkModel.getId());
                            context.sendBroadcast(intent);
                        }

                        // For types 5 and 9, every linked record is marked isChecked "0" in place,
                        // so the change also stays in linkMap.
                        if (linkModel.getType().equals("5") || linkModel.getType().equals("9")) {
                            for (Map<String, Object> tempMap : linkModel.getLinkMap()) {
                                tempMap.put("isChecked", "0");
                            }
                            intent.putExtra("selectMapList", ((Serializable) linkModel.getLinkMap()));
                            intent.setAction(linkModel.getId());
                            context.sendBroadcast(intent);
                        }

                    }
                }
            }
        }
    }

    /**
     * 删除一条子表数据
     */
    private void deleteItem(View view) {
        // Finds the clicked row's index among rootLayout children and removes the view. That same
        // index selects the data row, relying on views and itemsList being in the same order.
        int item = 0;
        if (rootLayout.getChildCount() > 0) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                if (rootLayout.getChildAt(i) == view) {
                    rootLayout.removeViewAt(i);
                    item = i;
                }
            }
        }

        List<ElementModel> elementModels = subElementModel.getItemsList().get(item);
        // The row must have at least one field. A row is recorded for deletion only if its first
        // field carries both a child form id and a data id.
        if (!Utils.stringIsEmpty(elementModels.get(0).getChildFormId()) && !Utils.stringIsEmpty(elementModels.get(0).getDataId())) {
            DeleteSubForm deleteSubForm = new DeleteSubForm();
            deleteSubForm.setDataId(elementModels.get(0).getDataId());
            deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
            deleteSubFormList.add(deleteSubForm);
        }
        // The accumulated list is reattached each time, so the model carries every deletion made
        // on this screen.
        subElementModel.setDeleteChildFormList(deleteSubFormList);
        // Remaining rows keep their suffixes; ids are not renumbered after a removal.
        subElementModel.getItemsList().remove(item);
    }

    /**
     * Sends the edited model, including its rows and deletion list, as a broadcast whose action is
     * the subform's id, then closes; no request is made here.
     */
    private void doSave() {
        Intent intent = new Intent();
        intent.putExtra("elementModel", subElementModel);
        intent.setAction(subElementModel.getId());
        context.sendBroadcast(intent);
        finish();
    }

    @Override
    public void httpRequest(int requestWhat) {
        super.httpRequest(requestWhat);
    }

    /**
     * Nothing to do, because initViews hides the right icon.
     */
    @Override
    public void onRightIvClick() {
    }
}
