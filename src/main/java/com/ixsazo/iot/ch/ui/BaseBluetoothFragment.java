/*
 * Fragment version of the Bluetooth base screen: it binds the shared BLE service through the host
 * activity and relays service broadcasts to listener interfaces that the subclass implements.
 * onCreate binds using getActivity() and casts this fragment to each listener. onServiceConnected
 * publishes the service in the static BleServiceManager.bleService before calling
 * retrieveConnectedDevices. The BluetoothOpts receiver is registered on the host activity in
 * onStart and removed in onStop, so the listeners get broadcasts only while the fragment is
 * started. onDestroy unbinds the token and tries once more to unregister the receiver.
 */
package com.ixsazo.iot.ch.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.smart.ble.service.SmartBluetoothService;

import java.lang.ref.WeakReference;

import com.ixsazo.iot.ch.view.base.BaseFragment;
import unnamed.BleServiceManager;
import unnamed.BleSupportChecker;
import unnamed.ConnectStateChangeListener;
import unnamed.LeScanListener;
import unnamed.OnDataReceivedListener;
import unnamed.OnServicesDiscoveredListener;

/**
 * The fragment itself is the ServiceConnection handed to bind, so the binding made through the
 * host activity reports back here.
 */
public abstract class BaseBluetoothFragment extends BaseFragment implements ServiceConnection{

    private final static String TAG = BaseBluetoothActivity.class.getSimpleName();

    /**
     * Token from binding through the host activity. It is released and cleared in onDestroy, so a
     * repeated call does not unbind again.
     */
    private BleServiceManager.ServiceToken mToken;

    /**
     * This receiver is registered on and unregistered from the host activity, not the fragment, so
     * both calls must go through the getActivity() context.
     */
    private BluetoothOpts mBluetoothOpts;

    /**
     * Each listener field holds this fragment cast to one interface, and the receiver calls them
     * directly.
     */
    private LeScanListener mLeScanListener;
    private ConnectStateChangeListener mConnectStateChangeListener;
    private OnServicesDiscoveredListener mOnServicesDiscoveredListener;
    private OnDataReceivedListener mOnDataReceivedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化BLE Service
        mToken = BleServiceManager.bind(getActivity(), this);
        //初始化BLE广播接收器
        mBluetoothOpts = new BluetoothOpts(this);

