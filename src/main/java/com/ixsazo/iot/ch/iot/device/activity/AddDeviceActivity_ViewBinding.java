/*
 * Finds each annotated view of the activity by its id and assigns it to the matching public field,
 * and clears all of those fields again on unbind. The one-argument constructor searches the
 * window's decor view, so it has to run after setContentView; onCreate does this through
 * ButterKnife.bind. The ids and field names here must match the annotations in the activity.
 */
package com.ixsazo.iot.ch.iot.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;

import butterknife.internal.Utils;

public class AddDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind; null afterwards marks the bindings as cleared.
     */
    private AddDeviceActivity target;

    public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails if the id is missing or the view has a different type; the quoted field
     * name appears in that error message.
     */
    public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
        this.target = target;

        target.mNav = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNav'", NavigationBar.class);
        target.tv_device_guid = Utils.findRequiredViewAsType(source, R.id.tv_device_guid, "field 'tv_device_guid'", TextView.class);
        target.tv_scenario = Utils.findRequiredViewAsType(source, R.id.tv_scenario, "field 'tv_scenario'", TextView.class);
        target.et_storageName = Utils.findRequiredViewAsType(source, R.id.et_storageName, "field 'et_storageName'", ClearableEditText.class);
        target.et_storageVolume = Utils.findRequiredViewAsType(source, R.id.et_storageVolume, "field 'et_storageVolume'", ClearableEditText.class);
        target.et_storageArea = Utils.findRequiredViewAsType(source, R.id.et_storageArea, "field 'et_storageArea'", ClearableEditText.class);
        target.et_compressor = Utils.findRequiredViewAsType(source, R.id.et_compressor, "field 'et_compressor'", ClearableEditText.class);
        target.et_airConditioner = Utils.findRequiredViewAsType(source, R.id.et_airConditioner, "field 'et_airConditioner'", ClearableEditText.class);
        target.et_electricControlBox = Utils.findRequiredViewAsType(source, R.id.et_electricControlBox, "field 'et_electricControlBox'", ClearableEditText.class);
        target.tv_storage_location = Utils.findRequiredViewAsType(source, R.id.tv_storage_location, "field 'tv_storage_location'", TextView.class);
        target.tv_storage_select_location = Utils.findRequiredViewAsType(source, R.id.tv_storage_select_location, "field 'tv_storage_select_location'", TextView.class);
        target.et_storage_address_detail = Utils.findRequiredViewAsType(source, R.id.et_storage_address_detail, "field 'et_storage_address_detail'", ClearableEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.acb_add = Utils.findRequiredViewAsType(source, R.id.acb_add, "field 'acb_add'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        AddDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNav = null;
        target.tv_device_guid = null;
        target.tv_scenario = null;
        target.et_storageName = null;
        target.et_storageVolume = null;
        target.et_storageArea = null;
        target.et_compressor = null;
        target.et_airConditioner = null;
        target.et_electricControlBox = null;
        target.tv_storage_location = null;
        target.tv_storage_select_location = null;
        target.et_storage_address_detail = null;
        target.recyclerView = null;
        target.acb_add = null;
    }
}
