/*
 * Connects the energy fragment's six view fields to views found by id in the inflated layout, and
 * releases them again. The constructor looks up each id in source, requires that it exists and has
 * the declared type, and writes it into the target field. unbind nulls all six fields and the
 * stored target.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.ixsazo.iot.ch.R;

import butterknife.internal.Utils;

public class ColdStorageEnergyFragment_ViewBinding implements Unbinder {
    private ColdStorageEnergyFragment target;

    public ColdStorageEnergyFragment_ViewBinding(ColdStorageEnergyFragment target, View source) {
        this.target = target;
        // The quoted field name is the description used in the error raised when the id is missing
        // or the view has another type.
        target.tv_energy_total = Utils.findRequiredViewAsType(source, R.id.tv_energy_total, "field 'tv_energy_total'", TextView.class);
        target.tv_year_on_year = Utils.findRequiredViewAsType(source, R.id.tv_year_on_year, "field 'tv_year_on_year'", TextView.class);
        target.iv_year_on_year = Utils.findRequiredViewAsType(source, R.id.iv_year_on_year, "field 'iv_year_on_year'", ImageView.class);
        target.cbc_energy = Utils.findRequiredViewAsType(source, R.id.cbc_energy, "field 'cbc_energy'", CombinedChart.class);
        target.tv_select_year = Utils.findRequiredViewAsType(source, R.id.tv_select_year, "field 'tv_select_year'", TextView.class);
        target.tv_select_month = Utils.findRequiredViewAsType(source, R.id.tv_select_month, "field 'tv_select_month'", TextView.class);
    }

    @Override
    public void unbind() {
        ColdStorageEnergyFragment target = this.target;
        // Because the target is set to null on the first call, a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_energy_total = null;
        target.tv_year_on_year = null;
        target.iv_year_on_year = null;
        target.cbc_energy = null;
        target.tv_select_year = null;
        target.tv_select_month = null;
    }
}
