// Stand-in for the Baidu search SDK's forward geocoding result. Callers only name the type in
// OnGetGeoCoderResultListener; the stand-in runs no forward geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
