package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The detail tabs that show one request's answer as rows (overview, push settings, probe params,
 * maintenance records, service). A tab whose rows can be changed gets "setStatus" in its arguments.
 */
public abstract class DeviceRowsFragment extends BaseFragment {

    protected long deviceId;
    /** The tab's set status (1: its rows may be changed), 0 when getInstance gives none. */
    protected int setStatus;
    protected LinearLayout ll_rows;
    private View view;

    static <T extends DeviceRowsFragment> T withArguments(T fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getLong("deviceId");
        setStatus = getArguments().getInt("setStatus");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(layoutId(), container, false);
            ll_rows = view.findViewById(R.id.ll_rows);
            query(new RowsCallback() {
                @Override
                void onAnswer(BaseResponse baseResponse, String result) {
                    if (baseResponse.getCode() != 0) {
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        ll_rows.removeAllViews();
                        showRows(result);
                    }
                }
            });
        }
        return view;
    }

    /** The tab's layout; it holds the LinearLayout ll_rows. */
    protected int layoutId() {
        return R.layout.fragment_device_rows;
    }

    /** Sends this tab's request for deviceId. */
    protected abstract void query(BaseCallback<String> callback);

    /** Adds the rows of a successful answer. */
    protected abstract void showRows(String result);

    /** Adds a row of three texts (name, value, extra) and returns the value's view. */
    protected TextView addRow(String name, String value, String extra) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_device_row, ll_rows, false);
        ((TextView) row.findViewById(R.id.tv_row_name)).setText(name);
        TextView tv_value = row.findViewById(R.id.tv_row_value);
        tv_value.setText(value);
        ((TextView) row.findViewById(R.id.tv_row_extra)).setText(extra);
        ll_rows.addView(row);
        return tv_value;
    }

    /** The callback of a change: shows the answer's message and, on code 0, runs onSaved. */
    protected BaseCallback<String> saveCallback(final Runnable onSaved) {
        return new RowsCallback() {
            @Override
            void onAnswer(BaseResponse baseResponse, String result) {
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    onSaved.run();
                }
            }
        };
    }

    /** Shows the loading dialog while a request runs and hands a successful answer to onAnswer. */
    private abstract class RowsCallback extends BaseCallback<String> {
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
            onAnswer(JsonUtils.fromJson(result, BaseResponse.class), result);
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            removeLoad();
            if (response.code() == 401) {
                relogin();
            }
        }

        abstract void onAnswer(BaseResponse baseResponse, String result);
    }

    protected void addNoData() {
        addRow(getString(R.string.tv_no_data), "", "");
    }
}
