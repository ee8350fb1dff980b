/*
 * Fragment counterpart of the activity base: it binds to the BLE controller service through the
 * host activity and forwards the service's broadcasts to listener methods that the subclass
 * implements. Binding and receiver creation happen in onCreate, registration on the host activity
 * in onStart, unregistration in onStop, and unbinding in onDestroy. The connected service is
 * stored in the static BleServiceHelper.bleService, shared with every other user of that helper,
 * before retrieveConnectedDevices is called. Broadcasts are matched on their action, and their
 * extras are checked before each callback.
 */
package com.ixsazo.iot.ch.ui.bleController;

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

import com.smart.ble.service.bleController.SmartBleControllerService;

import java.lang.ref.WeakReference;

import com.ixsazo.iot.ch.view.base.BaseFragment;
import unnamed.BleServiceHelper;
import unnamed.BleSupportChecker;
import unnamed.ConnectStateChangeListener;
import unnamed.LeScanListener;
import unnamed.OnDataReceivedListener;
import unnamed.OnServicesDiscoveredListener;

/**
 * Every lifecycle method here calls getActivity(), so they assume the fragment is attached from
 * onCreate through onDestroy.
 */
public abstract class BaseBleControllerFragment extends BaseFragment implements ServiceConnection {

	private static final String TAG = "BaseBleConFrag";

	/**
	 * Registered on the host activity rather than on the fragment, because a fragment has no
	 * registerReceiver of its own.
	 */
	private BluetoothOpts mBluetoothOpts;
	private BleServiceHelper.Token mToken;
	private LeScanListener mLeScanListener;
	private ConnectStateChangeListener mConnectStateChangeListener;
	private OnServicesDiscoveredListener mOnServicesDiscoveredListener;
	private OnDataReceivedListener mOnDataReceivedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binds with the host activity as the context; the connection result comes back to this
		// fragment through onServiceConnected.
		mToken = BleServiceHelper.bind(getActivity(), this);
		mBluetoothOpts = new BluetoothOpts(this);
		// subclasses are expected to implement all listener interfaces
		mLeScanListener = (LeScanListener) this;
		mConnectStateChangeListener = (ConnectStateChangeListener) this;
		mOnServicesDiscoveredListener = (OnServicesDiscoveredListener) this;
		mOnDataReceivedListener = (OnDataReceivedListener) this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mToken != null) {
			BleServiceHelper.unbind(mToken);
			mToken = null;
		}
		// By this point onStop has normally unregistered the receiver already, so the
		// IllegalArgumentException that a second unregister throws is swallowed along with any
		// other Throwable.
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
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Any binder other than the service's LocalBinder makes this cast throw.
		BleServiceHelper.bleService = ((SmartBleControllerService.LocalBinder) service)
				.getService();
		// Runs only after bleService has been set, so the subclass can use the service inside this
		// call.
		retrieveConnectedDevices();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clears the shared reference for every user of the helper, not just this fragment.
		BleServiceHelper.bleService = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The check only shows a warning; the receiver is still registered on devices without BLE.
		if (!BleSupportChecker.isBleSupported(getActivity())) {
			Toast.makeText(getActivity(), "Your Phone don't support ble!",
					Toast.LENGTH_SHORT).show();
		}
		// The action set must stay in step with the branches in onReceive; an action that has no
		// branch is received but ignored.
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
		// API 33 and later require an explicit export flag, and the flag chosen here blocks
		// broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBluetoothOpts, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// On older versions, only senders that hold the package-named permission can deliver
			// to this receiver.
			getActivity().registerReceiver(mBluetoothOpts, filter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStart registers the receiver again, so each broadcast reaches the listeners once.
		getActivity().unregisterReceiver(mBluetoothOpts);
	}

	public abstract void retrieveConnectedDevices();
	
	public final class BluetoothOpts extends BroadcastReceiver {
		/**
		 * Dispatch stops once the fragment has been collected; otherwise the reference is only
		 * null-checked, and the calls go to the outer listener fields.
		 */
		private final WeakReference<BaseBleControllerFragment> mReference;

		public BluetoothOpts(BaseBleControllerFragment fragment) {
			mReference = new WeakReference<BaseBleControllerFragment>(fragment);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			final BaseBleControllerFragment fragment = mReference.get();
			if (fragment == null)
				return;
			
			if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_STARTED")) {
				if (mLeScanListener != null) {
					mLeScanListener.onLeScanStarted();
				}
			} else if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_FIND_DEVICE")) {
				if (mLeScanListener != null) {
					Bundle bundle = intent.getExtras();
					// Without all of device, rssi and scanRecord the broadcast is ignored; with
					// rssi -72, for example, the listener receives onLeScan(device, -72,
					// scanRecord).
					if (bundle != null
							&& bundle.containsKey("device")
							&& bundle.containsKey("rssi")
							&& bundle
									.containsKey("scanRecord")) {
						BluetoothDevice device = bundle
								.getParcelable("device");
						int rssi = bundle.getInt("rssi");
						byte[] scanRecord = bundle
								.getByteArray("scanRecord");

						mLeScanListener.onLeScan(device, rssi, scanRecord);
					}
				}
			} else if (action.equals("com.ixsazo.iot.ch.ACTION_SCAN_FINISHED")) {
				if (mLeScanListener != null) {
					mLeScanListener.onLeScanStoped();
				}
			} else if (action.equals("com.ixsazo.iot.ch.ACTION_GATT_CONNECTED")
					|| action
							.equals("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTED")
					|| action
							.equals("com.ixsazo.iot.ch.ACTION_GATT_CONNECTING")
					|| action
							.equals("com.ixsazo.iot.ch.ACTION_GATT_DISCONNECTING")) {
				// Connected, disconnected, connecting and disconnecting all reach the same
				// callback, which receives only the device and status and not the action.
				if (mConnectStateChangeListener != null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null
							&& bundle.containsKey("device")
							&& bundle.containsKey("status")) {
						BluetoothDevice device = bundle
								.getParcelable("device");
						int status = bundle.getInt("status");
						mConnectStateChangeListener.onConnectionStateChange(
								device, status);
					}
				}
			} else if (action
					.equals("com.ixsazo.iot.ch.ACTION_GATT_SERVICES_DISCOVERED")) {
				if (mOnServicesDiscoveredListener != null) {
					Bundle bundle = intent.getExtras();
					// Needs both the device and status extras, just like the connection branch;
					// otherwise nothing is called.
					if (bundle != null
							&& bundle.containsKey("device")
							&& bundle.containsKey("status")) {
						BluetoothDevice device = bundle
								.getParcelable("device");
						int status = bundle.getInt("status");
						mOnServicesDiscoveredListener.onServicesDiscovered(
								device, status);
					}
				}
			} else if (action.equals("com.ixsazo.iot.ch.ACTION_DATA_AVAILABLE")) {
				if (mOnDataReceivedListener != null) {
					Bundle bundle = intent.getExtras();
					// Both address and receiveData must be present; the payload array is passed to
					// onCharacteristicChanged as it is read from the extras.
					if (bundle != null
							&& bundle.containsKey("address")
							&& bundle
									.containsKey("receiveData")) {
						String address = bundle
								.getString("address");
						byte[] receiveData = bundle
								.getByteArray("receiveData");
						mOnDataReceivedListener.onCharacteristicChanged(
								address, receiveData);
					}
				}
			}
		}
	}
}
