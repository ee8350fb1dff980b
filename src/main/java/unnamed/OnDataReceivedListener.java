/*
 * Callback delivering a device address and the bytes of a changed characteristic.
 */
package unnamed;

public interface OnDataReceivedListener {
    void onCharacteristicChanged(String address, byte[] data);
}
