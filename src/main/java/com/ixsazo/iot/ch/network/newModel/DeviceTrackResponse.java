/*
 * Holds a device's track as a list of points, each with latitude and longitude as text, an address
 * and a monitor time. Every field has a setter, and points are Serializable, so a track can be
 * handed to another screen in an Intent.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.io.Serializable;
import java.util.List;

/** 设备轨迹 */
public class DeviceTrackResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Coordinates are strings, so callers parse them to numbers before plotting.
         */
        private String latitude;
        private String longitude;
        private String address;
        private String monitorTime;

        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getMonitorTime() { return monitorTime; }
        public void setMonitorTime(String monitorTime) { this.monitorTime = monitorTime; }
    }
}
