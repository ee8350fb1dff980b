package com.ixsazo.iot.ch.unit.device.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixsazo.iot.ch.MyApplication;

/**
 * One-shot location: after start the first location from the client is handed to the listener and
 * the client stops. A location without a fix (null, or latitude and longitude both 0) reports
 * onFaile() instead. A location with its address is kept in MyApplication (myAdress, lat, lng).
 */
public class GetLocationUtil {
    private static GetLocationUtil instance;
    private LocationClient mLocationClient;
    private GetLocationResultListener mListener;

    public interface GetLocationResultListener {
        void onSuccess(BDLocation location);

        void onFaile();
    }

    public static synchronized GetLocationUtil getInstance() {
        if (instance == null) {
            instance = new GetLocationUtil();
        }
        return instance;
    }

    /** needAddress asks the client for the street address (getAddrStr). */
    public void initLocation(Context context, boolean needAddress) {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        final LocationClient client = new LocationClient(context.getApplicationContext());
        mLocationClient = client;
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                    mListener.onFaile();
                } else {
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        // the cached location that AddDeviceActivity reuses
                        MyApplication.myAdress = location.getAddrStr();
                        MyApplication.lat = location.getLatitude();
                        MyApplication.lng = location.getLongitude();
                    }
                    mListener.onSuccess(location);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(needAddress);
        client.setLocOption(option);
    }

    public void setGetLocationResultListener(GetLocationResultListener listener) {
        mListener = listener;
    }

    /** Callers pass true: a running client is stopped first so a fresh fix is taken. */
    public void start(boolean restart) {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
    }
}
