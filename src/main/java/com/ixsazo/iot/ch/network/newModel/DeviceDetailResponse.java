/*
 * Holds a device's detail: two coordinate pairs, the current-data time and an address, filled by a
 * reflective reader such as Gson since there are no setters.
 */
package com.ixsazo.iot.ch.network.newModel;

/** 设备详情 */
public class DeviceDetailResponse {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        /**
         * The gaode pair is boxed and reads null when absent, while the google pair is primitive
         * and reads 0.0 when absent.
         */
        private Double gaodeLatitude;
        private Double gaodeLongitude;
        private double googleLatitude;
        private double googleLongitude;
        private String gmtRealTimeData;
        private String deviceAddress;

        public Double getGaodeLatitude() { return gaodeLatitude; }
        public Double getGaodeLongitude() { return gaodeLongitude; }
        public double getGoogleLatitude() { return googleLatitude; }
        public double getGoogleLongitude() { return googleLongitude; }
        public String getGmtRealTimeData() { return gmtRealTimeData; }
        public String getDeviceAddress() { return deviceAddress; }
    }
}
