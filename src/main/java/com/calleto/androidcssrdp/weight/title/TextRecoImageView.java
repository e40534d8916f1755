/*
 * Lets the user pick an image from the camera or the album, sends it to a remote text-recognition
 * service and passes the joined recognized words to a TextRecoListener. The constructor registers
 * a broadcast receiver keyed on the element id and starts fetching an access token; the picker
 * screens return the chosen paths as an outputList broadcast on that id. The receiver shows a
 * progress dialog and starts a worker thread, which encodes the first image, shrinks it if the
 * encoded body is too large and posts it with the token. The thread passes the response to a
 * Handler, which parses words_result and calls the listener.
 */
package com.calleto.androidcssrdp.weight.title;

import android.os.Build;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.BitmapUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.OCRUtils.Base64Util;
import com.calleto.androidcssrdp.utils.OCRUtils.FileUtil;
import com.calleto.androidcssrdp.utils.OCRUtils.HttpUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.textReco.WordsResult;
import com.google.gson.JsonObject;
import com.star.dialog.NetworkRequestDialog;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TextRecoImageView
 * @Description: 图片识别
 */

public class TextRecoImageView extends AppCompatTextView implements Serializable {

    public Context mContext;
    //识别成功后的监听（回调给使用者）
    public TextRecoListener textRecoListener;

    public float scale = 0.6f;
    public int titleRecoImageViewSize = 8;
    /**
     * Static, so every instance shares it; the album is started with this limit, and only the
     * first returned path is recognized in any case.
     */
    public static int maxSelectNum = 1;

    /**
     * Replaced by each outputList broadcast; the worker thread reads index 0, so the list must
     * hold at least one path.
     */
    private ArrayList<String> images = new ArrayList<>();
    private int mode = 1;
    private boolean isShow = false;
    private boolean isPreview = true;
    private boolean isCrop = false;
    public ElementModel elementModel;
    private Dialog netDialog;
    /**
     * Null until the token request succeeds; a recognition started before that point posts with a
     * null token.
     */
    private String accessToken;
    /**
     * Keeps registration and unregistration in step across attach and detach, as in the scan icon.
     */
    private boolean receiverRegistered = false;

