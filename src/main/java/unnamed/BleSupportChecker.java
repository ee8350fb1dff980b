/*
 * Reports whether the device declares the Bluetooth Low Energy system feature, using
 * PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class BleSupportChecker {

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
