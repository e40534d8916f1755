package com.calleto.androidcssrdp.utils;

import android.view.View;
import android.widget.LinearLayout;
import com.calleto.androidcssrdp.entity.CompareModel;
import com.calleto.androidcssrdp.entity.DeleteSubForm;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ExpressionModel;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.RelateSetModel;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dialogSelect.DialogSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.subForm.SubFormLinearLayout;
import com.calleto.androidcssrdp.weight.subFormInner.SubFormInnerLinearLayout;
import com.calleto.androidcssrdp.weight.tree.TreeLinearLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单节点关联功能
 * （隐藏，只读，清空设置了联动的元素的值；表达式计算）
 */

public class FormUtils1 {

    //所有元素列表（包括子表单）
    public List<ElementModel> elementModelList;

    //第一层元素列表
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    //RootLayout
    public LinearLayout rootLayout;

    //表达式计算最大次数
    private int expressCountMax = 1000;

    /**
     * 隐藏联动的目标元素值,设置联动的目标元素值（当前操作元素的子元素隐藏了，子元素值清空）
     */
    private void hideTargetElementValue(ElementModel elementModel) {
        // This applies the first group of this element whose conditions all hold to each related
        // element. "hide" clears the value and hides the view, and any other type restores the
        // default and shows the view. Groups with an empty relateSet are ignored.
        if (!Utils.listIsEmpty(elementModel.getInnerFormRelateModelList())) {
            for (InnerFormRelateModel model : elementModel.getInnerFormRelateModelList()) {//联动组
                if (!Utils.listIsEmpty(model.getRelateSet())) {
                    List<RelateSetModel> relateSetModelList = model.getRelateSet();
                    List<CompareModel> fixCompareList = model.getFixCompareList();
                    List<CompareModel> loginCompareList = model.getLoginCompareList();
                        List<CompareModel> constCompareList = model.getConstCompareList();
                    // The loops below read resultIsOk from each CompareModel, so these three calls
                    // must run before them.
                    compareValue(fixCompareList,0);
                    compareValue(loginCompareList,1);
                    compareValue(constCompareList,2);
                    // An empty compare list counts as passed, so a group with no conditions of a
                    // kind is decided by the other two kinds.
                    boolean fixValueOk = true;
                    for (CompareModel compareModel : fixCompareList) {
                        if (!compareModel.resultIsOk) {
                            fixValueOk = false;
                            break;
                        }
                    }
                    boolean loginValueOk = true;
                    for (CompareModel compareModel : loginCompareList) {
                        if (!compareModel.resultIsOk) {
                            loginValueOk = false;
                            break;
                        }
                    }
                    boolean constValueOk = true;
                    for (CompareModel compareModel : constCompareList) {
                        if (!compareModel.resultIsOk) {
                            constValueOk = false;
                            break;
                        }
                    }
                    boolean ok = false;
                    if(fixValueOk && loginValueOk && constValueOk){
                        ok = true;
                    }
                    for (RelateSetModel setModel : relateSetModelList) {
                        ElementModel model1 = doGetElementModelByItemId(setModel.getRelateElementItemId());
                        // A group never hides or resets the element that owns it, and the
                        // comparison is by itemId. Each related item id must resolve to an
                        // element.
                        if(model1.getItemId().equals(elementModel.getItemId())){
                            continue;//跳过自身
                        }
                        String relateType = setModel.getRelateType();
                        if (rootLayout.getChildCount() > 0) {
                            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                                View view = rootLayout.getChildAt(i);
                                if (view.getTag() != null) {
                                    if (view.getTag().equals(model1.getId())) {
                                        // This repeats the group result, so nothing below runs
                                        // unless all three kinds of condition passed.
                                        if(fixValueOk && loginValueOk && constValueOk){
                                            //隐藏
                                            if (relateType.equals("hide")) {
                                                //清空元素值
                                                if (view instanceof SingleInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                                    singleInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof MultiInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                                    multiInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof AmountInputLinearLayout) {
                                                    model1.setDataValue("");
                                                    AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                                    amountInputLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof DateSelectLinearLayout) {
                                                    model1.setDataValue("");
                                                    DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                                    dateSelectLinearLayout.updateElementModel(model1);
                                                }
                                                if (view instanceof DropSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                                    dropSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof SingleSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                                    singleSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof MultiSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                                    multiSelectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof DialogSelectLinearLayout) {
                                                    model1.setDataValue(null);
                                                    DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                                    selectLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof TreeLinearLayout) {
                                                    model1.setDataValue(null);
                                                    TreeLinearLayout treeLinearLayout = (TreeLinearLayout) view;
                                                    treeLinearLayout.updateElementModel(model1, 0);
                                                }
                                                if (view instanceof SubFormLinearLayout || view instanceof SubFormInnerLinearLayout) {
                                                    if (!Utils.listIsEmpty(model1.getItemsList())) {
                                                        // Only the first element of each row is read, so
                                                        // every row must hold at least one element. Rows
                                                        // whose first element has both a childFormId and a
                                                        // dataId go into the delete list before the rows are
                                                        // dropped, because clearing itemsList loses those
                                                        // ids. The model's delete list is replaced only when
                                                        // at least one row qualifies.
                                                        List<DeleteSubForm> deleteSubForms = new ArrayList<>();
                                                        for (List<ElementModel> elementModels : model1.getItemsList()) {
                                                            if (!Utils.stringIsEmpty(elementModels.get(0).getChildFormId()) && !Utils.stringIsEmpty(elementModels.get(0).getDataId())) {
                                                                DeleteSubForm deleteSubForm = new DeleteSubForm();
                                                                deleteSubForm.setDataId(elementModels.get(0).getDataId());
                                                                deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
                                                                deleteSubForms.add(deleteSubForm);
                                                            }
                                                        }
                                                        if (!Utils.listIsEmpty(deleteSubForms)) {
                                                            model1.setDeleteChildFormList(deleteSubForms);
                                                        }
                                                    }
                                                    // Rows are cleared even when none qualified for
                                                    // deletion. The view is then updated from the
                                                    // emptied model.
                                                    model1.getItemsList().clear();
                                                    if (view instanceof SubFormLinearLayout) {
                                                        SubFormLinearLayout subFormLinearLayout = (SubFormLinearLayout) view;
                                                        subFormLinearLayout.updateElementModel(model1);
                                                    }
                                                    if (view instanceof SubFormInnerLinearLayout) {
                                                        SubFormInnerLinearLayout subFormInnerLinearLayout = (SubFormInnerLinearLayout) view;
                                                        subFormInnerLinearLayout.updateElementModel(model1);
                                                    }
                                                }
                                                // Hiding cascades. The hidden element's own targets
                                                // are cleared, and expressions that depend on it are
                                                // recomputed with fromType -1.
                                                view.setVisibility(View.GONE);
                                                clearTargetElementValue(model1);
                                                doCalExpress(model1, -1);
                                            } else {
                                                // Elements whose isVisible or isAppVisible is "1"
                                                // are left as they are. For the others, the default
                                                // is written back only when it is a non-empty String
                                                // or a non-empty List. The view is shown either way.
                                                if (!model1.getIsVisible().equals("1") && !model1.getIsAppVisible().equals("1")) {
                                                    String defaultString = "";
                                                    List<String> defaultStringList = null;
                                                    if (model1.getDefaultObject() != null) {
                                                        if (model1.getDefaultObject() instanceof String) {
                                                            defaultString = (String) model1.getDefaultObject();
                                                        }
                                                        if (model1.getDefaultObject() instanceof List) {
                                                            defaultStringList = (List<String>) model1.getDefaultObject();
                                                        }
                                                        if (!Utils.stringIsEmpty(defaultString) || !Utils.listIsEmpty(defaultStringList)) {
                                                            model1.setDataValue(model1.getDefaultObject());
                                                            if (view instanceof SingleInputLinearLayout) {
                                                                SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                                                singleInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof MultiInputLinearLayout) {
                                                                MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                                                multiInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof AmountInputLinearLayout) {
                                                                AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                                                amountInputLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof DateSelectLinearLayout) {
                                                                DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                                                dateSelectLinearLayout.updateElementModel(model1);
                                                            }
                                                            if (view instanceof DropSelectLinearLayout) {
                                                                DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                                                dropSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof SingleSelectLinearLayout) {
                                                                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                                                singleSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof MultiSelectLinearLayout) {
                                                                MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                                                multiSelectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof DialogSelectLinearLayout) {
                                                                DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                                                selectLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            if (view instanceof TreeLinearLayout) {
                                                                TreeLinearLayout treeLinearLayout = (TreeLinearLayout) view;
                                                                treeLinearLayout.updateElementModel(model1, 1);
                                                            }
                                                            // The element's value has just changed, so its own
                                                            // targets are cleared and expressions depending on
                                                            // it are recomputed.
                                                            clearTargetElementValue(model1);
                                                            doCalExpress(model1, -1);
                                                        }
                                                    }
                                                    view.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The first group whose conditions all hold is applied and the later groups
                    // are skipped. A group whose conditions fail changes nothing, and the next
                    // group is tried.
                    if(ok){
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空隐藏元素的值
     */
    private void clearTargetElementValue() {
        // The cascade runs for every element in elementModelList, whether or not it is currently
        // hidden.
        for (ElementModel elementModel : elementModelList) {
            clearTargetElementValue(elementModel);
        }
    }

    /**
     * 清空隐藏元素的值
     */
    private void clearTargetElementValue(ElementModel elementModel) {
        if(!Utils.listIsEmpty(elementModel.getTargetElementIdList())) {
            for (String s : elementModel.getTargetElementIdList()) {
                String elementId = elementModel.getId();
                // Ids of sub-form row copies carry "_calleto_star_child_" and a suffix. Only the
                // part before it is compared with each target, so an element never clears itself.
                // For example, "a1_calleto_star_child_3" is compared as "a1".
                if (elementModel.getId().contains("_calleto_star_child_")) {
                    elementId = elementModel.getId().split("_calleto_star_child_")[0];
                }
                if (s.equals(elementId)) {
                    continue;
                }
                ElementModel elementModel1 = doGetElementModelById(s);
                if (elementModel1 != null && rootLayout.getChildCount() > 0) {
                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                        View view = rootLayout.getChildAt(i);
                        // Views are found among the direct children of rootLayout by a tag equal
                        // to the element id. Every child with that tag is processed.
                        if (view.getTag() != null && view.getTag().equals(elementModel1.getId())) {
                            //清空元素值
                            if (view instanceof SingleInputLinearLayout) {
                                elementModel1.setDataValue("");
                                SingleInputLinearLayout singleInputLinearLayout = (SingleInputLinearLayout) view;
                                singleInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof MultiInputLinearLayout) {
                                elementModel1.setDataValue("");
                                MultiInputLinearLayout multiInputLinearLayout = (MultiInputLinearLayout) view;
                                multiInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof AmountInputLinearLayout) {
                                elementModel1.setDataValue("");
                                AmountInputLinearLayout amountInputLinearLayout = (AmountInputLinearLayout) view;
                                amountInputLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof DateSelectLinearLayout) {
                                elementModel1.setDataValue("");
                                DateSelectLinearLayout dateSelectLinearLayout = (DateSelectLinearLayout) view;
                                dateSelectLinearLayout.updateElementModel(elementModel1);
                            }
                            if (view instanceof DropSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                DropSelectLinearLayout dropSelectLinearLayout = (DropSelectLinearLayout) view;
                                dropSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof SingleSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) view;
                                singleSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof MultiSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                MultiSelectLinearLayout multiSelectLinearLayout = (MultiSelectLinearLayout) view;
                                multiSelectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof DialogSelectLinearLayout) {
                                elementModel1.setDataValue(null);
                                DialogSelectLinearLayout selectLinearLayout = (DialogSelectLinearLayout) view;
                                selectLinearLayout.updateElementModel(elementModel1, 0);
                            }
                            if (view instanceof SubFormLinearLayout || view instanceof SubFormInnerLinearLayout) {
                                if (!Utils.listIsEmpty(elementModel1.getItemsList())) {
                                    List<DeleteSubForm> deleteSubForms = new ArrayList<>();
                                    for (List<ElementModel> elementModels : elementModel1.getItemsList()) {
                                        if (!Utils.stringIsEmpty(elementModels.get(0).getChildFormId()) && !Utils.stringIsEmpty(elementModels.get(0).getDataId())) {
                                            DeleteSubForm deleteSubForm = new DeleteSubForm();
                                            deleteSubForm.setDataId(elementModels.get(0).getDataId());
                                            deleteSubForm.setChildFormId(elementModels.get(0).getChildFormId());
                                            deleteSubForms.add(deleteSubForm);
                                        }
                                    }
                                    if (!Utils.listIsEmpty(deleteSubForms)) {
                                        elementModel1.setDeleteChildFormList(deleteSubForms);
                                    }
                                }
                                elementModel1.getItemsList().clear();
                                if (view instanceof SubFormLinearLayout) {
                                    SubFormLinearLayout subFormLinearLayout = (SubFormLinearLayout) view;
                                    subFormLinearLayout.updateElementModel(elementModel1);
                                }
                                if (view instanceof SubFormInnerLinearLayout) {
                                    SubFormInnerLinearLayout subFormInnerLinearLayout = (SubFormInnerLinearLayout) view;
                                    subFormInnerLinearLayout.updateElementModel(elementModel1);
                                }
                            }
                            // Recursing clears the targets of each cleared element as well, so a
                            // whole chain of targets is emptied in one call. Only the
                            // self-reference is skipped.
                            clearTargetElementValue(elementModel1);
                        }
                    }
                }
            }
        }
    }

    /**
     * This runs over all elements, then the first-layer elements, then all elements again when a
     * first layer exists, so results computed on first-layer elements reach the elements that
     * depend on them. Counters are reset once per call, so each element's expressCountMax budget
     * is shared by all three passes.
     */
    public void doCalExpress(ElementModel elementModel,int fromType) {
        initExpressCount();
        doCalExpress(elementModel, elementModelList,fromType);
        doCalExpress(elementModel, parentElementModelList,fromType);
        if(!Utils.listIsEmpty(parentElementModelList)) {
            doCalExpress(elementModel, elementModelList,fromType);
        }
    }

    /**
     * 初始化表达式计算次数
     */
    private void initExpressCount(){
        // Empty lists are skipped. An element present in both lists is simply reset twice.
        if(!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                elementModel.setExpressCount(0);
            }
        }
        if(!Utils.listIsEmpty(parentElementModelList)) {
            for (ElementModel elementModel : parentElementModelList) {
                elementModel.setExpressCount(0);
            }
        }
    }

    /**
     * 在子表单类型的元素里面找到目标元素
     */
    public boolean findItemInChild(ElementModel elementModel,ElementModel sourceModel){
        // This matches by id across every row and stops at the first hit. It returns false when
        // the element has no rows.
        boolean hasFind = false;
        if (!Utils.listIsEmpty(elementModel.getItemsList())) {
            for (List<ElementModel> itemList : elementModel.getItemsList()) {
                for (ElementModel element : itemList) {
                    if(element.getId().equals(sourceModel.getId())){
                        hasFind = true;
                        break;
                    }
                }
                if(hasFind){
                    break;
                }
            }
        }
        return hasFind;
    }

    /**
     * 计算数据关联表达式
     * @param sourceElementModel 源元素
     * @param elementModelList 目标元素列表
     * @param fromType 表达式计算来源 -1：普通关联 0：初始化加载 1：类别改变关联 2：子项改变关联
     */
    private void doCalExpress(ElementModel sourceElementModel, List<ElementModel> elementModelList,int fromType) {
        // With no source, every element that has an expression and is under its limit is
        // recomputed, in list order.
        if (sourceElementModel == null && fromType == 2) {
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                    doCalExpress(elementModel, elementModelList,fromType);
                }
            }
        }
        // A target is recomputed when one of its expressions names the source by itemId. The
        // target then becomes the source, so the change travels along the chain. Each step is
        // gated by the target's count against expressCountMax.
        if (sourceElementModel != null && fromType == -1) {
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    boolean hasMatch = false;
                    for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                        if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                            if (expressionModel.getItemId().equals(sourceElementModel.getItemId())) {
                                hasMatch = true;
                            }
                        }
                        // For a type "12" source with items, an expression whose subItemId equals
                        // the source's itemId triggers a recomputation right away. This happens
                        // once per such expression, and also on top of a hasMatch recomputation.
                        if (sourceElementModel.getType().equals("12") && !Utils.stringIsEmpty(expressionModel.getSubItemId()) && !Utils.listIsEmpty(sourceElementModel.getItems()) && expressionModel.getSubItemId().equals(sourceElementModel.getItemId())) {
                            doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                            doCalExpress(elementModel, elementModelList,fromType);
                        }
                    }
                    if (hasMatch) {
                        doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                        doCalExpress(elementModel, elementModelList,fromType);
                    } else {//子元素所在的子表单
                        sourceElementModel.getItemId().equals(elementModel.getItemId());

                        for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                            if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                                //当前元素所在的表单或者所在的子表单 单独在子表单里面计算表达式
                                ElementModel parentModel = doGetSubFormElementModelByFormId(sourceElementModel.getFormId());
                                ElementModel elementModel1 = doGetSubFormElementModelByFormId(elementModel.getFormId());
                                boolean isChildRelate = false;

                                // The target counts as related through a sub-form when it has no
                                // sub-form of its own, or when both sub-forms are found and their
                                // elementEnName values differ. If only the target's sub-form is
                                // found, nothing is recomputed here.
                                if ((elementModel1 != null && parentModel != null && !elementModel1.getElementEnName().equals(parentModel.getElementEnName())) || elementModel1 == null) {
                                    isChildRelate = true;
                                }

                                if (isChildRelate) {
                                    if (parentModel != null && !Utils.stringIsEmpty(expressionModel.getSubItemId())) {
                                        if (!Utils.stringIsEmpty(parentModel.getItemId()) && expressionModel.getSubItemId().equals(parentModel.getItemId())) {
                                            if (elementModel.getExpressCount() < expressCountMax) {
                                                // The sub-form element is passed as the source in
                                                // place of the element inside it. Recursion is
                                                // skipped when the source and the target share an
                                                // itemId.
                                                doCalExpressInner(parentModel, elementModel, elementModelList);
                                                if (!sourceElementModel.getItemId().equals(elementModel.getItemId())) {
                                                    doCalExpress(elementModel, elementModelList,fromType);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This runs for every target, whether or not it has an expression. A type "12"
                // target with items is recomputed when any of its items has an expression naming
                // the source by itemId. The limit check reads the target's count, not the item's.
                if (elementModel.getType().equals("12") && !Utils.listIsEmpty(elementModel.getItems())) {
                    for (ElementModel elementModel1 : elementModel.getItems()) {//目标子元素
                        if (!Utils.listIsEmpty(elementModel1.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                            for (ExpressionModel expressionModel : elementModel1.getExpression()) {//子元素的表达式
                                if (!Utils.stringIsEmpty(expressionModel.getItemId())) {
                                    if (expressionModel.getItemId().equals(sourceElementModel.getItemId())) {
                                        doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each pass uses values written by the previous pass, so a chain of dependent expressions
        // settles by one link per pass. With three elements that have an expression, count is 4
        // and the whole list is evaluated four times. Every element is passed, with or without an
        // expression.
        if (sourceElementModel == null && fromType == 0) {//如果关联的元素还和其他元素有关联就需要二次计算。所以设定 遍历次数 = 有表达式的元素数量+1
            int count = 1;
            for (ElementModel elementModel : elementModelList) {//所有元素
                if (!Utils.listIsEmpty(elementModel.getExpression())) {
                    count = count + 1;
                }
            }
            for (int i = 0; i < count; i++) {
                for (ElementModel elementModel : elementModelList) {//所有元素
                    doCalExpressInner(null, elementModel, elementModelList);
                }
            }
        }
        // On a category change, the source's own expressions are recomputed first. Then come the
        // targets that reference it through subItemId, and the change is passed on with fromType
        // -1.
        if (sourceElementModel != null && fromType == 1) {//类别改变
            doCalExpressInner(null, sourceElementModel, elementModelList);
            for (ElementModel elementModel : elementModelList) {//目标元素
                if (!Utils.listIsEmpty(elementModel.getExpression()) && elementModel.getExpressCount() < expressCountMax) {
                    for (ExpressionModel expressionModel : elementModel.getExpression()) {//表达式
                        if (sourceElementModel.getType().equals("12") && !Utils.stringIsEmpty(expressionModel.getSubItemId()) && !Utils.listIsEmpty(sourceElementModel.getItems()) && expressionModel.getSubItemId().equals(sourceElementModel.getItemId())) {
                            doCalExpressInner(sourceElementModel, elementModel, elementModelList);
                            doCalExpress(elementModel, elementModelList,-1);
                        }
                    }
                }
            }
        }
    }

}
