/*
 * Holds the per-probe settings of a device: each probe's name, unit, and lower and upper limits,
 * all as text.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 探头参数 */
public class DeviceProbeParamResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String probeName;
        private String unitCode;
        private String lowerLimit;
        private String upperLimit;

        public String getProbeName() { return probeName; }
        public String getUnitCode() { return unitCode; }
        public String getLowerLimit() { return lowerLimit; }
        public String getUpperLimit() { return upperLimit; }
        /**
         * Only the limits have setters, so they are the fields a caller may change after parsing;
         * the name and unit stay as received.
         */
        public void setLowerLimit(String lowerLimit) { this.lowerLimit = lowerLimit; }
        public void setUpperLimit(String upperLimit) { this.upperLimit = upperLimit; }
    }
}
