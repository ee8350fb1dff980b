/*
 * Abstract FragmentPagerAdapter base fixed to BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. Off-screen
 * pages are held at STARTED, so only the visible page receives onResume.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 页签页面的适配器，只有当前页进入 resumed 状态。
 */
public abstract class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
