/*
 * Start screen: a NoScrollViewPager with two fragments, the device list and all device locations,
 * linked to an XTabLayout. The pager adapter is the one nested in ColdStorageDetailActivity.
 * onBackPressed lets ExitHelper handle the back press first.
 */
package com.ixsazo.iot.ch.iot.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.device.fragment.IotDeviceListFragment;
import com.ixsazo.iot.ch.unit.device.NoScrollViewPager;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExitHelper;

/**
 * The start screen: the device list and the device map as two tabs.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // fragments and titles are parallel lists: index i of titles names tab i, so both must be
        // added in the same order.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(IotDeviceListFragment.getInstance());
        titles.add("设备");
        fragments.add(AllDeviceLocationFragment.getInstance());
        titles.add("地图");

        NoScrollViewPager viewPager = findViewById(R.id.main_pager);
        viewPager.setNoScroll(true);
        // Reuses ColdStorageDetailActivity's pager adapter, which takes the fragment list and the
        // title list.
        viewPager.setAdapter(new ColdStorageDetailActivity.NewTabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, titles));
        XTabLayout tabs = findViewById(R.id.main_tabs);
        // Called after setAdapter, so the tabs take their titles from the adapter.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when handleBack returns false.
        if (!ExitHelper.handleBack(this)) {
            finish();
        }
    }
}
