/*
 * Receives the scanner's completion callback and decides where the decoded result goes. The state
 * read from the launch extras in onCreate drives that choice, so onCreate must run before any
 * callback. A null result shows a toast and closes the screen. Element type "12" either returns
 * the text to the caller through setResult or broadcasts it. Other types broadcast only when the
 * return flag is set. Otherwise the parsed result is packed into a Bundle by its ZXing type and
 * handed to the subclass through onResultActivity.
 */
package com.calleto.androidcssrdp.weight.title.scanReco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.result.AddressBookResult;
import com.mylhyl.zxing.scanner.result.ISBNResult;
import com.mylhyl.zxing.scanner.result.ProductResult;
import com.mylhyl.zxing.scanner.result.URIResult;
import com.star.dialog.CustomToast;

public abstract class BasicScannerActivity extends Activity implements OnScannerCompletionListener {

    /**
     * Request code that callers pass to startActivityForResult, as gotoActivity in MyScanActivity
     * does, so they can recognise the reply.
     */
    public static final int REQUEST_CODE_SCANNER = 188;

    public static final String EXTRA_RETURN_SCANNER_RESULT = "return_scanner_result";

    public static final String IS_SUB_FORM_INNER = "isSubFormInner";

    public static final String EXTRA_ELEMENTMODEL_ID = "elementModel_id";
    public static final String EXTRA_ELEMENTMODEL_TYPE = "elementModel_type";

    private static final String TAG = "BasicScannerActivity";

    /**
     * True means the decoded text is broadcast back instead of being parsed and passed to
     * onResultActivity.
     */
    private boolean mReturnScanResult;

    private String elementModelId, elementModelType, isSubFormInner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, all four fields keep their defaults: false and null. The callback calls
        // equals on elementModelType, and on isSubFormInner for type "12", so callers are expected
        // to supply both.
        if (bundle != null) {
            mReturnScanResult = bundle.getBoolean(EXTRA_RETURN_SCANNER_RESULT);
            elementModelId = bundle.getString(EXTRA_ELEMENTMODEL_ID);
            elementModelType = bundle.getString(EXTRA_ELEMENTMODEL_TYPE);
            isSubFormInner = bundle.getString(IS_SUB_FORM_INNER);

        }
    }

    /**
     * 接收扫描结果回调
     *
     * @param rawResult    扫描结果
     * @param parsedResult 解析结果
     * @param barcode      扫描得到的图像
     */
    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {

        // No code was found. The screen closes without calling setResult.
        if (rawResult == null) {
            CustomToast.INSTANCE.showToast(this, "未发现二维码");
            finish();
            return;
        }

        // Example: type "12" with isSubFormInner "1" returns RESULT_OK with the text under
        // SCAN_RESULT. Type "12" with any other flag value is broadcast instead.
        if (elementModelType.equals("12")) {

            if (isSubFormInner.equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", rawResult.getText());
                BasicScannerActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                onReturnScanResult(rawResult);
            }
            // Returning here keeps type "12" out of the typed parsing below, even when the return
            // flag is false.
            return;
        } else {
            if (mReturnScanResult) {
                onReturnScanResult(rawResult);
                return;
            }
        }

        // Any type other than "12" reaches this point
        // when the return flag is false.
        Bundle bundle = new Bundle();
        // A ParsedResultType not listed below matches no case. In that case onResultActivity is
        // not called and the activity stays open.
        ParsedResultType type = parsedResult.getType();
        Log.i(TAG, "ParsedResultType: " + type);
        switch (type) {
            case ADDRESSBOOK:
                AddressBookParsedResult addressResult = (AddressBookParsedResult) parsedResult;
                // Structured results are stored as the library's Serializable wrappers under the
                // key SCAN_RESULT. The TEXT case stores a plain String under the same key.
                bundle.putSerializable("SCAN_RESULT", new AddressBookResult(addressResult));

                onResultActivity(rawResult, type, bundle);
                break;
            case PRODUCT:
                ProductParsedResult productResult = (ProductParsedResult) parsedResult;
                Log.i(TAG, "productID: " + productResult.getProductID());
                bundle.putSerializable("SCAN_RESULT", new ProductResult(productResult));

                onResultActivity(rawResult, type, bundle);
                break;
            case ISBN:
                ISBNParsedResult isbnResult = (ISBNParsedResult) parsedResult;
                Log.i(TAG, "isbn: " + isbnResult.getISBN());
                bundle.putSerializable("SCAN_RESULT", new ISBNResult(isbnResult));

                onResultActivity(rawResult, type, bundle);
                break;
            case URI:
                URIParsedResult uriResult = (URIParsedResult) parsedResult;
                Log.i(TAG, "uri: " + uriResult.getURI());
                bundle.putSerializable("SCAN_RESULT", new URIResult(uriResult));

                onResultActivity(rawResult, type, bundle);
                break;
            case TEXT:
                TextParsedResult result = (TextParsedResult) parsedResult;
                bundle.putString("SCAN_RESULT", result.getText());
                bundle.putString("SCAN_RESULT", result.getText());

                onResultActivity(rawResult, type, bundle);
                break;
        }
    }

    /**
     * The broadcast's action is the element model id, so only receivers registered for that exact
     * action get it. With a null or empty id, nothing is sent and the activity is not finished.
     */
    private void onReturnScanResult(Result rawResult) {
        if (elementModelId != null && !elementModelId.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", rawResult.getText());
            intent.putExtra("isSubFormInner", isSubFormInner);
            intent.setAction(elementModelId);
            sendBroadcast(intent);
            finish();

        }
    }

    /**
     * Subclass hook for every typed result. It is package-private, so subclasses must sit in this
     * package.
     */
    abstract void onResultActivity(Result rawResult, ParsedResultType type, Bundle bundle);
}
