/*
 * Callback that carries the chosen options, the full option list and the map-based selections. It
 * is Serializable so it can be placed in an Intent.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import com.calleto.androidcssrdp.entity.OptionValueModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface MultiSelectSelectListener extends Serializable {
    void onItemSelect(List<OptionValueModel> optionValueModelList, List<OptionValueModel> dataList, List<Map<String, Object>> mapList);
}
