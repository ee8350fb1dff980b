/*
 * Shows a cold-storage device's detail screen as tabs whose pages are chosen from a permission
 * list passed in the launching intent, with a recharge page always added last. onCreate reads the
 * intent extras, then initView builds the fragment and title lists in a fixed order and binds them
 * through NewTabFragmentPagerAdapter to a pager that cannot be swiped. The nav bar's text button
 * opens a popup whose share, transfer and delete entries each ask the server for the device's
 * current permissions before acting. Delete then goes through a confirmation dialog to
 * deleteStorage. A successful delete sets the shared addDevice preference, which onResume also
 * checks in order to close the screen.
 */
package com.ixsazo.iot.ch.iot.device.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageInfoFragment;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageOverViewFragment;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageStatisticsFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceAlarmListFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceDataChartFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceMaintainListFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceParamSetFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DevicePushSetFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceServiceFragment;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.NoScrollViewPager;
import com.ixsazo.iot.ch.util.IntentUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.util.PreferenceUtils;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionPopup;
import unnamed.CustomDialog;
import unnamed.DensityUtils;
import unnamed.ExitHelper;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.TabFragmentPagerAdapter;

public class ColdStorageDetailActivity extends BaseActivity {

    /**
     * Pager holding the tab pages; swiping is turned off in initView, so pages change only through
     * the tab strip or setCurrentItem.
     */
    public NoScrollViewPager mViewPager;

    public XTabLayout tabLayout;

    private NavigationBar mNav;

    /**
     * Pages in tab order; index i here pairs with index i in fragmentTitles, and the two lists are
     * filled together so their lengths stay equal.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> fragmentTitles = new ArrayList<>();

    private NewTabFragmentPagerAdapter mAdapter;

    /**
     * Both ids come from intent extras and default to 0 when absent; coldStorageId is used for
     * delete and transfer, deviceId for share, permission queries and most pages.
     */
    private long coldStorageId, deviceId;

    private int typeId;

    private String deviceName, deviceTypeName, gmtRealTimeData, deviceGuid;

    private ActionPopup popup;

    /**
     * When true, onResume opens the last tab, which is always the recharge page.
     */
    private boolean recharge = false;

