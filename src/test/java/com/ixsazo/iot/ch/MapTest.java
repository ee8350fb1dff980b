/*
 * Robolectric tests cover the map fragment in MainActivity once the server's data has loaded.
 * markers() reads the map's overlays by reflection and keys each marker by the storage name in its
 * serializable extra. tap() calls the marker click listener the fragment registered, then idles
 * the main looper. A single storage shows a bubble ImageView inside MapView that opens the detail
 * screen, while a point with two storages opens a list dialog instead. assertDetailOpened takes
 * the next started activity off the queue, so each call uses up one intent.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixsazo.iot.ch.iot.device.activity.ColdStorageDetailActivity;
import com.ixsazo.iot.ch.iot.main.AllDeviceLocationFragment;
import com.ixsazo.iot.ch.iot.main.MainActivity;
import com.ixsazo.iot.ch.network.newModel.DeviceListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private MainActivity activity;
    private MapView mapView;

    @Before
    public void setUp() {
        TestServer.fresh();
        // Building and settling here means every test starts with markers already placed; mapView
        // stays null if no AllDeviceLocationFragment exists.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.now();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllDeviceLocationFragment) mapView = f.getView().findViewById(R.id.bmapView);
        }
    }

    /** The stand-in map's markers by storage name. */
    private Map<String, Marker> markers() {
        Map<String, Marker> out = new HashMap<>();
        // Each entry of the map's private overlays list is cast to Marker, so any other overlay
        // type would throw; two markers with the same storage name would overwrite each other.
        for (Object o : (List<?>) field(mapView.getMap(), "overlays")) {
            Marker m = (Marker) o;
            out.put(((DeviceListResponse.DataBean.PageInfoBean.ListBean) m.getExtraInfo().getSerializable("data")).getStorageName(), m);
        }
        return out;
    }

    /** Taps a marker through the listener the fragment registered on the map. */
    private void tap(Marker m) {
        ((BaiduMap.OnMarkerClickListener) field(mapView.getMap(), "markerClickListener")).onMarkerClick(m);
        // This only idles the looper, so a tap that starts a network call needs Settle.now()
        // afterwards, as the tests do.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView bubble() {
        // The bubble is taken to be the first ImageView child of MapView; null means none was
        // added.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof ImageView) return (ImageView) mapView.getChildAt(i);
        }
        return null;
    }

    private void assertDetailOpened(long deviceId, long storageId, String name) {
        // getNextStartedActivity removes the intent it returns, so a second call checks the next
        // one.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColdStorageDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(deviceId, i.getLongExtra("deviceId", 0));
        assertEquals(storageId, i.getLongExtra("coldStorageId", 0));
        assertEquals(name, i.getStringExtra("deviceName"));
        assertEquals(11, ((List<?>) i.getSerializableExtra("permission")).size());
    }

    @Test
    public void markersInStateColoursAndBubbleOpensDetail() {
        Map<String, Marker> markers = markers();
        assertEquals(5, markers.size());
        // These are the expected icon colours per storage; each resource id is looked up by name
        // at runtime and compared with the resId inside the marker's icon.
        String[][] icons = {{"一号冷库", "green"}, {"二号冷库", "red"}, {"三号保鲜库", "gray"}, {"四号冷库", "gray"}, {"五号保鲜库", "green"}};
        for (String[] e : icons) {
            int res = activity.getResources().getIdentifier("ic_location_" + e[1], "drawable", activity.getPackageName());
            // e[0] serves as the failure message, naming the storage whose icon differs.
            assertEquals(e[0], res, field(field(markers.get(e[0]), "icon"), "resId"));
        }

        tap(markers.get("一号冷库"));
        assertTrue(bubble().isShown());
        bubble().performClick();
        Settle.now();
        assertDetailOpened(101, 1, "一号冷库");
    }

    @Test
    public void sharedPointOpensListDialogWithoutBubble() {
        // The second storage shares its point with the third, so the tap opens a dialog listing
        // both and adds no bubble.
        tap(markers().get("二号冷库"));
        assertNull(bubble());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView rows = dialog.findViewById(R.id.ll_device);
        assertEquals(2, rows.getAdapter().getCount());
        String shown = "";
        int third = -1;
        // Row order isn't assumed: the loop finds the index holding the third storage and collects
        // all names for the failure message.
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText().toString();
            shown += name + ",";
            if (name.equals("三号保鲜库")) third = i;
        }
        assertTrue(shown, shown.contains("二号冷库") && third >= 0);
        rows.performItemClick(null, third, third);
        Settle.now();
        assertDetailOpened(103, 3, "三号保鲜库");

        // a second row tapped before the first reply: each reply opens the device it was asked for
        rows.performItemClick(null, third, third);
        rows.performItemClick(null, 1 - third, 1 - third);
        Settle.now();
        Set<String> opened = new HashSet<>();
        // Drains every started intent into the set.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(i.getLongExtra("deviceId", 0) + i.getStringExtra("deviceName"));
        }
        assertEquals(new HashSet<>(Arrays.asList("103三号保鲜库", "102二号冷库")), opened);
    }
}
