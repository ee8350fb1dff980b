/*
 * Shows one cold storage device's energy use for a chosen year and month: a total, a
 * year-over-year change with a coloured arrow, and a combined chart of energy and cost per period.
 * onCreate reads the ids that getInstance stored in the arguments. onCreateView inflates and binds
 * the layout once, fills the year and month picker lists, selects the current year and the
 * all-months entry, and sends the first request. Each picker choice writes its label back into its
 * TextView and calls getColdStorageEnergy, which reads both labels back as request numbers; the
 * success callback clears the shared list fields and refills them before the chart is rebuilt.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.bleLogger.utils.PickerUtils;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.ColdStorageEnergyResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.utils.CombinedChartManager;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ColdStorageEnergyFragment extends BaseFragment {

    private static final String TAG = "ColdStorageEnergy";

    @BindView(R.id.tv_energy_total)
    public TextView tv_energy_total;
    @BindView(R.id.tv_year_on_year)
    public TextView tv_year_on_year;
    @BindView(R.id.iv_year_on_year)
    public ImageView iv_year_on_year;
    @BindView(R.id.cbc_energy)
    public CombinedChart cbc_energy;
    @BindView(R.id.tv_select_year)
    public TextView tv_select_year;
    @BindView(R.id.tv_select_month)
    public TextView tv_select_month;

    /**
     * Cached root view; onCreateView inflates, binds and sends a request only while this is null,
     * so a later call returns the same view without reloading.
     */
    private View view;
    private long coldStorageId, deviceId;
    /**
     * The five lists below the label list run in parallel, one entry per data model at the same
     * index; the String lists hold formatted chart labels and the Float lists hold the numbers to
     * plot.
     */
    private List<String> timeList = new ArrayList<>();
    private List<String> valueEnergyList = new ArrayList<>();
    private List<String> valuePriceList = new ArrayList<>();
    private List<Float> energyValue = new ArrayList<>();
    private List<Float> priceValue = new ArrayList<>();
    /**
     * Filled once in onCreateView and reused by the year picker on every click.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    /**
     * Replaced with a new instance on each successful response that has data points.
     */
    private CombinedChartManager combinedChartManager;

    /**
     * onCreate reads both ids back from this bundle, so creating the fragment another way leaves
     * getArguments() null and onCreate fails.
     */
    public static ColdStorageEnergyFragment getInstance(long coldStorageId, long deviceId) {
        ColdStorageEnergyFragment fragment = new ColdStorageEnergyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("coldStorageId", coldStorageId);
        bundle.putLong("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound TextViews. Each picker sets its
     * TextView text before calling getColdStorageEnergy, since the request reads the selection
     * from those views rather than from the picked value.
     */
    private void initView() {
        tv_select_year.setOnClickListener(v -> PickerUtils.onSinglePicker(mActivity, tv_select_year, yearList, new PickerUtils.MyPickClickListener() {
            @Override
            public void onPickClick(String data) {
                tv_select_year.setText(data);
                getColdStorageEnergy();
            }
        }));
        tv_select_month.setOnClickListener(v -> PickerUtils.onSinglePicker(mActivity, tv_select_month, monthList, new PickerUtils.MyPickClickListener() {
            @Override
            public void onPickClick(String data) {
                tv_select_month.setText(data);
                getColdStorageEnergy();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coldStorageId = getArguments().getLong("coldStorageId");
        deviceId = getArguments().getLong("deviceId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coldstorage_energy, null);
            // Binding has to come before initView and the setText calls below, which use the bound
            // fields.
            ButterKnife.bind(this, view);
            initView();
            //年份数组
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Five labels, newest first: if the current year is Y, the list is "Y年" down to
            // "(Y-4)年".
            for (int i = 0; i < 5; i++) {
                yearList.add((year - i) + "年");
            }
            //月份数组
            monthList.add("全部月份");
            // The all-months entry sits at index 0, followed by "1月" through "12月", for 13 entries
            // in all.
            for (int i = 0; i < 12; i++) {
                monthList.add((i + 1) + "月");
            }
            // Index 0 of each list gives the default selection: the current year and all months.
            tv_select_year.setText(yearList.get(0));
            tv_select_month.setText(monthList.get(0));
            getColdStorageEnergy();
        }
        return view;
    }

    /**
     * 冷库能耗
     */
    private void getColdStorageEnergy() {
        // Turns a label such as "Y年" back into the bare year number the request needs.
        String year = tv_select_year.getText().toString();
        if (year.contains("年")) {
            year = year.replace("年", "");
        }
        String month = tv_select_month.getText().toString();
        // The all-months entry is sent as month "0"; a label such as "3月" is sent as "3".
        if (month.equals("全部月份")) {
            month = "0";
        } else if (month.contains("月")) {
            month = month.replace("月", "");
        }
        // The map is shared across requests, so it is cleared first to keep keys from an earlier
        // call out of this one.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        paramsMap.put("year", year);
        paramsMap.put("month", month);
        // onRequestBefore shows the loading indicator, and each of onFailure, onSuccess and
        // onError removes it.
        APIAction.getColdStorageEnergy(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response okResponse, String result) {
                removeLoad();
                // The body is parsed twice, first only to check the code. A non-zero code shows
                // the server message and leaves the previous figures and chart on screen.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                int code = baseResponse.getCode();
                if (code != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ColdStorageEnergyResponse response = JsonUtils.fromJson(result, ColdStorageEnergyResponse.class);
                ColdStorageEnergyResponse.DataBean data = response.getData();
                // A null or empty total is shown as "--".
                if (!TextUtils.isEmpty(data.getTotalEnergy())) {
                    tv_energy_total.setText(data.getTotalEnergy());
                } else {
                    tv_energy_total.setText("--");
                }
                //同比增长率大于0用红色向上箭头，小于0用绿色向下箭头
                if (data.getYearOverYear() != null) {
                    // A positive change is shown as is, with red text and an up arrow.
                    if (data.getYearOverYear() > 0) {
                        tv_year_on_year.setText(data.getYearOverYear() + "%");
                        tv_year_on_year.setTextColor(getResources().getColor(R.color.txt_vip));
                        iv_year_on_year.setVisibility(View.VISIBLE);
                        iv_year_on_year.setImageResource(R.mipmap.ic_up_red);
                    } else if (data.getYearOverYear() < 0) {
                        // A negative change is shown by its magnitude, with green text and a down
                        // arrow; for example -3.5 becomes "3.5%".
                        tv_year_on_year.setText((0.0 - data.getYearOverYear()) + "%");
                        tv_year_on_year.setTextColor(getResources().getColor(R.color.green));
                        iv_year_on_year.setVisibility(View.VISIBLE);
                        iv_year_on_year.setImageResource(R.mipmap.ic_down_green);
                    } else {
                        // Exactly zero shows "0%" in black with the arrow hidden.
                        tv_year_on_year.setText("0%");
                        tv_year_on_year.setTextColor(getResources().getColor(R.color.black));
                        iv_year_on_year.setVisibility(View.GONE);
                    }
                } else {
                    // A missing change shows "--" with the arrow hidden.
                    tv_year_on_year.setText("--");
                    tv_year_on_year.setTextColor(getResources().getColor(R.color.black));
                    iv_year_on_year.setVisibility(View.GONE);
                }
                // The lists are fields reused across requests, so they and the chart are emptied
                // before refilling; otherwise points from the previous year or month would be
                // added to the new ones.
                valueEnergyList.clear();
                valuePriceList.clear();
                energyValue.clear();
                priceValue.clear();
                timeList.clear();
                cbc_energy.clear();
                List<ColdStorageEnergyResponse.DataBean.DataModelsBean> dataModels = data.getDataModels();
                if (dataModels != null && dataModels.size() > 0) {
                    String typeStr;
                    // Statistics type 1 labels each point by month and any other type by day; for
                    // example index 3 with type 1 gives "3月", and with type 2 gives "3日".
                    if (data.getStatisticsType() == 1) {
                        typeStr = "月";
                    } else {
                        typeStr = "日";
                    }
                    for (int i = 0; i < dataModels.size(); i++) {
                        ColdStorageEnergyResponse.DataBean.DataModelsBean dataModelsBean = dataModels.get(i);
                        float valueEnergyF = dataModelsBean.getEnergy();
                        float valuePriceF = dataModelsBean.getEnergyMoney();
                        // Each point adds to all five lists at once, keeping them the same length;
                        // for example energy 12.5 and money 8.0 give labels "12.5kW*h" and "8.0元"
                        // and values 12.5 and 8.0.
                        valueEnergyList.add(valueEnergyF + "kW*h");
                        energyValue.add(valueEnergyF);
                        valuePriceList.add(valuePriceF + "元");
                        priceValue.add(valuePriceF);
                        timeList.add(dataModelsBean.getIndex() + typeStr);
                    }
                    // The manager receives the chart and the three label lists; showCombinedChart
                    // then takes the two value lists.
                    combinedChartManager = new CombinedChartManager(getActivity(), cbc_energy, valueEnergyList, valuePriceList, timeList);
                    combinedChartManager.showCombinedChart(energyValue, priceValue);
                    combinedChartManager.setDescription("");
                } else {
                    // A null or empty list leaves the chart cleared, with no manager created.
                    cbc_energy.clear();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                removeLoad();
                // A value of 401 from response.code() triggers relogin(). Any other error only
                // removes the loading indicator.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

}
