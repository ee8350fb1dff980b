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

    public static class Token {
        final Context context;
        final ServiceConnection connection;

        Token(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    public static Token bind(Context context, ServiceConnection connection) {
        if (context.bindService(new Intent(context, SmartBleControllerService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new Token(context, connection);
        }
        return null;
    }

    public static void unbind(Token token) {
        token.context.unbindService(token.connection);
    }
}
