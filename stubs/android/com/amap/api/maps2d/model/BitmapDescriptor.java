// Stand-in for the AMap 2D map SDK's marker icon: the stand-in draws it as a dot of one colour.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
