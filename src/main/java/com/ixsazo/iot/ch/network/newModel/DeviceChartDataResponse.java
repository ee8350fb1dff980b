/*
 * Holds one device's chart series: a single unitCode shared by the whole list, and a list of
 * points, each a monitor time with its value as text. With no setters, only a reflective reader
 * such as Gson fills it.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 设备数据曲线 */
public class DeviceChartDataResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String unitCode;
        private List<ListBean> list;

        public String getUnitCode() { return unitCode; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String monitorTime;
            private String paramValue;

            public String getMonitorTime() { return monitorTime; }
            public String getParamValue() { return paramValue; }
        }
    }
}
