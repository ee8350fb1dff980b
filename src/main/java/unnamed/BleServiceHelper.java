/*
 * Binds SmartBleControllerService with BIND_AUTO_CREATE. On success it returns a Token holding the
 * context and connection; it returns null if bindService reports failure. Token extends
 * BleServiceManager.ServiceToken, so unbind reuses BleServiceManager.unbind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.smart.ble.service.bleController.SmartBleControllerService;

/**
 * Binds SmartBleControllerService. bleService holds the bound service (set by the BLE controller bases).
 */
public class BleServiceHelper {
    public static SmartBleControllerService bleService;

    public static class Token extends BleServiceManager.ServiceToken {
        Token(Context context, ServiceConnection connection) {
            super(context, connection);
        }
    }

    public static Token bind(Context context, ServiceConnection connection) {
        // Returns null when binding fails. Passing that null to unbind would throw in
        // BleServiceManager.unbind when it reads token.context.
        if (context.bindService(new Intent(context, SmartBleControllerService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new Token(context, connection);
        }
        return null;
    }

    public static void unbind(Token token) {
        BleServiceManager.unbind(token);
    }
}
