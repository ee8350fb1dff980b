// Stand-in for MPAndroidChart's CombinedChart: draws the bars of its CombinedData, then its lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles only bar and line data; the library's CombinedChart also draws scatter, candle and
 * bubble data.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<DataSet<? extends Entry>> getAllSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (mData.getBarData() != null) sets.addAll(mData.getBarData().getDataSets());
        if (mData.getLineData() != null) sets.addAll(mData.getLineData().getDataSets());
        return sets;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Bars get no value labels, which the library draws above them by default.
        BarData bars = mData.getBarData();
        if (bars != null) {
            float half = bars.getBarWidth() * xUnit() / 2;
            for (BarDataSet set : bars.getDataSets()) {
                paint.setColor(set.getColor());
                for (BarEntry e : set.getValues()) {
                    float x = px(e.getX());
                    float y = py(e.getY(), set.getAxisDependency()), zero = py(0, set.getAxisDependency());
                    canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), paint);
                }
            }
        }
        if (mData.getLineData() != null) {
            for (LineDataSet set : mData.getLineData().getDataSets()) {
                drawLine(canvas, set);
            }
        }
    }
}
