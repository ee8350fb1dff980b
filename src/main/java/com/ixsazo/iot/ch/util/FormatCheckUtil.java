/*
 * Checks that a whole string is a plain decimal number: "-3.5", "7." and ".5" pass, while "", ".",
 * "1e3" and " 1" fail.
 */
package com.ixsazo.iot.ch.util;

public class FormatCheckUtil {

    /** 是否为数字（可带正负号和小数） */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
