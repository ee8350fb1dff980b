package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;

import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePushSettingResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

import java.util.List;

/**
 * 推送设置: each push setting of the device and whether it is on.
 */
public class DevicePushSetFragment extends DeviceRowsFragment {

    public static DevicePushSetFragment getInstance(long deviceId, List<DevicePermissionResponse.DataBean> permissionList, int setStatus) {
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        return withArguments(new DevicePushSetFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.selectDevicePushSetting(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        List<DevicePushSettingResponse.DataBean> settings = JsonUtils.fromJson(result, DevicePushSettingResponse.class).getData();
        if (settings == null || settings.isEmpty()) {
            addNoData();
            return;
        }
        for (DevicePushSettingResponse.DataBean setting : settings) {
            addRow(setting.getPushName(), "", setting.isPushFlag() ? "开启" : "关闭");
        }
    }
}
