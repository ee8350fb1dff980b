/*
 * Connects nineteen view fields of ColdStorageInfoFragment to views found by id in its inflated
 * layout, and releases them. The constructor looks up each id in source and requires a view of the
 * declared type: fifteen TextViews, two ImageViews, one LinearLayout and one RecyclerView. unbind
 * nulls the same nineteen fields and the stored target, so the views are no longer reachable
 * through the target after unbinding. This follows the same pattern as the energy fragment's
 * binding class.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixsazo.iot.ch.R;

import butterknife.internal.Utils;

public class ColdStorageInfoFragment_ViewBinding implements Unbinder {
    private ColdStorageInfoFragment target;

    /**
     * Each lookup fails at once if its id is missing from source or names a view of another type,
     * so the layout must contain all nineteen ids with matching types before the target can use
     * any of them.
     */
    public ColdStorageInfoFragment_ViewBinding(ColdStorageInfoFragment target, View source) {
        this.target = target;
        // The quoted text for each field is the description used in the error when that lookup
        // fails.
        target.tv_coldStorage_name = Utils.findRequiredViewAsType(source, R.id.tv_coldStorage_name, "field 'tv_coldStorage_name'", TextView.class);
        target.tv_coldStorage_volume = Utils.findRequiredViewAsType(source, R.id.tv_coldStorage_volume, "field 'tv_coldStorage_volume'", TextView.class);
        target.tv_coldStorage_area = Utils.findRequiredViewAsType(source, R.id.tv_coldStorage_area, "field 'tv_coldStorage_area'", TextView.class);
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
        target.tv_vip_expire = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire, "field 'tv_vip_expire'", TextView.class);
        target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
        target.tv_create_user = Utils.findRequiredViewAsType(source, R.id.tv_create_user, "field 'tv_create_user'", TextView.class);
        target.tv_device_state = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tv_device_state'", TextView.class);
        target.tv_device_timezone = Utils.findRequiredViewAsType(source, R.id.tv_device_timezone, "field 'tv_device_timezone'", TextView.class);
        target.tv_last_time = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tv_last_time'", TextView.class);
        target.tv_device_guid = Utils.findRequiredViewAsType(source, R.id.tv_device_guid, "field 'tv_device_guid'", TextView.class);
        target.tv_compressor = Utils.findRequiredViewAsType(source, R.id.tv_compressor, "field 'tv_compressor'", TextView.class);
        target.tv_airConditioner = Utils.findRequiredViewAsType(source, R.id.tv_airConditioner, "field 'tv_airConditioner'", TextView.class);
        target.tv_electricControlBox = Utils.findRequiredViewAsType(source, R.id.tv_electricControlBox, "field 'tv_electricControlBox'", TextView.class);
        target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        // Both image views are looked up as ImageView, so a different widget type under either id
        // makes the lookup fail.
        target.iv_modify = Utils.findRequiredViewAsType(source, R.id.iv_modify, "field 'iv_modify'", ImageView.class);
        target.ll_install_info = Utils.findRequiredViewAsType(source, R.id.ll_install_info, "field 'll_install_info'", LinearLayout.class);
        // The RecyclerView is bound as the androidx class, so the layout must use that same class
        // under this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ColdStorageInfoFragment target = this.target;
        // The stored target is the only record that binding is still active; once it is null, any
        // further unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above trips on every later call.
        this.target = null;

        // Every field set in the constructor is set back to null here; a field added to one method
        // must be added to the other as well.
        target.tv_coldStorage_name = null;
        target.tv_coldStorage_volume = null;
        target.tv_coldStorage_area = null;
        target.iv_vip = null;
        target.tv_vip_expire = null;
        target.tv_create_time = null;
        target.tv_create_user = null;
        target.tv_device_state = null;
        target.tv_device_timezone = null;
        target.tv_last_time = null;
        target.tv_device_guid = null;
        target.tv_compressor = null;
        target.tv_airConditioner = null;
        target.tv_electricControlBox = null;
        target.tv_device_type = null;
        target.tv_address = null;
        target.iv_modify = null;
        target.ll_install_info = null;
        target.recyclerView = null;
    }
}
