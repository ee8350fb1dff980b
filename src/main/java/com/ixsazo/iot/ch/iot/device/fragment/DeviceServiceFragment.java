/*
 * Shows a device's service level and expiry date. query sends deviceId through paramsObjectMap,
 * and showRows always adds three rows: the name from the arguments, then level and expiry from the
 * answer.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;

import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DeviceServiceInfoResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

/**
 * 充值: the device's service level and its expiry date. No payment is made here.
 */
public class DeviceServiceFragment extends DeviceRowsFragment {

    /**
     * Stores deviceId for the request and deviceName for the first row. No set status is stored,
     * so onCreate reads 0.
     */
    public static DeviceServiceFragment getInstance(long deviceId, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        bundle.putString("deviceName", deviceName);
        return withArguments(new DeviceServiceFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        // Uses the shared object map, so deviceId is sent as a long rather than as a string.
        paramsObjectMap.clear();
        paramsObjectMap.put("deviceId", deviceId);
        APIAction.selectDeviceServiceInfo(mContext, mOkHttpHelper, paramsObjectMap, callback);
    }

    @Override
    protected void showRows(String result) {
        // When data is null, the level and expiry rows show "--" instead of a no-data row.
        DeviceServiceInfoResponse.DataBean info = JsonUtils.fromJson(result, DeviceServiceInfoResponse.class).getData();
        addRow("设备名称", getArguments().getString("deviceName"), "");
        addRow("服务等级", info == null ? "--" : info.getLevelName(), "");
        addRow("到期时间", info == null ? "--" : info.getExpireDate(), "");
    }
}
