/*
 * Callback reporting a Bluetooth device and the status of its connection state change.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public interface ConnectStateChangeListener {
    void onConnectionStateChange(BluetoothDevice device, int status);
}
