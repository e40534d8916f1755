/*
 * Shows the details of one outside check-in and lets the user share a screenshot of it. initViews
 * takes a UserCheckInModel from the intent and posts its lot id to the detail endpoint. On success
 * the response's copy replaces the model, and updateView fills the text rows, the map marker and
 * the picture grid. The share icon opens a popup, and the chosen item picks a SHARE_MEDIA
 * platform. doShare captures the details, the title bar and a map snapshot and merges them into
 * `bitmap`, then signals mHandler, which restores the views and starts the Umeng ShareAction. The
 * progress dialog in `dialog` is shared by the capture, the share callbacks, onStart and
 * onActivityResult, and the map view's lifecycle follows the activity's.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.UserCheckInModel;
import com.calleto.androidcssrdp.otherWeight.MaxHeightScrollView;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;

public class OutSignDetailActivity extends BaseActivity implements View.OnClickListener, SharePopupWindow.OnSharePopItemClickListerer{
    /**
     * The view fields below are assigned by OutSignDetailActivity_ViewBinding, which finds each
     * one by id in the layout and sets it back to null on unbind.
     */
    @BindView(R.id.mapview)
    TextureMapView bmapView;
    @BindView(R.id.touxiang_iv)
    ImageView touxiangIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.victor_tv)
    TextView victorTv;
    @BindView(R.id.victor_layout)
    LinearLayout victorLayout;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.company_layout)
    LinearLayout companyLayout;
    @BindView(R.id.address_detail_tv)
    TextView addressDetailTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.pic_layout)
    LinearLayout picLayout;
    @BindView(R.id.map_iv)
    ImageView mapIv;
    @BindView(R.id.detail_layout)
    MaxHeightScrollView maxHeightScrollView;
    @BindView(R.id.map_layout)
    RelativeLayout mapLayout;
    /**
     * Taken from bmapView in initMap; later used to add the marker, move the camera and take the
     * map snapshot during a share.
     */
    private BaiduMap mBaiduMap;
    Unbinder unbinder;
    /**
     * Created in initViews. It is shown while a share image is built and closed by the share
     * callbacks, onStart and onActivityResult.
     */
    private Dialog dialog;
    /**
     * Holds the merged share image. doShare's worker sets it just before sending message 1, and
     * mHandler reads it on the main thread.
     */
    private Bitmap bitmap;
    /**
     * Starts as the intent extra. A successful detail response replaces it when the response
     * carries a userCheckInModel object.
     */
    private UserCheckInModel userCheckInModel;
    private SharePopupWindow sharePopupWindow;
    // 第三方分享相关代码
    private SHARE_MEDIA shareMedia;
    // 第三方分享相关代码-end
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Created with no Looper argument during construction, so it runs on the activity's main
     * thread and can touch views. Its only message is what 1, sent by doShare once the composite
     * bitmap exists.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // Without a composite image or a chosen platform there is nothing to share, so the
                // dialog is closed and the method returns.
                if (bitmap==null){
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                if (shareMedia==null){
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                // Undoes doShare's changes: the share icon and back text come back, and the live
                // map replaces the static snapshot image.
                rightIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
                bmapView.setVisibility(View.VISIBLE);
                mapIv.setVisibility(View.GONE);
                // The same composite bitmap serves as both the shared image and its thumbnail.
                imagelocal = new UMImage(OutSignDetailActivity.this, bitmap);
                imagelocal.setThumb(new UMImage(OutSignDetailActivity.this, bitmap));
                new ShareAction(OutSignDetailActivity.this).withMedia(imagelocal).setPlatform(shareMedia).setCallback(shareListener).share();
            }
        }
    };
    private UMImage imagelocal;

    /**
     * Every callback closes the progress dialog except onStart, which shows it. onError also
     * toasts the throwable's message, and a null message prints as "null".
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            // The toast uses the activity's context field, not the listener.
            CustomToast.INSTANCE.showToast(context, "失败:" + t.getMessage());
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);

        }
    };
    /**
     * Closes any progress dialog still open when the activity becomes visible again, so it does
     * not stay on screen after returning to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * The steps run in order: title bar, map, avatar, the dialog, sizes, then the intent extra and
     * the request. userCheckInModel must be read before httpRequest(0), which dereferences its lot
     * id. If the launching intent has no "userCheckInModel" extra, that call throws a
     * NullPointerException.
     */
    @Override
    public void initViews() {
        titleBarNameTv.setText("签到详情");
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.icon_share);
        rightTv.setVisibility(View.GONE);
        initMap();
        ArrayList<String> picList = new ArrayList<>();
        ArrayList<String> headColorList = new ArrayList<>();
        // Uses the first file path of the current user when the user has files. Otherwise it falls
        // back to Utils.getFirtName of the user name plus the user's head color.
        if (!Utils.listIsEmpty(Constant.curUser.getList())){
            picList.add(Constant.curUser.getList().get(0).getFullFilePath());
        }else {
            picList.add(Utils.getFirtName(Constant.curUser.getUserName()));
            headColorList.add(Constant.curUser.getHeadColor());
        }
        if (!Utils.listIsEmpty(picList)){
            AvatarUtils.setAvatar(context,touxiangIv,44,picList,headColorList);
        }
        nameTv.setText(Constant.curUser.getUserName());
        dialog = NetworkRequestDialog.createDialog(context);
        mapIv.setVisibility(View.GONE);
        // Caps the details scroll area at a third of the screen height. For example, 1920 px tall
        // gives 640 px.
        maxHeightScrollView.setMaxHeight(Constant.display.heightPixels / 3);
        // Forces both the title bar background and the map container to the full screen width, so
        // the captured bitmaps share one width.
        RelativeLayout bgLayout = (RelativeLayout) titleBarLayout.findViewById(R.id.bg_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        bgLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mapLayout.getLayoutParams();
        layoutParams2.width = Constant.display.widthPixels;
        mapLayout.setLayoutParams(layoutParams2);
        userCheckInModel = (UserCheckInModel) getIntent().getSerializableExtra("userCheckInModel");
        httpRequest(0);
    }

    /**
     * The share icon in the title bar opens the platform picker.
     */
    @Override
    public void onRightIvClick() {
        showSharePop();
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_outsign_detail;
    }

    /**
     * Sets the map up once, before any marker is added. The child at index 1 is hidden only when
     * it is an ImageView or ZoomControls. The zoom level set here stays in effect when updateView
     * later pans to the check-in point.
     */
    private void initMap() {
        // 初始化地图
        mBaiduMap = bmapView.getMap();
        //去除百度地图上的标志
        View child = bmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //不显示比例尺
        bmapView.showScaleControl(false);
        //普通地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //隐藏缩放控件
        bmapView.showZoomControls(false);
        bmapView.setMapCustomEnable(false);
        MapStatusUpdate ms = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(ms);
    }

    /**
     * Views are bound right after super.onCreate. The returned Unbinder is not stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        if(bmapView !=null){
            bmapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        if(bmapView !=null){
            bmapView.onPause();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        if(bmapView !=null){
            bmapView.onDestroy();
        }

    }

    /**
     * Does nothing when userCheckInModel is null. The name, company and remark rows are hidden
     * when their text is empty, while the time, address, detail address and date are always set.
     * Each call adds a new marker overlay and, when pictures exist, another picture layout to
     * picLayout without removing earlier ones.
     */
    private void updateView() {
        if (userCheckInModel != null) {
            timeTv.setText(userCheckInModel.getDayTime());
            addressTv.setText(userCheckInModel.getAddress());
            if (Utils.stringIsEmpty(userCheckInModel.getName())) {
                victorLayout.setVisibility(View.GONE);
            } else {
                victorLayout.setVisibility(View.VISIBLE);
                victorTv.setText(userCheckInModel.getName());
            }
            if (Utils.stringIsEmpty(userCheckInModel.getCompanyName())) {
                companyLayout.setVisibility(View.GONE);
            } else {
                companyLayout.setVisibility(View.VISIBLE);
                companyTv.setText(userCheckInModel.getCompanyName());
            }
            addressDetailTv.setText(userCheckInModel.getAddressDeatil());
            if (Utils.stringIsEmpty(userCheckInModel.getRemark())) {
                remarkLayout.setVisibility(View.GONE);
            } else {
                remarkLayout.setVisibility(View.VISIBLE);
                remarkTv.setText(userCheckInModel.getRemark());
            }
            dateTv.setText(userCheckInModel.getCurrDay());
            double lat = Utils.stringToDouble(userCheckInModel.getLat());
            double lng = Utils.stringToDouble(userCheckInModel.getLng());
            LatLng latLng = new LatLng(lat, lng);
            // The marker icon is inflated from a layout with its number text cleared, then turned
            // into a bitmap descriptor.
            View view = LayoutInflater.from(this).inflate(R.layout.view_location_marker,null);
            TextView numTv = view.findViewById(R.id.num_tv);
            numTv.setText("");
            BitmapDescriptor icon =
                    BitmapDescriptorFactory.fromView(view);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(icon)
                    .perspective(true);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            // Animates the camera to the check-in point and keeps the zoom set in initMap.
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
            if (!Utils.listIsEmpty(userCheckInModel.getList())){
                // Wraps the check-in's picture list in an ElementModel, keyed by the check-in lot
                // id, so PictureLinearLayout can render it.
                ElementModel elementModel = new ElementModel();
                elementModel.setId(userCheckInModel.getUserCheckLotId());
                elementModel.setFileNum("9");
                elementModel.setIsVisible("0");
                elementModel.setIsAppVisible("0");
                elementModel.setDataValue(userCheckInModel.getList());
                // Picture width is the screen width minus 64 dp in pixels. For example, a 1080 px
                // screen where 64 dp is 192 px gives 888 px.
                int pictureWidth = Constant.display.widthPixels - DisplayUtil.dip2px(context,64);
                PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, elementModel,2,pictureWidth);
                pictureLinearLayout.setTitleRelativeLayoutGone(true);
                pictureLinearLayout.setLayoutOnPictureSelectListener(new BaseLinearLayout.LayoutOnPictureSelectListener() {
                    @Override
                    public void onPictureSelectClick(ElementModel elementModel) {

                    }
                });
                picLayout.addView(pictureLinearLayout);
            }
        }
    }

    /**
     * The popup is created once and reused. Its data is reset from MyApp.sharelList on every show,
     * and onSharePopItemClickListerer indexes that same list by position.
     */
    private void showSharePop() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_view_layout));
    }

    /**
     * First maps the clicked item's name to a menu number, then maps the number to a SHARE_MEDIA
     * platform. A name not in the first switch leaves -1, and nothing happens.
     */
    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        int menuType = -1;
        switch (MyApp.sharelList.get(position).getName()) {
            case "微信":
                menuType = 0;
                break;
            case "朋友圈":
                menuType = 1;
                break;
            case "QQ好友":
                menuType = 2;
                break;
            case "钉钉":
                menuType = 3;
                break;
        }
        switch (menuType) {
            case 0:
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                doShare(SHARE_MEDIA.QQ);
                break;
            case 3:
                doShare(SHARE_MEDIA.DINGTALK);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the share icon and back text first so they are missing from the captures, then shows
     * the dialog. The details are captured on the calling thread. The title bar is converted on a
     * worker thread. The map is captured through Baidu's asynchronous snapshot, whose result
     * replaces the live map view in mapLayout. The pieces are merged in the order title bar, map,
     * details, stored in `bitmap`, and handed to mHandler.
     */
    private void doShare(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
        rightIv.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // The scroll view's content is captured here, before the worker thread starts, so it
        // reflects the view state at the moment of the click.
        final Bitmap bitmap2 = ScreenShotUtils.shotScrollView(maxHeightScrollView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap titleBmp = ScreenShotUtils.convertViewToBitmap(titleBarLayout);
                // 异步截屏
                mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap1) {
                        // The live map is swapped for its snapshot image so that converting
                        // mapLayout draws the snapshot.
                        mapIv.setVisibility(View.VISIBLE);
                        bmapView.setVisibility(View.INVISIBLE);
                        mapIv.setImageBitmap(bitmap1);
                        // mapLayout is converted once the newly shown image has been laid out.
                        mapLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap mapBmp = ScreenShotUtils.convertViewToBitmap(mapLayout);
                                // mergeBitmap_TB_My is applied twice: first to the title and map
                                // bitmaps, then to that result and the details capture.
                                Bitmap bitmap3 = ScreenShotUtils.mergeBitmap_TB_My(titleBmp, mapBmp);
                                bitmap = ScreenShotUtils.mergeBitmap_TB_My(bitmap3, bitmap2);
                                // what = 1 is the only value mHandler acts on. The handler runs on
                                // the main looper, so the share starts on the main thread.
                                Message upDate = new Message();
                                upDate.what = 1;
                                mHandler.sendMessage(upDate);
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * A resultCode of -1 equals Activity.RESULT_OK. Only then is the result passed on to
     * UMShareAPI, but the dialog is closed in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1){
            //将结果交给友盟分享处理
            UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * Only status 0 sends a request: it puts the lot id into the inherited paramsMap and POSTs to
     * OUT_SIGN_DETAIL_URL. The view is updated only when code is "1" and data is non-empty. A
     * missing userCheckInModel inside data keeps the intent's copy, but updateView still runs. Any
     * other response leaves the screen untouched.
     */
    @Override
    public void httpRequest(int status) {
        super.httpRequest(status);
        if (status == 0) {
            paramsMap.put("userCheckInLotId", userCheckInModel.getUserCheckLotId());
            HttpClient.obtain(context, Constant.OUT_SIGN_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject1 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject1.get("userCheckInModel"))) {
                                String userCheckInModelJson = jsonObject1.get("userCheckInModel").toString();
                                userCheckInModel = GsonUtils.stringToObject(userCheckInModelJson, UserCheckInModel.class);
                            }
                            updateView();
                        }
                    }

                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

    }
}
