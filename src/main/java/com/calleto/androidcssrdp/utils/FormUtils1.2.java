package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.weight.areaSelect.AreaSelectLinearLayout;
import com.calleto.androidcssrdp.weight.attachment.AttachmentLinearLayout;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.code.CodeLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayout;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectLinearLayoutRange;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.link.LinkLinearLayout;
import com.calleto.androidcssrdp.weight.location.LocationInfo;
import com.calleto.androidcssrdp.weight.location.LocationLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectLinearLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.calleto.androidcssrdp.weight.serialNumber.SerialNumberInputLinearLayout;
import com.calleto.androidcssrdp.weight.subForm.SubFormLinearLayout;
import com.calleto.androidcssrdp.weight.subFormInner.SubFormInnerLinearLayout;
import com.calleto.androidcssrdp.weight.tree.TreeLinearLayout;
import com.calleto.androidcssrdp.weight.vedioRecord.VedioRecordLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建表单：构建表单的输入控件，把控件回调连接到元素模型，并把控件加入根布局。
 */
public class FormUtils1 {

    /**
     * context, elementModelList and rootLayout must be set before any init method runs, because
     * every init method uses context and rootLayout directly.
     */
    public Context context;
    public List<ElementModel> elementModelList;
    public LinearLayout rootLayout;
    /**
     * This starts as an empty list, so controls built before a caller replaces it get no parent
     * elements.
     */
    public List<ElementModel> parentElementModelList = new ArrayList<>();


    /**
     * 多选框
     *
     * @param element
     */
    public void initMultiSelect(ElementModel element) {
        // Builds a multi-select control. Its callback stores the picked values according to
        // defaultType, then clears and hides dependent elements.
        MultiSelectLinearLayout multiSelectLinearLayout = new MultiSelectLinearLayout(context, element);
        // Both lists are passed in so that the control can look up other elements of this form and
        // of the parent form.
        multiSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        multiSelectLinearLayout.setLayoutOnMultiSelectListener(new BaseLinearLayout.LayoutOnMultiSelectListener() {
            @Override
            public void onMultiSelectClick(List<OptionValueModel> selectOptionValueModelList,
                                           List<Map<String, Object>> selectModelMapList,
                                           List<ShowModel> selectOptionShowModelList,
                                           List<String> selectIdList,
                                           ElementModel model) {
                LogUtil.i("aa", "搜索复选框：" + "idList=" + Utils.listToString(selectIdList, ","));
                // A null defaultType throws here. "0" stores the picked ShowModel list, while "2",
                // "3" and "4" store the raw map list. Any other type leaves dataValue as it was.
                if (model.getDefaultType().equals("0")) {
                    model.setDataValue(selectOptionShowModelList);
                }
                if (model.getDefaultType().equals("2") || model.getDefaultType().equals("3") || model.getDefaultType().equals("4")) {
                    model.setDataValue(selectModelMapList);
                }
                // The counter and time list is cleared only when the activity instance exists and
                // isInitViewsEnd() reports true. All the other callbacks except the area select
                // use the same guard.
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                // Every callback clears targets before hiding them. Keep this order consistent
                // when adding new controls.
                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }

        });
        rootLayout.addView(multiSelectLinearLayout);
    }

