/*
 * Shows a paged list of cold-storage devices, with a search box and five state tabs that filter
 * server queries, and a long-press popup for sharing, subscribing and deleting a device. onQuery
 * builds the shared paramsMap from the search text, the selected tab's state and the current page.
 * Its result fills deviceList, which the adapter renders directly, and refreshes the count shown
 * on each tab. Taps and share requests first fetch the device's permissions; only then does the
 * detail or share screen open. Deletes and subscribes call the server and then update deviceList
 * or reload it.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.device.activity.ShareDeviceActivity;
import com.ixsazo.iot.ch.iot.device.adapter.ColdStorageListAdapter;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.DeviceListResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.util.IntentUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.util.PreferenceUtils;
import com.ixsazo.iot.ch.view.activity.MipcaActivityCapture;
import com.ixsazo.iot.ch.view.fragment.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionPopup;
import unnamed.CustomDialog;
import unnamed.DensityUtils;
import okhttp3.Request;
import okhttp3.Response;

public class IotDeviceListFragment extends ListFragment {

    private EditText et_query;
    private TextView tv_add;
    private XTabLayout tabs;
    /**
     * Backing list for the adapter made in initAdapterURL. Its index is the list-view position
     * minus one, because position 0 is the header. Refresh queries clear it, load-more queries
     * append to it, and successful deletes remove from it.
     */
    private List<DeviceListResponse.DataBean.PageInfoBean.ListBean> deviceList = new ArrayList<>();
    /**
     * Root view kept across onCreateView calls so listeners, tabs and list content survive when
     * the fragment's view is rebuilt.
     */
    private View view;
    /**
     * Set after a successful subscribe so that the reload that follows scrolls back to the first
     * device. It is cleared only once that reload yields a non-empty list.
     */
    private boolean actionFlag = false;
    /**
     * One popup, built in onCreate with a fixed width of 150dp. Each long press reuses it and
     * swaps in a new content view.
     */
    private ActionPopup popup;
    /**
     * Value sent as the "state" query parameter. The tab listener sets it from -1 to 5; -1 means
     * no state parameter is sent at all.
     */
    private int state = 0;//-1全部，2在线，3离线，4告警，5到期

    /**
     * Returns a new fragment on each call; no instance is shared.
     */
    public static IotDeviceListFragment getInstance() {
        return new IotDeviceListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is created here, before any view exists, so that every long press can
        // configure the same object.
        popup = new ActionPopup(mContext, DensityUtils.dp2px(getActivity(), 150), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and wires the layout. Later calls reuse the cached view and
        // detach it from its old parent, since a view can only have one parent.
        if (view == null) {
            // The base ListFragment's own view, holding the list, is nested into the container of
            // this fragment's layout.
            View v = super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.fragment_my_device, null);
            ViewGroup viewGroup = view.findViewById(R.id.container);
            viewGroup.addView(v);

            et_query = view.findViewById(R.id.et_query);
            tv_add = view.findViewById(R.id.tv_add);
            tabs = view.findViewById(R.id.tabs);

            et_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Send, done, search, go and a hardware Enter key-down all start a fresh
                    // search and hide the keyboard. True is returned for every action, so the
                    // editor consumes them all.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_GO
                            || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                            && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                        onQuery(true);
                        hintKbTwo();
                    }
                    return true;
                }
            });

            et_query.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit to the search text starts a refresh query, so typing "abc" issues
                    // three requests, each with page reset to 1.
                    onQuery(true);
                }
            });

            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button opens the capture activity; adding happens there rather than
                    // in this fragment.
                    Intent openCameraIntent = new Intent(mContext, MipcaActivityCapture.class);
                    startActivity(openCameraIntent);
                }
            });
        } else {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        // List settings and the long-press listener below are applied on every onCreateView call,
        // including when the cached view is reused.
        nullTip.setText(getString(R.string.no_device));
        mListView.setFetchMore(1);
        mListView.setHeaderDividersEnabled(false);
        mListView.setPullRefreshEnable(true);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(new ColorDrawable());
        // The empty ColorDrawable together with a height of -1 sets up the list's divider.
        mListView.setDividerHeight(-1);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Uses the same offset of one between list position and deviceList index as
                // onItemClick. The header (0) and the load-more footer (size + 1) are no device.
                if (position < 1 || position > deviceList.size()) return false;
                DeviceListResponse.DataBean.PageInfoBean.ListBean device = deviceList.get(position - 1);
                // Highlights the pressed row while the popup is up; the dismiss listener below
                // restores the white background.
                view.findViewById(R.id.ll_device).setBackgroundResource(R.drawable.shape_round_light_gray);
                View popupView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_device_action, null);
                TextView tv_share = popupView.findViewById(R.id.tv_share);
                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // Share is not opened directly: selectDevicePermission first checks that
                        // the device grants DEVICE_DETAIL_SHARE with setStatus 1.
                        selectDevicePermission(position - 1, "DEVICE_DETAIL_SHARE");
                    }
                });
                TextView tv_top = popupView.findViewById(R.id.tv_top);
                // The label reflects the device's current subscription, but the click below sends
                // the same subscribe request in both cases.
                if (device.isSubscribe()) {
                    tv_top.setText(R.string.unsubscribe);
                } else {
                    tv_top.setText(R.string.subscribe);
                }
                tv_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // The storage id is taken from the device object captured at long-press
                        // time, not re-read by index.
                        subscribeDevice(device.getStorageId());
                    }
                });
                TextView tv_delete = popupView.findViewById(R.id.tv_delete);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // Delete opens the confirmation dialog straight away, without a permission
                        // query.
                        showDeleteDialog(position - 1);
                    }
                });
                // Uses the same DensityUtils.dp2px(getActivity(), 150) width that was passed when the popup was
                // built in onCreate.
                popupView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 150), LinearLayout.LayoutParams.WRAP_CONTENT));
                popup.setContentView(popupView);
                // The popup is configured here with its content, position, a -50dp offset and the
                // pressed row as anchor; displaying it is left to ActionPopup.
                popup.setPosition(1);
                popup.setOffset(DensityUtils.dp2px(getActivity(), -50));
                popup.setAnchorView(view);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        view.findViewById(R.id.ll_device).setBackgroundResource(R.drawable.shape_round_white);
                    }
                });
                return true;
            }
        });

        // The cached view already holds the tabs and their listener.
        if (tabs.getTabCount() > 0) return view;
        // Tabs are added in the same order that onTabSelected maps to state and that updateTabView
        // labels: all, online, offline, alarm, expired.
        XTabLayout.Tab gAll = tabs.newTab();
        gAll.setText("全部");
        tabs.addTab(gAll);
        XTabLayout.Tab gOnline = tabs.newTab();
        gOnline.setText("在线");
        tabs.addTab(gOnline);
        XTabLayout.Tab gOffline = tabs.newTab();
        gOffline.setText("离线");
        tabs.addTab(gOffline);
        XTabLayout.Tab gAlarm = tabs.newTab();
        gAlarm.setText("告警");
        tabs.addTab(gAlarm);
        XTabLayout.Tab gExp = tabs.newTab();
        gExp.setText("到期");
        tabs.addTab(gExp);
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Maps tab index to the server state code. For example, tab 2 sets state 3, and
                // onQuery then sends state=3. Each selection starts a refresh.
                switch (position) {
                    case 0:
                        state = -1;
                        break;
                    case 1:
                        state = 2;
                        break;
                    case 2:
                        state = 3;
                        break;
                    case 3:
                        state = 4;
                        break;
                    case 4:
                        state = 5;
                        break;
                }
                onQuery(true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        return view;
    }

    private void hintKbTwo() {
        // Hides the soft keyboard through the focused view's window token. Nothing is done when
        // there is no focused view or it has no token yet.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initAdapterURL() {
        // The adapter holds the same deviceList instance, so in-place changes followed by
        // notifyDataSetChanged are enough to redraw.
        mListAdapter = new ColdStorageListAdapter(mContext, deviceList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header, so device rows start at 1 and map to deviceList index position
        // - 1.
        if (position > 0) {
            DeviceListResponse.DataBean.PageInfoBean.ListBean device = deviceList.get(position - 1);
            // A device id of 0 or less cannot be sent to the permission query, so the user gets a
            // toast instead.
            if (device.getId() > 0) {
                selectDevicePermission(position - 1, null);
            } else
                Toast.makeText(mContext, "该设备暂无数据，请刷新确认后重试。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQuery(final boolean refresh) {
        // A refresh restarts at page 1. A load-more reuses page, which the previous success
        // advanced.
        if (refresh)
            page = 1;
        String query = "";
        if (et_query != null)
            query = et_query.getText().toString();
        // paramsMap is shared with selectDevicePermission and subscribeDevice, so it is cleared
        // and fully rebuilt on every query.
        paramsMap.clear();
        paramsMap.put("pageSize", "10");
        // "start" carries a page number, not a row offset. The first refresh sends start=1; if
        // that page is not the last, page becomes 2 and the next load-more sends start=2 with
        // pageSize 10.
        paramsMap.put("start", String.valueOf(page));
        if (state != -1)
            paramsMap.put("state", String.valueOf(state));
        // The name filter is sent only when the search box has text; an empty box lists all
        // devices for the chosen state.
        if (!TextUtils.isEmpty(query))
            paramsMap.put("coldStorageName", query);
        paramsMap.put("typeScenes", "2");
        APIAction.getColdStorageList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Both refresh and load-more indicators are stopped on every outcome, since the
                // callback does not know which one is active.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }

            @Override
            public void onSuccess(Response response, String result) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server's message and leaves the list and page
                // unchanged.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DeviceListResponse deviceListResponse = JsonUtils.fromJson(result, DeviceListResponse.class);
                DeviceListResponse.DataBean responseData = deviceListResponse.getData();
                DeviceListResponse.DataBean.PageInfoBean pageInfoBean = responseData.getPageInfo();
                DeviceListResponse.DataBean.DeviceCollectBean deviceCollect = responseData.getDeviceCollect();
                // The tab counts come from deviceCollect and are refreshed on each successful
                // query, including load-more pages.
                updateTabView(deviceCollect);
                if (pageInfoBean != null && pageInfoBean.getList() != null) {
                    if (refresh)
                        deviceList.clear();
                    deviceList.addAll(pageInfoBean.getList());
                    mListAdapter.notifyDataSetChanged();
                    showNull(deviceList.size() == 0);
                    // On the last page load-more is turned off and page stays put. Otherwise page
                    // advances by one for the next load-more.
                    if (pageInfoBean.isIsLastPage())
                        mListView.setPullLoadEnable(false);
                    else {
                        mListView.setPullLoadEnable(true);
                        page++;
                    }
                    if (actionFlag) {
                        // Posted so the selection runs after the list has processed the data
                        // change. Selection 1 is the first device row after the header.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceList.size() > 0) {
                                    mListView.setSelection(1);
                                    actionFlag = false;
                                }
                            }
                        });

                    }
                } else {
                    // A refresh that returns no list shows the empty tip. A load-more with no list
                    // leaves the current rows as they are.
                    if (refresh) {
                        showNull(true);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // A 401 status sends the user to log in again; other error codes only stop the
                // indicators.
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    private void deleteDevice(final int position) {
        // position is the deviceList index taken when the dialog opened. That device, not the row
        // at the index after a reload, is removed only after the server returns code 0.
        final DeviceListResponse.DataBean.PageInfoBean.ListBean device = deviceList.get(position);
        // The body is a plain form string rather than paramsMap, so this request does not disturb
        // the shared map.
        String params = "coldStorageId=" + device.getStorageId();
        APIAction.deleteDevice(mContext, mOkHttpHelper, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // The server's message is shown whatever the code. Only code 0 removes the device,
                // and remove(Object) matches the captured object, not an index.
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    deviceList.remove(device);
                    mListAdapter.notifyDataSetChanged();
                    // When the last device is removed, the empty tip replaces the list.
                    if (deviceList.size() < 1)
                        showNull(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    /**
     * 查询设备权限
     */
    private void selectDevicePermission(final int position, final String permissionCode) {
        // Sends the deviceList entry's id. position is a deviceList index, already offset from the
        // list-view position by the caller.
        paramsMap.clear();
        paramsMap.put("deviceId", String.valueOf(deviceList.get(position).getId()));
        APIAction.selectDevicePermission(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                // A loading indicator is shown for this request; each outcome (failure, success,
                // error) removes it first.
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
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                DevicePermissionResponse dataResponse = JsonUtils.fromJson(result, DevicePermissionResponse.class);
                List<DevicePermissionResponse.DataBean> data = dataResponse.getData();
                // A null permission list is treated as having no access, and nothing opens.
                if (data == null) {
                    Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null or empty permissionCode means a plain row tap: the detail screen opens
                // with the device fields and the full permission list.
                if (TextUtils.isEmpty(permissionCode)) {
                    DeviceListResponse.DataBean.PageInfoBean.ListBean item = deviceList.get(position);
                    Map<String, Object> map = new HashMap<>();
                    map.put("coldStorageId", item.getStorageId());
                    map.put("deviceId", item.getId());
                    map.put("typeId", item.getTypeId());
                    map.put("deviceName", item.getStorageName());
                    map.put("deviceGuid", item.getDeviceGuid());
                    map.put("deviceTypeName", item.getDeviceTypeName());
                    map.put("gmtRealTimeData", item.getGmtRealTimeData());
                    map.put("permission", dataResponse.getData());
                    map.put("select", 0);
                    IntentUtil.startActivity(mContext, ColdStorageDetailActivity.class, map, true, 2);
                } else {
                    boolean permitted = false;
                    // Access is granted only by an entry whose code matches and whose setStatus is
                    // 1. A matching code with any other status, or no match, leads to the denied
                    // toast.
                    for (DevicePermissionResponse.DataBean dataEntity : data) {
                        if (permissionCode.equals(dataEntity.getPermissionCode()) && dataEntity.getSetStatus() == 1) {
                            permitted = true;
                            break;
                        }
                    }
                    if (permitted) {
                        // Only the delete and share codes have actions; any other permitted code
                        // does nothing.
                        if ("DEVICE_DETAIL_DELETE".equals(permissionCode)) {
                            showDeleteDialog(position);
                        } else if ("DEVICE_DETAIL_SHARE".equals(permissionCode)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("deviceId", deviceList.get(position).getId());
                            // The share screen receives the device id and an actionFlag of 1; this
                            // fragment's own actionFlag is not touched.
                            map.put("actionFlag", 1);
                            IntentUtil.startActivity(mContext, ShareDeviceActivity.class, map);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    private void subscribeDevice(long coldStorageId) {
        paramsMap.clear();
        // The same request is sent whether the device is subscribed or not.
        paramsMap.put("coldStorageId", String.valueOf(coldStorageId));
        APIAction.subscribeDevice(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    // On success the flag makes the reload below scroll back to the first device.
                    actionFlag = true;
                    onQuery(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (response.code() == 401) {
                    relogin();
                }
            }
        });
    }

    public void showDeleteDialog(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_popup_delete_device, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // The dialog title is filled with the storage name of the device at this deviceList index.
        tv_title.setText(String.format(getString(R.string.delete_device_title),
                deviceList.get(position).getStorageName()));

        final Button btn_cancel = view.findViewById(R.id.btn_cancel);
        final Button btn_ok = view.findViewById(R.id.btn_ok);
        final CustomDialog dialog = new CustomDialog.Builder(mContext).setView(view, false).create();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_round_big);
        Display display = getActivity().getWindowManager().getDefaultDisplay(); //获取宽高
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is 80% of the display width in pixels, truncated; for example, 1080 px gives 864.
        // Height wraps the content.
        layoutParams.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的80%
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT; //高度设置为内容自适应
        dialog.getWindow().setAttributes(layoutParams);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the delete request, and deleteDevice reads the device
                // at this index when it runs.
                dialog.dismiss();
                deleteDevice(position);
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flags are read from preferences when the fragment starts. They are written as true
        // elsewhere and mark a finished add or payment.
        boolean payResult = PreferenceUtils.getPrefBoolean(getActivity(), "payResult", false);
        if (PreferenceUtils.getPrefBoolean(getActivity(), "addDevice", false) || payResult) {
            // Both flags are cleared before the reload, so one add or payment triggers exactly one
            // firstLoad.
            PreferenceUtils.setPrefBoolean(getActivity(), "payResult", false);
            PreferenceUtils.setPrefBoolean(getActivity(), "addDevice", false);
            mListView.firstLoad();
        }
    }

    /**
     * Labels each tab with its base text plus a count in brackets, for example an online count of
     * 3 gives the online label followed by "(3)". It relies on the five tabs added in
     * onCreateView, in the same order.
     */
    private void updateTabView(DeviceListResponse.DataBean.DeviceCollectBean deviceCollectBean) {
        tabs.getTabAt(0).setText("全部(" + deviceCollectBean.getTotalDeviceNum() + ")");
        tabs.getTabAt(1).setText("在线(" + deviceCollectBean.getOnlineDeviceNum() + ")");
        tabs.getTabAt(2).setText("离线(" + deviceCollectBean.getOfflineDeviceNum() + ")");
        tabs.getTabAt(3).setText("告警(" + deviceCollectBean.getAlarmDeviceNum() + ")");
        tabs.getTabAt(4).setText("到期(" + deviceCollectBean.getExpiredDeviceNum() + ")");
    }
}
