// Stand-in for the mylhyl zxing scanner (com.mylhyl.zxing.scanner), not served: the scanned link,
// as a Serializable copy that fits in a Bundle.
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.URIParsedResult;

import java.io.Serializable;

public class URIResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uri;
    private final String title;

    public URIResult(URIParsedResult result) {
        uri = result.getURI();
        title = result.getTitle();
    }

    public String getURI() {
        return uri;
    }

    public String getTitle() {
        return title;
    }
}
