/*
 * Lists each probe of a device with its limits and lets them be edited. getInstance takes the set
 * status from the permission list, query requests the probes, and showRows adds one row per probe
 * with a click listener. A tap with set status 1 opens showParamDialog. That dialog saves new
 * limits through saveCallback and, on code 0, updates the probe bean and its row text in place
 * without querying again.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceProbeParamResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;

import java.util.List;

import unnamed.CustomDialog;

/**
 * 参数设置: each probe of the device with its lower ~ upper limit. With the DEVICE_PARAM_SETTING set
 * status 1 a tap on a row opens a dialog that saves the probe's limits.
 */
public class DeviceParamSetFragment extends DeviceRowsFragment {

    /**
     * Takes setStatus from the first DEVICE_PARAM_SETTING entry. With no such entry the key is
     * never put, onCreate reads 0, and every tap shows permission denied.
     */
    public static DeviceParamSetFragment getInstance(long deviceId, int typeId, List<DevicePermissionResponse.DataBean> permissionList) {
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        for (DevicePermissionResponse.DataBean bean : permissionList) {
            if (bean.getPermissionCode().equals("DEVICE_PARAM_SETTING")) {
                bundle.putInt("setStatus", bean.getSetStatus());
                break;
            }
        }
        return withArguments(new DeviceParamSetFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        // Clears the shared paramsMap before it holds only deviceId.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.selectDeviceProbeParam(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        List<DeviceProbeParamResponse.DataBean> probes = JsonUtils.fromJson(result, DeviceProbeParamResponse.class).getData();
        // A null or empty probe list gives a single no-data row.
        if (probes == null || probes.isEmpty()) {
            addNoData();
            return;
        }
        // Each listener keeps its own final probe and tv_range, so a tap edits that row's probe
        // only.
        for (final DeviceProbeParamResponse.DataBean probe : probes) {
            // addRow returns the value view; the click listener goes on its parent view.
            final TextView tv_range = addRow(probe.getProbeName(), range(probe), "");
            ((View) tv_range.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setStatus is read at tap time. Without status 1 no dialog opens and no
                    // request is sent.
                    if (setStatus == 1) {
                        showParamDialog(probe, tv_range);
                    } else {
                        Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /** The probe's "lower ~ upper unit". */
    private static String range(DeviceProbeParamResponse.DataBean probe) {
        // A null unit becomes "". Lower "-18", upper "-10" and unit "℃" give "-18 ~ -10 ℃"; with
        // no unit the text ends in a space.
        String unit = probe.getUnitCode() == null ? "" : probe.getUnitCode();
        return probe.getLowerLimit() + " ~ " + probe.getUpperLimit() + " " + unit;
    }

    /**
     * 修改探头上下限
     */
    private void showParamDialog(final DeviceProbeParamResponse.DataBean probe, final TextView tv_range) {
        // Inflated with a null parent, so the root's own layout params are not applied.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_popup_probe_param, null);
        final ClearableEditText et_lower_limit = popupView.findViewById(R.id.et_lower_limit);
        // Both fields start with the probe's current limits.
        et_lower_limit.setText(probe.getLowerLimit());
        final ClearableEditText et_upper_limit = popupView.findViewById(R.id.et_upper_limit);
        et_upper_limit.setText(probe.getUpperLimit());
        final CustomDialog dialog = new CustomDialog.Builder(mContext).setView(popupView, false).create();
        popupView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String lowerLimit = et_lower_limit.getText().toString();
                final String upperLimit = et_upper_limit.getText().toString();
                // Only emptiness is checked; the texts are sent as typed. Either field empty shows
                // a toast, and the dialog stays open.
                if (TextUtils.isEmpty(lowerLimit) || TextUtils.isEmpty(upperLimit)) {
                    Toast.makeText(mContext, "请输入探头的下限和上限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // paramsObjectMap is shared with other requests, so it is cleared first. deviceId
                // goes in as a long, not a string.
                paramsObjectMap.clear();
                paramsObjectMap.put("deviceId", deviceId);
                paramsObjectMap.put("probeName", probe.getProbeName());
                paramsObjectMap.put("lowerLimit", lowerLimit);
                paramsObjectMap.put("upperLimit", upperLimit);
                // saveCallback shows the server's message either way, and runs this Runnable only
                // on code 0. On failure the dialog stays open with the typed values.
                APIAction.saveProbeParam(mContext, mOkHttpHelper, paramsObjectMap, saveCallback(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The bean is updated so that a later dialog starts with the saved limits
                        // and range() shows them.
                        probe.setLowerLimit(lowerLimit);
                        probe.setUpperLimit(upperLimit);
                        tv_range.setText(range(probe));
                    }
                }));
            }
        });
        dialog.show();
    }
}
