/*
 * Checks four Bluetooth base classes, two activities and two fragments, in the same way: each test
 * hosts a subclass that also implements Rec, whose default callbacks write every listener call
 * into LOG. setUp creates both services and registers their binders with the shadow application,
 * so a bindService from a base connects to that instance. drive then sends the nine broadcast
 * actions, the same actions lacking an extra, and broadcasts while stopped and after destroy,
 * comparing LOG after each phase.
 */
package com.ixsazo.iot.ch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixsazo.iot.ch.ui.bleController.BaseBleControllerActivity;
import com.ixsazo.iot.ch.ui.bleController.BaseBleControllerFragment;
import com.smart.ble.service.SmartBluetoothService;
import com.smart.ble.service.bleController.SmartBleControllerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import unnamed.BleServiceHelper;
import unnamed.BleServiceManager;
import unnamed.ConnectStateChangeListener;
import unnamed.LeScanListener;
import unnamed.OnDataReceivedListener;
import unnamed.OnServicesDiscoveredListener;

@RunWith(RobolectricTestRunner.class)
public class BleBasesTest {

    /** What the one base under test passed to its listeners. */
    static final List<String> LOG = new ArrayList<>();

    /**
     * Turns each listener call into one line of text, the device given by address and arrays by
     * Arrays.toString, so a run compares as a list of strings.
     */
    interface Rec extends LeScanListener, ConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
        default void onLeScanStarted() { LOG.add("started"); }

        default void onLeScan(BluetoothDevice d, int rssi, byte[] r) { LOG.add("scan " + d.getAddress() + " " + rssi + " " + Arrays.toString(r)); }

        default void onLeScanStoped() { LOG.add("stopped"); }

        default void onConnectionStateChange(BluetoothDevice d, int s) { LOG.add("state " + d.getAddress() + " " + s); }

        default void onServicesDiscovered(BluetoothDevice d, int s) { LOG.add("services " + d.getAddress() + " " + s); }

