// Stand-in for MPAndroidChart's LineChart: draws its LineData as lines with point circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<DataSet<? extends Entry>> getAllSets() {
        return new ArrayList<DataSet<? extends Entry>>(mData.getDataSets());
    }

    /**
     * No value labels are drawn at the points, though the library shows them by default.
     */
    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            drawLine(canvas, set);
        }
    }
}
