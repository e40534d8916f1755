/*
 * Shared province list, filled by AreaUtils and read by AreaSelectTextView's dialog.
 */
package com.calleto.androidcssrdp.weight.areaSelect;

import com.smarttop.library.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class GlobalParams {
    public static List<Province> provinceList=new ArrayList<>();
}
