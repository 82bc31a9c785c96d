// Stand-in for the AMap search SDK's forward geocoding result. Callers only name the type in
// OnGeocodeSearchListener; the stand-in runs no forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
