/*
 * Lists each push setting of a device and toggles it on tap. query requests the settings, and
 * showRows adds one row per setting showing 开启 or 关闭. A tap with set status 1 sends the opposite
 * of the bean's flag. Only when the answer has code 0 are the bean and the row text changed.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePushSettingResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;

import java.util.List;

/**
 * 推送设置: each push setting of the device and whether it is on. With set status 1 a tap on a row
 * turns that push on or off.
 */
public class DevicePushSetFragment extends DeviceRowsFragment {

    /**
     * setStatus comes straight from the caller, not from the permission list.
     */
    public static DevicePushSetFragment getInstance(long deviceId, List<DevicePermissionResponse.DataBean> permissionList, int setStatus) {
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        bundle.putInt("setStatus", setStatus);
        return withArguments(new DevicePushSetFragment(), bundle);
    }

    @Override
    protected void query(BaseCallback<String> callback) {
        // Clears the shared paramsMap before it holds only deviceId.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        APIAction.selectDevicePushSetting(mContext, mOkHttpHelper, paramsMap, callback);
    }

    @Override
    protected void showRows(String result) {
        List<DevicePushSettingResponse.DataBean> settings = JsonUtils.fromJson(result, DevicePushSettingResponse.class).getData();
        // A null or empty list gives a single no-data row.
        if (settings == null || settings.isEmpty()) {
            addNoData();
            return;
        }
        for (final DevicePushSettingResponse.DataBean setting : settings) {
            // Row text 开启 when isPushFlag() is true, 关闭 otherwise.
            final TextView tv_flag = addRow(setting.getPushName(), setting.isPushFlag() ? "开启" : "关闭", "");
            ((View) tv_flag.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without set status 1 the tap only shows permission denied and sends nothing.
                    if (setStatus != 1) {
                        Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new flag is the inverse of the bean, not of the row text. Because the
                    // bean changes only after success, two quick taps both send the same flag.
                    final boolean pushFlag = !setting.isPushFlag();
                    paramsObjectMap.clear();
                    paramsObjectMap.put("deviceId", deviceId);
                    paramsObjectMap.put("pushName", setting.getPushName());
                    paramsObjectMap.put("pushFlag", pushFlag);
                    APIAction.updateDevicePushSetting(mContext, mOkHttpHelper, paramsObjectMap, saveCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Updating the bean makes the next tap invert the saved value. The row
                            // text is then redrawn to match.
                            setting.setPushFlag(pushFlag);
                            tv_flag.setText(pushFlag ? "开启" : "关闭");
                        }
                    }));
                }
            });
        }
    }
}
