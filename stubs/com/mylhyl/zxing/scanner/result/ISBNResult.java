// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: the scanned ISBN,
// as a Serializable copy that fits in a Bundle.
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.ISBNParsedResult;

import java.io.Serializable;

public class ISBNResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String isbn;

    public ISBNResult(ISBNParsedResult result) {
        isbn = result.getISBN();
    }

    public String getISBN() {
        return isbn;
    }
}