        default void onCharacteristicChanged(String a, byte[] data) { LOG.add("data " + a + " " + Arrays.toString(data)); }
    }

    /**
     * retrieveConnectedDevices only logs, so drive can check the base has called it exactly once
     * by the time the service is bound.
     */
    public static class BtActivity extends BaseBluetoothActivity implements Rec {
        public void retrieveConnectedDevices() { LOG.add("retrieve"); }
    }

    public static class BtFragment extends BaseBluetoothFragment implements Rec {
        public void retrieveConnectedDevices() { LOG.add("retrieve"); }
    }

    public static class CtlActivity extends BaseBleControllerActivity implements Rec {
        public void retrieveConnectedDevices() { LOG.add("retrieve"); }
    }

    public static class CtlFragment extends BaseBleControllerFragment implements Rec {
        public void retrieveConnectedDevices() { LOG.add("retrieve"); }
    }

    /**
     * Prefix for the broadcast actions; send appends the action name.
     */
    private static final String A = "com.ixsazo.iot.ch.ACTION_";
    private Application app;
    private SmartBluetoothService bt;
    private SmartBleControllerService ctl;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        // LOG is static and shared by every test, so it is emptied first.
        LOG.clear();
        app = RuntimeEnvironment.getApplication();
        bt = Robolectric.setupService(SmartBluetoothService.class);
        ctl = Robolectric.setupService(SmartBleControllerService.class);
        bind(bt, SmartBluetoothService.class);
        bind(ctl, SmartBleControllerService.class);
        // The remote device from the shadow adapter is the one every device extra carries.
        device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:44:55");
    }

    /**
     * Maps the intent for class c to the service's own binder, so the base's bindService receives
     * that instance and the assertSame in drive holds.
     */
    private void bind(Service s, Class<? extends Service> c) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, c), new ComponentName(app, c), s.onBind(null));
    }

    @Test
    public void bluetoothActivity() {
        // The Bluetooth bases expose the bound service through BleServiceManager.bleService; the
        // controller bases use BleServiceHelper.bleService.
        drive(Robolectric.buildActivity(BtActivity.class).setup(), bt, () -> BleServiceManager.bleService);
    }

    @Test
    public void bluetoothFragment() {
        drive(host(new BtFragment()), bt, () -> BleServiceManager.bleService);
    }

    @Test
    public void controllerActivity() {
        drive(Robolectric.buildActivity(CtlActivity.class).setup(), ctl, () -> BleServiceHelper.bleService);
    }

    @Test
    public void controllerFragment() {
        drive(host(new CtlFragment()), ctl, () -> BleServiceHelper.bleService);
    }

    private ActivityController<?> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is added under a tag with no container view.
        c.get().getSupportFragmentManager().beginTransaction().add(f, "ble").commitNow();
        return c;
    }

    private void send(String action, Object... extras) {
        Intent i = new Intent(A + action);
        Bundle b = new Bundle();
        // extras is read as key, value pairs; the value's type picks the Bundle putter, and any
        // other type is cast to String.
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof BluetoothDevice) b.putParcelable((String) extras[k], (BluetoothDevice) v);
            else if (v instanceof Integer) b.putInt((String) extras[k], (Integer) v);
            else if (v instanceof byte[]) b.putByteArray((String) extras[k], (byte[]) v);
            else b.putString((String) extras[k], (String) v);
        }
        // setPackage keeps the broadcast inside the app, and idling the main looper delivers it
        // before the caller checks LOG.
        app.sendBroadcast(i.putExtras(b).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bound service and retrieveConnectedDevices, the nine actions, dropped broadcasts, nothing while stopped, and nothing after destroy. */
    private void drive(ActivityController<? extends Activity> host, Object service, Supplier<Object> bound) {
        // Idling first runs the service connection callback, after which the base has called
        // retrieveConnectedDevices once and bound.get() returns the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("retrieve"), LOG);
        assertSame(service, bound.get());
        LOG.clear();

        send("SCAN_STARTED");
        send("SCAN_FIND_DEVICE", "device", device, "rssi", -60, "scanRecord", new byte[]{2, 1, 6});
        send("SCAN_FINISHED");
        send("GATT_CONNECTED", "device", device, "status", 2);
        send("GATT_DISCONNECTED", "device", device, "status", 0);
        send("GATT_CONNECTING", "device", device, "status", 1);
        send("GATT_DISCONNECTING", "device", device, "status", 3);
        send("GATT_SERVICES_DISCOVERED", "device", device, "status", 5);
        send("DATA_AVAILABLE", "address", "00:11:22:33:44:55", "receiveData", new byte[]{7, 8});
        String d = " 00:11:22:33:44:55 ";
        // One line per action, in send order, with the device address and the status, rssi or data
        // each broadcast carried.
        assertEquals(Arrays.asList("started", "scan" + d + "-60 [2, 1, 6]", "stopped", "state" + d + "2", "state" + d + "0",
                "state" + d + "1", "state" + d + "3", "services" + d + "5", "data" + d + "[7, 8]"), LOG);

        LOG.clear();
        // Each of these broadcasts lacks an extra its callback needs (scanRecord, device, status
        // or address), and none reaches a listener.
        send("SCAN_FIND_DEVICE", "device", device, "rssi", -60);
        send("GATT_CONNECTED", "status", 2);
        send("GATT_DISCONNECTED", "device", device);
        send("GATT_CONNECTING", "status", 1);
        send("GATT_DISCONNECTING", "device", device);
        send("GATT_SERVICES_DISCOVERED", "device", device);
        send("DATA_AVAILABLE", "receiveData", new byte[]{7});
        assertEquals(new ArrayList<String>(), LOG);

        // stopped: nothing; started again: each broadcast once
        host.pause().stop();
        send("SCAN_STARTED");
        assertEquals(new ArrayList<String>(), LOG);
        host.start().resume();
        send("SCAN_STARTED");
        // Exactly one line after restarting shows the receiver is registered once, not twice.
        assertEquals(Arrays.asList("started"), LOG);

        LOG.clear();
        host.pause().stop().destroy();
        send("SCAN_STARTED");
        assertEquals(new ArrayList<String>(), LOG);
        // Destroy unbinds the one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
