/*
 * Holds the cold storage's details: place, size and equipment texts, images, a VIP block, creation
 * data, online and alarm flags, time zone, last-data time, device guid and device type name. It
 * has getters only.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 冷库信息 */
public class ColdStorageInfoResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String address;
        /**
         * Latitude and longitude are Double, so absent coordinates stay null and must be checked
         * before use as numbers.
         */
        private Double latitude;
        private Double longitude;
        private String storageName;
        private String storageVolume;
        private String storageArea;
        private String compressor;
        private String airConditioner;
        private String electricControlBox;
        /**
         * Null when no image list is given.
         */
        private List<String> coldStorageImgList;
        /**
         * Nested object with the device's expiry date and a level icon; it may be null.
         */
        private VipInfoBean vipInfo;
        private String storageCreate;
        private String creatorName;
        /**
         * onlineFlag and alarmFlag are primitives, so they are never null and default to false.
         */
        private boolean onlineFlag;
        private boolean alarmFlag;
        private String timeZone;
        /**
         * Time of the device's last data, kept as a string.
         */
        private String gmtRealTimeData;
        private String deviceGuid;
        private String deviceTypeName;

        public String getAddress() { return address; }
        public Double getLatitude() { return latitude; }
        public Double getLongitude() { return longitude; }
        public String getStorageName() { return storageName; }
        public String getStorageVolume() { return storageVolume; }
        public String getStorageArea() { return storageArea; }
        public String getCompressor() { return compressor; }
        public String getAirConditioner() { return airConditioner; }
        public String getElectricControlBox() { return electricControlBox; }
        public List<String> getColdStorageImgList() { return coldStorageImgList; }
        public VipInfoBean getVipInfo() { return vipInfo; }
        public String getStorageCreate() { return storageCreate; }
        public String getCreatorName() { return creatorName; }
        public boolean isOnlineFlag() { return onlineFlag; }
        public boolean isAlarmFlag() { return alarmFlag; }
        public String getTimeZone() { return timeZone; }
        public String getGmtRealTimeData() { return gmtRealTimeData; }
        public String getDeviceGuid() { return deviceGuid; }
        public String getDeviceTypeName() { return deviceTypeName; }

        public static class VipInfoBean {
            private String deviceExpireDate;
            private String levelIcon;

            public String getDeviceExpireDate() { return deviceExpireDate; }
            public String getLevelIcon() { return levelIcon; }
        }
    }
}
