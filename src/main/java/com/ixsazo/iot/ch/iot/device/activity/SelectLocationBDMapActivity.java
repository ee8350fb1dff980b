/*
 * Ties a Baidu MapView to the activity's lifecycle. The map opens at zoom 16 on the passed point
 * with a single marker, each tap on the map moves that marker, and the confirm button reads the
 * marker's position when it builds the result. The marker icon is created once and is recycled
 * when the activity is destroyed.
 */
package com.ixsazo.iot.ch.iot.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;

/**
 * Picks a point on the map. Started for a result with the extras latitude, longitude and address;
 * 确定 returns the field's address and the marker's position under the same keys.
 */
public class SelectLocationBDMapActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor bitmap;
    private Marker marker;
    private ClearableEditText et_address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        NavigationBar nav = findViewById(R.id.nav_bar);
        nav.setTitleString("选择位置");
        nav.setImageShare(-1);
        nav.setBtnText("确定");
        // This listener is set before et_address and the marker are assigned, but it runs only on
        // a tap, and by then onCreate has set both.
        nav.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("address", et_address.getText().toString());
                data.putExtra("latitude", marker.getPosition().latitude);
                data.putExtra("longitude", marker.getPosition().longitude);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        et_address = findViewById(R.id.et_address);
        et_address.setText(getIntent().getStringExtra("address"));

        mapView = findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // Missing extras default to 0, so the map then opens at latitude 0, longitude 0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0),
                getIntent().getDoubleExtra("longitude", 0));
        setMarker(latLng);
        // The camera moves after the marker is placed, so the marker starts at the centre of the
        // view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(16).build()));
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setMarker(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
    }

    /**
     * The map holds only the one marker, so it is cleared and the marker drawn anew at the point.
     */
    private void setMarker(LatLng latLng) {
        // clear removes every overlay on the map, not only the old marker.
        mBaiduMap.clear();
        // addOverlay returns the overlay it drew, and the cast holds because the options are
        // MarkerOptions.
        marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bitmap));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed before the icon is recycled, so the map stops drawing with the
        // icon first.
        mapView.onDestroy();
        bitmap.recycle();
    }
}
