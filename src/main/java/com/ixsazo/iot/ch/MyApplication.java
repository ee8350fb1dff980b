/*
 * Stores itself in a static field during onCreate, so getInstance returns null until then, and
 * keeps the location fields as statics that any code can read or overwrite.
 */
package com.ixsazo.iot.ch;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instance;
    // 最近一次定位的地址与坐标
    public static String myAdress;
    public static double lat;
    public static double lng;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
