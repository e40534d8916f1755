/*
 * Shows a full-height dropdown filter panel for one chart element and reports the chosen value to
 * a listener. setData fills the label and the starting value from an ElementModel and a map of top
 * parameters. Tapping the value field loads condition options from the server when no picker
 * exists yet, then shows them in a picker. The confirm button sends the held id under the
 * element's English name. The filter icon passed in turns yellow while the panel is open and white
 * once it closes.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment:首页扩展图表数据过滤
 **/
public class ExpandDataChartFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Map reused on every confirm and handed to the listener as the same instance; reset empties
     * it, and confirm puts back the single elementEnName key.
     */
    private Map<String, Object> map = new HashMap<>();
    private View rootView;
    private LinearLayout rootLayout;
    private Button sureBtn;
    private Button resetBtn;
    private TextView keyTv;
    private TextView valueTv;
    private ImageView filterView;
    private OnExpandDataChartSureClickListener onExpandDataChartSureClickListener;
    /**
     * Id sent on confirm; an empty string stands for the "全部" (all) choice or for no choice after
     * reset.
     */
    public String valueId;//保存记录id

    /**
     * The icon is only switched here, so the caller must pass the view that shows the filter
     * state.
     */
    public ExpandDataChartFilterPopupWindow(Context context, ImageView filterView, OnExpandDataChartSureClickListener onExpandDataChartSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onExpandDataChartSureClickListener = onExpandDataChartSureClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_expand_data_chart_filter, null);
        // 视图控件初始化
        initViews(view);
        // 设置PopupWindow的View:
        setContentView(view);
        // 设置PopupWindow弹窗的宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度为屏幕高度减去状态栏和标题栏
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 44));
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow外部区域可触摸
        setOutsideTouchable(true);
        // A non-null background is paired with outside-touchable so that a touch outside the panel
        // dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        //监听窗体消失
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the panel closes, including outside touches and the back key, which
                // never reach onClick, so the icon is always restored.
                filterView.setImageResource(R.mipmap.icon_filter_white);
                dismiss();
            }
        });
        // 更新弹窗状态
        update();
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View root) {
        rootLayout = root.findViewById(R.id.root_layout);
        sureBtn = root.findViewById(R.id.sure_btn);
        resetBtn = root.findViewById(R.id.reset_btn);
        keyTv = root.findViewById(R.id.key_tv);
        valueTv = root.findViewById(R.id.value_tv);
        Utils.setTextDrawableRightSizeRight(context, valueTv);
        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        valueTv.setOnClickListener(this);
    }

    /**
     * Must run before the value field is tapped, because it sets vcValueType, the data-source
     * flags and elementEnName, which onClick and doGetConcitionData read.
     */
    public void setData(String homeBlockId ,ElementModel elementModel, Map<String, Object> topParamsMap) {
        this.homeBlockId = homeBlockId;
        keyTv.setText(elementModel.getElementCnName());
        valueTv.setHint("请选择" + elementModel.getElementCnName());
        isDataSourceData = elementModel.getIsDataSourceData();
        vcFieldId = elementModel.getVcFieldId();
        vcFormId = elementModel.getVcFormId();
        elementEnName = elementModel.getElementEnName();
        isShowAll = elementModel.getIsShowAll();
        vcValueType = elementModel.getVcValueType();
        // The top map value is turned into text with + "" and used as both the label and the id,
        // so a value of 12 shows "12" and sends "12". When the first check fails and isShowAll is
        // not "0", the label and valueId keep whatever they held before.
        if (!Utils.stringIsEmpty(topParamsMap.get(elementEnName)+"")) {
            valueTv.setText(topParamsMap.get(elementEnName)+"");
            valueId = topParamsMap.get(elementEnName)+"";
        } else if (isShowAll.equals("0")) {
            valueTv.setText("全部");
            valueId = "";
        }

    }

    /**
     * Receives the shared map, which holds elementEnName mapped to valueId.
     */
    public interface OnExpandDataChartSureClickListener {
        void onExpandDataChartSureClick(Map<String, Object> map);
    }

    /**
     * Toggles the panel: a second call while it is showing closes it instead of opening a new one.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_white);
            dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_white);
                dismiss();
                break;
            case R.id.reset_btn:
                // Only clears local state; nothing reaches the listener until confirm is pressed.
                map.clear();
                valueTv.setText("");
                valueId = "";
                break;
            case R.id.sure_btn:
                map.put(elementEnName, valueId);
                if (onExpandDataChartSureClickListener != null) {
                    onExpandDataChartSureClickListener.onExpandDataChartSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_white);
                dismiss();
                break;
            case R.id.value_tv:
                // Only value type "0" opens a picker; taps on other types are ignored.
                if (vcValueType.equals("0")) {
                    // The first tap fetches the options, and later taps reuse the built picker
                    // with no new request. While the list stays empty no picker is built, so each
                    // tap fetches again.
                    if(dataOptions == null){
                        doGetConcitionData();
                    }else{
                        showDataOption();
                    }
                }
                break;
            default:
                break;
        }
    }

    private OptionsPickerView dataOptions = null;
    /**
     * Replaced by the parsed server list on a successful response, and used as the picker's item
     * source.
     */
    private List<ShowModel> conditionDataList = new ArrayList<>();
    public String isDataSourceData = "";
    public String vcFieldId = "";
    public String vcFormId = "";
    public String elementEnName = "";
    public String isShowAll = "";
    public String vcValueType = "";
    public String homeBlockId = "";
    public Map<String, Object> paramsMap = new HashMap<>();
    public Map<String, Object> jsonStrMap = new HashMap<>();

    private void showDataOption() {
        if (Utils.listIsEmpty(conditionDataList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
        } else {
            // The picker is built once, bound to the list that exists at that moment.
            if (dataOptions == null) {
                dataOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes conditionDataList, so index 0 is the prepended "全部"
                        // entry whenever one was added, and it yields an empty valueId.
                        ShowModel showModel = conditionDataList.get(options1);
                        valueTv.setText(showModel.getShowName());
                        if (Utils.stringIsEmpty(showModel.getId())) {
                            valueId = "";
                        } else {
                            valueId = showModel.getId();
                        }
                    }
                }).setTitleText("").build();
                dataOptions.setPicker(conditionDataList);
            }
            dataOptions.show();
        }
    }

    /**
     * Describe：获取普通弹窗数据
     **/
    public void doGetConcitionData() {
        // paramsMap is a shared field, so it is cleared to drop the jsonStr of any earlier
        // request.
        paramsMap.clear();
        Map<String, Object> jsonMap = new HashMap<>();
        // The request body is chosen by source type: isDataSourceData "0" queries by homeBlockId,
        // any other value queries by formId and elementId. The result is serialized into one JSON
        // string under the key jsonStr.
        if (isDataSourceData.equals("0")) {
            jsonMap.put("homeBlockId", homeBlockId);
        } else {
            jsonMap.put("formId", vcFormId);
            jsonMap.put("elementId", vcFieldId);
        }
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonMap));

        HttpClient.obtain(context, Constant.HOME_DATA_CONDITION_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject jo = GsonUtils.structureGson(result);
                // Only code "1" is handled; the options sit at data.page.list, and each level is
                // checked before it is parsed further.
                if (jo.get("code").getAsString().equals("1")) {
                    if (!Utils.jsonElementIsEmpty(jo.get("data"))) {
                        JsonObject tmpTo = GsonUtils.structureGson(jo.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(tmpTo.get("page"))) {
                            tmpTo = GsonUtils.structureGson(tmpTo.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(tmpTo.get("list"))) {
                                String tmpListStr = tmpTo.get("list").toString();
                                conditionDataList = GsonUtils.jsonToArrayList(tmpListStr, ShowModel.class);
                            }
                        }
                    }

                    // Unless isShowAll is "1", an id-less "全部" entry is put first. This makes the
                    // list non-empty even when the server returned no items.
                    if (!isShowAll.equals("1")) {
                        conditionDataList.add(0, new ShowModel("", "全部"));
                    }
                }
            }

            @Override
            public void onFinish() {
                // The picker opens from onFinish rather than onSuccess, so a reply whose code is
                // not "1" still reaches showDataOption. That gives the no-data toast if the list
                // is empty.
                showDataOption();
            }
        }).sendPost(0, true);
    }
}
