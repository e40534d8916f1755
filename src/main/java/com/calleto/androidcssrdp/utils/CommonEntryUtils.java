/*
 * Looks up the display name of a common entry in the current user's list by its English name,
 * returning the first match or "".
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryModel;

public class CommonEntryUtils {
    /**
     * 通过英文名获取菜单名称
     */
    public static String getShowNameByEnName(String enName) {
        for (CommonEntryModel m : Constant.curUser.getCommonEntrylist()) {
            if (m.getEnName().equals(enName)) {
                return m.getShowName();
            }
        }
        return "";
    }
}
