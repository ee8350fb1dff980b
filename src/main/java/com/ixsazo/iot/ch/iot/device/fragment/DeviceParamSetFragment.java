package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceProbeParamResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 参数设置: each probe of the device with its lower ~ upper limit.
 */
public class DeviceParamSetFragment extends BaseFragment {

    private long deviceId;
    private View view;
    private LinearLayout ll_rows;

    public static DeviceParamSetFragment getInstance(long deviceId, int typeId, List<DevicePermissionResponse.DataBean> permissionList) {
        DeviceParamSetFragment fragment = new DeviceParamSetFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getLong("deviceId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device_rows, container, false);
            ll_rows = (LinearLayout) view.findViewById(R.id.ll_rows);
            query();
        }
        return view;
    }

    private void query() {
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.selectDeviceProbeParam(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                    updateView(JsonUtils.fromJson(result, DeviceProbeParamResponse.class).getData());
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

    private void updateView(List<DeviceProbeParamResponse.DataBean> probes) {
        ll_rows.removeAllViews();
        if (probes == null || probes.isEmpty()) {
            ColdStorageOverViewFragment.addRow(ll_rows, getString(R.string.tv_no_data), "", "");
            return;
        }
        for (DeviceProbeParamResponse.DataBean probe : probes) {
            String unit = probe.getUnitCode() == null ? "" : probe.getUnitCode();
            ColdStorageOverViewFragment.addRow(ll_rows, probe.getProbeName(),
                    probe.getLowerLimit() + " ~ " + probe.getUpperLimit() + " " + unit, "");
        }
    }
}
