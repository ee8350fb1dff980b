// Stand-in for MPAndroidChart's XAxis (drawn below the chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
