/*
 * Reads the action and the ids from the intent, checks that an account was typed in, then sends it
 * through APIAction together with the id that matches the action. A loading view shows while the
 * request runs. On a reply the server's message is shown, and the screen closes only when the code
 * is 0; a 401 error calls relogin.
 */
package com.ixsazo.iot.ch.iot.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shares a device (actionFlag 1, extra deviceId) or transfers a cold storage (actionFlag 2, extra
 * coldStorageId) to the account typed in.
 */
public class ShareDeviceActivity extends BaseActivity {

    private ClearableEditText et_account;
    private int actionFlag;
    private long deviceId, coldStorageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        // Any actionFlag other than 2, including a missing one (which defaults to 1), takes the
        // share path.
        actionFlag = getIntent().getIntExtra("actionFlag", 1);
        deviceId = getIntent().getLongExtra("deviceId", 0);
        // Both ids are read whatever the flag is; the unused one stays 0 and is never sent.
        coldStorageId = getIntent().getLongExtra("coldStorageId", 0);
        NavigationBar nav = findViewById(R.id.nav_bar);
        nav.setTitleString(actionFlag == 2 ? "转让设备" : "分享设备");
        nav.setImageShare(-1);
        et_account = findViewById(R.id.et_account);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so an account made only of spaces counts as empty.
                String account = et_account.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(mContext, "请输入对方的手机号或邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(account);
            }
        });
    }

    private void submit(String account) {
        BaseCallback<String> callback = new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure only hides the loading view; no message is shown.
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                // A rejected request also arrives here; only its code decides whether the screen
                // closes.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                // Other HTTP errors only hide the loading view.
                if (response.code() == 401) {
                    relogin();
                }
            }
        };
        // The map is cleared first, so keys left over from an earlier submit, such as the other
        // id, are not sent again.
        paramsObjectMap.clear();
        paramsObjectMap.put("account", account);
        if (actionFlag == 2) {
            paramsObjectMap.put("coldStorageId", coldStorageId);
            APIAction.transferDevice(mContext, mOkHttpHelper, paramsObjectMap, callback);
        } else {
            paramsObjectMap.put("deviceId", deviceId);
            APIAction.shareDevice(mContext, mOkHttpHelper, paramsObjectMap, callback);
        }
    }
}
