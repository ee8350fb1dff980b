/*
 * Holds a cold-storage statistics reply: summary figures sit beside a coldDataModel. The
 * coldDataModel pairs a summary block (max, min and avg with a unit) with a time series, where
 * each point carries a monitor time and several parameter readings. The fields have no setters, so
 * only a reflective reader such as the Gson in JsonUtils fills them, matching JSON keys to field
 * names. A key the reply lacks leaves its field null.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 冷库统计 */
public class ColdStorageStatisticsResponse {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private String energy;
        /**
         * The counts and lengths are boxed Double, so an absent value reads as null, and unboxing
         * it without a check throws NullPointerException.
         */
        private Double doorLength;
        private Double doorTimes;
        private Double alarmTimes;
        private Double defrostLength;
        private Double defrostTimes;
        private ColdDataModelBean coldDataModel;

        public String getEnergy() { return energy; }
        public Double getDoorLength() { return doorLength; }
        public Double getDoorTimes() { return doorTimes; }
        public Double getAlarmTimes() { return alarmTimes; }
        public Double getDefrostLength() { return defrostLength; }
        public Double getDefrostTimes() { return defrostTimes; }
        public ColdDataModelBean getColdDataModel() { return coldDataModel; }

        public static class ColdDataModelBean {
            private StatisticsBean statistics;
            private List<DataBean> data;

            public StatisticsBean getStatistics() { return statistics; }
            public List<DataBean> getData() { return data; }

            /**
             * Every summary figure arrives as text, so callers parse it before doing any
             * arithmetic.
             */
            public static class StatisticsBean {
                private String max;
                private String min;
                private String avg;
                private String unitCode;
                private String match;
                private String reduce;
                private String increase;

                public String getMax() { return max; }
                public String getMin() { return min; }
                public String getAvg() { return avg; }
                public String getUnitCode() { return unitCode; }
                public String getMatch() { return match; }
                public String getReduce() { return reduce; }
                public String getIncrease() { return increase; }
            }

            public static class DataBean {
                private String monitorTime;
                private List<ParamDataModelListBean> paramDataModelList;

                public String getMonitorTime() { return monitorTime; }
                public List<ParamDataModelListBean> getParamDataModelList() { return paramDataModelList; }

                /**
                 * Each reading keeps its own unitCode, so the readings of one point may differ in
                 * unit.
                 */
                public static class ParamDataModelListBean {
                    private String unitCode;
                    private String paramValue;

                    public String getUnitCode() { return unitCode; }
                    public String getParamValue() { return paramValue; }
                }
            }
        }
    }
}