    /**
     * 附件
     *
     * @param element
     */
    public void initAttchment(ElementModel element) {
        AttachmentLinearLayout attachmentLinearLayout = new AttachmentLinearLayout(context, element);
        attachmentLinearLayout.setLayoutOnAttachSelectListener(new BaseLinearLayout.LayoutOnAttachSelectListener() {
            @Override
            public void onAttachSelectClick(ElementModel model) {
                LogUtil.i("aa", "附件---" + model.getId());

                Map<String, File> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getImages())) {
                    for (int i = 0; i < model.getImages().size(); i++) {
                        // The key is the element id plus the list index, so id "12" with two
                        // images gives "12_0" and "12_1". The map is rebuilt on every callback and
                        // replaces the previous one, so an empty image list clears all files.
                        // Blank paths are not skipped here.
                        fileMap.put(model.getId() + "_" + i, new File(model.getImages().get(i)));
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                 clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(attachmentLinearLayout);
    }

    /**
     * 分割线
     *
     * @param element
     */
    public void initDivider(ElementModel element) {
        DividerViewLinearLayout dividerViewLinearLayout = new DividerViewLinearLayout(context, element);
        rootLayout.addView(dividerViewLinearLayout);
    }

    /**
     * 日期选择
     *
     * @param element
     */
    public void initDateSelect(ElementModel element) {
        final DateSelectLinearLayout dateSelectLinearLayout = new DateSelectLinearLayout(context, element);
        dateSelectLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        dateSelectLinearLayout.setLayoutOnDateSelectListener(new BaseLinearLayout.LayoutOnDateSelectListener() {
            @Override
            public void onDateSelectClick(String result, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel) {
                LogUtil.i("aa", "日期选择：" + result);
                //将选择后的数据，更新到当前日期元素的数据值上
                elementModel.setDataValue(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                // For types other than "2", "3" and "4", the date is a plain value, so expressions
                // are recalculated with -1. Select-backed types instead pass the row map to
                // singleSelectCallback and then call the no-argument hide.
                if (!elementModel.getDefaultType().equals("2") && !elementModel.getDefaultType().equals("3") && !elementModel.getDefaultType().equals("4")) {
                        clearTargetElementValue(elementModel);
                        hideTargetElementValue(elementModel);
                    doCalExpress(elementModel, -1);
                } else {
                    // In every path that calls singleSelectCallback, the target clear comes first
                    // and the hide comes last.
                    clearTargetElementValue(elementModel);
                    singleSelectCallback(null, modelMap, relateMap, elementModel);
                    hideTargetElementValue();
                }
            }

            @Override
            public void onDateSelectClick1(String result) {
            }

            @Override
            public void onDateSelectClick2(String result) {
            }

        });
        rootLayout.addView(dateSelectLinearLayout);
        // Only the date select is also registered in Constant.formViewList. The other controls are
        // added to rootLayout alone.
        Constant.formViewList.add(dateSelectLinearLayout);
    }

    /**
     * 日期范围选择
     *
     * @param element
     */
    public void initDateSelectRange(final ElementModel element) {
        // The start and end dates are stored separately through onDateSelectClick1 and
        // onDateSelectClick2. The combined onDateSelectClick is left empty for this control.
        final DateSelectLinearLayoutRange dateSelectLayoutRange = new DateSelectLinearLayoutRange(context, element);
        dateSelectLayoutRange.setLayoutOnDateSelectListener(new BaseLinearLayout.LayoutOnDateSelectListener() {
            @Override
            public void onDateSelectClick(String s, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel model) {

            }

            @Override
            public void onDateSelectClick1(String result) {
                LogUtil.i("aa", "日期选择：" + result);
                element.setDataValueStart(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }

            @Override
            public void onDateSelectClick2(String result) {
                element.setDataValueEnd(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }
        });
        rootLayout.addView(dateSelectLayoutRange);

    }


    /**
     * 定位
     *
     * @param element
     */
    public void initLocation(final ElementModel element) {
        LocationLinearLayout locationLinearLayout = new LocationLinearLayout(context, element);
        locationLinearLayout.setLayoutOnLocationListener(new BaseLinearLayout.LayoutOnLocationListener() {
            @Override
            public void onLocationClickWithMap(LocationInfo mLocationInfo) {
                LogUtil.i("aa", "定位带地图---" + mLocationInfo.getName());
                // The stored text is
                // "name,经度:lon,纬度:lat,country,province,city,district,street,streetNumber". Java
                // string concatenation turns any null part into the text "null".
                element.setDataValue(mLocationInfo.getName() + ",经度:" + mLocationInfo.getLongitude() + ",纬度:" + mLocationInfo.getLatitude() + "," +
                        mLocationInfo.getCountry() + "," + mLocationInfo.getProvince() + "," + mLocationInfo.getCity() + "," + mLocationInfo.getDistrict() + "," + mLocationInfo.getStreet() + "," + mLocationInfo.getStreetNumber());

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }

            @Override
            public void onLocationClick(BDLocation location) {
                LogUtil.i("aa", "定位自动---" + location.getAddrStr());
                // The automatic SDK fix is stored in the same comma-separated layout as the map
                // pick, so readers of dataValue can parse both sources the same way.
                element.setDataValue(location.getAddrStr() + ",经度:" + location.getLongitude() + ",纬度:" + location.getLatitude() + "," +
                        location.getCountry() + "," + location.getProvince() + "," + location.getCity() + "," + location.getDistrict() + "," + location.getStreet() + "," + location.getStreetNumber());

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(element);
                hideTargetElementValue(element);
            }
        });
        rootLayout.addView(locationLinearLayout);

        // initLoc runs only after the layout has been added and its listener set, so a location
        // that arrives immediately still has a listener to reach.
        locationLinearLayout.initLoc();//支持SDK定位
    }


    /**
     * 子表单
     *
     * @param element
     */
    public void initSubForm(final ElementModel element) {
        // "0" builds the in-form sub-form. Any other value, including "1", builds the separate
        // sub-form. A null value throws.
        if (element.getIsSubFormInner().equals("0")) {//子表单_表内
            // The in-form variant receives this form's element list and root layout, both in the
            // constructor and again through setters.
            SubFormInnerLinearLayout subFormInnerLinearLayout = new SubFormInnerLinearLayout(context, element, elementModelList, rootLayout);
            subFormInnerLinearLayout.setParentElementModelList(elementModelList);
            subFormInnerLinearLayout.setParentRootLayout(rootLayout);
            subFormInnerLinearLayout.setLayoutOnSubFormSelectListener(new BaseLinearLayout.LayoutOnSubFormSelectListener() {
                @Override
                public void onSubFormClick(ElementModel componentModel) {
                    LogUtil.i("aa", "子表单1---" + componentModel.getItemsList());
                    // The items, module flag and deleted-child list are copied from the sub-form's
                    // model onto this element, because the element is what gets submitted.
                    element.setItemsList(componentModel.getItemsList());
                    element.setModuleFlag(componentModel.getModuleFlag());
                    element.setDeleteChildFormList(componentModel.getDeleteChildFormList());

                    if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }

                    clearTargetElementValue(element);
                    hideTargetElementValue(element);

                    //执行chose表达式
                    doCalExpress(element, -1);
                }
            });
            subFormInnerLinearLayout.setLayoutOnDialogSelectListener(new BaseLinearLayout.LayoutOnDialogSelectListener() {
                @Override
                public void onSubFormDialogSelectClick(OptionValueModel optionValueModel, List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel targetElementModel) {
                    // A dialog pick inside the in-form sub-form acts on the row's target element,
                    // not on the sub-form element itself. It passes the option model instead of a
                    // row map.
                    clearTargetElementValue(targetElementModel);
                    singleSelectCallback(optionValueModel, null, relateMap, targetElementModel);
                    hideTargetElementValue(targetElementModel);
                }

                @Override
                public void onDialogSelectClick(OptionValueModel optionValueModel, List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel targetElementModel) {

                }
            });
            rootLayout.addView(subFormInnerLinearLayout);
        } else {
            SubFormLinearLayout subFormLinearLayout = new SubFormLinearLayout(context, element);
            subFormLinearLayout.setParentElementModelList(elementModelList);
            subFormLinearLayout.setLayoutOnSubFormSelectInitListener(new BaseLinearLayout.LayoutOnSubFormSelectInitListener() {
                // Left empty, so nothing happens when the separate sub-form initialises.
                @Override
                public void onSubFormInitClick(ElementModel componentModel) {

                }
            });
            subFormLinearLayout.setLayoutOnSubFormSelectListener(new BaseLinearLayout.LayoutOnSubFormSelectListener() {
                @Override
                public void onSubFormClick(ElementModel componentModel) {
                    LogUtil.i("aa", "子表单0---" + componentModel.getItemsList());
                    element.setItemsList(componentModel.getItemsList());
                    element.setModuleFlag(componentModel.getModuleFlag());
                    element.setDeleteChildFormList(componentModel.getDeleteChildFormList());

                    if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                        FormAddActivity.getActivity().clearCounterAndTimeList();
                    }

                    clearTargetElementValue(element);
                    hideTargetElementValue(element);

                    //执行chose表达式
                    doCalExpress(element, -1);
                }
            });
            rootLayout.addView(subFormLinearLayout);
        }
    }


    /**
     * 树形选择框
     *
     * @param elementModel
     */
    public void initTree(final ElementModel elementModel) {
        TreeLinearLayout treeLinearLayout = new TreeLinearLayout(context, elementModel);
        treeLinearLayout.setLayoutOnTreeListener(new BaseLinearLayout.LayoutOnTreeListener() {
            @Override
            public void onTreeClick(List<Map<String, Object>> modelMapList, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel){
            if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                FormAddActivity.getActivity().clearCounterAndTimeList();
            }

            // Only types "2", "3" and "4" store the picked rows. Other types leave dataValue
            // unchanged.
            if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                //这里,将datavalue设置进去
                elementModel.setDataValue(modelMapList);
            }

            //单选时modelMapList只有一个值
            clearTargetElementValue(elementModel);
                // A null list skips singleSelectCallback altogether. Exactly one row passes that
                // row's map. Zero rows or several rows pass a null map, but still pass relateMap.
                if (modelMapList != null) {
                    if (modelMapList.size() == 1) {
                        // The single row becomes the source for filling related targets through
                        // relateMap.
                        singleSelectCallback(null, modelMapList.get(0), relateMap, elementModel);
                    } else {
                        singleSelectCallback(null, null, relateMap, elementModel);
                    }
                }

            hideTargetElementValue(elementModel);

        }
    });

        rootLayout.addView(treeLinearLayout);
}


    /**
     * 金额等流水号
     *
     * @param elementModel
     */
    public void initSerialNumber(final ElementModel elementModel) {
        SerialNumberInputLinearLayout codeLinearLayout = new SerialNumberInputLinearLayout(context, elementModel);
        codeLinearLayout.setLayoutTextChangeListener(new BaseLinearLayout.LayoutTextChangeListener() {
            @Override
            public void afterTextChanged1(String result) {
                // Only the first text field's value is stored. afterTextChanged2 is ignored.
                LogUtil.i("aa", "金额---" + result);
                elementModel.setDataValue(result);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(elementModel);
                hideTargetElementValue(elementModel);
            }

            @Override
            public void afterTextChanged2(String result) {

            }
        });
        rootLayout.addView(codeLinearLayout);

    }

    /**
     * 抬头
     *
     * @param elementModel
     */
    public void initHead(ElementModel elementModel) {
        HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context, elementModel);
        rootLayout.addView(headRelativeLayout);
    }

    /**
     * 链接
     *
     * @param elementModel
     */
    public void initLink(ElementModel elementModel) {
        LinkLinearLayout dividerViewLinearLayout = new LinkLinearLayout(context, elementModel);
        rootLayout.addView(dividerViewLinearLayout);
    }

    /**
     * 图片轮播
     *
     * @param elementModel
     */
    private void initBannerImage(ElementModel elementModel) {
        BannerImageLayout bannerImageLayout = new BannerImageLayout(context, elementModel);
        rootLayout.addView(bannerImageLayout);
    }

    /**
     * 区域选择器
     *
     * @param elementModel
     */
    private void initAreaSelect(final ElementModel elementModel) {
        AreaSelectLinearLayout areaSelectLinearLayout = new AreaSelectLinearLayout(context, elementModel);
        areaSelectLinearLayout.setLayoutOnAreaListener(new BaseLinearLayout.LayoutOnAreaListener() {
            @Override
            public void onAreaClick(String province, String city, String district, String id) {
                // The area value is stored as "province-city-district", for example "A-B-C". The
                // id argument is not stored.
                String value = province + "-" + city + "-" + district;
                LogUtil.i("aa", "区域：" + value);
                elementModel.setDataValue(value);

                // Unlike the other callbacks, the area select never clears the activity's counter
                // and time list.
                clearTargetElementValue(elementModel);
                hideTargetElementValue(elementModel);
            }
        });
        rootLayout.addView(areaSelectLinearLayout);
    }

    /**
     * 图片
     *
     * @param element
     */
    public void initPicture(ElementModel element) {
        PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, element);
        pictureLinearLayout.setLayoutOnPictureSelectListener(new BaseLinearLayout.LayoutOnPictureSelectListener() {
            @Override
            public void onPictureSelectClick(ElementModel model) {
                Map<String, File> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getImages())) {
                    for (int i = 0; i < model.getImages().size(); i++) {
                        // Blank paths are skipped but the original index is kept, so keys can have
                        // gaps. For example, images ["a", "", "c"] give "12_0" and "12_2".
                        if (!Utils.stringIsEmpty(model.getImages().get(i))) {
                            fileMap.put(model.getId() + "_" + i, new File(model.getImages().get(i)));
                        }
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(pictureLinearLayout);
    }

    /**
     * 视频
     *
     * @param element
     */
    private void initVedioRecord(ElementModel element) {
        VedioRecordLinearLayout vedioRecordLinearLayout = new VedioRecordLinearLayout(context, element);
        vedioRecordLinearLayout.setLayoutOnVedioRecordSelectListener(new BaseLinearLayout.LayoutOnVedioRecordSelectListener() {
            @Override
            public void onVedioRecordSelectClick(ElementModel model) {
                // The file map is rebuilt from the attachment list on every callback. Null entries
                // are skipped.
                Map<String, File> fileMap = new HashMap<>();
                if (!Utils.listIsEmpty(model.getAttachmentList())) {
                    for (int i = 0; i < model.getAttachmentList().size(); i++) {
                        if (model.getAttachmentList().get(i) != null) {
                            Attachment attachment = model.getAttachmentList().get(i);
                            // Only attachments whose flag is "1" are sent. Each one adds two
                            // files: the video from the original path and the cover from the full
                            // path. For index 0 of element "12" these are "12_video_0" and
                            // "12_cover_0". A null flag throws.
                            if (attachment.getFlag().equals("1")) {
                                fileMap.put(model.getId() + "_video_" + i, new File(attachment.getOriginalFullFilePath()));
                                fileMap.put(model.getId() + "_cover_" + i, new File(attachment.getFullFilePath()));
                            }
                        }
                    }
                }

                model.setFileMap(fileMap);
                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }

                clearTargetElementValue(model);
                hideTargetElementValue(model);
            }
        });
        rootLayout.addView(vedioRecordLinearLayout);
    }

    /**
     * 扫码
     *
     * @param element
     */
    private void initCode(ElementModel element) {
        final CodeLinearLayout codeLinearLayout = new CodeLinearLayout(context, element);
        // The scan control, like the date and multi-select controls, gets both lists so that it
        // can resolve related elements.
        codeLinearLayout.setElementModelList(elementModelList, parentElementModelList);
        codeLinearLayout.setLayoutOnCodeSelectListener(new BaseLinearLayout.LayoutOnCodeSelectListener() {
            @Override
            public void onCodeSelectClick(String result, Map<String, Object> modelMap, Map<String, List<Map<String, Object>>> relateMap, ElementModel elementModel) {
                LogUtil.i("aa", "扫码结果：" + result);
                //将选择后的数据，更新到当前扫码元素的数据值上
                elementModel.setDataValue(result);

                if (FormAddActivity.getActivity() != null && isInitViewsEnd()) {
                    FormAddActivity.getActivity().clearCounterAndTimeList();
                }
                // This is the same branching as the date select, but without the doCalExpress
                // call.
                if (!elementModel.getDefaultType().equals("2") && !elementModel.getDefaultType().equals("3") && !elementModel.getDefaultType().equals("4")) {
                        clearTargetElementValue(elementModel);
                        hideTargetElementValue(elementModel);
                } else {
                    clearTargetElementValue(elementModel);
                    singleSelectCallback(null, modelMap, relateMap, elementModel);
                    hideTargetElementValue();
                }

            }
        });
        rootLayout.addView(codeLinearLayout);
    }
}
