// Stand-in for the Baidu map SDK's Polyline overlay.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    final PolylineOptions options;

    Polyline(PolylineOptions options) {
        this.options = options;
    }
}
