/*
 * Holds one static, mutable UserOrganization list that starts empty and is shared process-wide.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import com.calleto.androidcssrdp.entity.UserOrganization;

import java.util.ArrayList;
import java.util.List;

public class AttendanceUtils {

    public static List<UserOrganization> allList = new ArrayList<>();
}
