package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CompareModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.JudgeSymbolEnum;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.UserFieldEnum;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.label.LabelLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.tree.TreeLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormUtils1 {

    public LinearLayout rootLayout;
    public List<ElementModel> elementModelList;
    public Context context;
    //模块标识
    public int moduleFag = -1;
    /**
     * Lookups search this list only after elementModelList has produced no match.
     */
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    //组件-标签
    private void initLabel(ElementModel model) {
        LabelLinearLayout labelLinearLayout = new LabelLinearLayout(context, model, moduleFag);
        labelLinearLayout.setLayoutOnLabelSelectListener(new BaseLinearLayout.LayoutOnLabelSelectListener() {
            @Override
            public void onLabelSelectClick(List<OptionValueModel> list, ElementModel model) {
                // Counters and time lists are cleared only after the views have finished building
                // and only while a FormAddActivity instance exists. This keeps selections made
                // during construction from clearing them.
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
            }
        });
        rootLayout.addView(labelLinearLayout);
    }

    //根据组件类型创建对应组件
    public void initWidget(ElementModel model) {
        String type = model.getType();
        if (type.equals("0")) {
            if (model.getIsRange().equals("0")) {
                initSingleInputRange(model);
            } else {
                initSingleInput(model);
            }
        } else if (type.equals("1")) {
            initMultiInput(model);
        } else if (type.equals("2") || type.equals("6")) {
            if (model.getIsRange().equals("0")) {
                initAmountInputRange(model);
            } else {
                initAmountInput(model);
            }
        } else if (type.equals("3")) {
            if (model.getIsRange().equals("0")) {
                initDateSelectRange(model);
            } else {
                initDateSelect(model);
            }
        } else if (type.equals("4") || type.equals("7")) {
            // For types 4 and 7, default type "0" gives a drop-down, and "2", "3" or "4" give a
            // single select. Any other default type creates nothing.
            if (model.getDefaultType().equals("0")) {
                initDropSelect(model);
            }
            if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3")
                    || model.getDefaultType().equals("4")) {
                initSingleSelect(model);
            }
        } else if (type.equals("5") || type.equals("9")) {
            initMultiSelect(model);
        } else if (type.equals("8")) {
            initSingleSelect(model);
        } else if (type.equals("10") || type.equals("29")) {
            initAttchment(model);
        } else if (type.equals("11")) {
            initDivider(model);
        } else if (type.equals("15")) {
            initLocation(model);
        } else if (type.equals("12")) {
            initSubForm(model);
        } else if (type.equals("16")) {
            initTree(model);
        } else if (type.equals("17")) {
            initSerialNumber(model);
        } else if (type.equals("18")) {
            initHead(model);
        } else if (type.equals("19")) {
            initBannerImage(model);
        } else if (type.equals("20")) {
            initDialogSelect(model);
        } else if (type.equals("21")) {
            initLink(model);
        } else if (type.equals("23")) {
            initAreaSelect(model);
        } else if (type.equals("25")) {
            initPicture(model);
        } else if (type.equals("28")) {
            initVedioRecord(model);
        } else if (type.equals("31")) {
            initCode(model);
        } else if (type.equals("27")) {
            initLabel(model);
        }
    }

    public void initLayout() {
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                // A moduleFag of -1 means it is unset, so the model keeps its own flag.
                if (moduleFag != -1) {
                    model.setModuleFlag(moduleFag);
                }
                initWidget(model);
            }
        }
    }

    //重新注册选择类组件的广播接收器
    public void repeatRegister() {
        // Only direct children of rootLayout that are single select, multi select or tree widgets
        // register their receivers again.
        if (rootLayout.getChildCount() > 0) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                View child = rootLayout.getChildAt(i);
                if (child instanceof SingleSelectLinearLayout) {
                    ((SingleSelectLinearLayout) child).registerBoradcastReceiver();
                }
                if (child instanceof MultiSelectLinearLayout) {
                    ((MultiSelectLinearLayout) child).registerBoradcastReceiver();
                }
                if (child instanceof TreeLinearLayout) {
                    ((TreeLinearLayout) child).registerBoradcastReceiver();
                }
            }
        }
    }

    //按组件id查找，子表单组件的id去掉子项后缀再比较
    private ElementModel doGetElementModelById(String id) {
        if (Utils.stringIsEmpty(id)) {
            return null;
        }
        // The current form's list is searched before the parent list, so a current element shadows
        // a parent element with the same id.
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                // Sub-form element ids carry a "_calleto_star_child_" suffix, so only the part
                // before it is compared. For example, "a1_calleto_star_child_3" matches the id
                // "a1".
                String modelId = model.getId().contains("_calleto_star_child_")
                        ? model.getId().split("_calleto_star_child_")[0] : model.getId();
                if (modelId.equals(id)) {
                    return model;
                }
            }
        }
        if (!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel model : parentElementModelList) {
                String modelId = model.getId().contains("_calleto_star_child_")
                        ? model.getId().split("_calleto_star_child_")[0] : model.getId();
                if (modelId.equals(id)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Item ids are matched exactly, with no suffix stripping. The current form's list is searched
     * before the parent list.
     */
    private ElementModel doGetElementModelByItemId(String itemId) {
        if (Utils.stringIsEmpty(itemId)) {
            return null;
        }
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                if (model.getItemId().equals(itemId)) {
                    return model;
                }
            }
        }
        if (!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel model : parentElementModelList) {
                if (model.getItemId().equals(itemId)) {
                    return model;
                }
            }
        }
        return null;
    }

    //获取组件的值，选择类组件取选项id
    private Object doGetElementModelValue(ElementModel model) {
        // A null data value returns null before the type is checked, and this includes sub-forms.
        if (model.getDataValue() == null) {
            return null;
        }
        //子表单：逐行收集子组件的值
        if (model.getType().equals("12")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<ElementModel> items : model.getItemsList()) {
                Map<String, Object> row = new HashMap<>();
                for (ElementModel item : items) {
                    if (item.getDataValue() instanceof String) {
                        row.put(item.getElementEnName(), "" + item.getDataValue());
                    }
                    if (item.getDataValue() instanceof List) {
                        List valueList = (List) item.getDataValue();
                        if (!Utils.listIsEmpty(valueList)) {
                            List<Object> ids = new ArrayList<>();
                            // Types 5, 9, 20, 16 and 27 keep every selected id. Other types keep
                            // only the first entry's id.
                            boolean isMulti = item.getType().equals("5") || item.getType().equals("9")
                                    || item.getType().equals("20") || item.getType().equals("16")
                                    || item.getType().equals("27");
                            // The first entry's class decides how the whole list is read. String
                            // lists are stored unchanged.
                            if (valueList.get(0) instanceof String) {
                                row.put(item.getElementEnName(), valueList);
                            } else if (valueList.get(0) instanceof ShowModel) {
                                if (isMulti) {
                                    for (Object showModel : valueList) {
                                        ids.add(((ShowModel) showModel).getId());
                                    }
                                    row.put(item.getElementEnName(), ids);
                                } else {
                                    row.put(item.getElementEnName(), ((ShowModel) valueList.get(0)).getId());
                                }
                            } else {
                                // Entries that are neither String nor ShowModel are read as maps
                                // with an "id" key. The id is turned into a string, so a missing
                                // id becomes "null".
                                if (isMulti) {
                                    Iterator iterator = valueList.iterator();
                                    while (iterator.hasNext()) {
                                        ids.add("" + ((Map) iterator.next()).get("id"));
                                    }
                                    row.put(item.getElementEnName(), ids);
                                } else {
                                    row.put(item.getElementEnName(), "" + ((Map) valueList.get(0)).get("id"));
                                }
                            }
                        }
                    }
                    // Every item with a non-empty dataId writes the row's "dataId", so the last
                    // such item in the row wins.
                    if (!Utils.stringIsEmpty(item.getDataId())) {
                        row.put("dataId", item.getDataId());
                    }
                }
                rows.add(row);
            }
            return rows;
        }
        if (model.getDataValue() instanceof String) {
            return model.getDataValue();
        }
        if (model.getDataValue() instanceof List) {
            List valueList = (List) model.getDataValue();
            if (!Utils.listIsEmpty(valueList)) {
                List<Object> ids = new ArrayList<>();
                // Types 5, 9, 20, 16 and 27 return a list of ids. Other types return only the
                // first entry's id.
                boolean isMulti = model.getType().equals("5") || model.getType().equals("9")
                        || model.getType().equals("20") || model.getType().equals("16")
                        || model.getType().equals("27");
                // String lists are returned as they are, without extracting ids.
                if (valueList.get(0) instanceof String) {
                    return valueList;
                }
                if (valueList.get(0) instanceof ShowModel) {
                    if (!isMulti) {
                        return ((ShowModel) valueList.get(0)).getId();
                    }
                    for (Object showModel : valueList) {
                        ids.add(((ShowModel) showModel).getId());
                    }
                    return ids;
                }
                if (!isMulti) {
                    return "" + ((Map) valueList.get(0)).get("id");
                }
                Iterator iterator = valueList.iterator();
                while (iterator.hasNext()) {
                    ids.add("" + ((Map) iterator.next()).get("id"));
                }
                return ids;
            }
        }
        // An empty list, or a value that is neither String nor List, gives null.
        return null;
    }

    //逐条比较条件，结果写入resultIsOk；flag为1时目标值可引用当前用户字段
    private void compareValue(List<CompareModel> compareList, int flag) {
        if (Utils.listIsEmpty(compareList)) {
            return;
        }
        for (CompareModel compare : compareList) {
            // The result is reset first, so it reflects only this pass. Any single matching rule
            // below sets it to true.
            compare.setResultIsOk(false);
            ElementModel target = doGetElementModelByItemId(compare.getTargetElementItemId());
            String type = target.getType();
            String targetValue = compare.getTargetElementValue();
            // With flag 1, a target value that equals a user-field code is replaced by the current
            // user's value. Only PHONE and USERNAME are replaced here.
            if (flag == 1 && targetValue != null) {
                if (targetValue.equals(UserFieldEnum.PHONE.getCode())) {
                    targetValue = Constant.curUser.getPhone();
                }
                targetValue.equals(UserFieldEnum.EMAIL.getCode());
                targetValue.equals(UserFieldEnum.QQ.getCode());
                targetValue.equals(UserFieldEnum.MICROMESSAGE.getCode());
                targetValue.equals(UserFieldEnum.NAILNO.getCode());
                targetValue.equals(UserFieldEnum.ACCOUNT.getCode());
                targetValue.equals(UserFieldEnum.RECIPIENTPARTY.getCode());
                targetValue.equals(UserFieldEnum.BANKOFDEPOSIT.getCode());
                targetValue.equals(UserFieldEnum.WORKNO.getCode());
                // For select types 4, 7 and 8 the USERNAME code is compared against the user id.
                // Every other type compares it against the user name.
                if (type.equals("4") || type.equals("7") || type.equals("8")) {
                    if (targetValue.equals(UserFieldEnum.USERNAME.getCode())) {
                        targetValue = Constant.curUser.getUserId();
                    }
                } else {
                    if (targetValue.equals(UserFieldEnum.USERNAME.getCode())) {
                        targetValue = Constant.curUser.getUserName();
                    }
                }
                targetValue.equals(UserFieldEnum.DEPARTMENT.getCode());
                targetValue.equals(UserFieldEnum.POSITION.getCode());
                targetValue.equals(UserFieldEnum.COMPANY.getCode());
            }
            Object value = doGetElementModelValue(target);
            // Only String values are compared. A List value, such as select ids, leaves the result
            // false.
            if (value instanceof String) {
                String valueStr = "" + value;
                String judgeSymbol = compare.getJudgeSymbol();
                // Types 2 and 6 compare as BigDecimal, so "1.0" equals "1". If either side is
                // empty, no numeric rule matches. Non-numeric text makes the BigDecimal
                // constructor throw NumberFormatException.
                if (type.equals("2") || type.equals("6")) {
                    //数值输入框按数值比较
                    BigDecimal targetDecimal = Utils.stringIsEmpty(targetValue) ? null : new BigDecimal(targetValue);
                    BigDecimal valueDecimal = Utils.stringIsEmpty(valueStr) ? null : new BigDecimal(valueStr);
                    if (valueDecimal != null && targetDecimal != null) {
                        // BigDecimal.compareTo returns only -1, 0 or 1, so the checks below can
                        // test those exact values.
                        int result = valueDecimal.compareTo(targetDecimal);
                        if (judgeSymbol.equals(JudgeSymbolEnum.GREATER.getCode()) && result == 1) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.LESS.getCode()) && result == -1) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.GREATEROREQUAL.getCode()) && (result == 1 || result == 0)) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.LESSOREQUAL.getCode()) && (result == -1 || result == 0)) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.EQUAL.getCode()) && result == 0) {
                            compare.setResultIsOk(true);
                        }
                        if (judgeSymbol.equals(JudgeSymbolEnum.NOTREQUAL.getCode()) && result != 0) {
                            compare.setResultIsOk(true);
                        }
                    }
                } else {
                    // Non-numeric types support only EQUAL and NOTREQUAL, using an exact string
                    // match. Greater and less symbols never match for them.
                    if (judgeSymbol.equals(JudgeSymbolEnum.EQUAL.getCode()) && valueStr.equals(targetValue)) {
                        compare.setResultIsOk(true);
                    }
                    if (judgeSymbol.equals(JudgeSymbolEnum.NOTREQUAL.getCode()) && !valueStr.equals(targetValue)) {
                        compare.setResultIsOk(true);
                    }
                }
                // NULL and NOTNULL apply to every type, numeric ones included. An empty string
                // counts as null.
                if (judgeSymbol.equals(JudgeSymbolEnum.NULL.getCode()) && (valueStr == null || valueStr.equals(""))) {
                    compare.setResultIsOk(true);
                }
                if (judgeSymbol.equals(JudgeSymbolEnum.NOTNULL.getCode()) && (valueStr != null && !valueStr.equals(""))) {
                    compare.setResultIsOk(true);
                }
            }
        }
    }

    public void hideTargetElementValue() {
        for (ElementModel model : elementModelList) {
            hideTargetElementValue(model);
        }
    }

    /**
     * Each model with a non-empty linkMap or a List data value may broadcast its linked data. The
     * action is the model id, which the matching select widget listens for.
     */
    public void doRelateData(List<ElementModel> elementModelList, Context context) {
        for (ElementModel model : elementModelList) {
            Object object = model.getDataValue();
            if ((model.getLinkMap() != null && model.getLinkMap() instanceof List && model.getLinkMap().size() != 0) || (object != null && object instanceof List)) {
                Intent intent = new Intent();
                // Broadcasts are sent only for default types 2, 3 and 4.
                if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3") || model.getDefaultType().equals("4")) {
                    if (object instanceof List) {
                        // The data value is round-tripped through Gson so that it can be read as a
                        // list of maps, whatever its element class is.
                        String value = GsonUtils.objectToString(model.getDataValue());
                        Type type = new TypeToken<List<Map<String, Object>>>() {
                        }.getType();
                        List<Map<String, Object>> mapList = new Gson().fromJson(value, type);
                        if (!Utils.listIsEmpty(mapList)) {
                            String isChildForm = mapList.get(0).get("isChildForm") != null ? (mapList.get(0).get("isChildForm") + "") : null;
                            String isMainToChild = mapList.get(0).get("isMainToChild") != null ? (mapList.get(0).get("isMainToChild") + "") : null;
                            // A linkMap is taken from the data only when none is set and the first
                            // entry carries both isChildForm and isMainToChild.
                            if (isChildForm != null && isMainToChild != null && model.getLinkMap() == null) {
                                model.setLinkMap(mapList);
                            }
                        }

                    }
                    if (model.getLinkMap() != null && model.getLinkMap().size() != 0) {
                        // Single-value types 4, 7 and 8 receive only the first linked map.
                        if (model.getType().equals("8") || model.getType().equals("4") || model.getType().equals("7")) {
                            intent.putExtra("showMap", (Serializable) model.getLinkMap().get(0));
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        if (model.getType().equals("20")) {
                            // Type 20 receives the whole list, the first entry's child-form flags,
                            // and the ids of all entries as selected values.
                            intent.putExtra("showList", (Serializable) model.getLinkMap());
                            intent.putExtra("isChildForm", (Serializable) model.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) model.getLinkMap().get(0).get("isMainToChild"));
                            List<String> valueIdStr = new ArrayList<>();
                            for (Map<String, Object> valueIdStrMap : model.getLinkMap()) {
                                valueIdStr.add((String) valueIdStrMap.get("id"));
                            }
                            intent.putExtra("selectValued", (Serializable) valueIdStr);

                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        if (model.getType().equals("16")) {
                            intent.putExtra("showList", (Serializable) model.getLinkMap());
                            intent.putExtra("isChildForm", (Serializable) model.getLinkMap().get(0).get("isChildForm"));
                            intent.putExtra("isMainToChild", (Serializable) model.getLinkMap().get(0).get("isMainToChild"));
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }
                        // Every entry is marked unchecked with "0" before it is sent. This changes
                        // the model's own linkMap maps in place.
                        if (model.getType().equals("5") || model.getType().equals("9")) {
                            for (Map<String, Object> map : model.getLinkMap()) {
                                map.put("isChecked", "0");
                            }
                            intent.putExtra("selectMapList", (Serializable) model.getLinkMap());
                            intent.setAction(model.getId());
                            context.sendBroadcast(intent);
                        }

                    }
                }

            }
        }


    }


}
