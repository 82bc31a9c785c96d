// Stand-in for the Baidu search SDK's result base: the error code a caller tests.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    /** The stand-in's searches always succeed. */
    public enum ERRORNO {
        NO_ERROR
    }
}
