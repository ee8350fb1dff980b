/*
 * Holds the cold-storage overview: a list of sensors. Each sensor has a code, a value with its
 * unit, an int state and upper and lower limits. It has getters only.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 冷库概况 */
public class ColdStorageOverViewResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<CustomSensorListBean> customSensorList;

        public List<CustomSensorListBean> getCustomSensorList() { return customSensorList; }

        public static class CustomSensorListBean {
            private String vocationalDetailCode;
            /**
             * The value is kept as a string, so a reading that isn't a number can still be
             * carried.
             */
            private String value;
            private String unitCode;
            /**
             * Sensor state as an int.
             */
            private int state;
            /**
             * The limits are strings like the value, and may be null when absent.
             */
            private String probeUpperLimit;
            private String probeLowerLimit;

            public String getVocationalDetailCode() { return vocationalDetailCode; }
            public String getValue() { return value; }
            public String getUnitCode() { return unitCode; }
            public int getState() { return state; }
            public String getProbeUpperLimit() { return probeUpperLimit; }
            public String getProbeLowerLimit() { return probeLowerLimit; }
        }
    }
}