    public TextRecoImageView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        registerBoradcastReceiver();
        // Created here because both the receiver and the worker thread show or dismiss this
        // dialog.
        netDialog = NetworkRequestDialog.createDialog(mContext);
        // Type 0 fetches the access token asynchronously; any other type does nothing.
        httpRequest(0);

    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(elementModel.getId());
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter);
        }
        receiverRegistered = true;
    }

    public void init() {
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont" + ".ttf");
        setTypeface(iconfont);
        this.setTextColor(Color.parseColor(Constant.theme.themeColor));
        this.setTextSize(17);
        this.setBackground(null);
        this.setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 5), 0);
        this.setLines(1);
        this.setText(Utils.fontIconToString("text"));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and camera permissions are requested together; the picker dialog opens
                // from onGranted, and a denial does nothing.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                showDialog();
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        });
    }

    /**
     * 选择照片
     */
    public void showDialog() {
        final SelectArrayDialog dialog = new SelectArrayDialog(mContext);
        dialog.setDataList(MyApp.picHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int position) {
                // Position 0 opens the camera and position 1 opens the album, each given the
                // element id so the result broadcast reaches this view's receiver; any other
                // position just closes the dialog.
                if (position == 0) {
                    ImageSelectorActivity.startCamera1((Activity) mContext, elementModel.getId(), "1");//参1：上下文，参2：ElementID
                    dialog.dismiss();
                } else if (position == 1) {
                    AlbumSelectorActivity.start((Activity) mContext, maxSelectNum, mode, isShow, isPreview, isCrop, elementModel.getId());
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //请求首次进入初始化（获取识别用的 access_token）
    public void httpRequest(int type) {
        if (type == 0) {
            // A client_credentials grant: the API key and secret from Constant are sent as query
            // parameters, and the access_token in the response is kept.
            String url = Constant.OCR_AUTH_TOKEN_URL + "?grant_type=client_credentials&client_id="
                    + Constant.OCR_API_KEY + "&client_secret=" + Constant.OCR_SECRET_KEY;
            HttpClient.obtain(mContext, url, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String jsonData) {
                    JsonObject object = GsonUtils.structureGson(jsonData);
                    // A response without access_token leaves the earlier token, or null,
                    // unchanged.
                    if (null != object.get("access_token")) {
                        accessToken = object.get("access_token").getAsString();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendGet(1);
        }

    }

    /**
     * 百度通用文字识别接口
     */
    private String TEXT_URL = Constant.OCR_GENERAL_BASIC_URL;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the same id the filter was built on, so intents for other elements are
            // ignored.
            if (intent.getAction().equals(elementModel.getId())) {
                if (intent.getSerializableExtra("outputList") != null) {
                    // The extra is cast to an ArrayList of file paths; the worker uses only the
                    // first entry.
                    images = (ArrayList<String>) intent.getSerializableExtra("outputList");
                    netDialog.show();
                    // Recognition runs on a new thread because it reads files, compresses bitmaps
                    // and makes a network post; each broadcast starts another thread that shares
                    // the same images field.
                    new Thread(runnable).start();
                }
            }
        }
    };
    /**
     * 图片识别 Runnable
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String result="";
            try {
                String fileToByte = fileToByte(images.get(0));
                LogUtil.i("aa", "1-----" + fileToByte.length());
                // Uses integer division on the encoded body length. For example, 4,195,327
                // characters gives 4096 and is sent as is, while 4,195,328 gives 4097 and causes a
                // zoom-compressed, rotation-corrected copy to be saved and encoded.
                if ((fileToByte.length()) / 1024 > 4096) {
                    Bitmap bitmap = BitmapUtils.compressBitmapWithZoom(images.get(0));
                    Bitmap rotatedBitmap = BitmapUtils.reviewPicRotate(bitmap, images.get(0));
                    File file = BitmapUtils.saveBitmapToFile(mContext, rotatedBitmap, "");
                    fileToByte = fileToByte(file.getPath());
                    LogUtil.i("aa", "2----" + fileToByte.length());
                    // If the rotated copy is still over the limit, the zoomed bitmap from before
                    // rotation is quality-compressed, and that file is encoded instead.
                    if ((fileToByte.length()) / 1024 > 4096) {
                        String path = BitmapUtils.compressBitmapWithQuality(bitmap);
                        fileToByte = fileToByte(path);
                        LogUtil.i("aa", "3----" + fileToByte.length());
                    }
                }
                // On any exception, result stays empty, and the handler treats that as no result.
                result = HttpUtil.post(TEXT_URL, accessToken, fileToByte);
            } catch (Exception e) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
            // Dismissed here whether or not the post failed; on failure the catch block has
            // already dismissed it.
            if (netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
            // The result goes through the handler, so parsing and the listener call run on the
            // looper of the thread that constructed this view.
            handler.sendMessage(msg);

        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            LogUtil.i("aa", "图片识别返回：result" + result);
            // An empty result, a missing words_result or an empty list all end without calling the
            // listener.
            if (!Utils.stringIsEmpty(result)) {
                JsonObject object = GsonUtils.structureGson(result);
                if (!Utils.jsonElementIsEmpty(object.get("words_result"))) {
                    List<WordsResult> data = GsonUtils.jsonToArrayList(object.get("words_result").toString(), WordsResult.class);
                    if (!Utils.listIsEmpty(data)) {
                        StringBuffer sb = new StringBuffer();
                        // The words from each line are appended with no separator, so lines "AB"
                        // and "12" give "AB12"; empty entries are skipped.
                        for (int i = 0; i < data.size(); i++) {
                            if (!Utils.stringIsEmpty(data.get(i).getWords())) {
                                sb.append(data.get(i).getWords());
                            }
                        }
                        String identifySb = sb.toString();
                        LogUtil.i("aa", "value=" + identifySb);
                        if (textRecoListener != null) {
                            textRecoListener.textReco(identifySb);
                        }
                    }
                }
            }
        }
    };

    /**
     * 图片转换为 Base64 编码的请求参数
     *
     * @param filePath
     * @return
     */
    private String fileToByte(String filePath) {
        byte[] imgData = null;
        String params = "";
        try {
            imgData = FileUtil.readFileByBytes(filePath);
            String imgStr = Base64Util.encode(imgData);
            // Builds the form body image=<base64>, URL-encoded as UTF-8; the size checks in the
            // runnable measure this encoded string, not the raw file.
            String imgParam = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            params = imgParam;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void setTextRecoListener(TextRecoListener textRecoListener) {
        this.textRecoListener = textRecoListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            registerBoradcastReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only while registered, and clears the flag so the next attach registers
        // again.
        if (receiverRegistered) {
            mContext.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * @description 宽高都填满父容器
     */
    public void mearsureWidthWithHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
    }

    /**
     * @ClassName: TextRecoListener
     * @Description:识别成功（回调给使用者）
     */
    public interface TextRecoListener {
        void textReco(String values);
    }
}
