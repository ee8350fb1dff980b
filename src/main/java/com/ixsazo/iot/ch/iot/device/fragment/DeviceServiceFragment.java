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
import com.ixsazo.iot.ch.network.newModel.DeviceServiceInfoResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 充值: the device's service level and its expiry date. No payment is made here.
 */
public class DeviceServiceFragment extends BaseFragment {

    private long deviceId;
    private String deviceName;
    private View view;
    private LinearLayout ll_rows;

    public static DeviceServiceFragment getInstance(long deviceId, String deviceName) {
        DeviceServiceFragment fragment = new DeviceServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getLong("deviceId");
        deviceName = getArguments().getString("deviceName");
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
        paramsObjectMap.clear();
        paramsObjectMap.put("deviceId", deviceId);
        APIAction.selectDeviceServiceInfo(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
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
                    updateView(JsonUtils.fromJson(result, DeviceServiceInfoResponse.class).getData());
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

    private void updateView(DeviceServiceInfoResponse.DataBean info) {
        ll_rows.removeAllViews();
        ColdStorageOverViewFragment.addRow(ll_rows, "设备名称", deviceName, "");
        ColdStorageOverViewFragment.addRow(ll_rows, "服务等级", info == null ? "--" : info.getLevelName(), "");
        ColdStorageOverViewFragment.addRow(ll_rows, "到期时间", info == null ? "--" : info.getExpireDate(), "");
    }
}
