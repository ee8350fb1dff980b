/*
 * Holds a reverse-geocoding answer: an int status and a result holding one formatted address. It
 * has getters only.
 */
package com.ixsazo.iot.ch.network.newModel;

/** 百度逆地理编码结果 */
public class BaiduReverseGeocoding {
    private int status;
    /**
     * Null when the answer carries no result, so getResult() may return null.
     */
    private ResultBean result;

    public int getStatus() { return status; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String formatted_address;

        public String getFormatted_address() { return formatted_address; }
    }
}
