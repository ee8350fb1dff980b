/*
 * Shows the user's devices as colored markers on a Baidu map, filtered by a status tab and an
 * optional name keyword. onCreateView builds the view once, wires up the search box, tabs and
 * refresh button, then calls onQuery. onQuery posts the shared paramsMap to the cold-storage list
 * API and, on success, refreshes the tab counts and redraws the markers through setBoundCenter.
 * Tapping a marker shows a detail bubble, or a list dialog when several devices share the exact
 * coordinates; both paths set currentDb and call selectDevicePermission, which opens the detail
 * screen only if the server returns permission data. A location client, started in onResume and
 * stopped in onPause, feeds the user's position and centers the map on the first fix.
 */
package com.ixsazo.iot.ch.iot.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixsazo.iot.ch.MyApplication;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.bleLogger.common.CommonAdapter;
import com.ixsazo.iot.ch.bleLogger.common.ViewHolder;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.device.adapter.ColdStorageListAdapter;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceListResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.FormatCheckUtil;
import com.ixsazo.iot.ch.util.IntentUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.util.PreferenceUtils;
import com.ixsazo.iot.ch.view.activity.MipcaActivityCapture;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 地图展示
 */

public class AllDeviceLocationFragment extends BaseFragment {

    /**
     * Root view kept across onCreateView calls, so inflation and all listener wiring happen only
     * once per fragment instance; a later onCreateView returns the same view.
     */
    private View view;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageButton btnLocation;
    private Animation animation;
    /**
     * Created with the fragment and registered on mLocClient in initLocation; it receives every
     * fix while the client runs between onResume and onPause.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Static, so it holds the most recent position reported by any instance's location listener,
     * in bd09ll coordinates as configured in initLocation.
     */
    public static LatLng latLng;
    private TextView tv_add;
    private XTabLayout tabs;
    private EditText et_query;
    private AlertDialog moreDeviceDialog;
    /**
     * Devices from the last non-empty query result, in server order; setBoundCenter reads it to
     * build markers.
     */
    private List<DeviceListResponse.DataBean.PageInfoBean.ListBean> deviceList = new ArrayList<>();
    /**
     * Markers currently on the map, one per device with non-zero coordinates; the marker click
     * handler scans it to find devices stacked at the same point.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * The device the next permission check is for; set by a marker tap or by a row tap in the
     * multi-device dialog before selectDevicePermission runs.
     */
    private DeviceListResponse.DataBean.PageInfoBean.ListBean currentDb;
    /**
     * Marker icons created once per fragment and shared by all markers: red for alarm, green for
     * online, gray for offline; onDestroy recycles them.
     */
    private BitmapDescriptor bdRed = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red);
    private BitmapDescriptor bdGreen = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green);
    private BitmapDescriptor bdGray = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_gray);

    /**
     * The bubble currently shown above a tapped marker; it is replaced on each single-device tap
     * and hidden by map taps and by each query reply.
     */
    private InfoWindow mInfoWindow;   //泡泡
    public LocationClient mLocClient;
    /**
     * Only the first location callback moves the camera; later fixes just update the location data
     * so the user's panning is not undone.
     */
    public boolean isFirstLoc = true;
    /**
     * Status filter sent to the list API. The tab listener sets -1 for the All tab, which drops
     * the parameter, and 2 to 5 for the other tabs. Before any tab is selected the value is 0, so
     * the first query sends state=0.
     */
    private int state = 0;

    /**
     * Converts a point given in the converter's COMMON coordinate type into Baidu map coordinates
     * and returns the converted point.
     */
    public static LatLng fromGPStoBD(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Returns a new fragment each call; no state is shared through this method apart from the
     * static latLng.
     */
    public static AllDeviceLocationFragment getInstance() {
        return new AllDeviceLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null check makes view setup run once. The order matters: initView must assign
        // mMapView before initMap reads it, and initMap must assign mBaiduMap before the location
        // listener or a query reply can use it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_map_all_device, container, false);
            et_query = view.findViewById(R.id.et_query);
            tv_add = view.findViewById(R.id.tv_add);
            // The add button opens the scan screen. When a device is added, the addDevice
            // preference flag checked in onStart triggers a refresh on return.
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(mContext,MipcaActivityCapture.class);
                    startActivity(intent);
                }
            });

            tabs = view.findViewById(R.id.tabs);

            initView(view);
            initMap();
            initLocation();

            // Tabs are added in the order All, Online, Offline, Alarm, Expired. The switch in
            // onTabSelected and the getTabAt indexes in updateTabView both rely on this order.
            XTabLayout.Tab allTab = tabs.newTab();
            allTab.setText("全部");
            tabs.addTab(allTab);

            XTabLayout.Tab onlineTab = tabs.newTab();
            onlineTab.setText("在线");
            tabs.addTab(onlineTab);

            XTabLayout.Tab offlineTab = tabs.newTab();
            offlineTab.setText("离线");
            tabs.addTab(offlineTab);

            XTabLayout.Tab alarmTab = tabs.newTab();
            alarmTab.setText("告警");
            tabs.addTab(alarmTab);

            XTabLayout.Tab expiredTab = tabs.newTab();
            expiredTab.setText("到期");
            tabs.addTab(expiredTab);


            tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // Maps the tab position to the server state code and re-queries at once; the
                    // current search text is kept as part of the new query.
                    int position = tab.getPosition();
                    switch (position) {
                        case 0:
                            state = -1;
                            break;
                        case 1:
                            state = 2;
                            break;
                        case 2:
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            break;
                        case 4:
                            state = 5;
                            break;
                    }
                    onQuery();
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
            // Initial load, sent with whatever state is set at this point and an empty keyword.
            onQuery();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The location client is stopped while the fragment is hidden, so no fixes arrive between
        // pause and resume.
        if (null != mLocClient) {
            mLocClient.stop();
        }
        // Forwards the pause to the map view, which the Baidu MapView needs for its own lifecycle.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启定位
        if (null != mLocClient) {
            mLocClient.start();
        }
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Other screens leave these flags set after a payment or a device addition. Both are reset
        // before the refresh so that the next onStart does not query again; if neither is set,
        // returning to the fragment keeps the old markers.
        boolean payResult = PreferenceUtils.getPrefBoolean(getActivity(),
                "payResult", false);
        boolean addDevice = PreferenceUtils.getPrefBoolean(getActivity(),
                "addDevice", false);
        if (addDevice || payResult) {
            PreferenceUtils.setPrefBoolean(getActivity(), "payResult", false);
            PreferenceUtils.setPrefBoolean(getActivity(), "addDevice", false);
            onQuery();
        }
    }

    @Override
    public void onDestroy() {
        // Disables the location layer and destroys the map view before nulling it. After this,
        // mMapView must not be used, because onPause and onResume dereference it without a check.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
        // The shared marker icons are recycled only after the map view has been destroyed, so no
        // live marker is still drawing them.
        bdRed.recycle();
        bdGreen.recycle();
        bdGray.recycle();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The client is configured here but not started; onResume starts it. The scan span of 500
        // ms asks for a fix about twice a second, and bd09ll gives coordinates that can go
        // straight onto the Baidu map without conversion.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(500);
        mLocClient.setLocOption(option);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix overwrites the static latLng and is passed to the map as location data with
            // accuracy, heading, satellite count and speed.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // 设置定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .satellitesNum(location.getSatelliteNumber())
                    .speed(location.getSpeed())
                    .build();
            mBaiduMap.setMyLocationData(locData);

            // On the first fix only, the camera animates to the user's position at zoom level 7.
            if (isFirstLoc) {
                isFirstLoc = false;
                //移动地图至中心
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(latLng).zoom(7).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);

            }
        }
    }

    private void initView(View v) {
        // The search box triggers a query on Done, Go, Search or Send, or on an Enter key press
        // (ACTION_DOWN). It always returns true, so the editor action is consumed and the default
        // IME handling does not run.
        et_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && KeyEvent.ACTION_DOWN == event
                        .getAction())) {
                    onQuery();
                    hintKbTwo();
                }

                return true;
            }
        });

        et_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty text re-queries, so clearing the box restores the unfiltered list.
                // Typing a keyword does not query until an editor action.
                if (TextUtils.isEmpty(s.toString())) {
                    onQuery();
                }
            }
        });

        mMapView = v.findViewById(R.id.bmapView);

        btnLocation = v.findViewById(R.id.loc_btn_request);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
        // The refresh button spins with the refresh animation until onQuery's reply, failure or
        // error clears it.
        btnLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                btnLocation.startAnimation(animation);
                onQuery();
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Shows zoom controls and hides the scale bar. The location layer starts disabled.
        mMapView.showZoomControls(true);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The previous bubble is hidden first so that at most one is shown. The tapped
                // device is read back from the "data" extra that setBoundCenter stored on each
                // marker.
                mBaiduMap.hideInfoWindow();
                currentDb = (DeviceListResponse.DataBean.PageInfoBean.ListBean) marker.getExtraInfo().getSerializable("data");
                LatLng lata = marker.getPosition();

                // 收集与点击标记同一位置的所有设备
                List<DeviceListResponse.DataBean.PageInfoBean.ListBean> curMarkDeviceList = new ArrayList<>();
                // Collects every marker whose coordinates equal the tapped one exactly (double
                // ==), including the tapped marker itself, so the list always has at least one
                // entry. For example, three devices at 31.2,121.4 give a list of three and open
                // the dialog.
                for (Marker item : markerList) {
                    LatLng latlon = item.getPosition();
                    if (lata.longitude == latlon.longitude && lata.latitude == latlon.latitude) {
                        curMarkDeviceList.add((DeviceListResponse.DataBean.PageInfoBean.ListBean) item.getExtraInfo().getSerializable("data"));
                    }
                }

                // A single device gets a bubble with its name, GUID, address, probe values and
                // status. Two or more stacked devices get the list dialog instead, since their
                // markers overlap and only one could be tapped.
                if (curMarkDeviceList.size() < 2) {
                    //创建InfoWindow展示的view
                    View view = getLayoutInflater().inflate(R.layout.layout_map_storage_info, null);
                    TextView tv_name = view.findViewById(R.id.tv_name);//名称
                    TextView tv_guid = view.findViewById(R.id.tv_device_guid);//guid
                    TextView tv_address = view.findViewById(R.id.tv_address);//地址

                    tv_name.setText(currentDb.getStorageName());
                    tv_address.setText(currentDb.getAddress());
                    tv_guid.setText(currentDb.getDeviceGuid());

                    ImageView ivTemper = view.findViewById(R.id.iv_image_1);
                    ImageView ivHumidity = view.findViewById(R.id.iv_image_2);
                    TextView tvTemperValue = view.findViewById(R.id.tv_temper_value);//温度
                    TextView tvTemperUnit = view.findViewById(R.id.tv_temper_unit);//温度
                    TextView tvHumidityValue = view.findViewById(R.id.tv_humidity_value);//湿度
                    TextView tvHumidityUnit = view.findViewById(R.id.tv_humidity_unit);//湿度
                    TextView tvState = view.findViewById(R.id.tv_state);//状态

                    LinearLayout ll_probe_temper = view.findViewById(R.id.ll_probe_temper);//温度探头
                    LinearLayout ll_probe_humidity = view.findViewById(R.id.ll_probe_humidity);//湿度探头

                    setProbeValue(currentDb, ll_probe_temper, ivTemper, tvTemperValue, tvTemperUnit, ll_probe_humidity, ivHumidity, tvHumidityValue, tvHumidityUnit);

                    // Status text: online without alarm shows 正常 in green; online with alarm shows
                    // 告警 in red; offline shows 离线, or 离线 告警 when alarming, always in red.
                    if (currentDb.isOnlineFlag()) {
                        if (!currentDb.isAlarmFlag()) {
                            tvState.setText("正常");
                            tvState.setTextColor(mContext.getResources().getColor(R.color.green));
                        } else {
                            tvState.setText("告警");
                            tvState.setTextColor(mContext.getResources().getColor(R.color.red));
                        }
                    } else {
                        if (!currentDb.isAlarmFlag()) {
                            tvState.setText("离线");
                        } else {
                            tvState.setText("离线 告警");
                        }
                        tvState.setTextColor(mContext.getResources().getColor(R.color.red));
                    }

                    LinearLayout ll_state = view.findViewById(R.id.ll_state);
                    LinearLayout ll_status1 = view.findViewById(R.id.ll_status1);
                    ImageView iv_status1 = view.findViewById(R.id.iv_status1);
                    TextView tv_status1 = view.findViewById(R.id.tv_status1);
                    LinearLayout ll_status2 = view.findViewById(R.id.ll_status2);
                    ImageView iv_status2 = view.findViewById(R.id.iv_status2);
                    TextView tv_status2 = view.findViewById(R.id.tv_status2);
                    LinearLayout ll_status3 = view.findViewById(R.id.ll_status3);
                    ImageView iv_status3 = view.findViewById(R.id.iv_status3);
                    TextView tv_status3 = view.findViewById(R.id.tv_status3);

                    // All status slots start hidden; only true entries of the bit-state list fill
                    // them, in order.
                    ll_state.setVisibility(View.GONE);
                    ll_status1.setVisibility(View.GONE);
                    ll_status2.setVisibility(View.GONE);
                    ll_status3.setVisibility(View.GONE);
                    List<DeviceListResponse.DataBean.PageInfoBean.ListBean.BitStateModelListBean> list = currentDb.getBitStateModelList();
                    // Fills up to three slots with the true bit states. For example, with states
                    // [true, false, true, true, true], the first three true entries fill slots 1
                    // to 3; the fourth true entry raises count to 4 and stops the loop. The outer
                    // row appears only if at least one was found.
                    if (list != null && list.size() > 0) {
                        int count = 0;
                        for (DeviceListResponse.DataBean.PageInfoBean.ListBean.BitStateModelListBean item : list) {
                            if (item.isState()) {
                                count++;
                                if (count > 3) {
                                    break;
                                }
                                if (count==1){
                                    ll_status1.setVisibility(View.VISIBLE);
                                    ColdStorageListAdapter.setStateValue(mContext,item, tv_status1, iv_status1);
                                }else if (count==2){
                                    ll_status2.setVisibility(View.VISIBLE);
                                    ColdStorageListAdapter.setStateValue(mContext,item, tv_status2, iv_status2);
                                }else{
                                    ll_status3.setVisibility(View.VISIBLE);
                                    ColdStorageListAdapter.setStateValue(mContext,item, tv_status3, iv_status3);
                                }
                            }
                        }
                        if (count>0){//大于0才显示
                            ll_state.setVisibility(View.VISIBLE);
                        }
                    }
                    // Tapping the bubble checks permission for currentDb, which at this point is
                    // the tapped device.
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {

                            selectDevicePermission();


                        }
                    };
                    // Renders the inflated view to a bitmap and anchors it at the marker position,
                    // shifted 60 pixels up so it sits above the icon.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), lata, -60, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else {

                    mBaiduMap.hideInfoWindow();
                    showMoreDevice(curMarkDeviceList);
                }

                // Returning true marks the marker click as handled.
                return true;
            }
        });

        // 添加地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // A tap on empty map closes any open bubble.
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏弹出框
                mBaiduMap.hideInfoWindow();
            }

            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
    }

    /**
     * 显示探头值
     */
    private void setProbeValue(DeviceListResponse.DataBean.PageInfoBean.ListBean item, LinearLayout temperCell, ImageView temperUnitView, TextView temperValueTxt, TextView temperUnitText, LinearLayout humidityCell, ImageView humidityUnitView, TextView humidityValueTxt, TextView humidityUnitText) {
        // Finds the temperature probe by code CUSTOM_MAIN_SENSOR and the humidity probe by
        // CUSTOM_MINOR_SENSOR. If a code appears more than once, the last matching entry wins;
        // entries with an empty code are ignored.
        List<DeviceListResponse.DataBean.PageInfoBean.ListBean.CustomSensorListBean> list = item.getCustomSensorList();
        if (list != null && list.size() > 0) {
            DeviceListResponse.DataBean.PageInfoBean.ListBean.CustomSensorListBean mainSensor = null;
            DeviceListResponse.DataBean.PageInfoBean.ListBean.CustomSensorListBean minorSensor = null;
            for (DeviceListResponse.DataBean.PageInfoBean.ListBean.CustomSensorListBean data : list) {
                String vocationalDetailCode = data.getVocationalDetailCode();
                if (!TextUtils.isEmpty(vocationalDetailCode)) {
                    if (vocationalDetailCode.equals("CUSTOM_MAIN_SENSOR")) {
                        mainSensor = data;
                    } else if (vocationalDetailCode.equals("CUSTOM_MINOR_SENSOR")) {
                        minorSensor = data;
                    }
                }
            }

            // An empty value shows "--". The unit is kept only when the value passes
            // FormatCheckUtil.isNumber, so "--" or any other non-numeric text shows no unit.
            if (mainSensor != null) {
                temperCell.setVisibility(View.VISIBLE);
                String value = mainSensor.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "--";//前台显示
                }
                String unitCode = mainSensor.getUnitCode();
                String unit = "";
                if (!TextUtils.isEmpty(unitCode)) {
                    unit = unitCode;
                }
                if (!FormatCheckUtil.isNumber(value)) {
                    unit = "";
                }
                // Probe states 1 and 2 both show red text with the alarm icon, state 3 shows
                // orange with the normal icon, and any other value uses the theme's main text
                // color for dark or light mode.
                int state = mainSensor.getState();

                if (state == 1) {
                    temperValueTxt.setTextColor(mContext.getResources().getColor(R.color.red));
                    temperUnitText.setTextColor(mContext.getResources().getColor(R.color.red));
                    temperUnitView.setImageResource(R.mipmap.ic_temper_unit_alarm);
                } else if (state == 2) {
                    temperValueTxt.setTextColor(mContext.getResources().getColor(R.color.red));
                    temperUnitText.setTextColor(mContext.getResources().getColor(R.color.red));
                    temperUnitView.setImageResource(R.mipmap.ic_temper_unit_alarm);
                } else if (state == 3) {
                    temperValueTxt.setTextColor(mContext.getResources().getColor(R.color.orange));
                    temperUnitText.setTextColor(mContext.getResources().getColor(R.color.orange));
                    temperUnitView.setImageResource(R.mipmap.ic_temper_unit);
                } else {
                    boolean isDarkMode = BaseActivity.getDarkModeStatus(MyApplication.getInstance());
                    if (isDarkMode) {
                        temperValueTxt.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_dark));
                        temperUnitText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_dark));
                    } else {
                        temperValueTxt.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_light));
                        temperUnitText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_light));
                    }
                    temperUnitView.setImageResource(R.mipmap.ic_temper_unit);

                }
                temperValueTxt.setText(value);
                temperUnitText.setText(unit);
            } else {
                // With no temperature probe the fields show "--" and an empty unit, but the cell's
                // visibility is left as the layout set it.
                temperValueTxt.setText("--");
                temperUnitText.setText("");
            }

            // The humidity value and unit are shown the same way as temperature, except that an
            // empty value also clears the unit directly. A missing humidity probe hides its cell
            // with INVISIBLE, which keeps its space in the layout.
            if (minorSensor != null) {
                humidityCell.setVisibility(View.VISIBLE);
                String value = minorSensor.getValue();
                String unit = minorSensor.getUnitCode();
                if (TextUtils.isEmpty(value)) {
                    value = "--";//前台显示
                    unit = "";
                }
                if (!FormatCheckUtil.isNumber(value)) {
                    unit = "";
                }
                int state = minorSensor.getState();
                if (state == 1) {
                    humidityValueTxt.setTextColor(mContext.getResources().getColor(R.color.red));
                    humidityUnitText.setTextColor(mContext.getResources().getColor(R.color.red));
                    humidityUnitView.setImageResource(R.mipmap.ic_humidity_unit_alarm);
                } else if (state == 2) {
                    humidityValueTxt.setTextColor(mContext.getResources().getColor(R.color.red));
                    humidityUnitText.setTextColor(mContext.getResources().getColor(R.color.red));
                    humidityUnitView.setImageResource(R.mipmap.ic_humidity_unit_alarm);
                } else if (state == 3) {
                    humidityValueTxt.setTextColor(mContext.getResources().getColor(R.color.orange));
                    humidityUnitText.setTextColor(mContext.getResources().getColor(R.color.orange));
                    humidityUnitView.setImageResource(R.mipmap.ic_humidity_unit);
                } else {
                    boolean isDarkMode = BaseActivity.getDarkModeStatus(MyApplication.getInstance());
                    if (isDarkMode) {
                        humidityValueTxt.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_dark));
                        humidityUnitText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_dark));
                    } else {
                        humidityValueTxt.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_light));
                        humidityUnitText.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.main_text_color_light));
                    }
                    humidityUnitView.setImageResource(R.mipmap.ic_humidity_unit);
                }
                humidityValueTxt.setText(value);
                humidityUnitText.setText(unit);
            } else {
                humidityValueTxt.setText("--");
                humidityUnitText.setText("");
                humidityCell.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no sensor list at all, both probes show "--" and the temperature cell is made
            // INVISIBLE.
            temperValueTxt.setText("--");
            temperUnitText.setText("");
            humidityValueTxt.setText("--");
            humidityUnitText.setText("");
            temperCell.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a cancelable rounded dialog that lists the stacked devices with their status. The
     * width is 80% of the display width: on a 1080-pixel-wide screen that is (int)(1080 × 0.8) =
     * 864 pixels, with the height wrapping the content.
     */
    private void showMoreDevice(List<DeviceListResponse.DataBean.PageInfoBean.ListBean> curMarkDeviceList) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_device_list, null);
        moreDeviceDialog = new AlertDialog.Builder(mContext).setView(view).show();
        moreDeviceDialog.setCancelable(true);
        moreDeviceDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_round_big);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = moreDeviceDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        moreDeviceDialog.getWindow().setAttributes(lp);

        ListView ll_device = view.findViewById(R.id.ll_device);
        // Each row shows the device name and a status text, using the same online and alarm rules
        // and colors as the single-device bubble.
        CommonAdapter<DeviceListResponse.DataBean.PageInfoBean.ListBean> mAdapter = new CommonAdapter<DeviceListResponse.DataBean.PageInfoBean.ListBean>(mContext, R.layout.item_device_map, curMarkDeviceList) {

            @Override
            public void convert(final ViewHolder holder, final DeviceListResponse.DataBean.PageInfoBean.ListBean entity) {

                holder.setText(R.id.tv_name, entity.getStorageName());
                if (entity.isOnlineFlag()) {
                    if (!entity.isAlarmFlag()) {
                        holder.setText(R.id.tv_state, "正常");
                        holder.setTextColor(R.id.tv_state, AllDeviceLocationFragment.this.mContext.getResources().getColor(R.color.green));
                    } else {
                        holder.setText(R.id.tv_state, "告警");
                        holder.setTextColor(R.id.tv_state, AllDeviceLocationFragment.this.mContext.getResources().getColor(R.color.red));
                    }
                } else {
                    if (!entity.isAlarmFlag()) {
                        holder.setText(R.id.tv_state, "离线");
                    } else {
                        holder.setText(R.id.tv_state, "离线 告警");
                    }
                    holder.setTextColor(R.id.tv_state, AllDeviceLocationFragment.this.mContext.getResources().getColor(R.color.red));
                }
            }
        };
        ll_device.setAdapter(mAdapter);
        ll_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's device becomes currentDb; the index matches curMarkDeviceList
                // because the adapter was built from that list.
                currentDb = curMarkDeviceList.get(position);
                selectDevicePermission();
            }
        });
    }

    /**
     * query按钮点击事件
     */
    public void onQuery() {
        // Builds the list request from the current tab and keyword. paramsMap is shared with
        // selectDevicePermission, so each call clears it first to avoid sending leftover keys.
        String keyword = "";
        if (et_query != null) {
            keyword = et_query.getText().toString();
        }
        paramsMap.clear();
        // Asks for page 1 with a page size of 9999, so the whole result comes back in one reply
        // and all markers can be drawn at once.
        paramsMap.put("pageSize", "9999");
        paramsMap.put("start", "1");
        // The All tab (state -1) leaves out the state parameter, so the server applies no status
        // filter.
        if (state != -1) {
            paramsMap.put("state", String.valueOf(state));
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("coldStorageName", keyword);
        }
        paramsMap.put("typeScenes", "2");

        // Each callback that ends the request removes the loading indicator; the failure, success
        // and error paths also stop the refresh button's spin.
        APIAction.getColdStorageList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
                btnLocation.clearAnimation();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();

                btnLocation.clearAnimation();

                // The reply is parsed first as BaseResponse to read the code. A non-zero code
                // shows the server's message and leaves the map unchanged; code 0 parses the same
                // JSON again as DeviceListResponse.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DeviceListResponse deviceListResponse = JsonUtils.fromJson(result, DeviceListResponse.class);
                    DeviceListResponse.DataBean dataBean = deviceListResponse.getData();
                    DeviceListResponse.DataBean.PageInfoBean pageInfo = dataBean.getPageInfo();
                    DeviceListResponse.DataBean.DeviceCollectBean deviceCollect = dataBean.getDeviceCollect();
                    // Tab counts are updated and the map cleared before the list is checked, so a
                    // reply without devices leaves the map empty while the tabs still show the new
                    // counts.
                    updateTabView(deviceCollect);
                    mBaiduMap.hideInfoWindow();
                    mBaiduMap.clear();
                    if (pageInfo == null || pageInfo.getList() == null) {
                        return;
                    }
                    List<DeviceListResponse.DataBean.PageInfoBean.ListBean> list = pageInfo.getList();
                    if (list != null && list.size() > 0) {

                        // The new devices replace the old ones, and markerList is emptied because
                        // mBaiduMap.clear() above has already removed its markers from the map.
                        deviceList.clear();
                        deviceList.addAll(list);
                        if (markerList != null) {
                            markerList.clear();
                        }
                        setBoundCenter();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                btnLocation.clearAnimation();
                // A 401 status sends the user through relogin; other error codes only end the
                // loading state.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    private void updateTabView(DeviceListResponse.DataBean.DeviceCollectBean deviceCollect) {
        // Adds the server's counts to the tab labels, for example 在线(12) when 12 devices are
        // online, using the tab order set up in onCreateView.
        tabs.getTabAt(0).setText("全部(" + deviceCollect.getTotalDeviceNum() + ")");
        tabs.getTabAt(1).setText("在线(" + deviceCollect.getOnlineDeviceNum() + ")");
        tabs.getTabAt(2).setText("离线(" + deviceCollect.getOfflineDeviceNum() + ")");
        tabs.getTabAt(3).setText("告警(" + deviceCollect.getAlarmDeviceNum() + ")");
        tabs.getTabAt(4).setText("到期(" + deviceCollect.getExpiredDeviceNum() + ")");
    }

    /**
     * 设定屏幕中心
     */
    private void setBoundCenter() {
        // Walks deviceList from the end to the start, adds a marker for each device and includes
        // each marker point in the bounds so that all of them fit on screen.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = deviceList.size() - 1; i >= 0; i--) {
            DeviceListResponse.DataBean.PageInfoBean.ListBean db = deviceList.get(i);

            try {
                double latitude = db.getLatitude();
                double longitude = db.getLongitude();
                // A latitude or longitude of exactly 0 is treated as having no position, and the
                // device gets no marker.
                if (latitude == 0 || longitude == 0) {
                    continue;
                }
                LatLng ll = new LatLng(latitude,
                        longitude);

                builder.include(ll);

                MarkerOptions overlayOptions;
                // Alarm takes priority over online status: an alarming device is red whether or
                // not it is online, otherwise it is green when online and gray when offline.
                if (db.isAlarmFlag()) {
                    overlayOptions = new MarkerOptions().position(ll)
                            .icon(bdRed);
                } else {
                    if (db.isOnlineFlag()) {
                        overlayOptions = new MarkerOptions().position(ll)
                                .icon(bdGreen);
                    } else {
                        overlayOptions = new MarkerOptions().position(ll)
                                .icon(bdGray);
                    }
                }
                Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                // The device is stored on the marker under "data"; the marker click handler reads
                // it back to fill the bubble or the dialog.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", db);
                marker.setExtraInfo(bundle);
                //设置Marker可点击
                marker.setClickable(true);

                markerList.add(marker);

            } catch (Exception e) {
                // A device that throws while its marker is built is logged and skipped, so one bad
                // entry does not stop the rest from being drawn.
                e.printStackTrace();
                continue;
            }

        }

        // 没有可显示的设备时以默认坐标为中心
        if (markerList.size() < 1) {
            builder.include(new LatLng(39.904989, 116.405285));
        }
        // The camera jumps, without animation, to fit the bounds. With a single marker the bounds
        // shrink to that point.
        LatLngBounds bounds = builder.build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        // Hides the soft keyboard only when the input method is active and the focused view has a
        // window token, so a missing focus does not lead to a call on null.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 查询冷库权限
     */
    private void selectDevicePermission() {
        // This local copy of currentDb is the device asked for, so the screen that opens when the
        // reply arrives is for that device even if another one was chosen meanwhile.
        final DeviceListResponse.DataBean.PageInfoBean.ListBean currentDb = this.currentDb;
        // Clears the shared paramsMap and sends only the device id for the permission lookup.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(currentDb.getId()));

        APIAction.selectDevicePermission(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();

                // A non-zero code shows the server's message. On code 0, non-null permission data
                // opens the detail screen, and null data shows the permission-denied toast
                // instead.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DevicePermissionResponse coldStoragePermissionResponse = JsonUtils.fromJson(result, DevicePermissionResponse.class);
                    if (coldStoragePermissionResponse.getData() != null) {

                        // Passes the device's storage id, device id, type, name, GUID, type name,
                        // real-time data time and the returned permission data to
                        // ColdStorageDetailActivity, with select set to 0.
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("coldStorageId", currentDb.getStorageId());
                        dataMap.put("deviceId", currentDb.getId());
                        dataMap.put("typeId", currentDb.getTypeId());

                        dataMap.put("deviceName", currentDb.getStorageName());
                        dataMap.put("deviceGuid", currentDb.getDeviceGuid());
                        dataMap.put("deviceTypeName", currentDb.getDeviceTypeName());
                        dataMap.put("gmtRealTimeData", currentDb.getGmtRealTimeData());

                        dataMap.put("permission", coldStoragePermissionResponse.getData());
                        dataMap.put("select", 0);

                        IntentUtil.startActivity(mContext, ColdStorageDetailActivity.class, dataMap,true,2);

                    } else {
                        Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();

                    }
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                // As in onQuery, a 401 sends the user through relogin; other errors only remove
                // the loading indicator.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }
}
