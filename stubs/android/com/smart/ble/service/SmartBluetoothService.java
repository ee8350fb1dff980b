// Stand-in for the BLE library's SmartBluetoothService: a bindable service whose binder hands back the service.
package com.smart.ble.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class SmartBluetoothService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public SmartBluetoothService getService() {
            return SmartBluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
