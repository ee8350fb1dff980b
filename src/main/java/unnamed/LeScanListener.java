/*
 * Callbacks for a BLE scan: the scan starting, each device found with its RSSI and raw scan record
 * bytes, and the scan stopping.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public interface LeScanListener {
    void onLeScanStarted();

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onLeScanStoped();
}