        //获得各种各样的的侦听器实现
        mLeScanListener = (LeScanListener) this;
        // These casts and the one above throw ClassCastException during onCreate if the subclass
        // does not implement every listener interface.
        mConnectStateChangeListener = (ConnectStateChangeListener) this;
        mOnServicesDiscoveredListener = (OnServicesDiscoveredListener) this;
        mOnDataReceivedListener = (OnDataReceivedListener) this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mToken != null) {
            BleServiceManager.unbind(mToken);
            mToken = null;
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as after onStop has run. The catch keeps that from escaping onDestroy.
        try {
            if (mBluetoothOpts != null) {
                getActivity().unregisterReceiver(mBluetoothOpts);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to the service's LocalBinder. The reference is static, so it
        // overwrites whatever another fragment or activity stored there.
        BleServiceManager.bleService = ((SmartBluetoothService.LocalBinder) iBinder).getService();

        // The subclass hook runs only after the service field has been assigned.
        retrieveConnectedDevices();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Called on unexpected service loss; it clears the shared reference for every reader.
        BleServiceManager.bleService = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the host activity as the context for the support check and the toast. Lacking BLE
        // only shows the toast, and registration below still happens.
        if (!BleSupportChecker.isBleSupported(getActivity())) {
            Toast.makeText(getActivity(), "Your Phone don\'t support ble!", Toast.LENGTH_SHORT).show();
        }

        // The nine actions match the branches in onReceive one for one, so the two lists must
        // change together.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixsazo.iot.ch.ACTION_SCAN_STARTED");
        filter.addAction("com.ixsazo.iot.ch.ACTION_SCAN_FIND_DEVICE");
        filter.addAction("com.ixsazo.iot.ch.ACTION_SCAN_FINISHED");
        filter.addAction("com.ixsazo.iot.ch.ACTION_GATT_CONNECTED");
        filter.addAction("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.ixsazo.iot.ch.ACTION_GATT_CONNECTING");
        filter.addAction("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTING");
        filter.addAction("com.ixsazo.iot.ch.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.ixsazo.iot.ch.ACTION_DATA_AVAILABLE");

        // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering these
        // actions to this receiver. Older versions ask the sender for the app's own signature
        // permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBluetoothOpts, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBluetoothOpts, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart registers the receiver again, so each broadcast reaches the listeners once.
        getActivity().unregisterReceiver(mBluetoothOpts);
    }

    /**
     * This inner receiver reads the fragment's listener fields directly. The weak reference serves
     * only for the early return once the fragment has been collected.
     */
    public final class BluetoothOpts extends BroadcastReceiver {

        private final WeakReference<BaseBluetoothFragment> mReference;

        public BluetoothOpts(BaseBluetoothFragment mFragment) {
            this.mReference = new WeakReference<>(mFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //弱引用已被回收时直接退出
            String action = intent.getAction();
            BaseBluetoothFragment fragment = mReference.get();
            if (fragment == null) {
                return;
            }

            // A broadcast whose action matches none of the branches falls through and triggers
            // nothing.
            if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_STARTED")) {
                //扫描开始
                if (mLeScanListener != null)
                    mLeScanListener.onLeScanStarted();
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_FIND_DEVICE")) {
                //扫描到了设备
                if (mLeScanListener != null) {
                    // All three extras must be present before onLeScan is called, and a partial
                    // broadcast is skipped.
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("device") && extras.containsKey("rssi") && extras.containsKey("scanRecord")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int rssi = extras.getInt("rssi");
                        byte[] scanRecord = extras.getByteArray("scanRecord");
                        mLeScanListener.onLeScan(device, rssi, scanRecord);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_FINISHED")) {
                //扫描完结
                if (mLeScanListener != null)
                    mLeScanListener.onLeScanStoped();
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_CONNECTED")) {
                //连接成功
                if (mConnectStateChangeListener != null) {
                    // Connected, disconnected, connecting and disconnecting share one listener
                    // method. Because the action string is not forwarded, only the status extra
                    // tells them apart.
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("device") && extras.containsKey("status")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int state = extras.getInt("status");
                        mConnectStateChangeListener.onConnectionStateChange(device, state);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTED")) {
                //连接断开
                if (mConnectStateChangeListener != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("device") && extras.containsKey("status")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int state = extras.getInt("status");
                        mConnectStateChangeListener.onConnectionStateChange(device, state);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_CONNECTING")) {
                //正在连接
                if (mConnectStateChangeListener != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("device") && extras.containsKey("status")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int state = extras.getInt("status");
                        mConnectStateChangeListener.onConnectionStateChange(device, state);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTING")) {
                //正在断开
                if (mConnectStateChangeListener != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("device") && extras.containsKey("status")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int state = extras.getInt("status");
                        mConnectStateChangeListener.onConnectionStateChange(device, state);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_SERVICES_DISCOVERED")) {
                //发现服务
                if (mOnServicesDiscoveredListener != null) {
                    Bundle extras = intent.getExtras();
                    // Service discovery reuses the same device and status extras as the connection
                    // branches.
                    if (extras != null && extras.containsKey("device") && extras.containsKey("status")) {
                        BluetoothDevice device = extras.getParcelable("device");
                        int state = extras.getInt("status");
                        mOnServicesDiscoveredListener.onServicesDiscovered(device, state);
                    }
                }
            } else if (action.equals("com.ixsazo.iot.ch.ACTION_DATA_AVAILABLE")) {
                //接收到数据
                if (mOnDataReceivedListener != null) {
                    Bundle extras = intent.getExtras();
                    // Received data is keyed by an address string and the receiveData bytes, not
                    // by a BluetoothDevice, and the callback runs only if both are present.
                    if (extras != null && extras.containsKey("address") && extras.containsKey("receiveData")) {
                        String deviceAddress = extras.getString("address");
                        byte[] result = extras.getByteArray("receiveData");
                        mOnDataReceivedListener.onCharacteristicChanged(deviceAddress, result);
                    }
                }
            }
        }
    }

    /**
     * Invoked from onServiceConnected each time a binding completes.
     */
    public abstract void retrieveConnectedDevices();
}
