/*
 * Connects the fragment's @BindView fields to views in an inflated layout and later disconnects
 * them. The constructor looks up every annotated id under source and assigns it, cast to the
 * declared widget type, to the matching fragment field. ButterKnife.bind in the fragment creates
 * this object.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.ixsazo.iot.ch.R;

import butterknife.internal.Utils;

/**
 * Keeps the fragment it filled so that unbind can clear the same fields.
 */
public class ColdStorageStatisticsFragment_ViewBinding implements Unbinder {
  private ColdStorageStatisticsFragment target;

  /**
   * Each lookup is required: if an id is missing from source, ButterKnife throws an error that
   * includes the quoted field description. Every id used here must exist in the inflated layout.
   */
  public ColdStorageStatisticsFragment_ViewBinding(ColdStorageStatisticsFragment target,
      View source) {
    this.target = target;

    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_avg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tv_avg'", TextView.class);
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    target.tv_match = Utils.findRequiredViewAsType(source, R.id.tv_match, "field 'tv_match'", TextView.class);
    target.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
    target.tv_increase = Utils.findRequiredViewAsType(source, R.id.tv_increase, "field 'tv_increase'", TextView.class);
    target.pb_match = Utils.findRequiredViewAsType(source, R.id.pb_match, "field 'pb_match'", ProgressBar.class);
    target.pb_reduce = Utils.findRequiredViewAsType(source, R.id.pb_reduce, "field 'pb_reduce'", ProgressBar.class);
    target.pb_increase = Utils.findRequiredViewAsType(source, R.id.pb_increase, "field 'pb_increase'", ProgressBar.class);
    target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
    target.tv_door_length = Utils.findRequiredViewAsType(source, R.id.tv_door_length, "field 'tv_door_length'", TextView.class);
    target.tv_door_times = Utils.findRequiredViewAsType(source, R.id.tv_door_times, "field 'tv_door_times'", TextView.class);
    target.tv_alarm_count = Utils.findRequiredViewAsType(source, R.id.tv_alarm_count, "field 'tv_alarm_count'", TextView.class);
    target.tv_defrost_length = Utils.findRequiredViewAsType(source, R.id.tv_defrost_length, "field 'tv_defrost_length'", TextView.class);
    target.tv_defrost_times = Utils.findRequiredViewAsType(source, R.id.tv_defrost_times, "field 'tv_defrost_times'", TextView.class);
    target.tv_on_off = Utils.findRequiredViewAsType(source, R.id.tv_on_off, "field 'tv_on_off'", TextView.class);
    target.tv_current_temperature = Utils.findRequiredViewAsType(source, R.id.tv_current_temperature, "field 'tv_current_temperature'", TextView.class);
    target.tv_temperature_unit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tv_temperature_unit'", TextView.class);
    target.tv_current_humidity = Utils.findRequiredViewAsType(source, R.id.tv_current_humidity, "field 'tv_current_humidity'", TextView.class);
    target.ll_humidity = Utils.findRequiredViewAsType(source, R.id.ll_humidity, "field 'll_humidity'", LinearLayout.class);
  }

  /**
   * Drops the stored target first, so a second unbind call fails with "Bindings already cleared."
   * instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    ColdStorageStatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null, so after unbinding any use of these views in the
    // fragment throws a NullPointerException.
    target.tv_day = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_max = null;
    target.tv_min = null;
    target.tv_avg = null;
    target.lc_temp = null;
    target.tv_match = null;
    target.tv_reduce = null;
    target.tv_increase = null;
    target.pb_match = null;
    target.pb_reduce = null;
    target.pb_increase = null;
    target.tv_energy = null;
    target.tv_door_length = null;
    target.tv_door_times = null;
    target.tv_alarm_count = null;
    target.tv_defrost_length = null;
    target.tv_defrost_times = null;
    target.tv_on_off = null;
    target.tv_current_temperature = null;
    target.tv_temperature_unit = null;
    target.tv_current_humidity = null;
    target.ll_humidity = null;
  }
}
