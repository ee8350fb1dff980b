/*
 * Binds SmartBluetoothService with BIND_AUTO_CREATE. It returns a ServiceToken pairing the binding
 * context with its connection, or null when bindService fails. unbind uses both values, because
 * unbindService needs the same connection on the context that bound it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.smart.ble.service.SmartBluetoothService;

/**
 * Binds SmartBluetoothService. bleService holds the bound service (set by the BLE bases).
 */
public class BleServiceManager {
    public static SmartBluetoothService bleService;

    public static class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public static ServiceToken bind(Context context, ServiceConnection connection) {
        if (context.bindService(new Intent(context, SmartBluetoothService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public static void unbind(ServiceToken token) {
        // A null token, which is what a failed bind returns, throws a NullPointerException here.
        token.context.unbindService(token.connection);
    }
}
