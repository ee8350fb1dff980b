// Stand-in for the BLE library's SmartBleControllerService: a bindable service whose binder hands back the service.
package com.smart.ble.service.bleController;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class SmartBleControllerService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public SmartBleControllerService getService() {
            return SmartBleControllerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
