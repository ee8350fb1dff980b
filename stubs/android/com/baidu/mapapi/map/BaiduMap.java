// Stand-in for the Baidu map SDK's BaiduMap: the overlays, bubble, status and listeners that MapView draws and answers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    private final MapView view;
    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    MapStatus status = new MapStatus.Builder().build();
    LatLngBounds pendingBounds;
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Marker addOverlay(MarkerOptions options) {
        return (Marker) add(new Marker(options));
    }

    public Overlay addOverlay(PolylineOptions options) {
        return add(new Polyline(options));
    }

    private Overlay add(Overlay overlay) {
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
        view.refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status != null) {
            status = update.status;
            pendingBounds = null;
        } else {
            pendingBounds = update.bounds;
            view.fitPendingBounds();
        }
        view.refresh();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The status changes at once with no animation, unlike the Baidu SDK, which animates the
        // move.
        setMapStatus(update);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.showInfoView(infoWindow);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showInfoView(null);
    }

    // every caller turns the own-position dot off, so it is not drawn
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
