// Stand-in for the Baidu location SDK's BDLocation: one fix handed to the listeners.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius, direction, speed;
    int satelliteNumber;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public float getSpeed() {
        return speed;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
