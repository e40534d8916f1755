/*
 * Holds one search hit as four read-only strings. Nothing here checks model, so whether id or url
 * applies is left to the code that opens the hit.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * One global search hit: model names a CommonEntryEnum or the kind of page, id the record or form,
 * url the page address.
 */
public class EsContentModel implements Serializable {
    public String id;
    public String model;
    public String showName;
    public String url;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getShowName() {
        return showName;
    }

    public String getUrl() {
        return url;
    }
}
