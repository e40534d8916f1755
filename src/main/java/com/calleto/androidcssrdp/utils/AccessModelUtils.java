/*
 * Turns the per-operation flags of an AccessModel into the labels of the operations the user may
 * use. initTaskOp passes each getter's value to add, which asks hasAccess and appends the
 * Operation's name when the flag is "1". The order of the add calls fixes the order of the labels.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the operation rights the server sends with a record: each *Op field is "1" when the
 * user may do that operation.
 */
public class AccessModelUtils {

    public static boolean hasAccess(String op) {
        // Only the exact string "1" grants access, so null, "0", " 1" or "true" do not. Calling
        // equals on the literal means a null op gives false without a NullPointerException.
        return "1".equals(op);
    }

    /**
     * The labels (Operation.getName()) of the operations granted on a task or record, in the
     * order of the Operation enum; the detail screens show them in their "more" menu. The list
     * may be changed by the caller.
     */
    public static List<String> initTaskOp(AccessModel accessModel) {
        List<String> list = new ArrayList<>();
        if (accessModel == null) {
            // A null model yields an empty list rather than null, so callers can iterate without a
            // check.
            return list;
        }
        // Each call appends at most one label; e.g. a model with only deleteOp and printOp set to
        // "1" yields the DELETE name, then the PRINT name.
        add(list, accessModel.getSubmitOp(), Operation.SUBMIT);
        add(list, accessModel.getDeleteOp(), Operation.DELETE);
        add(list, accessModel.getUpdateOp(), Operation.UPDATE);
        add(list, accessModel.getCopyOp(), Operation.COPY);
        add(list, accessModel.getTraceOp(), Operation.TRACE);
        add(list, accessModel.getOpinionOp(), Operation.OPINION);
        add(list, accessModel.getBackOp(), Operation.BACK);
        add(list, accessModel.getRetractOp(), Operation.RETRACT);
        add(list, accessModel.getUrgeOp(), Operation.URGE);
        add(list, accessModel.getApproveOp(), Operation.APPROVE);
        add(list, accessModel.getDelegateOp(), Operation.DELEGATE);
        add(list, accessModel.getDisableOp(), Operation.DISABLE);
        add(list, accessModel.getEnableOp(), Operation.ENABLE);
        add(list, accessModel.getRefuseDelegateOp(), Operation.REFUSEDELEGATE);
        add(list, accessModel.getReturnOp(), Operation.RETURN);
        add(list, accessModel.getRetractDelegateOp(), Operation.RETRACTDELEGATE);
        add(list, accessModel.getStopOp(), Operation.STOP);
        add(list, accessModel.getFileOp(), Operation.FILE);
        add(list, accessModel.getClaimOp(), Operation.CLAIM);
        add(list, accessModel.getUnclaimOp(), Operation.UNCLAIM);
        add(list, accessModel.getExportOp(), Operation.EXPORT);
        add(list, accessModel.getPayAttentionOp(), Operation.PAYATTENTION);
        add(list, accessModel.getCancelPayAttentionOp(), Operation.CANCLEPAYATTENTION);
        add(list, accessModel.getDiscussOp(), Operation.DISCUSS);
        add(list, accessModel.getSetMajorMatterOp(), Operation.MAJORMATTER);
        add(list, accessModel.getDetailShareOp(), Operation.DETAILSHARE);
        add(list, accessModel.getPrintOp(), Operation.PRINT);
        add(list, accessModel.getBizFlowTraceOp(), Operation.BIZFLOWTRACE);
        add(list, accessModel.getDetailTabOp(), Operation.DETAILTAB);
        add(list, accessModel.getAppDetailShotOp(), Operation.APPDETAILSHOT);
        add(list, accessModel.getGisDetailOp(), Operation.GISDETAIL);
        return list;
    }

    private static void add(List<String> list, String op, Operation operation) {
        if (hasAccess(op)) {
            list.add(operation.getName());
        }
    }
}
