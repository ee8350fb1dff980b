/*
 * Holds a dictionary list in which each entry pairs a display label with its dataCode; a
 * reflective reader such as Gson fills it.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 字典列表 */
public class DictListResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String label;
        private String dataCode;

        public String getLabel() { return label; }
        public String getDataCode() { return dataCode; }
    }
}
