/*
 * Shows a device's current position and its recorded track on a map inside a fragment. When the
 * view is first built, it fills the start and end fields with today's range and asks the server
 * for device details, which place one marker at the device's position, with an address taken from
 * the details or from a reverse-geocoding request. The query button and the three preset range
 * buttons fill the time fields and call getTrack, which checks the range and hands the times to
 * loadFlowHtml. That method fetches the track points, clears the map, and either draws a single
 * marker or starts PrepareDataThread, whose markers and collected points updateData turns into a
 * line and a recentred map. Every marker stores its point under the key "data", which the marker
 * click listener reads to fill an info window.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixsazo.iot.ch.MyApplication;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.bleLogger.utils.DateUtils;
import com.ixsazo.iot.ch.bleLogger.utils.PickerUtils;
import com.ixsazo.iot.ch.network.newModel.BaiduReverseGeocoding;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceDetailResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceTrackResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

public class DeviceTrackFragment extends BaseFragment {
    private AppCompatTextView mStartDateTime;
    private AppCompatTextView mEndDateTime;

    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * 多边形的点
     */
    private List<LatLng> latLngPolygon = new ArrayList<LatLng>();
    /**
     * Markers drawn by the latest position or track render; each drawing path clears it before
     * adding, so it only holds the markers of the last render.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Track points of the last successful query, filled by loadFlowHtml and read by
     * PrepareDataThread.
     */
    private List<DeviceTrackResponse.DataBean> dataList = new ArrayList<DeviceTrackResponse.DataBean>();
    private LatLng cenpt = null;//地图中心点
    /**
     * Realtime-data time passed in through getInstance and read back in onCreate.
     */
    private String gmtRealTimeData;
    //构建Marker图标
    private BitmapDescriptor bitmap;
    /**
     * The three preset buttons are assigned inside onCreateView; their click handlers change each
     * other's selected state and text colour, so all three must exist before any click arrives.
     */
    private Button btn_today;
    private Button btn_12_hour;
    private Button btn_half_hour;

    //覆盖物相关
    private InfoWindow mInfoWindow;
    /**
     * Root view, inflated once; onCreateView returns this same instance on later calls and skips
     * setup.
     */
    private View view;

    /**
     * Start and end times with seconds added, built by getTrack and read by loadFlowHtml, so
     * getTrack must run first.
     */
    public String jsStartTime;
    public String jsendTime;

    private long deviceId;//用于获取历史轨迹
    /**
     * Pattern for the date part alone; the preset "today" range appends " 00:00" and " 23:59" to
     * it.
     */
    private final String DEFAULT_SHOWN_DAY_PATTERN = "yyyy-MM-dd";
    /**
     * Pattern the start and end text fields hold, and which getTrack parses.
     */
    private final String DEFAULT_SHOWN_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Device details from the last successful detail query; initCurrentPositionNew reads it, so it
     * must be set before that method runs.
     */
    private DeviceDetailResponse.DataBeanX device;

    public DeviceTrackFragment() {

    }

    /**
     * Turns coordinates into an address with the platform Geocoder, asking for at most one result
     * and joining its first two address lines. The lookup blocks, so the caller runs it on a
     * worker thread. On any exception the result stays an empty string.
     */
    private String getAddress(double latitude, double longitude) {
        String address = "";
        List<Address> addList = new ArrayList<Address>();
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addList.size() > 0) {
                for (int i = 0; i < addList.size(); i++) {
                    try {
                        Address ad = addList.get(i);
                        // A missing second line makes the concatenation contain the text "null";
                        // "Main St" plus a null line gives "Main Stnull", which the replace below
                        // reduces to "Main St".
                        address = ad.getAddressLine(0) + ad.getAddressLine(1);
                    } catch (Exception e) {
                        // If reading the lines throws, the result falls back to the first address
                        // line of the first result and the loop stops.
                        if (addList == null)
                            return "";
                        else
                            address = addList.get(0).getAddressLine(0);
                        break;
                    }
                }
            }
            try {
                if (address != null)
                    address = address.replace("null", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Asks the reverse-geocoding service for an address for a "latitude,longitude" string, then
     * draws the device marker. Failures and errors are ignored, so no marker appears in those
     * cases.
     */
    private void getAddressByLocationBaidu(final String addressLatLng) {
        APIAction.getAddressByLocationBaidu(addressLatLng, mOkHttpHelper, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                final BaiduReverseGeocoding baiduReverseGeocoding = JsonUtils.fromJson(result, BaiduReverseGeocoding.class);
                String addrstr = "--";
                // Status 0 is the success case; any other status leaves the placeholder "--" as
                // the address shown in the info window.
                if (baiduReverseGeocoding.getStatus() == 0)
                    addrstr = baiduReverseGeocoding.getResult().getFormatted_address();
                markerList.clear();
                try {
                    // The marker is placed at the device's stored coordinates, not at a position
                    // from the response; only the address comes from the response.
                    cenpt = new LatLng(device.getGaodeLatitude(), device.getGaodeLongitude());

                    // 构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions()
                            .position(cenpt)
                            .icon(bitmap).zIndex(9).draggable(true);
                    // 在地图上添加Marker，并显示
                    final Marker p = (Marker) mBaiduMap.addOverlay(option);
                    // The marker click listener reads this bundle's "data" entry, so every marker
                    // must carry one.
                    final Bundle b = new Bundle();
                    DeviceTrackResponse.DataBean trackPoint = new DeviceTrackResponse.DataBean();
                    trackPoint.setLatitude(String.valueOf(device.getGaodeLatitude()));
                    trackPoint.setLongitude(String.valueOf(device.getGaodeLongitude()));
                    trackPoint.setAddress(addrstr);
                    trackPoint.setMonitorTime(device.getGmtRealTimeData());
                    b.putSerializable("data", trackPoint);
                    p.setExtraInfo(b);

                    p.setClickable(true);
                    markerList.add(p);
                    // 地图的中心点
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder()
                                    .target(cenpt).zoom(16).build());
                    mBaiduMap.setMapStatus(msu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    /**
     * Factory the fragment must be created through, since onCreate reads both values from these
     * arguments.
     */
    public static DeviceTrackFragment getInstance(long deviceId, String gmtRealTimeData) {
        DeviceTrackFragment deviceTrackFragment = new DeviceTrackFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("deviceId", deviceId);
        bundle.putString("gmtRealTimeData", gmtRealTimeData);
        deviceTrackFragment.setArguments(bundle);
        return deviceTrackFragment;
    }

    /**
     * Resolves the address with the platform Geocoder on a new thread, then switches to the UI
     * thread to add the marker and centre the map at zoom 16. It runs only when both coordinates
     * are present.
     */
    private void initCurrentPosition(final DeviceDetailResponse.DataBeanX device) {
        if (device.getGaodeLatitude() != null && device.getGaodeLongitude() != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 将经纬度解析为地址
                    final String address = getAddress(device.getGoogleLatitude(), device.getGoogleLongitude());

                    // The screen may have been left while the address was resolved.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            markerList.clear();
                            try {
                                cenpt = new LatLng(device.getGaodeLatitude(), device.getGaodeLongitude());

                                // 构建MarkerOption，用于在地图上添加Marker
                                MarkerOptions option = new MarkerOptions()
                                        .position(cenpt)
                                        .icon(bitmap).zIndex(9).draggable(true);
                                // 在地图上添加Marker，并显示
                                final Marker p = (Marker) mBaiduMap.addOverlay(option);
                                final Bundle b = new Bundle();
                                DeviceTrackResponse.DataBean trackPoint = new DeviceTrackResponse.DataBean();
                                trackPoint.setLatitude(String.valueOf(device.getGaodeLatitude()));
                                trackPoint.setLongitude(String.valueOf(device.getGaodeLongitude()));
                                trackPoint.setAddress(address);
                                trackPoint.setMonitorTime(device.getGmtRealTimeData());
                                b.putSerializable("data", trackPoint);
                                p.setExtraInfo(b);

                                p.setClickable(true);
                                markerList.add(p);
                                // 地图的中心点
                                MapStatusUpdate msu = MapStatusUpdateFactory
                                        .newMapStatus(new MapStatus.Builder()
                                                .target(cenpt).zoom(16).build());
                                mBaiduMap.setMapStatus(msu);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Draws the device marker straight away when the details already contain an address. Otherwise
     * it requests one through getAddressByLocationBaidu, which draws the marker when the answer
     * arrives. With no address and a missing coordinate, nothing is drawn.
     */
    private void initCurrentPositionNew() {
        if (TextUtils.isEmpty(device.getDeviceAddress())) {//如果后台返回履历地址为空，那么调接口转化为地址
            if (device.getGaodeLatitude() != null && device.getGaodeLongitude() != null) {
                //通过百度接口查询
                getAddressByLocationBaidu(device.getGaodeLatitude() + "," + device.getGaodeLongitude());
            }
        } else {
            markerList.clear();
            try {
                // LatLng takes primitive doubles, so a null longitude throws while unboxing; the
                // catch below then leaves the map without a marker.
                cenpt = new LatLng(device.getGaodeLatitude(), device.getGaodeLongitude());

                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(cenpt)
                        .icon(bitmap).zIndex(9).draggable(true);
                // 在地图上添加Marker，并显示
                final Marker p = (Marker) mBaiduMap.addOverlay(option);
                final Bundle b = new Bundle();
                DeviceTrackResponse.DataBean trackPoint = new DeviceTrackResponse.DataBean();
                trackPoint.setLatitude(String.valueOf(device.getGaodeLatitude()));
                trackPoint.setLongitude(String.valueOf(device.getGaodeLongitude()));
                trackPoint.setAddress(device.getDeviceAddress());
                trackPoint.setMonitorTime(device.getGmtRealTimeData());
                b.putSerializable("data", trackPoint);
                p.setExtraInfo(b);

                p.setClickable(true);
                markerList.add(p);
                // 地图的中心点
                MapStatusUpdate msu = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .target(cenpt).zoom(16).build());
                mBaiduMap.setMapStatus(msu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 查询设备信息
    private void queryDeviceDetailInfo() {

        // Shows the loading indicator before the request and removes it on every outcome; a 401
        // error response triggers relogin.
        APIAction.queryDeviceDetailInfo(mContext, mOkHttpHelper, String.valueOf(deviceId), new BaseCallback<String>() {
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
                // The body is parsed twice: first as the generic envelope to check the code, then
                // as the detail type once the code is 0.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DeviceDetailResponse deviceDetailResponse = JsonUtils.fromJson(result, DeviceDetailResponse.class);
                    // The device is kept only when it has a Gaode latitude; otherwise the previous
                    // device and map stay as they were.
                    if (deviceDetailResponse.getData() != null && deviceDetailResponse.getData().getGaodeLatitude() != null) {
                        device = deviceDetailResponse.getData();
                        initCurrentPositionNew();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                removeLoad();
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without the arguments set by getInstance.
        deviceId = getArguments().getLong("deviceId");
        gmtRealTimeData = getArguments().getString("gmtRealTimeData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired only on the first call; later calls return the cached view,
        // so listeners are attached and the detail query is sent once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device_track, container, false);
            mapView = view.findViewById(R.id.bmapView);

            // Shared icon for the device marker, single track points and middle track points;
            // onDestroy recycles it.
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

            mBaiduMap = mapView.getMap();
            mStartDateTime = view.findViewById(R.id.actv_start_date_time);
            mEndDateTime = view.findViewById(R.id.actv_end_date_time);
            mStartDateTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickerUtils.onDateTimePicker(getActivity(), mStartDateTime);
                }
            });

            mEndDateTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickerUtils.onDateTimePicker(getActivity(), mEndDateTime);
                }
            });

            final Button btn_query = view.findViewById(R.id.btn_query);
            // A manual query clears the preset selection and gives all three buttons the normal
            // text colour for the current mode, then queries with whatever the fields hold.
            btn_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_today.setSelected(false);
                    btn_12_hour.setSelected(false);
                    btn_half_hour.setSelected(false);
                    if (BaseActivity.getDarkModeStatus(MyApplication.getInstance())) {
                        btn_today.setTextColor(getResources().getColor(R.color.white));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.white));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btn_today.setTextColor(getResources().getColor(R.color.black));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.black));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.black));
                    }
                    getTrack();
                }
            });

            btn_today = view.findViewById(R.id.btn_today);
            btn_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In light mode the selected preset gets white text and the others black; in
                    // dark mode all three stay white.
                    btn_today.setSelected(true);
                    btn_12_hour.setSelected(false);
                    btn_half_hour.setSelected(false);
                    if (BaseActivity.getDarkModeStatus(MyApplication.getInstance())) {
                        btn_today.setTextColor(getResources().getColor(R.color.white));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.white));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btn_today.setTextColor(getResources().getColor(R.color.white));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.black));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.black));
                    }
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat dataFormat = new SimpleDateFormat(DEFAULT_SHOWN_DAY_PATTERN);
                    // Builds the whole current day, for example "… 00:00" to "… 23:59"; getTrack
                    // later adds seconds, giving 00:00:00 to 23:59:59.
                    String strStartTime = dataFormat.format(calendar.getTime()) + " 00:00";
                    String strEndTime = dataFormat.format(calendar.getTime()) + " 23:59";
                    mStartDateTime.setText(strStartTime);
                    mEndDateTime.setText(strEndTime);
                    getTrack();
                }
            });
            btn_12_hour = view.findViewById(R.id.btn_12_hour);
            btn_12_hour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_12_hour.setSelected(true);
                    btn_today.setSelected(false);
                    btn_half_hour.setSelected(false);
                    if (BaseActivity.getDarkModeStatus(MyApplication.getInstance())) {
                        btn_today.setTextColor(getResources().getColor(R.color.white));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.white));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btn_today.setTextColor(getResources().getColor(R.color.black));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.white));
                        btn_half_hour.setTextColor(getResources().getColor(R.color.black));
                    }
                    Calendar calendarEnd = Calendar.getInstance();
                    SimpleDateFormat dataFormat = new SimpleDateFormat(DEFAULT_SHOWN_PATTERN);
                    String strEndTime = dataFormat.format(calendarEnd.getTime());
                    //设置日期启动时间
                    Calendar c = Calendar.getInstance();
                    // Subtracting 12 hours through Calendar rolls back across midnight, so at
                    // 08:15 the start becomes 20:15 of the previous day.
                    c.add(Calendar.HOUR_OF_DAY, -12);
                    String strStartTime = dataFormat.format(c.getTime());
                    mStartDateTime.setText(strStartTime);
                    mEndDateTime.setText(strEndTime);
                    getTrack();
                }
            });
            btn_half_hour = view.findViewById(R.id.btn_half_hour);
            btn_half_hour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_half_hour.setSelected(true);
                    btn_today.setSelected(false);
                    btn_12_hour.setSelected(false);
                    if (BaseActivity.getDarkModeStatus(MyApplication.getInstance())) {
                        btn_today.setTextColor(getResources().getColor(R.color.white));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btn_today.setTextColor(getResources().getColor(R.color.black));
                        btn_12_hour.setTextColor(getResources().getColor(R.color.black));
                    }
                    // The half-hour button gets white text in both modes, so only the other two
                    // buttons depend on the mode.
                    btn_half_hour.setTextColor(getResources().getColor(R.color.white));
                    Calendar calendarEnd = Calendar.getInstance();
                    SimpleDateFormat dataFormat = new SimpleDateFormat(DEFAULT_SHOWN_PATTERN);
                    String strEndTime = dataFormat.format(calendarEnd.getTime());
                    //设置日期启动时间
                    Calendar c = Calendar.getInstance();
                    // A 30-minute window: at 10:05 the fields become 09:35 and 10:05.
                    c.add(Calendar.MINUTE, -30);
                    String strStartTime = dataFormat.format(c.getTime());
                    mStartDateTime.setText(strStartTime);
                    mEndDateTime.setText(strEndTime);
                    getTrack();
                }
            });

            // Reads the "data" point stored on the tapped marker and shows its address and time in
            // an info window 60 pixels above the marker. Returning true consumes the tap.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Bundle extraInfo = marker.getExtraInfo();
                    DeviceTrackResponse.DataBean trackPoint = (DeviceTrackResponse.DataBean) extraInfo.getSerializable("data");
                    LatLng ll = marker.getPosition();
                    View infoWindowView = getLayoutInflater().inflate(R.layout.layout_track_infowindow, null); // 加载布局;
                    TextView textView = infoWindowView.findViewById(R.id.txtLocation); // 显示当前所在地址
                    TextView timeTv = infoWindowView.findViewById(R.id.tv_time);
                    LinearLayout ll_state = infoWindowView.findViewById(R.id.ll_state);
                    textView.setText(trackPoint.getAddress());
                    String time = trackPoint.getMonitorTime();
                    timeTv.setText(time);
                    // The state row of the shared info window layout is hidden because track
                    // points only show address and time.
                    ll_state.setVisibility(View.GONE);
                    mInfoWindow = new InfoWindow(infoWindowView, ll, -60);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    return true;
                }
            });

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调函数
                 *
                 * @param point 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng point) {
                    // Tapping empty map closes any open info window.
                    mBaiduMap.hideInfoWindow();
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 *
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public void onMapPoiClick(MapPoi mapPoi) {
                }
            });

            //界面显示后才会去初始化数据
            Calendar calendar = Calendar.getInstance();
            // The fields start on today's range, but no track is requested here; the track loads
            // only after a button press.
            SimpleDateFormat dataFormat = new SimpleDateFormat(DEFAULT_SHOWN_DAY_PATTERN);
            String strStartTime = dataFormat.format(calendar.getTime()) + " 00:00";
            String strEndTime = dataFormat.format(calendar.getTime()) + " 23:59";
            mStartDateTime.setText(strStartTime);
            mEndDateTime.setText(strEndTime);

            //设备定位信息
            queryDeviceDetailInfo();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭定位功能
        mBaiduMap.setMyLocationEnabled(false);
        // The map view is released and cleared here, so onPause and onResume must not run after
        // this point.
        mapView.onDestroy();
        mapView = null;
        // Frees the shared marker icon, which is created only once in onCreateView.
        bitmap.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view gets the fragment's pause and resume calls forwarded, keeping its rendering
        // in step with the fragment lifecycle.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 准备界面要显示的数据
     */
    public class PrepareDataThread extends Thread {
        /**
         * Runs on a worker thread started by loadFlowHtml once there are at least two points. It
         * adds one marker per point and collects every point for the line, then hands off to
         * updateData. The first point gets the end icon, the last gets the start icon, and every
         * point between uses the shared icon.
         */
        @Override
        public void run() {
            markerList.clear();
            int length = dataList.size();
            int index = 0;
            for (DeviceTrackResponse.DataBean bean : dataList) {
                // Latitude and longitude arrive as strings; a non-numeric value throws here and
                // ends the thread before updateData, so neither the line nor the centring happens.
                final LatLng pt = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                if (index == 0) {//画结束点
                    BitmapDescriptor bitmapMarker = BitmapDescriptorFactory.fromResource(R.drawable.end_zh);
                    MarkerOptions option = new MarkerOptions()
                            .position(pt)
                            .icon(bitmapMarker);
                    // 在地图上添加Marker，并显示
                    final Marker p = (Marker) mBaiduMap.addOverlay(option);
                    final Bundle b = new Bundle();
                    b.putSerializable("data", bean);
                    p.setExtraInfo(b);
                    p.setClickable(true);
                    markerList.add(p);
                } else if (index == length - 1) {//画开始点
                    BitmapDescriptor bitmapMarker = BitmapDescriptorFactory.fromResource(R.drawable.start_zh);
                    MarkerOptions option = new MarkerOptions()
                            .position(pt)
                            .icon(bitmapMarker);
                    // 在地图上添加Marker，并显示
                    final Marker p = (Marker) mBaiduMap.addOverlay(option);
                    final Bundle b = new Bundle();
                    b.putSerializable("data", bean);
                    p.setExtraInfo(b);
                    p.setClickable(true);
                    markerList.add(p);
                    //暂时用center代替
                    cenpt = pt;
                } else {
                    final MarkerOptions markerOptions = new MarkerOptions().position(pt)
                            .icon(bitmap);
                    Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    marker.setExtraInfo(bundle);
                    marker.setClickable(true);
                    markerList.add(marker);
                }
                index++;
                // Points are appended in list order, so the line follows the order the server
                // returned them in.
                latLngPolygon.add(pt);
            }

            // 更新界面
            updateData();
        }
    }

    /**
     * 更新界面
     */
    private void updateData() {
        // 在这个方法中才能更新界面
        // The screen may have been left while the worker thread drew the markers.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator shown by loadFlowHtml is removed here on the multi-point
                // path, as the other paths remove it themselves.
                removeLoad();
                PolylineOptions ooPolyline = new PolylineOptions().width(3)
                        .color(0xAAFF0000).points(latLngPolygon);
                ooPolyline.clickable(false);
                mBaiduMap.addOverlay(ooPolyline);
                // 地图的中心点
                MapStatusUpdate msu = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .target(cenpt).zoom(16).build());
                mBaiduMap.setMapStatus(msu);
            }
        });
    }

    //判断时间是否符合限定

    /**
     * 比较时间大小
     *
     * @param t1
     * @param t2
     * @return true:t2晚于t1
     */
    public boolean compareDate(String t1, String t2, String formatStr) {
        // Parses both times with the given pattern and returns true only when t2 is strictly later
        // than t1. Equal times or a parse failure both return false.
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        try {
            long l1 = df.parse(t1).getTime();
            long l2 = df.parse(t2).getTime();
            long l3 = l2 - l1;
            if (l3 <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void getTrack() {
        final String strStartDate = mStartDateTime.getText().toString();
        final String strEndTime = mEndDateTime.getText().toString();

        // An empty field ends the query silently, with no message.
        if (TextUtils.isEmpty(strStartDate) || TextUtils.isEmpty(strEndTime)) {
            return;
        }
        try {
            // The difference is end minus start. It is compared with 60*60*24*31 = 2,678,400, the
            // number of seconds in 31 days; a longer span shows a toast and sends no request.
            long dateEnd = DateUtils.stringToLong(strEndTime, DEFAULT_SHOWN_PATTERN);
            long dateStart = DateUtils.stringToLong(strStartDate, DEFAULT_SHOWN_PATTERN);
            //最多31天
            if (dateEnd - dateStart > 60 * 60 * 24 * 31) {
                Toast.makeText(mContext, R.string.toast_query_time_too_max, Toast.LENGTH_SHORT).show();

            } else {
                // Adding ":00" and ":59" lets a range inside one minute pass compareDate: "10:00"
                // to "10:00" becomes 10:00:00 to 10:00:59, which is later, while an end before the
                // start is still rejected.
                jsStartTime = strStartDate + ":00";
                jsendTime = strEndTime + ":59";
                String formatStr = "yyyy-MM-dd HH:mm:ss";
                boolean boo = compareDate(jsStartTime, jsendTime, formatStr);
                if (boo) {
                    loadFlowHtml();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.timeLimit), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the track request for jsStartTime to jsendTime, so getTrack must have set both. It
     * redraws the map from the response: nothing on an error or an empty track, one marker for a
     * single point, and a worker-thread drawing for two or more.
     */
    public void loadFlowHtml() {
        addLoad();
        // paramsMap is reused between requests and cleared first, so no key from an earlier
        // request leaks into this one.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        // Times are sent as whole seconds: a parse result of 12,345,678,000 milliseconds becomes
        // "12345678". If parsing fails, the missing time keys are simply not added.
        paramsMap.put("coordinateSystem", "2");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startTime = 0;
        try {
            startTime = simpleDateFormat.parse(jsStartTime).getTime() / 1000;
            paramsMap.put("startTime", String.valueOf(startTime));
            long endTime = simpleDateFormat.parse(jsendTime).getTime() / 1000;
            paramsMap.put("endTime", String.valueOf(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        APIAction.getDeviceTrack(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    removeLoad();
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DeviceTrackResponse deviceTrackResponse = JsonUtils.fromJson(result, DeviceTrackResponse.class);
                    if (deviceTrackResponse.getData() == null || deviceTrackResponse.getData().size() < 1) {
                        removeLoad();
                        Toast.makeText(mContext, "暂无轨迹!", Toast.LENGTH_SHORT).show();
                    } else {
                        //清空数据与地图Marker
                        dataList.clear();
                        markerList.clear();
                        mBaiduMap.clear();
                        mapView.invalidate();
                        latLngPolygon.clear();
                        try {
                            List<DeviceTrackResponse.DataBean> dataBeanList = deviceTrackResponse.getData();
                            dataList.addAll(dataBeanList);
                            // Two or more points go to the worker thread, which removes the
                            // loading indicator through updateData; a single point is drawn here
                            // with no line and the indicator removed at once.
                            if (dataList.size() > 1) {
                                new PrepareDataThread().start();
                            } else {
                                removeLoad();
                                DeviceTrackResponse.DataBean bean = dataList.get(0);
                                LatLng pt = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                                cenpt = pt;
                                final MarkerOptions markerOptions = new MarkerOptions().position(cenpt)
                                        .icon(bitmap).zIndex(9).draggable(true);
                                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", bean);
                                marker.setExtraInfo(bundle);
                                marker.setClickable(true);
                                markerList.add(marker);
                                MapStatusUpdate msu = MapStatusUpdateFactory
                                        .newMapStatus(new MapStatus.Builder()
                                                .target(cenpt).zoom(16).build());
                                mBaiduMap.setMapStatus(msu);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If building the single-point marker throws, the indicator is still
                            // removed so the screen does not stay blocked.
                            removeLoad();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                removeLoad();
                // A 401 error response sends the user through relogin; other errors only remove
                // the loading indicator.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

}
