/*
 * Parses scanned QR text into a bean that holds the device number.
 */
package com.ixsazo.iot.ch.bean;

/**
 * 设备二维码内容：“设备编号#...”。
 */
public class QrCodeBean {

    private String guid;

    /** 取第一个 # 之前的设备编号，为空时返回 null */
    public static QrCodeBean generateQRCode(String text) {
        int index = text.indexOf('#');
        // With no '#', the whole text is the number: "A12#x#y" gives "A12", "A12" gives "A12", and
        // "#x" gives "" and so null.
        String guid = index >= 0 ? text.substring(0, index) : text;
        if (guid.isEmpty()) {
            return null;
        }
        QrCodeBean bean = new QrCodeBean();
        bean.guid = guid;
        return bean;
    }

    public String getGuid() {
        return guid;
    }
}
