/*
 * Shows a cold-storage device's live probe readings and its day, week or month statistics, fed by
 * two server requests. When the view is first built, the overview request fills the current
 * temperature, humidity and limit range through updateProbeView, and the statistics request fills
 * counters, temperature summaries, match bars and the line chart through updateView. The day, week
 * and month tabs set timeType and re-run only the statistics request, so the probe readings are
 * fetched once per inflated view. Both requests reuse the inherited paramsMap, clearing it before
 * filling in their own keys.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.ColdStorageOverViewResponse;
import com.ixsazo.iot.ch.network.newModel.ColdStorageStatisticsResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.utils.LineChartManagerNew3;
import com.ixsazo.iot.ch.util.FormatCheckUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Its ids arrive as arguments from getInstance, and timeType is kept between tab taps so each
 * statistics request asks for the selected period.
 */
public class ColdStorageStatisticsFragment extends BaseFragment {
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_week)
    public TextView tv_week;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_max)
    public TextView tv_max;
    @BindView(R.id.tv_min)
    public TextView tv_min;
    @BindView(R.id.tv_avg)
    public TextView tv_avg;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.tv_match)
    public TextView tv_match;
    @BindView(R.id.tv_reduce)
    public TextView tv_reduce;
    @BindView(R.id.tv_increase)
    public TextView tv_increase;
    @BindView(R.id.pb_match)
    public ProgressBar pb_match;
    @BindView(R.id.pb_reduce)
    public ProgressBar pb_reduce;
    @BindView(R.id.pb_increase)
    public ProgressBar pb_increase;

    @BindView(R.id.tv_energy)
    public TextView tv_energy;
    @BindView(R.id.tv_door_length)
    public TextView tv_door_length;
    @BindView(R.id.tv_door_times)
    public TextView tv_door_times;
    @BindView(R.id.tv_alarm_count)
    public TextView tv_alarm_count;
    @BindView(R.id.tv_defrost_length)
    public TextView tv_defrost_length;
    @BindView(R.id.tv_defrost_times)
    public TextView tv_defrost_times;

    @BindView(R.id.tv_on_off)
    public TextView tv_on_off;

    @BindView(R.id.tv_current_temperature)
    public TextView tv_current_temperature;

    @BindView(R.id.tv_temperature_unit)
    public TextView tv_temperature_unit;

    @BindView(R.id.tv_current_humidity)
    public TextView tv_current_humidity;

    @BindView(R.id.ll_humidity)
    public LinearLayout ll_humidity;

    /**
     * Period code sent as "timeType": 0 is set by the day tab, 1 by the week tab and 2 by the
     * month tab, and 0 is also the default used by the first request.
     */
    private int timeType = 0;
    private static final String TAG = "ColdStorageStatistics";
    private long coldStorageId;
    private long deviceId;
    /**
     * The three chart lists are rebuilt together in updateView and stay index-aligned: entry i of
     * yValue, timeList and valueList all come from the same data point.
     */
    private List<Float> yValue = new ArrayList<Float>();
    private List<String> timeList = new ArrayList<String>();
    private List<String> valueList = new ArrayList<String>();
    /**
     * The inflated layout is cached here so onCreateView can return it again without re-inflating,
     * rebinding or refetching.
     */
    private View view;
    private LineChartManagerNew3 lineChartManager;
    /**
     * Unit code of the most recently read chart point, which is passed to the chart manager.
     */
    private String unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in getInstance, and getArguments() is assumed to
        // be set, so the fragment should be created through that factory.
        coldStorageId = getArguments().getLong("coldStorageId");
        deviceId = getArguments().getLong("deviceId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, binds the fields and starts both requests; later
        // calls hand back the same view with whatever data it already shows.
        if (view == null) {
            // Inflated with no parent, so the container's layout parameters are not applied here.
            view = inflater.inflate(R.layout.fragment_coldstorage_statistics, null);
            ButterKnife.bind(this, view);
            initView();
            lc_temp.setNoDataText(getString(R.string.tv_no_data));
            // The day tab starts out marked, matching the default timeType of 0.
            tv_day.setSelected(true);
            getColdStorageOverview();
            coldStorageStatistics();
        }
        return view;
    }

    /**
     * Builds the fragment with both ids stored in its arguments bundle, where onCreate reads them
     * back.
     */
    public static ColdStorageStatisticsFragment getInstance(long coldStorageId, long deviceId) {
        ColdStorageStatisticsFragment coldStorageStatisticsFragment = new ColdStorageStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("coldStorageId", coldStorageId);
        bundle.putLong("deviceId", deviceId);
        coldStorageStatisticsFragment.setArguments(bundle);
        return coldStorageStatisticsFragment;
    }

    /**
     * Each tab listener colours its own tab white in dark mode or black otherwise, greys the other
     * two, stores its period code and reloads the statistics.
     */
    private void initView() {
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.getDarkModeStatus(mContext)) {
                    tv_day.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_day.setTextColor(getResources().getColor(R.color.black));
                }
                tv_week.setTextColor(getResources().getColor(R.color.gray));
                tv_month.setTextColor(getResources().getColor(R.color.gray));
                timeType = 0;
                coldStorageStatistics();
            }
        });
        tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.getDarkModeStatus(mContext)) {
                    tv_week.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_week.setTextColor(getResources().getColor(R.color.black));
                }
                tv_day.setTextColor(getResources().getColor(R.color.gray));
                tv_month.setTextColor(getResources().getColor(R.color.gray));
                timeType = 1;
                coldStorageStatistics();
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.getDarkModeStatus(mContext)) {
                    tv_month.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_month.setTextColor(getResources().getColor(R.color.black));
                }
                tv_week.setTextColor(getResources().getColor(R.color.gray));
                tv_day.setTextColor(getResources().getColor(R.color.gray));
                timeType = 2;
                coldStorageStatistics();
            }
        });
    }

    /**
     * Requests statistics for deviceId over the selected period and hands the parsed data to
     * updateView. A loading indicator is added before the request and removed in every outcome
     * callback.
     */
    private void coldStorageStatistics() {
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        paramsMap.put("timeType", String.valueOf(timeType));
        paramsMap.put("appType", "1");
        APIAction.coldStorageStatistics(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                // The reply is parsed twice: first as a BaseResponse to check the code, then as
                // the full statistics type only when the code is 0.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server's message in a toast and leaves the current
                // view untouched.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ColdStorageStatisticsResponse.DataBeanX dataBeanX = JsonUtils.fromJson(result,
                            ColdStorageStatisticsResponse.class).getData();
                    updateView(dataBeanX);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                removeLoad();

                // An HTTP 401 response starts a new login; other error codes only clear the
                // loading indicator.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    /**
     * Requests the overview for coldStorageId with no loading indicator, and a failed request
     * changes nothing on screen. On code 0 the parsed data goes to updateProbeView.
     */
    private void getColdStorageOverview() {
        paramsMap.clear();
        paramsMap.put("coldStorageId", String.valueOf(coldStorageId));
        APIAction.coldStorageOverview(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ColdStorageOverViewResponse.DataBean dataBean = JsonUtils.fromJson(result,
                            ColdStorageOverViewResponse.class).getData();
                    updateProbeView(dataBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    /**
     * Picks the sensors tagged CUSTOM_MAIN_SENSOR and CUSTOM_MINOR_SENSOR and shows their
     * readings. If several entries share a tag, the last one wins, and entries with an empty tag
     * are skipped.
     */
    private void updateProbeView(ColdStorageOverViewResponse.DataBean dataBean) {
        List<ColdStorageOverViewResponse.DataBean.CustomSensorListBean> customSensorList = dataBean.getCustomSensorList();
        if (customSensorList != null && customSensorList.size() > 0) {
            ColdStorageOverViewResponse.DataBean.CustomSensorListBean customMainSensor = null;
            ColdStorageOverViewResponse.DataBean.CustomSensorListBean customMinorSensor = null;
            for (ColdStorageOverViewResponse.DataBean.CustomSensorListBean sensor : customSensorList) {
                String vocationalDetailCode = sensor.getVocationalDetailCode();
                if (TextUtils.isEmpty(vocationalDetailCode)) {
                    continue;
                }
                if (vocationalDetailCode.equals("CUSTOM_MAIN_SENSOR")) {
                    customMainSensor = sensor;
                } else if (vocationalDetailCode.equals("CUSTOM_MINOR_SENSOR")) {
                    customMinorSensor = sensor;
                }
            }
            if (customMainSensor != null) {
                String main_sensor_value = customMainSensor.getValue();
                if (TextUtils.isEmpty(main_sensor_value)) {
                    tv_current_temperature.setText("--");
                } else {
                    tv_current_temperature.setText(main_sensor_value);
                }
                String main_sensor_unit = customMainSensor.getUnitCode();
                tv_temperature_unit.setText(main_sensor_unit);

                // States 1 and 2 both colour the reading red, 3 colours it orange, and any other
                // state falls back to black.
                if (customMainSensor.getState() == 1) {
                    tv_current_temperature.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv_temperature_unit.setTextColor(mContext.getResources().getColor(R.color.red));
                } else if (customMainSensor.getState() == 2) {
                    tv_current_temperature.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv_temperature_unit.setTextColor(mContext.getResources().getColor(R.color.red));
                } else if (customMainSensor.getState() == 3) {
                    tv_current_temperature.setTextColor(mContext.getResources().getColor(R.color.orange));
                    tv_temperature_unit.setTextColor(mContext.getResources().getColor(R.color.orange));
                } else {
                    tv_current_temperature.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_temperature_unit.setTextColor(mContext.getResources().getColor(R.color.black));
                }

                String probeUpperLimit = customMainSensor.getProbeUpperLimit();
                if (TextUtils.isEmpty(probeUpperLimit)) {
                    probeUpperLimit = "--";
                }
                // The unit is appended even to the "--" placeholder, so a missing upper limit
                // shows as "--" followed by the unit.
                probeUpperLimit += main_sensor_unit;

                String probeLowerLimit = customMainSensor.getProbeLowerLimit();
                if (TextUtils.isEmpty(probeLowerLimit)) {
                    probeLowerLimit = "--";
                }
                probeLowerLimit += main_sensor_unit;
                // The limit range is written lower first, then upper, joined by " ~ ".
                tv_on_off.setText(probeLowerLimit + " ~ " + probeUpperLimit);
            }

            // The humidity row is shown only when a minor sensor exists. Its value gets a "%"
            // suffix, and its colour follows the same state rules as the temperature.
            if (customMinorSensor != null) {
                ll_humidity.setVisibility(View.VISIBLE);
                tv_current_humidity.setText(customMinorSensor.getValue() + "%");
                if (customMinorSensor.getState() == 1) {
                    tv_current_humidity.setTextColor(mContext.getResources().getColor(R.color.red));
                } else if (customMinorSensor.getState() == 2) {
                    tv_current_humidity.setTextColor(mContext.getResources().getColor(R.color.red));
                } else if (customMinorSensor.getState() == 3) {
                    tv_current_humidity.setTextColor(mContext.getResources().getColor(R.color.orange));
                } else {
                    tv_current_humidity.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            } else {
                ll_humidity.setVisibility(View.GONE);
            }
        } else {
            ll_humidity.setVisibility(View.GONE);
            tv_on_off.setText("");
            tv_current_temperature.setText("--");
            tv_temperature_unit.setText("");
        }
    }

    /**
     * Fills each counter with its value followed by a space, or "-- " when the value is null. The
     * count fields show intValue(), so any fractional part is dropped, while energy is shown as it
     * is.
     */
    private void updateView(ColdStorageStatisticsResponse.DataBeanX dataBeanX) {
        if (dataBeanX.getEnergy() != null) {
            tv_energy.setText(dataBeanX.getEnergy() + " ");
        } else {
            tv_energy.setText("-- ");
        }

        if (dataBeanX.getDoorLength() != null) {
            tv_door_length.setText(dataBeanX.getDoorLength().intValue() + " ");
        } else {
            tv_door_length.setText("-- ");
        }

        if (dataBeanX.getDoorTimes() != null) {
            tv_door_times.setText(dataBeanX.getDoorTimes().intValue() + " ");
        } else {
            tv_door_times.setText("-- ");
        }

        if (dataBeanX.getAlarmTimes() != null) {
            tv_alarm_count.setText(dataBeanX.getAlarmTimes().intValue() + " ");
        } else {
            tv_alarm_count.setText("-- ");
        }

        if (dataBeanX.getDefrostLength() != null) {
            tv_defrost_length.setText(dataBeanX.getDefrostLength().intValue() + " ");
        } else {
            tv_defrost_length.setText("-- ");
        }

        if (dataBeanX.getDefrostTimes() != null) {
            tv_defrost_times.setText(dataBeanX.getDefrostTimes().intValue() + " ");
        } else {
            tv_defrost_times.setText("-- ");
        }

        ColdStorageStatisticsResponse.DataBeanX.ColdDataModelBean coldDataModelBean = dataBeanX.getColdDataModel();
        if (coldDataModelBean != null) {
            ColdStorageStatisticsResponse.DataBeanX.ColdDataModelBean.StatisticsBean statistics =
                    coldDataModelBean.getStatistics();
            if (statistics != null) {
                if (statistics.getMax() != null) {
                    // The max, min and average labels append the statistics unit code directly
                    // after the number.
                    tv_max.setText("最高:" + statistics.getMax() + statistics.getUnitCode());
                } else {
                    tv_max.setText("最高:--");
                }

                if (statistics.getMin() != null) {
                    tv_min.setText("最低:" + statistics.getMin() + statistics.getUnitCode());
                } else {
                    tv_min.setText("最低:--");
                }

                if (statistics.getAvg() != null) {
                    tv_avg.setText("平均:" + statistics.getAvg() + statistics.getUnitCode());
                } else {
                    tv_avg.setText("平均:--");
                }

                if (statistics.getMatch() != null) {
                    tv_match.setText(statistics.getMatch() + "%");
                    // The bar gets the percentage truncated toward zero, so "87.6" gives a
                    // progress of 87, while the text keeps "87.6%".
                    pb_match.setProgress((int) Double.parseDouble(statistics.getMatch()));
                } else {
                    tv_match.setText("--");
                    pb_match.setProgress(0);
                }

                if (statistics.getReduce() != null) {
                    tv_reduce.setText(statistics.getReduce() + "%");
                    pb_reduce.setProgress((int) Double.parseDouble(statistics.getReduce()));
                } else {
                    tv_reduce.setText("--");
                    pb_reduce.setProgress(0);
                }

                if (statistics.getIncrease() != null) {
                    tv_increase.setText(statistics.getIncrease() + "%");
                    pb_increase.setProgress((int) Double.parseDouble(statistics.getIncrease()));
                } else {
                    tv_increase.setText("--");
                    pb_increase.setProgress(0);
                }
            } else {
                tv_max.setText("最高:--");
                tv_min.setText("最低:--");
                tv_avg.setText("平均:--");
                tv_match.setText("--");
                pb_match.setProgress(0);
                tv_reduce.setText("--");
                pb_reduce.setProgress(0);
                tv_increase.setText("--");
                pb_increase.setProgress(0);
            }

            // The chart lists are cleared before refilling, so switching periods replaces the
            // previous points instead of appending to them.
            valueList.clear();
            timeList.clear();
            yValue.clear();
            List<ColdStorageStatisticsResponse.DataBeanX.ColdDataModelBean.DataBean> dataList =
                    coldDataModelBean.getData();

            if (dataList != null && dataList.size() > 0) {
                // The response's own list is reversed in place, so the chart draws points in the
                // reverse of the server's order.
                Collections.reverse(dataList);
                for (ColdStorageStatisticsResponse.DataBeanX.ColdDataModelBean.DataBean dataBean : dataList) {
                    List<ColdStorageStatisticsResponse.DataBeanX.ColdDataModelBean.DataBean.ParamDataModelListBean> paramDataModelListBeans
                            = dataBean.getParamDataModelList();
                    // Only the first parameter of each point is charted. Points with no parameters
                    // are skipped entirely, so they add no label, text or y value.
                    if (paramDataModelListBeans != null && paramDataModelListBeans.size() > 0) {
                        unit = paramDataModelListBeans.get(0).getUnitCode();
                        String value = paramDataModelListBeans.get(0).getParamValue();

                        // Shorten the time label: drop the first 5 and last 3 characters, keep any "(...)" suffix
                        String time = dataBean.getMonitorTime();
                        // When the time has a "(...)" part, only the text before the first "(" is
                        // trimmed. For a 19-character prefix that keeps characters 5 through 15,
                        // and then "(" plus the second split piece is re-attached.
                        if (time.contains("(")) {
                            String[] times = time.split("\\(");
                            time = times[0].substring(5, times[0].length() - 3) + "(" + times[1];
                        } else {
                            time = time.substring(5, time.length() - 3);
                        }
                        timeList.add(time);
                        valueList.add(value + unit);
                        // A value that is empty, "-" or not numeric is stored as NaN rather than
                        // skipped, which keeps yValue the same length as timeList and valueList.
                        if (!TextUtils.isEmpty(value) && !value.equals("-") && FormatCheckUtil.isNumber(value)) {
                            yValue.add(Float.valueOf(value));
                        } else {
                            yValue.add(Float.NaN);
                        }
                    }
                }

                // A new chart manager is built on every refresh from the freshly filled lists and
                // the last unit read.
                lineChartManager =
                        new LineChartManagerNew3(getActivity(), lc_temp, valueList, timeList, unit);
                lineChartManager.showLineChartNew2(yValue,
                        getResources().getColor(R.color.linechart_legend5));
                lineChartManager.setDescription("");
            } else {
                // When there are no points, the chart is cleared and shows the no-data text again.
                lc_temp.clear();
                lc_temp.setNoDataText(getString(R.string.tv_no_data));
            }
        } else {
            tv_max.setText("最高:--");
            tv_min.setText("最低:--");
            tv_avg.setText("平均:--");
            tv_match.setText("--");
            pb_match.setProgress(0);
            tv_reduce.setText("--");
            pb_reduce.setProgress(0);
            tv_increase.setText("--");
            pb_increase.setProgress(0);
        }
    }
}
