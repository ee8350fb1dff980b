/*
 * Shows one day of a device's readings as a line chart, with a track fragment nested below it.
 * onCreate reads the device id and the last-data time from the arguments that getInstance stored.
 * onCreateView builds the view once, adds the child fragment and calls getChartData. getChartData
 * asks for the whole day of that time and passes a successful answer to updateChart. updateChart
 * turns each reading into a time label, a value label and a float, and draws them through
 * LineChartManagerNew3 into lc_data.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceChartDataResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.utils.LineChartManagerNew3;
import com.ixsazo.iot.ch.util.FormatCheckUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据图表: the device's readings over the day of its last data as a line chart, with the track
 * part below as a child fragment.
 */
public class DeviceDataChartFragment extends BaseFragment {

    private long deviceId;
    /**
     * Time string of the device's last data. Its first ten characters, "yyyy-MM-dd", pick the day
     * that is charted.
     */
    private String gmtRealTimeData;
    /**
     * Cached root view. onCreateView builds it only while this is null, so a later call returns
     * the same view without sending the request or adding the child fragment again.
     */
    private View view;
    private LineChart lc_data;

    /**
     * Puts deviceId and gmtRealTimeData into the arguments Bundle, which onCreate reads back.
     * Arguments survive recreation of the fragment, unlike constructor fields.
     */
    public static DeviceDataChartFragment getInstance(long deviceId, int typeId, String gmtRealTimeData,
                                                      List<DevicePermissionResponse.DataBean> permissionList) {
        DeviceDataChartFragment fragment = new DeviceDataChartFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        bundle.putString("gmtRealTimeData", gmtRealTimeData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made through getInstance.
        deviceId = getArguments().getLong("deviceId");
        gmtRealTimeData = getArguments().getString("gmtRealTimeData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device_chart, container, false);
            lc_data = (LineChart) view.findViewById(R.id.lc_data);
            // The no-data text stays on screen when the answer is empty or fails, because
            // updateChart then draws nothing.
            lc_data.setNoDataText(getString(R.string.tv_no_data));
            // This runs only inside the view == null branch, so one DeviceTrackFragment is added
            // to fl_child. Running it on every onCreateView would stack another track fragment
            // each time.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_child, DeviceTrackFragment.getInstance(deviceId, gmtRealTimeData)).commit();
            // The request starts after lc_data is found, because updateChart draws into lc_data
            // when the answer arrives.
            getChartData();
        }
        return view;
    }

    /**
     * Asks for the whole day of the last data time ("yyyy-MM-dd ..."); a device without one asks
     * for today.
     */
    private void getChartData() {
        // Falls back to today's date from the device clock. The locale only sets the digits and
        // format; it does not change the time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A null or shorter string keeps today. A value of the form "yyyy-MM-dd HH:mm:ss" yields
        // its "yyyy-MM-dd" prefix.
        if (gmtRealTimeData != null && gmtRealTimeData.length() >= 10) {
            day = gmtRealTimeData.substring(0, 10);
        }
        // paramsMap is shared through BaseFragment, so it is cleared first. Otherwise keys from an
        // earlier request would be sent along.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        // The range covers the whole day, from "<day> 00:00:00" through "<day> 23:59:59".
        paramsMap.put("startTime", day + " 00:00:00");
        paramsMap.put("endTime", day + " 23:59:59");
        APIAction.getDeviceChartDataList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // Every outcome below calls removeLoad, which balances this addLoad.
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                // The answer is parsed twice: first as BaseResponse to read code and message, then
                // as DeviceChartDataResponse for the typed data.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server's message and leaves the chart as it was.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    updateChart(JsonUtils.fromJson(result, DeviceChartDataResponse.class).getData());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                // Only HTTP 401 leads to relogin; other errors just close the loading indicator.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    /**
     * Time labels are "HH:mm"; values that are not numbers keep their slot as NaN, as in the
     * statistics tab. An empty answer leaves the chart's no-data text.
     */
    private void updateChart(DeviceChartDataResponse.DataBean dataBean) {
        // Returns early on a null bean, a null list or an empty list, so lc_data keeps its no-data
        // text.
        if (dataBean == null || dataBean.getList() == null || dataBean.getList().isEmpty()) {
            return;
        }
        // A null unit becomes "", so the labels carry no unit.
        String unit = dataBean.getUnitCode() == null ? "" : dataBean.getUnitCode();
        List<String> timeList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        List<Float> yValue = new ArrayList<>();
        for (DeviceChartDataResponse.DataBean.ListBean item : dataBean.getList()) {
            String time = item.getMonitorTime();
            // A time such as "yyyy-MM-dd 08:30:15" gives "08:30" from characters 11 to 15. Null or
            // shorter strings are kept whole.
            timeList.add(time != null && time.length() >= 16 ? time.substring(11, 16) : time);
            String value = item.getParamValue();
            // Value label for the point, e.g. "5.2" with unit "℃" gives "5.2℃".
            valueList.add(value + unit);
            // A value that isn't a number still adds NaN, so index i of yValue, timeList and
            // valueList always refers to the same reading.
            yValue.add(FormatCheckUtil.isNumber(value) ? Float.valueOf(value) : Float.NaN);
        }
        // A new manager is built for each answer, from the labels and the unit.
        LineChartManagerNew3 manager = new LineChartManagerNew3(getActivity(), lc_data, valueList, timeList, unit);
        manager.showLineChartNew2(yValue, getResources().getColor(R.color.linechart_legend5));
        manager.setDescription("");
    }
}
