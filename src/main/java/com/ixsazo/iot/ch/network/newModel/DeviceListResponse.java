/*
 * Holds one page of the device list together with a tally of devices by state. pageInfo carries
 * the page's rows and a last-page flag, and deviceCollect carries the counts of all, online,
 * offline, alarming and expired devices. Each row is a device with its identifiers, names, flags
 * and coordinates, plus nested lists of named states and sensor readings. There are no setters, so
 * only a reflective reader such as Gson fills these from matching JSON keys.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.io.Serializable;
import java.util.List;

/** 冷库列表 */
public class DeviceListResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private PageInfoBean pageInfo;
        private DeviceCollectBean deviceCollect;

        public PageInfoBean getPageInfo() { return pageInfo; }
        public DeviceCollectBean getDeviceCollect() { return deviceCollect; }

        /**
         * The counts are primitive int, so an omitted count reads 0 and cannot be told apart from
         * a true zero.
         */
        public static class DeviceCollectBean {
            private int totalDeviceNum;
            private int onlineDeviceNum;
            private int offlineDeviceNum;
            private int alarmDeviceNum;
            private int expiredDeviceNum;

            public int getTotalDeviceNum() { return totalDeviceNum; }
            public int getOnlineDeviceNum() { return onlineDeviceNum; }
            public int getOfflineDeviceNum() { return offlineDeviceNum; }
            public int getAlarmDeviceNum() { return alarmDeviceNum; }
            public int getExpiredDeviceNum() { return expiredDeviceNum; }
        }

        public static class PageInfoBean {
            private List<ListBean> list;
            /**
             * The JSON key must be isLastPage, the same as the field name; the getter name
             * isIsLastPage follows from that field name.
             */
            private boolean isLastPage;
            private int total;

            public List<ListBean> getList() { return list; }
            public boolean isIsLastPage() { return isLastPage; }

            /**
             * Rows are Serializable, and so are both nested element types, so a row can travel
             * whole as an Intent extra; IntentUtil puts any Serializable value that way.
             */
            public static class ListBean implements Serializable {
                private long id;
                private long storageId;
                private int typeId;
                private String storageName;
                private String deviceGuid;
                private String deviceTypeName;
                private String gmtRealTimeData;
                private String address;
                private boolean onlineFlag;
                private boolean alarmFlag;
                private boolean subscribe;
                private boolean expireFlag;
                /**
                 * Coordinates are boxed Double and read null when the reply omits them, so check
                 * them before unboxing.
                 */
                private Double latitude;
                private Double longitude;
                private List<BitStateModelListBean> bitStateModelList;
                private List<CustomSensorListBean> customSensorList;

                public long getId() { return id; }
                public long getStorageId() { return storageId; }
                public int getTypeId() { return typeId; }
                public String getStorageName() { return storageName; }
                public String getDeviceGuid() { return deviceGuid; }
                public String getDeviceTypeName() { return deviceTypeName; }
                public String getGmtRealTimeData() { return gmtRealTimeData; }
                public String getAddress() { return address; }
                public boolean isOnlineFlag() { return onlineFlag; }
                public boolean isAlarmFlag() { return alarmFlag; }
                public boolean isSubscribe() { return subscribe; }
                public Double getLatitude() { return latitude; }
                public Double getLongitude() { return longitude; }
                public List<BitStateModelListBean> getBitStateModelList() { return bitStateModelList; }
                public List<CustomSensorListBean> getCustomSensorList() { return customSensorList; }

                /**
                 * Each entry pairs a name with a boolean state, and an absent state reads false.
                 */
                public static class BitStateModelListBean implements Serializable {
                    private String name;
                    private boolean state;

                    public String getName() { return name; }
                    public boolean isState() { return state; }
                }

                /**
                 * A sensor reading: value is text with its own unitCode, and state is an int that
                 * reads 0 when absent.
                 */
                public static class CustomSensorListBean implements Serializable {
                    private String vocationalDetailCode;
                    private String value;
                    private String unitCode;
                    private int state;

                    public String getVocationalDetailCode() { return vocationalDetailCode; }
                    public String getValue() { return value; }
                    public String getUnitCode() { return unitCode; }
                    public int getState() { return state; }
                }
            }
        }
    }
}
