package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.ColdStorageOverViewResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 监测控制: one row per sensor of the cold storage (code, value and unit in its state's colour,
 * lower ~ upper limit), with the energy part below as a child fragment.
 */
public class ColdStorageOverViewFragment extends BaseFragment {

    private long coldStorageId, deviceId;
    private View view;
    private LinearLayout ll_rows;

    public static ColdStorageOverViewFragment getInstance(long coldStorageId, long deviceId,
                                                          List<DevicePermissionResponse.DataBean> permissionList) {
        ColdStorageOverViewFragment fragment = new ColdStorageOverViewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("coldStorageId", coldStorageId);
        bundle.putLong("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coldStorageId = getArguments().getLong("coldStorageId");
        deviceId = getArguments().getLong("deviceId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_overview, container, false);
            ll_rows = (LinearLayout) view.findViewById(R.id.ll_rows);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_child, ColdStorageEnergyFragment.getInstance(coldStorageId, deviceId)).commit();
            getColdStorageOverview();
        }
        return view;
    }

    /**
     * Adds a row of three texts (name, value, extra) to the list and returns the value's view.
     * The other tab fragments of this package build their rows with it too.
     */
    static TextView addRow(LinearLayout ll, String name, String value, String extra) {
        View row = LayoutInflater.from(ll.getContext()).inflate(R.layout.item_device_row, ll, false);
        ((TextView) row.findViewById(R.id.tv_row_name)).setText(name);
        TextView tv_value = (TextView) row.findViewById(R.id.tv_row_value);
        tv_value.setText(value);
        ((TextView) row.findViewById(R.id.tv_row_extra)).setText(extra);
        ll.addView(row);
        return tv_value;
    }

    private void getColdStorageOverview() {
        paramsMap.clear();
        paramsMap.put("coldStorageId", String.valueOf(coldStorageId));
        APIAction.coldStorageOverview(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    updateView(JsonUtils.fromJson(result, ColdStorageOverViewResponse.class).getData());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    private void updateView(ColdStorageOverViewResponse.DataBean dataBean) {
        ll_rows.removeAllViews();
        List<ColdStorageOverViewResponse.DataBean.CustomSensorListBean> sensors =
                dataBean == null ? null : dataBean.getCustomSensorList();
        if (sensors == null || sensors.isEmpty()) {
            addRow(ll_rows, getString(R.string.tv_no_data), "", "");
            return;
        }
        for (ColdStorageOverViewResponse.DataBean.CustomSensorListBean sensor : sensors) {
            String unit = sensor.getUnitCode() == null ? "" : sensor.getUnitCode();
            String value = TextUtils.isEmpty(sensor.getValue()) ? "--" : sensor.getValue();
            String lower = TextUtils.isEmpty(sensor.getProbeLowerLimit()) ? "--" : sensor.getProbeLowerLimit();
            String upper = TextUtils.isEmpty(sensor.getProbeUpperLimit()) ? "--" : sensor.getProbeUpperLimit();
            // The statistics tab's names: the main sensor is the temperature, the minor one the humidity.
            String code = sensor.getVocationalDetailCode();
            String name = "CUSTOM_MAIN_SENSOR".equals(code) ? "温度" : "CUSTOM_MINOR_SENSOR".equals(code) ? "湿度" : code;
            TextView tv_value = addRow(ll_rows, name, value + unit,
                    lower + unit + " ~ " + upper + unit);
            // The colours of the statistics tab: 1 and 2 red, 3 orange, anything else black.
            int color = R.color.black;
            if (sensor.getState() == 1 || sensor.getState() == 2) {
                color = R.color.red;
            } else if (sensor.getState() == 3) {
                color = R.color.orange;
            }
            tv_value.setTextColor(mContext.getResources().getColor(color));
        }
    }
}
