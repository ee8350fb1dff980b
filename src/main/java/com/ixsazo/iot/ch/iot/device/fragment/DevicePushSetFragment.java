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
import com.ixsazo.iot.ch.network.newModel.DevicePushSettingResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 推送设置: each push setting of the device and whether it is on.
 */
public class DevicePushSetFragment extends BaseFragment {

    private long deviceId;
    private View view;
    private LinearLayout ll_rows;

    public static DevicePushSetFragment getInstance(long deviceId, List<DevicePermissionResponse.DataBean> permissionList, int setStatus) {
        DevicePushSetFragment fragment = new DevicePushSetFragment();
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
        APIAction.selectDevicePushSetting(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                    updateView(JsonUtils.fromJson(result, DevicePushSettingResponse.class).getData());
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

    private void updateView(List<DevicePushSettingResponse.DataBean> settings) {
        ll_rows.removeAllViews();
        if (settings == null || settings.isEmpty()) {
            ColdStorageOverViewFragment.addRow(ll_rows, getString(R.string.tv_no_data), "", "");
            return;
        }
        for (DevicePushSettingResponse.DataBean setting : settings) {
            ColdStorageOverViewFragment.addRow(ll_rows, setting.getPushName(), "", setting.isPushFlag() ? "开启" : "关闭");
        }
    }
}
