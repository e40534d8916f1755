// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: it needs the camera.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /**
     * @param rawResult    the decoded code, or null when nothing was found
     * @param parsedResult the code's content classified by ZXing (URI, text, ISBN, ...)
     * @param barcode      the camera image of the code, null when there is none
     */
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
