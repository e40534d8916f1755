// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: hands
// media lists between the picker's screens without putting them into intents.
package com.yongchun.library.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List<LocalMedia>> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, List<LocalMedia> list) {
        data.put(key, list);
    }

    /** The list kept under key, or null. */
    public synchronized List<LocalMedia> getData(String key) {
        return data.get(key);
    }
}
