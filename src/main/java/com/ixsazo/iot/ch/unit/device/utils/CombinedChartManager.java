/*
 * Builds a combined bar-and-line dataset and installs it on the given chart; setDescription is the
 * step that redraws. showCombinedChart places each value at x equal to its list index, pins the x
 * range to the label slots, and gives each y axis a formatter that appends a unit.
 */
package com.ixsazo.iot.ch.unit.device.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Energy as bars on the left axis (kW*h) and cost as a line on the right axis (元), point i at x = i
 * under the i-th x label. The per-point label lists are not drawn; the axes carry the units.
 */
public class CombinedChartManager {
    private final CombinedChart combinedChart;
    private final List<String> xLabels;

    public CombinedChartManager(Context context, CombinedChart combinedChart, List<String> energyLabels, List<String> priceLabels, List<String> xLabels) {
        this.combinedChart = combinedChart;
        this.xLabels = xLabels;
    }

    public void showCombinedChart(List<Float> energyValues, List<Float> priceValues) {
        List<BarEntry> bars = new ArrayList<>();
        // Bars and line points are both placed by list index, so energyValues, priceValues and
        // xLabels must share one order for a bar and a point at the same slot to match.
        for (int i = 0; i < energyValues.size(); i++) {
            bars.add(new BarEntry(i, energyValues.get(i)));
        }
        BarDataSet barSet = new BarDataSet(bars, "能耗");
        barSet.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        BarData barData = new BarData(barSet);
        // Slots are 1 apart, so a bar width of 0.6 leaves a gap of 0.4 between neighbouring bars.
        barData.setBarWidth(0.6f);

        List<Entry> points = new ArrayList<>();
        for (int i = 0; i < priceValues.size(); i++) {
            points.add(new Entry(i, priceValues.get(i)));
        }
        LineDataSet lineSet = new LineDataSet(points, "电费");
        lineSet.setColor(Color.rgb(0xFF, 0x98, 0x00));
        lineSet.setLineWidth(1.5f);
        // Binding the line to the right axis gives cost its own scale, so small cost values are
        // not flattened against large energy values.
        lineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        CombinedData data = new CombinedData();
        data.setData(barData);
        data.setData(new LineData(lineSet));
        combinedChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        combinedChart.getXAxis().setAxisMinimum(-0.5f);
        // Half a slot of margin on each side centres the end bars: 7 labels and 5 values give a
        // range of -0.5 to 6.5, so slots 5 and 6 stay empty.
        combinedChart.getXAxis().setAxisMaximum(Math.max(xLabels.size(), energyValues.size()) - 0.5f);
        combinedChart.getAxisLeft().setValueFormatter(unitFormatter("kW*h"));
        combinedChart.getAxisRight().setValueFormatter(unitFormatter("元"));
        // Nothing in this method calls invalidate; setDescription does, so call it afterwards to
        // redraw.
        combinedChart.setData(data);
    }

    public void setDescription(String str) {
        combinedChart.getDescription().setText(str);
        combinedChart.invalidate();
    }

    private static ValueFormatter unitFormatter(final String unit) {
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return super.getFormattedValue(value) + unit;
            }
        };
    }
}
