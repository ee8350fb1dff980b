/*
 * Holds a device's permission entries, each pairing a permissionCode with int view and set
 * statuses. The entries are Serializable, so they can be passed as Intent extras.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.io.Serializable;
import java.util.List;

/** 设备权限 */
public class DevicePermissionResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String permissionCode;
        private int viewStatus;
        private int setStatus;

        public String getPermissionCode() { return permissionCode; }
        public int getViewStatus() { return viewStatus; }
        public int getSetStatus() { return setStatus; }
    }
}
