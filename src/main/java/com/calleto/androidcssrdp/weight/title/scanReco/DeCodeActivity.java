/*
 * Implements BasicScannerActivity's result hook. The base class's bundle is copied into a new
 * intent first, and the text and type extras are added after it. Those two keys therefore replace
 * any key of the same name in the bundle.
 */
package com.calleto.androidcssrdp.weight.title.scanReco;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Hands a decoded code back to the screen that opened the scanner: the raw text under
 * "SCAN_RESULT_TEXT", the parsed type under "SCAN_RESULT_TYPE" and the parsed result the base
 * class put in the bundle (under "SCAN_RESULT"), then closes the scanner.
 */
public abstract class DeCodeActivity extends BasicScannerActivity {

    @Override
    void onResultActivity(Result rawResult, ParsedResultType type, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("SCAN_RESULT_TEXT", rawResult.getText());
        intent.putExtra("SCAN_RESULT_TYPE", type.name());
        setResult(RESULT_OK, intent);
        // The guard keeps finish from running again when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }
}
