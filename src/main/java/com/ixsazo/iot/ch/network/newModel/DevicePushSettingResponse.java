/*
 * Holds a device's push settings, each one a named on/off flag.
 */
package com.ixsazo.iot.ch.network.newModel;

import java.util.List;

/** 推送设置 */
public class DevicePushSettingResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String pushName;
        private boolean pushFlag;

        public String getPushName() { return pushName; }
        public boolean isPushFlag() { return pushFlag; }
        /**
         * pushFlag is the only settable field, so a toggle can flip it on the parsed object.
         */
        public void setPushFlag(boolean pushFlag) { this.pushFlag = pushFlag; }
    }
}
