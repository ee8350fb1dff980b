/*
 * Robolectric tests drive the device-list fragment inside MainActivity against a server reset for
 * each test. They check rows, tab counts, paging, state filtering, search, opening the detail
 * screen, the long-press popup actions and refused actions. start() builds the activity, waits
 * with Settle.now() for replies, then finds the list fragment's root view and list, so it must run
 * before names(), tabs() or longPress(). last() walks the recorded requests newest first, so
 * assertions always see the latest matching call. Data edited in the server's store before start()
 * shapes what the first load returns.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.click;
import static com.ixsazo.iot.ch.Probe.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.device.activity.ShareDeviceActivity;
import com.ixsazo.iot.ch.iot.device.fragment.IotDeviceListFragment;
import com.ixsazo.iot.ch.iot.main.MainActivity;
import com.ixsazo.iot.ch.view.widget.XListView;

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

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Both are path suffixes matched with endsWith in last(), so they match whatever prefix the
     * API paths carry.
     */
    private static final String LIST = "/coldStorageList", PERM = "/selectDevicePermission";
    private ApiServer server;
    private MainActivity activity;
    private View root;
    private XListView list;

    @Before
    public void setUp() {
        // A new server per test resets both the stored storages and the request log, so counts and
        // edits don't carry over between tests.
        server = TestServer.fresh();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, and Settle.now() waits for
        // the first list request to answer so rows exist before tests read them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.now();
        // Keeps the view of the last IotDeviceListFragment found; if there is none, root stays
        // null and the findViewById below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IotDeviceListFragment) root = f.getView();
        }
        list = root.findViewById(R.id.list);
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Visits only data positions, skipping headers and footers: with 1 header, 1 footer and a
        // count of 7, i runs from 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh through getView with no convert view, so the text comes from
            // the adapter's data and not from whatever is on screen.
            out.add(((TextView) a.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private XTabLayout tabs() {
        return root.findViewById(R.id.tabs);
    }

    /** The decoded query and body of the last request to a path ending so (the map's, pageSize 9999, aside), or null. */
    private String last(String path) {
        List<ApiServer.Request> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            ApiServer.Request r = all.get(i);
            // The query is URL-decoded so search text can be matched literally, a null query
            // becomes empty, and the body is appended after a space so one contains() checks both.
            String text = URLDecoder.decode(r.query == null ? "" : r.query, StandardCharsets.UTF_8) + " " + r.body;
            if (r.path.endsWith(path) && !text.contains("pageSize=9999")) return text;
        }
        return null;
    }

    private void idle() {
        // Runs only what is already posted to the main looper and does not wait for network calls,
        // so it suits purely UI steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses list position pos and returns the action popup's content. */
    private View longPress(int pos) {
        // setSelection brings pos into view and the idle lets layout run; ListView holds only
        // visible children, so the child index is pos minus the first visible position.
        list.setSelection(pos);
        idle();
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Calls the listener directly, passing pos as both position and id, instead of simulating
        // a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        idle();
        // The popup is the application's most recently shown one; the assertion fails at once if
        // the long press opened nothing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void startShowsListWithStateCounts() {
        start();
        assertEquals(Arrays.asList("一号冷库", "二号冷库", "三号保鲜库", "四号冷库", "五号保鲜库"), names());
        // Each tab label carries a count in parentheses: five in all, three and two in the next
        // two tabs, and one each in the last two.
        String[] counts = {"全部(5)", "在线(3)", "离线(2)", "告警(1)", "到期(1)"};
        for (int i = 0; i < 5; i++) assertEquals(counts[i], tabs().getTabAt(i).getText().toString());
        // The first load asks for page 1 with a page size of 10.
        assertTrue(last(LIST).contains("pageSize=10") && last(LIST).contains("start=1"));
    }

    @Test
    public void secondPageStateTabAndSearchNarrowTheList() {
        // Seven copies of the fifth storage with new ids and names raise the total to twelve, so
        // page one holds 10 rows and page two the other 2.
        JsonArray storages = server.store().getAsJsonArray("storages");
        for (int i = 0; i < 7; i++) {
            JsonObject s = storages.get(4).getAsJsonObject().deepCopy();
            s.addProperty("id", 201 + i);
            s.addProperty("storageId", 21 + i);
            s.addProperty("storageName", "备用库" + i);
            storages.add(s);
        }
        start();
        assertEquals(10, names().size());
        // The last adapter position is the footer; clicking its first child asks for start=2 and
        // appends, giving 12 rows with the last copy at index 11.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        click(footer.getChildAt(0));
        assertTrue(last(LIST).contains("start=2"));
        assertEquals(12, names().size());
        assertEquals("备用库6", names().get(11));

        // Tab index 3 sends state=4, so state is the tab index plus one; a tab change also resets
        // paging to start=1.
        tabs().getTabAt(3).select();
        Settle.now();
        assertTrue(last(LIST).contains("state=4") && last(LIST).contains("start=1"));
        assertEquals(Arrays.asList("二号冷库"), names());

        tabs().getTabAt(1).select();
        Settle.now();
        ((EditText) root.findViewById(R.id.et_query)).setText("五号");
        Settle.now();
        assertTrue(last(LIST).contains("state=2") && last(LIST).contains("coldStorageName=五号"));
        assertEquals(Arrays.asList("五号保鲜库"), names());

        // the view built again (a back-stack return): still five tabs, one query a tab change
        Fragment f = activity.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching rebuilds the fragment's view; the checks after it expect still
        // five tabs and exactly one request per tab change.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        Settle.now();
        assertEquals(5, tabs().getTabCount());
        // Requests are counted before the tab change, so exactly one new request is expected after
        // it.
        int sent = server.requests().size();
        tabs().getTabAt(2).select();
        Settle.now();
        assertEquals(sent + 1, server.requests().size());
    }

    @Test
    public void rowOpensDetailWithExtras() {
        start();
        // Position 2 lands on the second storage, device 102, as the asserts below confirm.
        list.performItemClick(null, 2, 2);
        Settle.now();
        // A permission lookup for the device runs before the screen opens; its JSON body carries
        // deviceId as a string.
        assertTrue(last(PERM).contains("\"deviceId\":\"102\""));
        // The detail screen is started for a result with request code 2, and the permission extra
        // holds the 11 entries the default data returns.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        Intent i = sent.intent;
        assertEquals(ColdStorageDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, sent.requestCode);
        assertEquals(2L, i.getLongExtra("coldStorageId", 0));
        assertEquals(102L, i.getLongExtra("deviceId", 0));
        assertEquals(1, i.getIntExtra("typeId", 0));
        assertEquals("二号冷库", i.getStringExtra("deviceName"));
        assertEquals("B2C3D4E5F6G7H8J9K0L1", i.getStringExtra("deviceGuid"));
        assertEquals(11, ((List<?>) i.getSerializableExtra("permission")).size());
    }

    @Test
    public void longPressShareSubscribeAndDeleteAfterConfirm() {
        start();
        // Row 1 is already subscribed, so its top action reads unsubscribe; row 2 is not, and
        // tapping its top action stores subscribe=true on the server.
        View menu = longPress(1);
        assertEquals(activity.getString(R.string.unsubscribe), ((TextView) menu.findViewById(R.id.tv_top)).getText().toString());
        click(menu.findViewById(R.id.tv_share));
        // Sharing also looks up permissions first, then opens ShareDeviceActivity with actionFlag
        // 1 for device 101.
        assertTrue(last(PERM).contains("\"deviceId\":\"101\""));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDeviceActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(101L, share.getLongExtra("deviceId", 0));
        assertEquals(1, share.getIntExtra("actionFlag", 0));

        menu = longPress(2);
        assertEquals(activity.getString(R.string.subscribe), ((TextView) menu.findViewById(R.id.tv_top)).getText().toString());
        click(menu.findViewById(R.id.tv_top));
        assertTrue(storage(2).get("subscribe").getAsBoolean());

        menu = longPress(4);
        click(menu.findViewById(R.id.tv_delete));
        // Delete first shows a confirm dialog naming the storage; the assertNull shows no delete
        // request goes out before OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_title)).getText().toString().contains("四号冷库"));
        assertNull(last("/deleteColdStorage"));
        click(confirm.findViewById(R.id.btn_ok));
        // After OK the request carries coldStorageId=4, the server drops the storage and the list
        // reloads to four rows.
        assertTrue(last("/deleteColdStorage").contains("coldStorageId=4"));
        assertNull(storage(4));
        assertFalse(names().contains("四号冷库"));
        assertEquals(4, names().size());
    }

    @Test
    public void deniedShareAndExpiredSessionAreRefused() {
        // Store index 2, the third storage and list position 3, is denied sharing, so share shows
        // a permission toast and starts nothing.
        server.store().getAsJsonArray("storages").get(2).getAsJsonObject().getAsJsonArray("denied").add("DEVICE_DETAIL_SHARE");
        start();
        click(longPress(3).findViewById(R.id.tv_share));
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the session expired, the list request from the next tab change brings up the
        // login-expired alert instead of rows.
        server.setSessionExpired(true);
        tabs().getTabAt(2).select();
        Settle.now();
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(relogin.isShowing());
        assertEquals(activity.getString(R.string.base_login_expired), shadowOf(relogin).getMessage().toString());
    }
}
