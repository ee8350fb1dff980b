/*
 * Holds one page of alarms: a last-page flag and a list of items with time, content and state. It
 * has getters only.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 报警列表 */
public class AlarmListResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Read through isIsLastPage(); it is a primitive, so it is false unless set.
         */
        private boolean isLastPage;
        private List<ListBean> list;

        public boolean isIsLastPage() { return isLastPage; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * id has no getter here.
             */
            private long id;
            private String alarmTime;
            private String alarmContent;
            /**
             * Alarm state as an int, read by getState().
             */
            private int state;

            public String getAlarmTime() { return alarmTime; }
            public String getAlarmContent() { return alarmContent; }
            public int getState() { return state; }
        }
    }
}
