/*
 * Callback reporting a device and the status once service discovery has finished.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public interface OnServicesDiscoveredListener {
    void onServicesDiscovered(BluetoothDevice device, int status);
}
