/*
 * Double-press-to-exit check for back presses. Activities that are not the task root always get
 * false, so back proceeds. On a root activity, a press within 2000ms of the recorded one clears
 * the record and returns false. Any other press records the time, shows a toast and returns true
 * so that the back press is consumed.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixsazo.iot.ch.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 在任务根页面按返回：第一次提示“再按一次退出”并拦截，2 秒内再按一次放行。
 */
public class ExitHelper {

    /**
     * Weak keys let finished activities be collected instead of staying referenced from this map.
     */
    private static final Map<Activity, Long> lastBack = new WeakHashMap<>();

    public static boolean handleBack(Activity activity) {
        if (!activity.isTaskRoot()) {
            return false;
        }
        // uptimeMillis is monotonic, so changes to the wall clock do not affect the 2-second
        // window.
        long now = SystemClock.uptimeMillis();
        Long last = lastBack.get(activity);
        // For example, last = 10000 and now = 11500 gives 1500 ≤ 2000, so back proceeds. At now =
        // 12500 the press is intercepted again.
        if (last != null && now - last <= 2000) {
            lastBack.remove(activity);
            return false;
        }
        lastBack.put(activity, now);
        Toast.makeText(activity, R.string.exit_again, Toast.LENGTH_SHORT).show();
        return true;
    }
}
