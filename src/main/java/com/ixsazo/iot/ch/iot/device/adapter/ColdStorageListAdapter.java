/*
 * ListView adapter over the caller's list of cold storages. getView reuses each row through a
 * holder kept in its tag. It sets the name, guid, subscribed mark and state text. It then picks
 * the main and minor sensors out of the item's sensor list and fills the two probe cells through
 * setSensor. setStateValue is static and uses only its arguments.
 */
package com.ixsazo.iot.ch.iot.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.network.newModel.DeviceListResponse.DataBean.PageInfoBean.ListBean;
import com.ixsazo.iot.ch.util.FormatCheckUtil;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;

import java.util.List;

/**
 * One row per cold storage: name, guid, state, the main (temperature) and minor (humidity) sensor
 * values and a subscribed mark. State text, colours and sensor rules are the map bubble's
 * (AllDeviceLocationFragment), so the two read the same.
 */
public class ColdStorageListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ListBean> mList;

    /**
     * The list is kept by reference, so the caller changes it and calls notifyDataSetChanged to
     * refresh the rows.
     */
    public ColdStorageListAdapter(Context context, List<ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row; otherwise the recycled row's tag holds its holder,
        // which saves the twelve findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cold_storage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListBean item = mList.get(position);
        holder.tv_name.setText(item.getStorageName());
        holder.tv_device_guid.setText(item.getDeviceGuid());
        // Every field is set on every bind, because a recycled row still shows the values of its
        // previous item.
        holder.tv_subscribe.setVisibility(item.isSubscribe() ? View.VISIBLE : View.GONE);
        // online: 正常 green or 告警 red; offline: 离线 or 离线 告警, red
        if (item.isOnlineFlag()) {
            holder.tv_state.setText(item.isAlarmFlag() ? "告警" : "正常");
            holder.tv_state.setTextColor(color(item.isAlarmFlag() ? R.color.red : R.color.green));
        } else {
            holder.tv_state.setText(item.isAlarmFlag() ? "离线 告警" : "离线");
            holder.tv_state.setTextColor(color(R.color.red));
        }

        // Both start as null, so a storage that lacks one of these sensors has that cell hidden;
        // if a code appears twice, the later entry wins.
        ListBean.CustomSensorListBean mainSensor = null;
        ListBean.CustomSensorListBean minorSensor = null;
        // A null sensor list leaves both sensors null, so both cells are hidden.
        if (item.getCustomSensorList() != null) {
            for (ListBean.CustomSensorListBean data : item.getCustomSensorList()) {
                if ("CUSTOM_MAIN_SENSOR".equals(data.getVocationalDetailCode())) {
                    mainSensor = data;
                } else if ("CUSTOM_MINOR_SENSOR".equals(data.getVocationalDetailCode())) {
                    minorSensor = data;
                }
            }
        }
        setSensor(mainSensor, holder.ll_probe_temper, holder.iv_image_1, holder.tv_temper_value, holder.tv_temper_unit,
                R.mipmap.ic_temper_unit, R.mipmap.ic_temper_unit_alarm);
        setSensor(minorSensor, holder.ll_probe_humidity, holder.iv_image_2, holder.tv_humidity_value, holder.tv_humidity_unit,
                R.mipmap.ic_humidity_unit, R.mipmap.ic_humidity_unit_alarm);
        return convertView;
    }

    /** Value "--" without unit when empty or not a number; state 1/2 red with the alarm icon, 3 orange. */
    private void setSensor(ListBean.CustomSensorListBean sensor, LinearLayout cell, ImageView icon, TextView valueText,
                           TextView unitText, int iconRes, int alarmIconRes) {
        if (sensor == null) {
            // INVISIBLE rather than GONE keeps the cell's space, so the row layout does not shift
            // between items.
            cell.setVisibility(View.INVISIBLE);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        // The unit is shown only next to a number. For example, value "4.5" with unit "℃" shows
        // 4.5 and ℃, while an empty value shows "--" and no unit.
        String value = TextUtils.isEmpty(sensor.getValue()) ? "--" : sensor.getValue();
        String unit = FormatCheckUtil.isNumber(value) && sensor.getUnitCode() != null ? sensor.getUnitCode() : "";
        int state = sensor.getState();
        int textColor;
        if (state == 1 || state == 2) {
            textColor = color(R.color.red);
        } else if (state == 3) {
            textColor = color(R.color.orange);
        } else {
            // Any other state follows dark mode, so the text stays readable on either background.
            textColor = color(BaseActivity.getDarkModeStatus(mContext) ? R.color.main_text_color_dark : R.color.main_text_color_light);
        }
        // Only states 1 and 2 swap in the alarm icon; state 3 keeps the normal icon and only its
        // text turns orange.
        icon.setImageResource(state == 1 || state == 2 ? alarmIconRes : iconRes);
        valueText.setTextColor(textColor);
        unitText.setTextColor(textColor);
        valueText.setText(value);
        unitText.setText(unit);
    }

    private int color(int resId) {
        // The colour is looked up from the adapter's context on each call.
        return mContext.getResources().getColor(resId);
    }

    /** A bit state: its name, and a green dot while it is on, a gray one while it is off. */
    public static void setStateValue(Context context, ListBean.BitStateModelListBean bean, TextView textView, ImageView imageView) {
        textView.setText(bean.getName());
        textView.setTextColor(context.getResources().getColor(bean.isState() ? R.color.green : R.color.gray));
        imageView.setImageResource(bean.isState() ? R.drawable.shape_state_on : R.drawable.shape_state_off);
    }

    /**
     * Static, so it holds no reference to the adapter; its views are found once for each inflated
     * row.
     */
    private static class ViewHolder {
        final TextView tv_name, tv_device_guid, tv_subscribe, tv_state;
        final LinearLayout ll_probe_temper, ll_probe_humidity;
        final ImageView iv_image_1, iv_image_2;
        final TextView tv_temper_value, tv_temper_unit, tv_humidity_value, tv_humidity_unit;

        ViewHolder(View v) {
            tv_name = v.findViewById(R.id.tv_name);
            tv_device_guid = v.findViewById(R.id.tv_device_guid);
            tv_subscribe = v.findViewById(R.id.tv_subscribe);
            tv_state = v.findViewById(R.id.tv_state);
            ll_probe_temper = v.findViewById(R.id.ll_probe_temper);
            ll_probe_humidity = v.findViewById(R.id.ll_probe_humidity);
            iv_image_1 = v.findViewById(R.id.iv_image_1);
            iv_image_2 = v.findViewById(R.id.iv_image_2);
            tv_temper_value = v.findViewById(R.id.tv_temper_value);
            tv_temper_unit = v.findViewById(R.id.tv_temper_unit);
            tv_humidity_value = v.findViewById(R.id.tv_humidity_value);
            tv_humidity_unit = v.findViewById(R.id.tv_humidity_unit);
        }
    }
}
