/*
 * Holds a device's maintenance records as a list, each giving a date, the work done and who did
 * it, all as text. A reflective reader such as Gson fills it, since there are no setters.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 维保记录 */
public class DeviceMaintainResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String maintainDate;
        private String maintainContent;
        private String maintainPerson;

        public String getMaintainDate() { return maintainDate; }
        public String getMaintainContent() { return maintainContent; }
        public String getMaintainPerson() { return maintainPerson; }
    }
}
