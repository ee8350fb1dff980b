/*
 * query sends coldStorageId to the overview request, and showRows turns each sensor in the reply
 * into one row, or adds the no-data row when there are no sensors. The energy fragment is added as
 * a child in onCreate and is given the same cold storage id and deviceId.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.ColdStorageOverViewResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

import java.util.List;

/**
 * 监测控制: one row per sensor of the cold storage (code, value and unit in its state's colour,
 * lower ~ upper limit), with the energy part below as a child fragment.
 */
public class ColdStorageOverViewFragment extends DeviceRowsFragment {

    private long coldStorageId;

    /**
     * permissionList is not stored; deviceId goes into the arguments next to coldStorageId.
     */
    public static ColdStorageOverViewFragment getInstance(long coldStorageId, long deviceId,
                                                          List<DevicePermissionResponse.DataBean> permissionList) {
        Bundle bundle = new Bundle();
        bundle.putLong("coldStorageId", coldStorageId);
        bundle.putLong("deviceId", deviceId);
        return withArguments(new ColdStorageOverViewFragment(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deviceId passed below is the inherited field; this class does not read it from the
        // arguments.
        coldStorageId = getArguments().getLong("coldStorageId");
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_child, ColdStorageEnergyFragment.getInstance(coldStorageId, deviceId)).commit();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_overview;
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        paramsMap.clear();
        // The id is sent as a string, because the map holds strings.
        paramsMap.put("coldStorageId", String.valueOf(coldStorageId));
        APIAction.coldStorageOverview(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        // A reply with no data, a null sensor list or an empty one gives the no-data row instead
        // of sensor rows.
        ColdStorageOverViewResponse.DataBean dataBean = JsonUtils.fromJson(result, ColdStorageOverViewResponse.class).getData();
        List<ColdStorageOverViewResponse.DataBean.CustomSensorListBean> sensors =
                dataBean == null ? null : dataBean.getCustomSensorList();
        if (sensors == null || sensors.isEmpty()) {
            addNoData();
            return;
        }
        for (ColdStorageOverViewResponse.DataBean.CustomSensorListBean sensor : sensors) {
            // A missing unit becomes "", and a missing value or limit becomes "--", so the unit is
            // appended even to "--": value "3.2", unit "℃" and limits "-18" and "" give "3.2℃" and
            // "-18℃ ~ --℃".
            String unit = sensor.getUnitCode() == null ? "" : sensor.getUnitCode();
            String value = TextUtils.isEmpty(sensor.getValue()) ? "--" : sensor.getValue();
            String lower = TextUtils.isEmpty(sensor.getProbeLowerLimit()) ? "--" : sensor.getProbeLowerLimit();
            String upper = TextUtils.isEmpty(sensor.getProbeUpperLimit()) ? "--" : sensor.getProbeUpperLimit();
            // The statistics tab's names: the main sensor is the temperature, the minor one the humidity.
            String code = sensor.getVocationalDetailCode();
            // Any other code is shown as the raw code, and a null code shows as null text.
            String name = "CUSTOM_MAIN_SENSOR".equals(code) ? "温度" : "CUSTOM_MINOR_SENSOR".equals(code) ? "湿度" : code;
            // The colours of the statistics tab: 1 and 2 red, 3 orange, anything else black.
            int color = R.color.black;
            if (sensor.getState() == 1 || sensor.getState() == 2) {
                color = R.color.red;
            } else if (sensor.getState() == 3) {
                color = R.color.orange;
            }
            // Only the row that addRow returns is coloured by the sensor's state.
            addRow(name, value + unit, lower + unit + " ~ " + upper + unit)
                    .setTextColor(mContext.getResources().getColor(color));
        }
    }
}
