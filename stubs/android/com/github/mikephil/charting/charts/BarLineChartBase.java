// Stand-in for MPAndroidChart's BarLineChartBase: a View that draws axes, legend and its data plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Unlike the library, this stub handles no touches (no zoom, drag or highlight) and does no
 * animation.
 */
public abstract class BarLineChartBase<T> extends View {
    protected T mData;
    private String noDataText = "No chart data available.";
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    // plot area and ranges of the last draw
    private float left, top, right, bottom, xMin, xMax;
    private final float[][] yRange = new float[2][2];

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Every data set of the chart, bars first. */
    protected abstract List<DataSet<? extends Entry>> getAllSets();

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<DataSet<? extends Entry>> sets = mData == null ? null : getAllSets();
        int count = 0;
        if (sets != null) {
            for (DataSet<? extends Entry> set : sets) {
                count += set.getEntryCount();
            }
        }
        // The no-data text also shows when the data's sets hold no entries; the library shows it
        // only when the data is null.
        if (count == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges(sets);
        float text = paint.getTextSize();
        boolean hasRight = false;
        for (DataSet<? extends Entry> set : sets) {
            hasRight |= set.getAxisDependency() == YAxis.AxisDependency.RIGHT;
        }
        left = Math.max(labelWidth(axisLeft, 0), 20 * density) + 6 * density;
        // The right axis is drawn only when some data set depends on it, whereas the library shows
        // it by default.
        right = getWidth() - (hasRight ? labelWidth(axisRight, 1) + 6 * density : 10 * density);
        top = text * 2 + 4 * density;
        bottom = getHeight() - text * 2 - 4 * density;
        drawAxes(canvas, hasRight);
        drawLegend(canvas, sets);
        drawData(canvas);
        if (description.getText() != null && description.getText().length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }

    private void computeRanges(List<DataSet<? extends Entry>> sets) {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float[][] r = {{Float.MAX_VALUE, -Float.MAX_VALUE}, {Float.MAX_VALUE, -Float.MAX_VALUE}};
        for (DataSet<? extends Entry> set : sets) {
            int axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? 0 : 1;
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                if (!Float.isNaN(e.getY())) {
                    r[axis][0] = Math.min(r[axis][0], e.getY());
                    r[axis][1] = Math.max(r[axis][1], e.getY());
                }
            }
            if (set instanceof BarDataSet) {
                r[axis][0] = Math.min(r[axis][0], 0);
                r[axis][1] = Math.max(r[axis][1], 0);
            }
        }
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        if (xMax <= xMin) {
            xMin -= 1;
            xMax += 1;
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (int i = 0; i < 2; i++) {
            float min = r[i][0], max = r[i][1];
            if (min > max) {
                min = 0;
                max = 1;
            } else if (min == max) {
                min -= 1;
                max += 1;
            } else {
                float pad = (max - min) * 0.1f;
                max += pad;
                if (min != 0) min -= pad;
            }
            if (axes[i].getAxisMinimum() != null) min = axes[i].getAxisMinimum();
            if (axes[i].getAxisMaximum() != null) max = axes[i].getAxisMaximum();
            yRange[i][0] = min;
            yRange[i][1] = max;
        }
    }

    private float labelWidth(YAxis axis, int index) {
        float w = 0;
        for (int i = 0; i <= 4; i++) {
            w = Math.max(w, paint.measureText(axis.getValueFormatter().getFormattedValue(tick(index, i))));
        }
        return w;
    }

    /**
     * Always five evenly spaced ticks from the range's ends; the library picks rounded tick values
     * instead.
     */
    private float tick(int axis, int i) {
        return yRange[axis][0] + (yRange[axis][1] - yRange[axis][0]) * i / 4f;
    }

    private void drawAxes(Canvas canvas, boolean hasRight) {
        float text = paint.getTextSize();
        for (int i = 0; i <= 4; i++) {
            float y = bottom - (bottom - top) * i / 4f;
            paint.setColor(0xFFE0E0E0);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(tick(0, i)), left - 3 * density, y + text / 3, paint);
            if (hasRight) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(tick(1, i)), right + 3 * density, y + text / 3, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        if (hasRight) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        // x labels at whole x values, thinned out so they do not overlap
        int first = (int) Math.ceil(xMin), last = (int) Math.floor(xMax);
        float widest = 0;
        for (int x = first; x <= last; x++) {
            widest = Math.max(widest, paint.measureText(xAxis.getValueFormatter().getFormattedValue(x)));
        }
        int step = Math.max(1, (int) Math.ceil((widest + 6 * density) / xUnit()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int x = first; x <= last; x += step) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px(x), bottom + text + 2 * density, paint);
        }
    }

    /**
     * The legend goes along the top edge here; the library puts it at the bottom left by default.
     */
    private void drawLegend(Canvas canvas, List<DataSet<? extends Entry>> sets) {
        float x = left, text = paint.getTextSize();
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null || set.getLabel().length() == 0) continue;
            paint.setColor(set.getColor());
            canvas.drawRect(x, text * 0.4f, x + text * 0.8f, text * 1.2f, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x + text, text * 1.2f, paint);
            x += text * 2 + paint.measureText(set.getLabel());
        }
    }

    protected float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float py(float y, YAxis.AxisDependency axis) {
        float[] r = yRange[axis == YAxis.AxisDependency.LEFT ? 0 : 1];
        return bottom - (y - r[0]) / (r[1] - r[0]) * (bottom - top);
    }

    /** Width in pixels of one x unit. */
    protected float xUnit() {
        return (right - left) / (xMax - xMin);
    }

    protected void drawLine(Canvas canvas, LineDataSet set) {
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        Entry prev = null;
        for (Entry e : set.getValues()) {
            if (Float.isNaN(e.getY())) {
                prev = null;
                continue;
            }
            float x = px(e.getX()), y = py(e.getY(), set.getAxisDependency());
            if (prev != null) {
                canvas.drawLine(px(prev.getX()), py(prev.getY(), set.getAxisDependency()), x, y, paint);
            }
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            prev = e;
        }
        paint.setStrokeWidth(0);
    }
}
