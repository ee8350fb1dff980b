// Stand-in for the Baidu map SDK's MyLocationData (the user's own position dot).
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;

    MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static class Builder {
        private double latitude, longitude;

        public Builder latitude(double v) { latitude = v; return this; }

        public Builder longitude(double v) { longitude = v; return this; }

        // accuracy, direction, speed and satellites are not drawn
        public Builder accuracy(float v) { return this; }

        public Builder direction(float v) { return this; }

        public Builder speed(float v) { return this; }

        public Builder satellitesNum(int v) { return this; }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
