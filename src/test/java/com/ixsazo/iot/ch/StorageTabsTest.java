/*
 * Tests the cold-storage statistics, info, energy and device track fragments, each hosted by
 * host() in a fresh FragmentActivity against the local API server that TestServer.fresh() reloads
 * before each test. Probe.storage(n) hands back the server's live storage object, so a test edits
 * it before hosting or between clicks, and the next request sees the change. Checks cover view
 * texts, colours, drawables and the requests the server recorded, read through Probe.last and
 * Probe.all. Dialog-driven inputs go through choose() and pickTime(), which click, idle the main
 * looper and act on the newest dialog.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.all;
import static com.ixsazo.iot.ch.Probe.click;
import static com.ixsazo.iot.ch.Probe.field;
import static com.ixsazo.iot.ch.Probe.last;
import static com.ixsazo.iot.ch.Probe.pickImages;
import static com.ixsazo.iot.ch.Probe.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageEnergyFragment;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageInfoFragment;
import com.ixsazo.iot.ch.iot.device.fragment.ColdStorageStatisticsFragment;
import com.ixsazo.iot.ch.iot.device.fragment.DeviceTrackFragment;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StorageTabsTest {

    /**
     * Set by each host() call and read by tests that need the hosting activity for results,
     * started intents or string resources.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Resets the server's data and points the HTTP proxy properties at it, so each test starts
        // from the seeded data file.
        TestServer.fresh();
    }


    @Test
    public void statisticsShowsEachPeriod() {
        ColdStorageStatisticsFragment f = host(ColdStorageStatisticsFragment.getInstance(1, 101));
        // The fragment loads the current period first, sent as timeType=0; the week and month tabs
        // below resend with 1 and 2.
        assertTrue(last("selectStatisticsByDevice").query.contains("timeType=0"));
        assertEquals("-18.0", text(f.tv_current_temperature));
        assertEquals("℃", text(f.tv_temperature_unit));
        assertEquals("-22℃ ~ -15℃", text(f.tv_on_off));
        assertEquals("73.0%", text(f.tv_current_humidity));
        assertTexts(new TextView[]{f.tv_max, f.tv_min, f.tv_avg, f.tv_match, f.tv_reduce, f.tv_increase},
                "最高:-16.8℃", "最低:-19.2℃", "平均:-17.8℃", "100.0%", "0.0%", "0.0%");
        // The period figures end with a space in the view text, so the expected strings keep it.
        assertTexts(new TextView[]{f.tv_energy, f.tv_door_length, f.tv_door_times, f.tv_alarm_count, f.tv_defrost_length,
                f.tv_defrost_times}, "57.18 ", "9 ", "2 ", "0 ", "25 ", "1 ");
        assertEquals(100, f.pb_match.getProgress());

        click(f.tv_week);
        assertTrue(last("selectStatisticsByDevice").query.contains("timeType=1"));
        click(f.tv_month);
        assertTrue(last("selectStatisticsByDevice").query.contains("timeType=2"));
    }

    @Test
    public void statisticsShowsDashesForMissingValues() {
        JsonObject s = storage(1);
        JsonObject main = s.getAsJsonArray("customSensorList").get(0).getAsJsonObject();
        // An empty main sensor value shows as "--", and without an upper limit the range's upper
        // bound shows "--" too; removing the second sensor hides the humidity row.
        main.addProperty("value", "");
        main.remove("probeUpperLimit");
        s.getAsJsonArray("customSensorList").remove(1);
        ColdStorageStatisticsFragment f = host(ColdStorageStatisticsFragment.getInstance(1, 101));
        assertEquals("--", text(f.tv_current_temperature));
        assertEquals("-22℃ ~ --℃", text(f.tv_on_off));
        assertEquals(View.GONE, f.ll_humidity.getVisibility());

        // no readings: the statistics turn to "--", the period figures stay
        s.add("readings", new JsonArray());
        // Clicking a tab sends a fresh request, which is how the emptied readings reach the
        // fragment; the door count still shows the period's figure, 6.
        click(f.tv_week);
        assertTexts(new TextView[]{f.tv_max, f.tv_min, f.tv_avg, f.tv_match, f.tv_reduce, f.tv_increase, f.tv_door_times},
                "最高:--", "最低:--", "平均:--", "--", "--", "--", "6 ");
        assertEquals(0, f.pb_match.getProgress());

        // no real-time data: no figures and no cold data model
        s.remove("gmtRealTimeData");
        // Same refresh by tab: the month request now comes back without real-time data, turning
        // every period figure to "-- " as well as the statistics.
        click(f.tv_month);
        assertTexts(new TextView[]{f.tv_energy, f.tv_door_length, f.tv_door_times, f.tv_alarm_count, f.tv_defrost_length,
                f.tv_defrost_times, f.tv_max, f.tv_match}, "-- ", "-- ", "-- ", "-- ", "-- ", "-- ", "最高:--", "--");
    }


    @Test
    public void infoShowsStorageAndSavesEditAndTimeZone() {
        ColdStorageInfoFragment f = host(ColdStorageInfoFragment.getInstance(1, perms(1), 1));
        assertTexts(new TextView[]{f.tv_coldStorage_name, f.tv_coldStorage_volume, f.tv_coldStorage_area, f.tv_create_user,
                        f.tv_device_guid, f.tv_compressor, f.tv_address, f.tv_device_timezone, f.tv_vip_expire},
                "一号冷库", "500", "120", "张三", "A1B2C3D4E5F6G7H8J9K0", "比泽尔 4FES-5Y", "上海市浦东新区张江路88号",
                "(UTC+08:00)北京，重庆，香港", "2026-03-01");

        // With set permission the pencil opens an AlertDialog whose edit fields are filled in and
        // confirmed here.
        click(f.iv_modify);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_coldStorage_name)).setText("一号冷库东区");
        ((EditText) d.findViewById(R.id.et_coldStorage_volume)).setText("520");
        d.findViewById(R.id.btn_sure).performClick();
        // The request body and the server's storage are read only after Settle.now(), once the
        // save has been sent.
        Settle.now();
        JsonObject body = json(last("updateColdStorageInfo"));
        assertEquals("一号冷库东区", body.get("storageName").getAsString());
        assertEquals("520", body.get("storageVolume").getAsString());
        // Fields the dialog did not change still go in the body, here the air conditioner from the
        // loaded record.
        assertEquals("冷风机 DD-40", body.get("airConditioner").getAsString());
        // The server applied the update, and both the fragment's name text and the closed dialog
        // show the success path ran.
        assertEquals("一号冷库东区", storage(1).get("storageName").getAsString());
        assertEquals("520", storage(1).get("storageVolume").getAsString());
        assertEquals("一号冷库东区", text(f.tv_coldStorage_name));
        assertFalse(d.isShowing());

        // Picking a time-zone label sends an update whose timeZone is the zone id, here
        // Asia/Tokyo, together with the storage id.
        choose(f.tv_device_timezone, "(UTC+09:00)东京，首尔");
        body = json(last("updateColdStorageInfo"));
        assertEquals("Asia/Tokyo", body.get("timeZone").getAsString());
        assertEquals(1, body.get("storageId").getAsInt());
        assertEquals("Asia/Tokyo", storage(1).get("timeZone").getAsString());
        assertEquals("(UTC+09:00)东京，首尔", text(f.tv_device_timezone));
    }

    @Test
    public void infoUploadsPickedImagesInOrderAndSavesThePaths() throws Exception {
        ColdStorageInfoFragment f = host(ColdStorageInfoFragment.getInstance(1, perms(1), 1));
        RecyclerView grid = f.recyclerView;
        // Storage 1 has two seeded images; the grid shows them plus one more cell, position 2,
        // which opens the image picker: 2 + 1 = 3 items now, and 4 + 1 = 5 after two uploads.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap starts ImageGridActivity for a result; pickImages answers that intent with two
        // picked files.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", pick.intent.getComponent().getClassName());
        pickImages(activity, pick.intent, "door.png", "door", "shelf.png", "shelf");
        List<ApiServer.Request> ups = all("uploadFile");
        assertEquals(2, ups.size());
        assertTrue(ups.get(0).body.contains("door.png") && ups.get(1).body.contains("shelf.png"));
        JsonArray img = json(last("saveStorageImg")).getAsJsonArray("img");
        // The saved list keeps the existing paths first and appends the server's upload paths in
        // the order the files were picked.
        assertEquals("[\"/storage/1_front.png\",\"/storage/1_inside.png\",\"/upload/1_door.png\",\"/upload/2_shelf.png\"]",
                img.toString());
        assertEquals(img, storage(1).getAsJsonArray("coldStorageImgList"));
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void infoWithFailedRequestsOpensNoEditAndClosesTheUploadProgress() throws Exception {
        // With the session marked expired on the server, the requests in this test fail.
        ApiServer.get().setSessionExpired(true);
        ColdStorageInfoFragment f = host(ColdStorageInfoFragment.getInstance(1, perms(1), 1));
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(f.iv_modify);
        // No dialog opens on the pencil after the failed load.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Here position 0 opens the picker, as the started activity read below shows.
        f.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        pickImages(activity, shadowOf(activity).getNextStartedActivityForResult().intent, "door.png", "door");
        // The one upload is still sent; after its failure the fragment's private progressDialog,
        // read by reflection, is closed and no image list is saved.
        assertEquals(1, all("uploadFile").size());
        assertFalse(((Dialog) field(f, "progressDialog")).isShowing());
        assertTrue(all("saveStorageImg").isEmpty());
    }

    @Test
    public void infoStateTextAndColour() {
        // Storages 1 to 3 show the normal, alarm and offline texts; only the first is green.
        int red = color(R.color.red);
        assertState(1, "正常", color(R.color.green));
        assertState(2, "告警", red);
        assertState(3, "离线", red);
        // An alarm flag on the offline storage appends the alarm word after a space, and the
        // colour stays red.
        storage(3).addProperty("alarmFlag", true);
        assertState(3, "离线 告警", red);
    }

    @Test
    public void infoRefusesEditWithoutSetPermission() {
        // perms(0) clears setStatus on both permission codes, and the last argument is 0 too.
        ColdStorageInfoFragment f = host(ColdStorageInfoFragment.getInstance(3, perms(0), 0));
        int dialogs = ShadowDialog.getShownDialogs().size();
        String denied = activity.getString(R.string.permission_denied);
        click(f.iv_modify);
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the second check prove the time-zone tap raised its own
        // denial.
        ShadowToast.reset();
        click(f.tv_device_timezone);
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(all("updateColdStorageInfo").isEmpty());
    }


    @Test
    public void energyShowsPickedYearAndMonth() {
        ColdStorageEnergyFragment f = host(ColdStorageEnergyFragment.getInstance(1, 101));
        // Picking only a year asks for the whole year, sent as month=0 with the device id.
        choose(f.tv_select_year, "2024年");
        String q = last("selectDeviceEnergy").query;
        assertTrue(q, q.contains("year=2024") && q.contains("month=0") && q.contains("deviceId=101"));
        assertEquals("16877.72", text(f.tv_energy_total));
        assertEquals("79.27%", text(f.tv_year_on_year));
        // A rise is shown in the txt_vip colour with the red up arrow.
        assertEquals(color(R.color.txt_vip), f.tv_year_on_year.getCurrentTextColor());
        assertEquals(R.mipmap.ic_up_red, shadowOf(f.iv_year_on_year.getDrawable()).getCreatedFromResId());

        choose(f.tv_select_month, "12月");
        q = last("selectDeviceEnergy").query;
        assertTrue(q, q.contains("year=2024") && q.contains("month=12"));
        assertEquals("1169.31", text(f.tv_energy_total));
    }

    @Test
    public void energyYearOnYearBranches() {
        JsonObject daily = new JsonObject();
        // Daily energy values keyed by day; the fragment compares the picked month against the
        // same month one year earlier.
        String[][] days = {{"2025-04-01", "80"}, {"2024-04-01", "100"}, {"2025-05-01", "70"}, {"2024-05-01", "70"}, {"2025-06-01", "50"}};
        for (String[] d : days) daily.addProperty(d[0], Double.parseDouble(d[1]));
        JsonObject seed = storage(1).getAsJsonObject("energy");
        seed.addProperty("from", "2000-01-01");
        seed.addProperty("to", "2000-01-01");
        seed.add("daily", daily);
        ColdStorageEnergyFragment f = host(ColdStorageEnergyFragment.getInstance(1, 101));
        choose(f.tv_select_year, "2025年");
        choose(f.tv_select_month, "4月");
        // April: 80 against 100 a year before gives (100 - 80) / 100 = 20.0%, a fall, so green
        // text with the down arrow.
        assertEquals("20.0%", text(f.tv_year_on_year));
        assertEquals(color(R.color.green), f.tv_year_on_year.getCurrentTextColor());
        assertEquals(View.VISIBLE, f.iv_year_on_year.getVisibility());
        assertEquals(R.mipmap.ic_down_green, shadowOf(f.iv_year_on_year.getDrawable()).getCreatedFromResId());

        choose(f.tv_select_month, "5月");
        // May: 70 against 70 is "0%" in black, and the arrow is hidden.
        assertEquals("0%", text(f.tv_year_on_year));
        assertEquals(color(R.color.black), f.tv_year_on_year.getCurrentTextColor());
        assertEquals(View.GONE, f.iv_year_on_year.getVisibility());

        choose(f.tv_select_month, "6月");
        // June has a value but no prior-year value, so the ratio is "--".
        assertEquals("--", text(f.tv_year_on_year));

        choose(f.tv_select_month, "7月");
        // July has no values at all, so both the total and the ratio are "--".
        assertEquals("--", text(f.tv_energy_total));
        assertEquals("--", text(f.tv_year_on_year));
    }


    @Test
    public void trackPresetsQueryTheirRangeAndQueryDrawsThePoints() throws Exception {
        DeviceTrackFragment f = host(DeviceTrackFragment.getInstance(101, "2025-06-10 14:30:00"));
        TextView start = f.getView().findViewById(R.id.actv_start_date_time), end = f.getView().findViewById(R.id.actv_end_date_time);
        // Built in the default time zone, the same one seconds() parses with.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Each preset fills both fields and sends a query at once; assertRange checks the latest
        // position/list body against the fields.
        click(f.getView().findViewById(R.id.btn_today));
        assertEquals(today + " 00:00", text(start));
        assertEquals(today + " 23:59", text(end));
        assertRange(start, end);
        click(f.getView().findViewById(R.id.btn_12_hour));
        // The 12-hour preset ends near now, with two minutes of drift allowed, and starts 43200
        // seconds earlier; the half-hour preset spans 1800.
        assertEquals(12 * 3600, seconds(end) - seconds(start));
        assertTrue(Math.abs(seconds(end) - System.currentTimeMillis() / 1000) < 120);
        assertRange(start, end);
        click(f.getView().findViewById(R.id.btn_half_hour));
        assertEquals(1800, seconds(end) - seconds(start));
        assertRange(start, end);

        pickTime(start, 2025, 6, 9, 0, 0);
        pickTime(end, 2025, 6, 10, 23, 59);
        click(f.getView().findViewById(R.id.btn_query));
        assertRange(start, end);
        List<Object> overlays = overlays(f);
        // Polls for up to five seconds, idling the main looper every 20 ms, until four overlays
        // exist: three markers and the line.
        for (long until = System.currentTimeMillis() + 5000; overlays.size() < 4 && System.currentTimeMillis() < until; overlays = overlays(f)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> markers = new ArrayList<>();
        List<LatLng> line = null;
        for (Object o : overlays) {
            if (o instanceof Marker) markers.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
            if (o instanceof Polyline) line = (List<LatLng>) field(field(o, "options"), "points");
        }
        // Three markers, the last at the first point's position; the line joins the same three
        // points.
        assertEquals("[31.2066,121.6094, 31.2071,121.6101, 31.2066,121.6094]", markers.toString());
        assertEquals(3, line.size());
        assertEquals(31.2071, line.get(1).latitude, 1e-9);
    }

    @Test
    public void trackRefusesOver31DaysAndEndNotAfterStart() {
        DeviceTrackFragment f = host(DeviceTrackFragment.getInstance(101, "2025-06-10 14:30:00"));
        TextView start = f.getView().findViewById(R.id.actv_start_date_time), end = f.getView().findViewById(R.id.actv_end_date_time);
        View query = f.getView().findViewById(R.id.btn_query);
        // Start and end are exactly 31 days apart, which is accepted and sends one request.
        pickTime(start, 2025, 5, 10, 14, 30);
        pickTime(end, 2025, 6, 10, 14, 30);
        click(query);
        assertEquals(1, all("position/list").size());
        // One minute more exceeds 31 days: a toast, and the request count stays 1.
        pickTime(end, 2025, 6, 10, 14, 31);
        click(query);
        assertEquals(activity.getString(R.string.toast_query_time_too_max), ShadowToast.getTextOfLatestToast());
        assertEquals(1, all("position/list").size());

        pickTime(start, 2025, 6, 10, 10, 0);
        // An end one minute before the start gives the timeLimit toast and no request.
        pickTime(end, 2025, 6, 10, 9, 59);
        click(query);
        assertEquals(activity.getString(R.string.timeLimit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, all("position/list").size());
        // An end equal to the start is accepted and sends the second request.
        pickTime(end, 2025, 6, 10, 10, 0);
        click(query);
        assertEquals(2, all("position/list").size());
    }


    /**
     * Each call builds a new activity and replaces the activity field; commitNow attaches the
     * fragment immediately, so its views exist when Settle.now() runs and the tests read the
     * fields.
     */
    private <T extends Fragment> T host(T f) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Settle.now();
        return f;
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Matches views and expected strings by index over views.length; a shorter expected list
     * throws ArrayIndexOutOfBoundsException, and extra expected strings are ignored.
     */
    private static void assertTexts(TextView[] views, String... expected) {
        for (int i = 0; i < views.length; i++) assertEquals(expected[i], text(views[i]));
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static JsonObject json(ApiServer.Request r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    /**
     * Builds two permission entries, DEVICE_BASE_MESSAGE and DEVICE_INSTALL_MESSAGE, each with
     * viewStatus 1 and setStatus set to the argument; Gson's lenient reader accepts the unquoted
     * keys and single quotes.
     */
    private static ArrayList<DevicePermissionResponse.DataBean> perms(int set) {
        return new Gson().fromJson("[{permissionCode:'DEVICE_BASE_MESSAGE',viewStatus:1,setStatus:" + set
                        + "},{permissionCode:'DEVICE_INSTALL_MESSAGE',viewStatus:1,setStatus:" + set + "}]",
                new TypeToken<ArrayList<DevicePermissionResponse.DataBean>>() {}.getType());
    }

    /**
     * Hosts a fresh info fragment with set permission and checks the state text, then its colour
     * with the text as the failure message.
     */
    private void assertState(long storageId, String text, int color) {
        ColdStorageInfoFragment f = host(ColdStorageInfoFragment.getInstance(storageId, perms(1), 1));
        assertEquals(text, text(f.tv_device_state));
        assertEquals(text, color, f.tv_device_state.getCurrentTextColor());
    }

    /**
     * Clicks the view, idles so the list dialog shows, clicks the first item whose String.valueOf
     * equals label, then calls Settle.now(); no match throws AssertionError.
     */
    private static void choose(View view, String label) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = d.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                Settle.now();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /**
     * Runs the date dialog, then the time dialog that its confirm opens; mo is 1-based and turned
     * into DatePicker's 0-based month, so 6 becomes 5. Each step idles so the next dialog or
     * handler runs.
     */
    private static void pickTime(View field, int y, int mo, int d, int h, int mi) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(y, mo - 1, d);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(h, mi);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Epoch seconds of the field's minute-precision text, in the default time zone.
     */
    private static long seconds(TextView field) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(field)).getTime() / 1000;
    }

    /**
     * Start time is sent as the start minute; end time adds 59 seconds, so an end of 23:59 covers
     * up to 23:59:59.
     */
    private static void assertRange(TextView start, TextView end) throws Exception {
        JsonObject body = json(last("/data/app/position/list"));
        assertEquals("101", body.get("deviceId").getAsString());
        assertEquals(seconds(start), body.get("startTime").getAsLong());
        assertEquals(seconds(end) + 59, body.get("endTime").getAsLong());
    }

    /**
     * Copies BaiduMap's private overlays list, read by reflection, so the polling loop works on a
     * snapshot.
     */
    private static List<Object> overlays(DeviceTrackFragment f) {
        BaiduMap map = ((MapView) f.getView().findViewById(R.id.bmapView)).getMap();
        return new ArrayList<>((List<?>) field(map, "overlays"));
    }
}
