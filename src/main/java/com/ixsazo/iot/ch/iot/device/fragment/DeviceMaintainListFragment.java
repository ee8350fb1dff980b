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
import com.ixsazo.iot.ch.network.newModel.DeviceMaintainResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 保养记录: the device's name, guid and type, then its maintenance records (date, content, person).
 */
public class DeviceMaintainListFragment extends BaseFragment {

    private long deviceId;
    private String deviceName, deviceGuid, deviceTypeName;
    private View view;
    private LinearLayout ll_rows;

    public static DeviceMaintainListFragment getInstance(String deviceName, String deviceGuid, String deviceTypeName, long deviceId,
                                                         List<DevicePermissionResponse.DataBean> permissionList) {
        DeviceMaintainListFragment fragment = new DeviceMaintainListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceGuid", deviceGuid);
        bundle.putString("deviceTypeName", deviceTypeName);
        bundle.putLong("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceName = getArguments().getString("deviceName");
        deviceGuid = getArguments().getString("deviceGuid");
        deviceTypeName = getArguments().getString("deviceTypeName");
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
        APIAction.getMaintainList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                    updateView(JsonUtils.fromJson(result, DeviceMaintainResponse.class).getData());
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

    private void updateView(List<DeviceMaintainResponse.DataBean> records) {
        ll_rows.removeAllViews();
        ColdStorageOverViewFragment.addRow(ll_rows, "设备名称", deviceName, "");
        ColdStorageOverViewFragment.addRow(ll_rows, "设备编号", deviceGuid, "");
        ColdStorageOverViewFragment.addRow(ll_rows, "设备类型", deviceTypeName, "");
        if (records == null || records.isEmpty()) {
            ColdStorageOverViewFragment.addRow(ll_rows, getString(R.string.tv_no_data), "", "");
            return;
        }
        for (DeviceMaintainResponse.DataBean record : records) {
            ColdStorageOverViewFragment.addRow(ll_rows, record.getMaintainDate(), record.getMaintainContent(),
                    record.getMaintainPerson());
        }
    }
}
