/*
 * Shows a device's maintenance records as rows. DeviceRowsFragment sends the request through query
 * and hands a successful answer to showRows. showRows first adds three header rows from the
 * arguments, then one row per record, or a no-data row when there are none.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;

import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DeviceMaintainResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

import java.util.List;

/**
 * 保养记录: the device's name, guid and type, then its maintenance records (date, content, person).
 */
public class DeviceMaintainListFragment extends DeviceRowsFragment {

    /**
     * Stores the name, guid and type name for the header rows, and deviceId for the request.
     */
    public static DeviceMaintainListFragment getInstance(String deviceName, String deviceGuid, String deviceTypeName, long deviceId,
                                                         List<DevicePermissionResponse.DataBean> permissionList) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceGuid", deviceGuid);
        bundle.putString("deviceTypeName", deviceTypeName);
        bundle.putLong("deviceId", deviceId);
        return withArguments(new DeviceMaintainListFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        // paramsMap is shared, so it is cleared before only deviceId is put in.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.getMaintainList(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        // The header rows are added before the records are parsed, so they appear even when the
        // record list is empty.
        addRow("设备名称", getArguments().getString("deviceName"), "");
        addRow("设备编号", getArguments().getString("deviceGuid"), "");
        addRow("设备类型", getArguments().getString("deviceTypeName"), "");
        List<DeviceMaintainResponse.DataBean> records = JsonUtils.fromJson(result, DeviceMaintainResponse.class).getData();
        if (records == null || records.isEmpty()) {
            addNoData();
            return;
        }
        for (DeviceMaintainResponse.DataBean record : records) {
            // Each record fills the three row texts: date as name, content as value, person as
            // extra.
            addRow(record.getMaintainDate(), record.getMaintainContent(), record.getMaintainPerson());
        }
    }
}
