// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: the scanned product
// code, as a Serializable copy that fits in a Bundle.
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.ProductParsedResult;

import java.io.Serializable;

public class ProductResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String productID;
    private final String normalizedProductID;

    public ProductResult(ProductParsedResult result) {
        productID = result.getProductID();
        normalizedProductID = result.getNormalizedProductID();
    }

    public String getProductID() {
        return productID;
    }

    public String getNormalizedProductID() {
        return normalizedProductID;
    }
}
