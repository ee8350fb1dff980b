/*
 * Loads the device's alarms ten at a time into alarmList. The CommonAdapter reads that same list,
 * so changing it in place and calling notifyDataSetChanged updates the screen. A refresh goes back
 * to page 1 and replaces the list, while a load-more appends. The page advances only after a good
 * reply that is not the last page. Every reply stops the refresh and load-more spinners first, and
 * a 401 error calls relogin.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.bleLogger.common.CommonAdapter;
import com.ixsazo.iot.ch.bleLogger.common.ViewHolder;
import com.ixsazo.iot.ch.network.newModel.AlarmListResponse;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 告警记录: the device's alarms page by page (time, content, 未处理/已处理).
 */
public class DeviceAlarmListFragment extends ListFragment {

    private long deviceId;
    /**
     * The adapter holds this same list object, so it is cleared and filled in place and never
     * reassigned.
     */
    private List<AlarmListResponse.DataBean.ListBean> alarmList = new ArrayList<>();

    /**
     * permissionList is not stored; only deviceId goes into the arguments.
     */
    public static DeviceAlarmListFragment getInstance(long deviceId, List<DevicePermissionResponse.DataBean> permissionList) {
        DeviceAlarmListFragment fragment = new DeviceAlarmListFragment();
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
        View v = super.onCreateView(inflater, container, savedInstanceState);
        nullTip.setText("暂无告警记录");
        return v;
    }

    @Override
    public void initAdapterURL() {
        mListAdapter = new CommonAdapter<AlarmListResponse.DataBean.ListBean>(mContext, R.layout.item_device_row, alarmList) {
            @Override
            public void convert(ViewHolder holder, AlarmListResponse.DataBean.ListBean alarm) {
                holder.setText(R.id.tv_row_name, alarm.getAlarmTime());
                holder.setText(R.id.tv_row_value, alarm.getAlarmContent());
                // Only state 1 counts as handled; any other value shows 未处理 in red.
                holder.setText(R.id.tv_row_extra, alarm.getState() == 1 ? "已处理" : "未处理");
                holder.setTextColor(R.id.tv_row_extra,
                        mContext.getResources().getColor(alarm.getState() == 1 ? R.color.green : R.color.red));
            }
        };
    }

    /**
     * "start" carries the page number (from 1), as in the device list.
     */
    @Override
    public void onQuery(final boolean refresh) {
        // page moves forward only after a good reply that is not the last page, so a failed
        // load-more asks for the same page again.
        if (refresh)
            page = 1;
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        paramsMap.put("start", String.valueOf(page));
        paramsMap.put("pageSize", "10");
        APIAction.getAlarmList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }

            @Override
            public void onSuccess(Response response, String result) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server's message and leaves both the list and page
                // unchanged.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply is parsed a second time, as the typed response, to reach its data.
                AlarmListResponse.DataBean data = JsonUtils.fromJson(result, AlarmListResponse.class).getData();
                if (data != null && data.getList() != null) {
                    if (refresh)
                        alarmList.clear();
                    alarmList.addAll(data.getList());
                    mListAdapter.notifyDataSetChanged();
                    showNull(alarmList.size() == 0);
                    // On the last page load-more is turned off and page stays where it is, so
                    // another load-more cannot run past the end.
                    if (data.isIsLastPage())
                        mListView.setPullLoadEnable(false);
                    else {
                        mListView.setPullLoadEnable(true);
                        page++;
                    }
                } else if (refresh) {
                    showNull(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Errors other than 401 only stop the spinners.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }
}
