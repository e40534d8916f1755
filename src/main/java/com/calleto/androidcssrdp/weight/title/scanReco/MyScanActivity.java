/*
 * Scan screen: lays out the title bar with only a back button and title, then configures the
 * ScannerView. The view gets a beep, a hint text, a square frame 60% of the screen width, and an
 * optional custom laser line. It also registers this activity as the completion listener. The view
 * and the last result are held in static fields so the static restartPreviewAfterDelay can reach
 * them. onResume and onPause forward to the view. gotoActivity is the entry point that packs the
 * extras the base class reads.
 */
package com.calleto.androidcssrdp.weight.title.scanReco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.google.zxing.Result;
import com.mylhyl.zxing.scanner.ScannerView;

public class MyScanActivity extends DeCodeActivity {

    /**
     * Static, so each new instance overwrites it. restartPreviewAfterDelay works only after some
     * instance has run onCreate.
     */
    private static ScannerView mScannerView;
    private static Result mLastResult;
    private Context context;
    private TextView backTv;

    public static final String EXTRA_LASER_LINE_MODE = "laser_line_mode";
    public static final int EXTRA_LASER_LINE_MODE_0 = 0;
    public static final int EXTRA_LASER_LINE_MODE_1 = 1;
    public static final int EXTRA_LASER_LINE_MODE_2 = 2;

    public static final int APPLY_READ_EXTERNAL_STORAGE = 0x0111;
    private int laserMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reco_scan);

        this.context = this;

        LinearLayout titleBarLayout = findViewById(R.id.title_bar_layout);

        //标题栏高度加上statusbar高度
        int actionBarHeight = 0;
        // From KitKat on, the title bar is stretched to 44dp plus the status bar height. The
        // content is laid out under the status bar, so the bar needs the extra height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout titleBar = titleBarLayout.findViewById(R.id.bg_layout);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            actionBarHeight = DisplayUtil.dip2px(context, 44.0f);
            linearParams.height = actionBarHeight + Constant.display.statusBarHeightPixels;
        }

        ImageView rightIv = this.findViewById(R.id.right_iv);
        rightIv.setVisibility(View.GONE);
        TextView rightTv = this.findViewById(R.id.right_tv);
        rightTv.setVisibility(View.GONE);
        LinearLayout leftLaout = this.findViewById(R.id.right_filter_layout);
        leftLaout.setVisibility(View.GONE);
        TextView titleName = this.findViewById(R.id.title_name_tv);
        titleName.setText("扫一扫");
        backTv = findViewById(R.id.back_tv);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyScanActivity.this.finish();
            }
        });

        mScannerView = this.findViewById(R.id.scanner_view);
        //设置处理二维码监听
        mScannerView.setOnScannerCompletionListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a launch without this extra uses mode 0
            // and gets the custom line image.
            laserMode = bundle.getInt(EXTRA_LASER_LINE_MODE);
        }
        //setMediaResId 设置扫描成功的声音
        mScannerView.setMediaResId(R.raw.beep);
        mScannerView.setDrawText("将二维码放入框内，即可自动扫描", true);
        mScannerView.setDrawTextColor(Color.WHITE);
        //扫描框宽高设置
        int width = DisplayUtil.px2dip(context, (int) ((double) Constant.display.widthPixels * 0.6));
        mScannerView.setLaserFrameSize(width, width);

        // Modes 1 and 2 keep the library's default laser line.
        if (laserMode == EXTRA_LASER_LINE_MODE_0) {
            mScannerView.setLaserLineResId(R.mipmap.wx_scan_line);
        }
    }

    @Override
    protected void onResume() {
        mScannerView.onResume();
        // Coming back to the screen clears any remembered result.
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back restarts the preview at once only while a result is remembered. Otherwise it falls
        // through to the normal back handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLastResult != null) {
            restartPreviewAfterDelay(0L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 延迟在进行预览
     *
     * @param delayMS 延迟时间
     */
    public static void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private static void resetStatusView() {
        mLastResult = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * The scanner is started by intent action rather than by class name. The extras use the keys
     * BasicScannerActivity reads in onCreate. For example, gotoActivity(a, true, 0, "id7", "5",
     * "0") ends with the text broadcast under the action "id7".
     */
    public static void gotoActivity(final Activity activity, final boolean returnScanResult, final int laserLineMode,
                                    final String elementModelId, final String elementModelType, final String isSubFormInner) {
        final Intent openCameraIntent = new Intent("com.mylhyl.zxing.scanner.client.android.SCAN.com.calleto.androidcssrdp");
        openCameraIntent.putExtra(BasicScannerActivity.EXTRA_RETURN_SCANNER_RESULT, returnScanResult);
        openCameraIntent.putExtra(EXTRA_LASER_LINE_MODE, laserLineMode);

        openCameraIntent.putExtra(BasicScannerActivity.EXTRA_ELEMENTMODEL_ID, elementModelId);
        openCameraIntent.putExtra(BasicScannerActivity.EXTRA_ELEMENTMODEL_TYPE, elementModelType);
        openCameraIntent.putExtra(BasicScannerActivity.IS_SUB_FORM_INNER, isSubFormInner);

        activity.startActivityForResult(openCameraIntent, BasicScannerActivity.REQUEST_CODE_SCANNER);
    }


}
