// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: it needs the camera.
// This view draws the scan frame and hint; codes come from simulateScan (a test plays the camera).
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * The scanner preview. It decodes only while resumed, and after one code it waits until
 * {@link #restartPreviewAfterDelay(long)}, as the camera scanner does. There is no camera here:
 * {@link #simulateScan(String)} stands for a code coming into view.
 */
public class ScannerView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScannerCompletionListener listener;
    private int mediaResId;
    private int laserLineResId;
    private String drawText;
    private boolean drawTextBelowFrame = true;
    private int frameWidthDp = 220;
    private int frameHeightDp = 220;
    private boolean previewing;
    private boolean decoding;

    private final Runnable restartDecoding = new Runnable() {
        @Override
        public void run() {
            decoding = previewing;
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#60000000"));
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** The sound played after a successful scan (a raw resource); there is no sound here. */
    public void setMediaResId(int mediaResId) {
        this.mediaResId = mediaResId;
    }

    /** The hint drawn under (or, with false, over) the frame. */
    public void setDrawText(String text, boolean isBottom) {
        drawText = text;
        drawTextBelowFrame = isBottom;
        invalidate();
    }

    public void setDrawTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** The scan frame's size in dp. */
    public void setLaserFrameSize(int widthDp, int heightDp) {
        frameWidthDp = widthDp;
        frameHeightDp = heightDp;
        invalidate();
    }

    /** The image of the laser line, drawn across the middle of the frame. */
    public void setLaserLineResId(int laserLineResId) {
        this.laserLineResId = laserLineResId;
    }

    public void onResume() {
        previewing = true;
        decoding = true;
    }

    public void onPause() {
        removeCallbacks(restartDecoding);
        previewing = false;
        decoding = false;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        removeCallbacks(restartDecoding);
        postDelayed(restartDecoding, delayMS);
    }

    /**
     * Stands for the camera seeing a QR code holding {@code text}: ZXing classifies it and the
     * listener gets the result, if the view is resumed and waiting for a code.
     *
     * @return whether the code was taken
     */
    public boolean simulateScan(String text) {
        if (!decoding || listener == null) {
            return false;
        }
        decoding = false;
        Result result = new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE);
        ParsedResult parsedResult = ResultParser.parseResult(result);
        listener.OnScannerCompletion(result, parsedResult, null);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float frameWidth = frameWidthDp * density;
        float frameHeight = frameHeightDp * density;
        float left = (getWidth() - frameWidth) / 2f;
        float top = (getHeight() - frameHeight) / 2f;
        float right = left + frameWidth;
        float bottom = top + frameHeight;
        canvas.drawRect(0, 0, getWidth(), top, maskPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, getWidth(), bottom, maskPaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
        if (laserLineResId != 0) {
            Drawable laser = getContext().getDrawable(laserLineResId);
            if (laser != null) {
                int half = Math.max(1, laser.getIntrinsicHeight()) / 2;
                int middle = (int) ((top + bottom) / 2f);
                laser.setBounds((int) left, middle - half, (int) right, middle + half + 1);
                laser.draw(canvas);
            }
        }
        if (drawText != null) {
            float gap = 24 * density;
            float y = drawTextBelowFrame ? bottom + gap : top - gap / 2f;
            canvas.drawText(drawText, getWidth() / 2f, y, textPaint);
        }
    }
}
