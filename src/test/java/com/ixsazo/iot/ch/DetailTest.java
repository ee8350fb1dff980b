/*
 * Robolectric tests of the cold storage detail screen. Each test opens it with an intent built
 * from one storage in ApiServer's store, plus a permission list and an initial tab. The tests
 * check that tabs follow the permissions with 充值 last, and that the more menu shares, transfers
 * and deletes or refuses. They also check each tab's content, and that push toggles and
 * probe-limit edits are sent only with set status. Helpers build permission lists from the store's
 * codes with two-digit overrides, switch pages, find rows by name and collect every text in a view
 * tree.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.device.activity.ShareDeviceActivity;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    @Test
    public void tabsFollowPermissionsWithRechargeLast() {
        // Opening with select 7 leaves the pager on tab 7.
        ColdStorageDetailActivity all = open(0, perms(), 7);
        assertEquals(Arrays.asList("系统概览", "监测控制", "数据图表", "告警记录", "推送设置", "参数设置", "基础信息", "维保记录", "充值"), titles(all));
        assertEquals(7, all.mViewPager.getCurrentItem());
        // no view and no set status drops the tab; set status alone keeps it
        ColdStorageDetailActivity some = open(0, perms("DEVICE_DATA_GRAPH=00", "DEVICE_OVERVIEW_MESSAGE=00", "DEVICE_ALARM_SETTING=01"), 0);
        assertEquals(Arrays.asList("告警记录", "推送设置", "参数设置", "基础信息", "维保记录", "充值"), titles(some));
        // With an empty permission list only 充值 remains, and select 0 points at it.
        assertEquals(Arrays.asList("充值"), titles(open(0, new ArrayList<DevicePermissionResponse.DataBean>(), 0)));
    }

    @Test
    public void moreMenuSharesTransfersAndDeletes() {
        ColdStorageDetailActivity a = open(0, perms(), 0);
        menu(a, R.id.tv_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareDeviceActivity.class.getName(), share.getComponent().getClassName());
        // 101 is storage 0's device id in the store, and actionFlag 1 marks a share.
        assertEquals(101L, share.getLongExtra("deviceId", 0));
        assertEquals(1, share.getIntExtra("actionFlag", 0));
        menu(a, R.id.tv_transfer);
        Intent transfer = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareDeviceActivity.class.getName(), transfer.getComponent().getClassName());
        // A transfer sends the cold storage id rather than the device id, with actionFlag 2.
        assertEquals(1L, transfer.getLongExtra("coldStorageId", 0));
        assertEquals(2, transfer.getIntExtra("actionFlag", 0));
        menu(a, R.id.tv_delete);
        click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
        // Cancelling the confirmation sends no delete request.
        assertNull(last("deleteColdStorage"));
        menu(a, R.id.tv_delete);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        // The delete is form-encoded with the cold storage id.
        assertEquals("coldStorageId=1", last("deleteColdStorage").body);
        assertFalse(ApiServer.get().store().toString().contains("\"id\":101,"));
        // A successful delete sets the addDevice preference and finishes the screen.
        assertTrue(PreferenceUtils.getPrefBoolean(a, "addDevice", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void actionsWithoutSetStatusAreRefusedAndFailedDeleteStays() {
        // storage 3: the stand-in answers setStatus 0 for delete and transfer, though the intent's list allows them
        ColdStorageDetailActivity a = open(2, perms(), 0);
        // Kept so the test can prove that no confirmation dialog opened after the refusal.
        Dialog before = ShadowDialog.getLatestDialog();
        menu(a, R.id.tv_transfer);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Clears toasts so the next 没有权限 can only come from the delete attempt.
        ShadowToast.reset();
        menu(a, R.id.tv_delete);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(last("deleteColdStorage"));
        // a delete the stand-in refuses shows its message and keeps the screen
        ColdStorageDetailActivity b = open(0, perms(), 0);
        menu(b, R.id.tv_delete);
        // Changes the stored storageId after the dialog opens but before confirming, so the server
        // cannot find storage 1 and answers 冷库不存在.
        ApiServer.get().store().getAsJsonArray("storages").get(0).getAsJsonObject().addProperty("storageId", 99);
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertNotNull(last("deleteColdStorage"));
        assertEquals("冷库不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getPrefBoolean(b, "addDevice", false));
        assertFalse(b.isFinishing());
    }

    @Test
    public void otherTabsShowTheStandInData() {
        ColdStorageDetailActivity a = open(0, perms(), 0);
        assertTrue(page(a, 1).contains("-18.0℃"));
        page(a, 2);
        // Switching to the page first lets its fragment's view exist before the chart is looked up
        // in it.
        LineChart chart = (LineChart) fragmentView(a, 2).findViewById(R.id.lc_data);
        assertTrue(chart.getData() != null && chart.getData().getEntryCount() > 0);
        assertTrue(page(a, 3).contains("温度高于上限 -14.1℃"));
        assertTrue(page(a, 4).contains("温度告警推送"));
        assertTrue(page(a, 5).contains("-22 ~ -15 ℃"));
        assertTrue(page(a, 7).contains("清洗冷风机翅片"));
        List<String> service = page(a, 8);
        assertTrue(service.contains("标准版") && service.contains("2026-03-01"));
    }

    @Test
    public void pushRowTapFlipsThePushOnlyWithSetStatus() {
        ColdStorageDetailActivity a = open(0, perms(), 0);
        page(a, 4);
        // Row names come from tv_row_name in the tab's ll_rows container.
        View sms = row(a, 4, "短信通知");
        Probe.click(sms);
        JsonObject body = JsonParser.parseString(last("DevicePush/update").body).getAsJsonObject();
        // Keys are sorted so the JSON comparison does not depend on field order.
        assertEquals("{\"deviceId\":101,\"pushFlag\":true,\"pushName\":\"短信通知\"}", sorted(body));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("开启", value(sms));
        // Entry 3 of storage 1's push list in the store now holds the new flag.
        assertTrue(Probe.storage(1).getAsJsonArray("push").get(3).getAsJsonObject().get("pushFlag").getAsBoolean());
        Probe.click(sms);
        // A second tap flips the same push back off.
        assertEquals("关闭", value(sms));
        // view status alone: refused, nothing sent
        ColdStorageDetailActivity b = open(0, perms("DEVICE_ALARM_SETTING=10"), 0);
        page(b, 4);
        Probe.click(row(b, 4, "温度告警推送"));
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        // 2 is the two taps on a; b's tap sent nothing.
        assertEquals(2, Probe.all("DevicePush/update").size());
    }

    @Test
    public void probeRowTapSavesBothLimitsOnlyWithSetStatus() {
        ColdStorageDetailActivity a = open(0, perms(), 0);
        page(a, 5);
        View temperature = row(a, 5, "温度");
        Probe.click(temperature);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText lower = d.findViewById(R.id.et_lower_limit), upper = d.findViewById(R.id.et_upper_limit);
        // The dialog opens pre-filled with the current limits.
        assertEquals("-22", lower.getText().toString());
        assertEquals("-15", upper.getText().toString());
        // Clearing one limit is enough to block the save.
        upper.setText("");
        Probe.click(d.findViewById(R.id.btn_sure));
        assertEquals("请输入探头的下限和上限！", ShadowToast.getTextOfLatestToast());
        assertNull(last("saveProbeParam"));
        lower.setText("-25");
        upper.setText("-18");
        Probe.click(d.findViewById(R.id.btn_sure));
        JsonObject body = JsonParser.parseString(last("saveProbeParam").body).getAsJsonObject();
        // Both limits are sent as strings, exactly as typed.
        assertEquals("{\"deviceId\":101,\"lowerLimit\":\"-25\",\"probeName\":\"温度\",\"upperLimit\":\"-18\"}", sorted(body));
        assertFalse(d.isShowing());
        assertEquals("-25 ~ -18 ℃", value(temperature));
        // A freshly opened screen shows the new range, so the save reached the store.
        assertTrue(page(open(0, perms(), 0), 5).contains("-25 ~ -18 ℃"));
        // view status alone: refused, no dialog
        ColdStorageDetailActivity b = open(0, perms("DEVICE_PARAM_SETTING=10"), 0);
        page(b, 5);
        Dialog before = ShadowDialog.getLatestDialog();
        Probe.click(row(b, 5, "温度"));
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // 1 is the single save made on a; b sent none.
        assertEquals(1, Probe.all("saveProbeParam").size());
    }

    /** The row of tab index whose name is name. */
    private static View row(ColdStorageDetailActivity a, int index, String name) {
        // Searches the children of ll_rows by their name text and throws AssertionError when none
        // matches.
        ViewGroup rows = fragmentView(a, index).findViewById(R.id.ll_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_row_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_row_value)).getText().toString();
    }

    private static String sorted(JsonObject o) {
        JsonObject out = new JsonObject();
        // TreeSet orders the keys alphabetically, for example deviceId, lowerLimit, probeName,
        // upperLimit.
        new java.util.TreeSet<>(o.keySet()).forEach(k -> out.add(k, o.get(k)));
        return out.toString();
    }

    private static ArrayList<DevicePermissionResponse.DataBean> perms(String... over) {
        JsonArray out = new JsonArray();
        for (JsonElement c : ApiServer.get().store().getAsJsonArray("permissionCodes")) {
            // Every code defaults to view 1 and set 1.
            String s = "11";
            // An override "CODE=xy" matches on the code plus "=", so one code that is a prefix of
            // another cannot match it. The last two characters are used, and when several
            // overrides match, the last one wins.
            for (String o : over) if (o.startsWith(c.getAsString() + "=")) s = o.substring(o.length() - 2);
            JsonObject p = new JsonObject();
            p.add("permissionCode", c);
            // Digit characters become ints. For example, "DEVICE_ALARM_SETTING=10" gives
            // viewStatus 1 and setStatus 0.
            p.addProperty("viewStatus", s.charAt(0) - '0');
            p.addProperty("setStatus", s.charAt(1) - '0');
            out.add(p);
        }
        return new Gson().fromJson(out, new TypeToken<ArrayList<DevicePermissionResponse.DataBean>>() {
        }.getType());
    }

    private static ColdStorageDetailActivity open(int index, ArrayList<DevicePermissionResponse.DataBean> perms, int select) {
        JsonObject s = ApiServer.get().store().getAsJsonArray("storages").get(index).getAsJsonObject();
        // Every extra comes from the chosen storage's fields in the store, except the permission
        // list and select, which set the initial tab.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ColdStorageDetailActivity.class)
                .putExtra("coldStorageId", s.get("storageId").getAsLong()).putExtra("deviceId", s.get("id").getAsLong())
                .putExtra("typeId", s.get("typeId").getAsInt()).putExtra("deviceName", s.get("storageName").getAsString())
                .putExtra("deviceGuid", s.get("deviceGuid").getAsString()).putExtra("deviceTypeName", s.get("deviceTypeName").getAsString())
                .putExtra("gmtRealTimeData", s.get("gmtRealTimeData").getAsString()).putExtra("permission", perms).putExtra("select", select);
        ColdStorageDetailActivity a = Robolectric.buildActivity(ColdStorageDetailActivity.class, i).setup().get();
        // Lets the screen's startup requests and responses finish before any assertion.
        Settle.now();
        return a;
    }

    private static List<String> titles(ColdStorageDetailActivity a) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" instead of throwing.
        for (int i = 0; i < a.tabLayout.getTabCount(); i++) out.add(String.valueOf(a.tabLayout.getTabAt(i).getText()));
        return out;
    }

    private static void menu(ColdStorageDetailActivity a, int item) {
        ((NavigationBar) a.findViewById(R.id.nav_bar)).btnText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        Settle.now();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Settle.now();
    }

    private static List<String> page(ColdStorageDetailActivity a, int index) {
        // Shows the tab first so its fragment has a view, then collects its texts.
        a.mViewPager.setCurrentItem(index);
        Settle.now();
        List<String> out = new ArrayList<>();
        texts(fragmentView(a, index), out);
        return out;
    }

    private static View fragmentView(ColdStorageDetailActivity a, int index) {
        // Returns the view of the fragment that the adapter's getItem gives for index. Callers
        // show that page first through page().
        return ((androidx.fragment.app.FragmentPagerAdapter) a.mViewPager.getAdapter()).getItem(index).getView();
    }

    private static void texts(View v, List<String> out) {
        // Walks the tree depth first. For a ListView it asks the adapter for every item's view, so
        // rows that are off screen are included. The else-if keeps a ListView's attached children
        // from being collected a second time.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++) texts(l.getAdapter().getView(i, null, l), out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
