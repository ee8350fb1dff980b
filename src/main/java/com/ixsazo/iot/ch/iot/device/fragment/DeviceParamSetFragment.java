package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;

import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceProbeParamResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

import java.util.List;

/**
 * 参数设置: each probe of the device with its lower ~ upper limit.
 */
public class DeviceParamSetFragment extends DeviceRowsFragment {

    public static DeviceParamSetFragment getInstance(long deviceId, int typeId, List<DevicePermissionResponse.DataBean> permissionList) {
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        return withArguments(new DeviceParamSetFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.selectDeviceProbeParam(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        List<DeviceProbeParamResponse.DataBean> probes = JsonUtils.fromJson(result, DeviceProbeParamResponse.class).getData();
        if (probes == null || probes.isEmpty()) {
            addNoData();
            return;
        }
        for (DeviceProbeParamResponse.DataBean probe : probes) {
            String unit = probe.getUnitCode() == null ? "" : probe.getUnitCode();
            addRow(probe.getProbeName(), probe.getLowerLimit() + " ~ " + probe.getUpperLimit() + " " + unit, "");
        }
    }
}
