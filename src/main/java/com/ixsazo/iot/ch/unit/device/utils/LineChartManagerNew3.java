package com.ixsazo.iot.ch.unit.device.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One line over the time labels. Point i sits at x = i; a NaN value stays in its slot and the chart
 * leaves a gap there. The unit follows each value on the left axis; valueLabels (value + unit per
 * point) are not drawn, the axis carries the same text.
 */
public class LineChartManagerNew3 {
    private final LineChart lineChart;
    private final List<String> xLabels;
    private final String unit;

    public LineChartManagerNew3(Context context, LineChart lineChart, List<String> valueLabels, List<String> xLabels, String unit) {
        this.lineChart = lineChart;
        this.xLabels = xLabels;
        this.unit = unit == null ? "" : unit;
    }

    public void showLineChartNew2(List<Float> values, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(color);
        set.setLineWidth(1.5f);
        set.setCircleRadius(2f);
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        lineChart.getXAxis().setAxisMinimum(-0.5f);
        lineChart.getXAxis().setAxisMaximum(Math.max(xLabels.size(), values.size()) - 0.5f);
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return super.getFormattedValue(value) + unit;
            }
        });
        lineChart.setData(new LineData(set));
    }

    public void setDescription(String str) {
        lineChart.getDescription().setText(str);
        lineChart.invalidate();
    }
}
