/*
 * Holds cold-storage energy figures: a total as a string, a nullable year-over-year ratio, a
 * statistics type and a list of points. Each point has an index, an energy and an energy cost. It
 * has getters only.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 冷库能耗 */
public class ColdStorageEnergyResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String totalEnergy;
        /**
         * Double rather than double, so a missing value can stay null; callers must check before
         * unboxing.
         */
        private Double yearOverYear;
        private int statisticsType;
        private List<DataModelsBean> dataModels;

        public String getTotalEnergy() { return totalEnergy; }
        public Double getYearOverYear() { return yearOverYear; }
        public int getStatisticsType() { return statisticsType; }
        public List<DataModelsBean> getDataModels() { return dataModels; }

        public static class DataModelsBean {
            /**
             * Position of the point within the period given by statisticsType.
             */
            private int index;
            private float energy;
            private float energyMoney;

            public int getIndex() { return index; }
            public float getEnergy() { return energy; }
            public float getEnergyMoney() { return energyMoney; }
        }
    }
}
