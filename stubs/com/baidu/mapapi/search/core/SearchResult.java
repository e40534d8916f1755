// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: the base of search
// results, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * Only two codes; the real enum has many more, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
