// Stand-in for the Baidu location SDK's LocationClient: hands the platform's GPS fixes (and a Geocoder address) to its listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) deliver(last);
            // A scan span of 0 (the default) makes the Baidu SDK locate once, but here it asks for
            // continuous GPS updates with no minimum interval, and only the GPS provider is used,
            // not the SDK's network positioning.
            if (started) manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gpsListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no GPS provider: no fix
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(gpsListener);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(Location l) {
        BDLocation b = new BDLocation();
        b.latitude = l.getLatitude();
        b.longitude = l.getLongitude();
        b.radius = l.getAccuracy();
        b.direction = l.getBearing();
        b.speed = l.getSpeed() * 3.6f; // km/h
        b.satelliteNumber = l.getExtras() != null ? l.getExtras().getInt("satellites") : 0;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(b.latitude, b.longitude, 1);
                if (list != null && !list.isEmpty()) b.addrStr = list.get(0).getAddressLine(0);
            } catch (Exception e) {
                // no address
            }
        }
        for (BDLocationListener listener : listeners) listener.onReceiveLocation(b);
    }
}
