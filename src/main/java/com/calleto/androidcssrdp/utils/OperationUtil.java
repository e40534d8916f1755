/*
 * Turns a list of permitted operations into one FormMethod that holds a full request URL for each
 * kind of operation. Each entry's operateEnName is matched against fixed names. Its callMethod is
 * passed through Utils.subStringLast and prefixed with Constant.PRIVATE_URL, and the result is
 * stored in the matching FormMethod field. The optional logon image is made visible only when a
 * saveOp entry is present.
 */
package com.calleto.androidcssrdp.utils;

import android.view.View;
import android.widget.ImageView;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.SelectOperation;

import java.util.List;

public class OperationUtil {

    /**
     * Operations missing from the list leave their FormMethod URL unset, and a null list throws
     * NullPointerException when the loop starts.
     */
    public static FormMethod initOp(List<SelectOperation> selectOperationList, ImageView imageViewLogon) {
        FormMethod formMethod = new FormMethod();
        for (SelectOperation selectOperation : selectOperationList) {
            // The URL is built for every entry, including one whose name matches none of the
            // checks below; that URL is then simply dropped.
            String callMethod = Constant.PRIVATE_URL + Utils.subStringLast(selectOperation.getCallMethod());
            // A null operateEnName throws here, and names are compared case-sensitively, so
            // "SaveOp" matches nothing.
            if (selectOperation.getOperateEnName().equals("saveOp")) {
                formMethod.setSaveURL(callMethod);
                // Callers with no logon image pass null. The image is only ever made visible,
                // never hidden, so it keeps its earlier state when no saveOp is listed.
                if (imageViewLogon != null) {
                    imageViewLogon.setVisibility(View.VISIBLE);
                }
            }
            // Each check is a separate if rather than an else-if, so when the list holds the same
            // name twice, the later entry's URL overwrites the earlier one.
            if (selectOperation.getOperateEnName().equals("updateOp")) {
                formMethod.setUpdateURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("selectOp")) {
                formMethod.setSelectURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("deleteOp")) {
                formMethod.setDeleteURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("enableOp")) {
                formMethod.setEnableURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("disableOp")) {
                formMethod.setDisableURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("detailOp")) {
                formMethod.setDetailURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("detailTabOp")) {
                formMethod.setDetailTabURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("detailShareOp")) {
                formMethod.setDetailShareURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("printOp")) {
                formMethod.setPrintURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("payAttentionOp")) {
                formMethod.setPayAttentionURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("cancelPayAttentionOp")) {
                formMethod.setCancelPayAttentionURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("discussOp")) {
                formMethod.setDiscussURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("setMajorMatterOp")) {
                formMethod.setSetMajorMatterURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("copyOp")) {
                formMethod.setCopyURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("saveShareOp")) {
                formMethod.setSaveShareURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("setCommonUseOp")) {
                formMethod.setSetCommonUseURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("cancelCommonUseOp")) {
                formMethod.setCancelCommonUseURL(callMethod);
            }
            if (selectOperation.getOperateEnName().equals("treeOp")) {
                formMethod.setTreeURL(callMethod);
            }
        }
        return formMethod;
    }
}
