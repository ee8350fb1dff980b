/*
 * Holds a device's service level name and its expiry date, both as text, filled by a reflective
 * reader such as Gson.
 */
package com.ixsazo.iot.ch.network.newModel;

/** 服务信息 */
public class DeviceServiceInfoResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String levelName;
        private String expireDate;

        public String getLevelName() { return levelName; }
        public String getExpireDate() { return expireDate; }
    }
}