    /**
     * Permission entries from the intent's "permission" extra; initView reads them to decide which
     * tabs exist, and several pages receive the whole list.
     */
    private List<DevicePermissionResponse.DataBean> permissionList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_new);
        // Every extra is read once here, before initView, because initView and the fragments it
        // creates take these values as arguments.
        coldStorageId = this.getIntent().getLongExtra("coldStorageId", 0);
        deviceId = this.getIntent().getLongExtra("deviceId", 0);
        typeId = this.getIntent().getIntExtra("typeId", 0);
        deviceName = this.getIntent().getStringExtra("deviceName");
        deviceTypeName = this.getIntent().getStringExtra("deviceTypeName");
        gmtRealTimeData = this.getIntent().getStringExtra("gmtRealTimeData");
        deviceGuid = this.getIntent().getStringExtra("deviceGuid");
        permissionList = (List<DevicePermissionResponse.DataBean>) this.getIntent().getSerializableExtra("permission");
        // The recharge flag is read only when the key is present, so a missing key keeps the
        // default false.
        if( this.getIntent().getExtras().containsKey("recharge")){
            recharge = this.getIntent().getBooleanExtra("recharge",false);
        }
        PreferenceUtils.setPrefBoolean(mContext, "check_slide", true);
        // One popup is created per activity and reused; showPopup replaces its content each time
        // it runs, with width fixed at 150 dp.
        popup = new ActionPopup(mContext, DensityUtils.dp2px(mContext, 150),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mNav = findViewById(R.id.nav_bar);
        mNav.setTitleString("星河智能冷库");
        mNav.setImageShare(-1);
        mNav.setBtnText("更多  ");
        // The right-hand text button is the only entry point to the share, transfer and delete
        // actions.
        mNav.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });

        // Both lists are cleared first so that calling initView again does not append a second set
        // of tabs.
        fragments.clear();
        fragmentTitles.clear();
        // Each permission loop stops at the first entry with its code, even when that entry grants
        // nothing, so a later duplicate with the same code is never looked at. A section is added
        // when either its view or its set status is 1.
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_OVERVIEW_MESSAGE")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    // This one permission adds two tabs, the statistics page and the monitoring
                    // page, in that order.
                    fragments.add(ColdStorageStatisticsFragment.getInstance(coldStorageId, deviceId));
                    fragmentTitles.add("系统概览");
                    fragments.add(ColdStorageOverViewFragment.getInstance(coldStorageId, deviceId, permissionList));
                    fragmentTitles.add("监测控制");
                }
                break;
            }
        }

        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_DATA_GRAPH")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    fragments.add(DeviceDataChartFragment.getInstance(deviceId, typeId, gmtRealTimeData, permissionList));
                    fragmentTitles.add("数据图表");
                }
                break;
            }
        }
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_ALARM_RECORD")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    fragments.add(DeviceAlarmListFragment.getInstance(deviceId, permissionList));
                    fragmentTitles.add("告警记录");
                }
                break;
            }
        }
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_ALARM_SETTING")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    // The set status is passed on so the page can tell whether the user may only
                    // view or may also change the settings.
                    fragments.add(DevicePushSetFragment.getInstance(deviceId, permissionList, dataBean.getSetStatus()));
                    fragmentTitles.add("推送设置");
                }
                break;
            }
        }
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_PARAM_SETTING")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    fragments.add(DeviceParamSetFragment.getInstance(deviceId, typeId, permissionList));
                    fragmentTitles.add("参数设置");
                }
                break;
            }
        }
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            if (dataBean.getPermissionCode().equals("DEVICE_BASE_MESSAGE")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    // The base-info page gets coldStorageId rather than deviceId, along with the
                    // set status.
                    fragments.add(ColdStorageInfoFragment.getInstance(coldStorageId, permissionList, dataBean.getSetStatus()));
                    fragmentTitles.add("基础信息");
                }
                break;
            }
        }
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean dataBean = permissionList.get(i);
            //保养记录和维修记录
            if (dataBean.getPermissionCode().equals("DEVICE_MAINTAIN_PAGE")) {
                if (dataBean.getViewStatus() == 1 || dataBean.getSetStatus() == 1) {
                    fragments.add(DeviceMaintainListFragment.getInstance(deviceName, deviceGuid, deviceTypeName, deviceId, permissionList));
                    fragmentTitles.add(getString(R.string.maintenance_records));
                }
                break;
            }
        }

        // Added without any permission check, so it is always the final tab; onResume relies on
        // this when recharge is set. With every section granted the order yields nine tabs, the
        // recharge one at index 8.
        fragments.add(DeviceServiceFragment.getInstance(deviceId, deviceName));
        fragmentTitles.add("充值");

        tabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewpager);
        // The adapter keeps these same list objects, so later changes to fragments or
        // fragmentTitles show through the adapter.
        mAdapter =
                new NewTabFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mAdapter);

        // Tab labels come from the adapter's getPageTitle, so each title must sit at the same
        // index as its fragment.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pager adapter backed by caller-owned lists; the constructors store the given list references
     * directly rather than copying them.
     */
    public static class NewTabFragmentPagerAdapter extends TabFragmentPagerAdapter {

        private List<Fragment> mFragmentList = new ArrayList<Fragment>();

        private List<String> mFragmentTitleList = new ArrayList<String>();

        /**
         * This form leaves the title list empty, so getPageTitle would throw for any position; use
         * the three-argument form when tabs need labels.
         */
        public NewTabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        public NewTabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
                                          List<String> titleList) {
            super(fm);
            mFragmentList = fragmentList;
            mFragmentTitleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions run from 0 to getCount() - 1, matching the list indices.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {

            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }

    }

    /**
     * 删除冷库
     */
    private void deleteStorage() {
        // Sent as a form-style string, for example "coldStorageId=42" for id 42.
        String params = "coldStorageId=" + coldStorageId;
        APIAction.deleteDevice(mContext, mOkHttpHelper, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                // addLoad before the request is paired with removeLoad on failure, success and
                // error, so the loading indicator is cleared on every outcome.
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // The server's message is shown whatever the result code, so the user also sees
                // the reason when deletion is refused.
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    // Only code 0 counts as deleted. The list and the map reload on this flag,
                    // and this screen closes.
                    PreferenceUtils.setPrefBoolean(mContext, "addDevice", true);
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                //token已经失效，弹窗进行重新登录
                if (response.code() == 401) {
                    // Only an HTTP 401 triggers re-login; other error codes just clear the loading
                    // indicator.
                    relogin();
                }
            }
        });
    }


    /**
     * 查询设备操作权限
     */
    private void selectDevicePermission(String permissionCode) {
        // paramsMap is shared with the base class and may hold values from an earlier call, so it
        // is cleared before deviceId is the only entry added.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceId));
        // Permissions are fetched from the server at click time instead of reading permissionList,
        // so a change made since the screen opened is taken into account.
        APIAction.selectDevicePermission(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // The reply is parsed twice: once as BaseResponse to check the code, then as
                // DevicePermissionResponse to read the entries.
                if (0 == baseResponse.getCode()) {
                    DevicePermissionResponse permissionResponse = JsonUtils.fromJson(result, DevicePermissionResponse.class);
                    List<DevicePermissionResponse.DataBean> devicePermissionResponses = permissionResponse.getData();
                    boolean flag = false;
                    // The action is allowed if any entry with the requested code has set status 1;
                    // view status alone is not enough, and the loop stops at the first granting
                    // entry.
                    for (DevicePermissionResponse.DataBean dataBean : devicePermissionResponses) {
                        if (permissionCode.equals(dataBean.getPermissionCode())) {
                            if (dataBean.getSetStatus() == 1) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        // Each code shown is the one passed by the matching popup entry, so every
                        // allowed request reaches exactly one branch.
                        switch (permissionCode) {
                            case "DEVICE_DETAIL_DELETE":
                                //删除设备
                                String deleteDevice = getString(R.string.delete_device_content);
                                showActionDialog("请确认是否要删除该冷库设备？", deleteDevice);
                                break;
                            case "DEVICE_DETAIL_TRANSFER":
                                //转让设备
                                Map<String, Object> map = new HashMap<>();
                                map.put("coldStorageId", coldStorageId);
                                // Transfer and share open the same screen; actionFlag 2 with
                                // coldStorageId marks a transfer, while share below sends
                                // actionFlag 1 with deviceId.
                                map.put("actionFlag", 2);
                                IntentUtil.startActivity(mContext, ShareDeviceActivity.class, map);
                                break;
                            case "DEVICE_DETAIL_SHARE":
                                //分享设备
                                Map<String, Object> map2 = new HashMap<>();
                                map2.put("deviceId", deviceId);
                                map2.put("actionFlag", 1);
                                IntentUtil.startActivity(mContext, ShareDeviceActivity.class, map2);
                                break;

                        }
                    } else {
                        // Shown when no entry grants set permission for the requested code,
                        // including when the code is absent from the reply.
                        Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-zero result code shows the server's message and performs no action.
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                //token已经失效，弹窗进行重新登录
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    private void showPopup() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call, so the click listeners below are bound to this
        // view only.
        View content = inflater.inflate(R.layout.layout_popup_device_detail_action, null);
        TextView tv_share = content.findViewById(R.id.tv_share);
        TextView tv_transfer = content.findViewById(R.id.tv_transfer);
        TextView tv_delete = content.findViewById(R.id.tv_delete);
        // The deprecate and stop-use entries in the shared layout are hidden, leaving share,
        // transfer and delete.
        content.findViewById(R.id.tv_deprecate).setVisibility(View.GONE);
        content.findViewById(R.id.tv_stop_use).setVisibility(View.GONE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry first dismisses the popup, then starts the permission request, whose
                // reply decides whether anything happens.
                popup.dismiss();
                selectDevicePermission("DEVICE_DETAIL_SHARE");

            }
        });
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                selectDevicePermission("DEVICE_DETAIL_TRANSFER");

            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                selectDevicePermission("DEVICE_DETAIL_DELETE");

            }
        });
        // Width matches the 150 dp given to the popup in onCreate, so content and window agree.
        content.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 150), ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setContentView(content);
        popup.setPosition(1);
        // The popup is anchored to the nav bar's text button, the same one that called this
        // method.
        popup.setAnchorView(mNav.btnText);

    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onBackPressed() {
        // The activity closes only when ExitHelper.handleBack returns false.
        if (!ExitHelper.handleBack(this)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a delete confirmed here, or the flag set elsewhere, closes
        // this screen as soon as it returns to the foreground.
        if (PreferenceUtils.getPrefBoolean(mContext, "addDevice", false)) {
            this.finish();
        } else {
            if (recharge) {
                // Jumps to the last tab, which initView always fills with the recharge page; with
                // nine tabs that is index 8.
                mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
            } else {
                // Only the values 5, 7 and 8 move the pager, each to the same index; any other
                // value, including the default 0, leaves the current tab as it is. An index beyond
                // the last tab depends on how the pager handles out-of-range items.
                int selectId = this.getIntent().getIntExtra("select", 0);
                switch (selectId) {
                    case 5:
                        mViewPager.setCurrentItem(5);
                        break;
                    case 7:
                        mViewPager.setCurrentItem(7);
                        break;
                    case 8:
                        mViewPager.setCurrentItem(8);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展示删除设备弹窗
     */
    public void showActionDialog(String title, String content) {
        // Builds a modal confirmation for the delete action; the title and body are set by the
        // caller.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_popup_delete_device, null);
        TextView tvTitle = popupView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = popupView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        Button btnCancel = popupView.findViewById(R.id.btn_cancel);
        Button btnOk = popupView.findViewById(R.id.btn_ok);
        final CustomDialog dialog = new CustomDialog.Builder(mContext).setView(
                popupView,
                false).create();
        // Cancelable, so back or an outside tap closes the dialog without deleting, just as the
        // cancel button does.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_round_big);
        Display d = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p =
                dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the display width, truncated to an int; for example a 1080 px wide
        // display gives 864 px.
        p.width = (int) (d.getWidth() * 0.8); //宽度为屏幕80%
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p); // 设置生效

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts; deletion itself happens only
                // through deleteStorage and its server reply.
                dialog.dismiss();
                deleteStorage();
            }
        });
        dialog.show();
    }

}
