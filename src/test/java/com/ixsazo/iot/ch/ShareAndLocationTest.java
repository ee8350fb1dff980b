/*
 * Robolectric tests cover ShareDeviceActivity and SelectLocationBDMapActivity against a server
 * reset for each test. share() launches the screen with actionFlag and one id extra, types the
 * account and clicks confirm, which settles network replies. The tests then check the last
 * matching request through Probe.last and the server's stored data. actionFlag 1 with deviceId
 * shares a device, and 2 with coldStorageId transfers a storage.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.click;
import static com.ixsazo.iot.ch.Probe.field;
import static com.ixsazo.iot.ch.Probe.last;
import static com.ixsazo.iot.ch.Probe.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.iot.device.activity.SelectLocationBDMapActivity;
import com.ixsazo.iot.ch.iot.device.activity.ShareDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndLocationTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    private ShareDeviceActivity share(int flag, String key, long id, String account) {
        // The id is put as a long, so the screen must read it with getLongExtra for the value to
        // arrive.
        Intent intent = new Intent().putExtra("actionFlag", flag).putExtra(key, id);
        ShareDeviceActivity a = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        click(a.findViewById(R.id.btn_confirm));
        return a;
    }

    @Test
    public void shareAndTransferReachServerAndClose() {
        // The account is padded with spaces, and the request body is expected to hold it trimmed.
        ShareDeviceActivity a = share(1, "deviceId", 101, " lisi@example.com ");
        ApiServer.Request r = last("shareDevice");
        assertEquals("/api/device/DeviceApp/app/shareDevice", r.path);
        assertTrue(r.body.contains("\"deviceId\":101") && r.body.contains("\"account\":\"lisi@example.com\""));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        a = share(2, "coldStorageId", 1, "lisi@example.com");
        r = last("transferColdStorage");
        assertEquals("/api/device/DeviceColdStorage/transferColdStorage", r.path);
        assertTrue(r.body.contains("\"coldStorageId\":1"));
        // After the transfer the server records the account as the owner of storage 1.
        assertEquals("lisi@example.com", storage(1).get("owner").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownAccountStaysAndEmptySendsNothing() {
        // An unknown account gets an error toast from the server reply, and the screen stays open.
        ShareDeviceActivity a = share(1, "deviceId", 101, "nobody@example.com");
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Counting requests before and after shows that a blank account sends nothing: it is
        // caught locally with a toast and the screen stays open.
        int sent = ApiServer.get().requests().size();
        a = share(1, "deviceId", 101, "  ");
        assertEquals(sent, ApiServer.get().requests().size());
        assertEquals("请输入对方的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void tapMovesMarkerAndConfirmReturnsPoint() {
        // The starting point and address reach the screen as extras.
        Intent intent = new Intent().putExtra("latitude", 31.2066).putExtra("longitude", 121.6094).putExtra("address", "张江路88号");
        SelectLocationBDMapActivity a = Robolectric.buildActivity(SelectLocationBDMapActivity.class, intent).setup().get();
        // the tap as the map hands it to the screen's listener
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        ((BaiduMap.OnMapClickListener) field(map, "mapClickListener")).onMapClick(new LatLng(31.2101, 121.6142));
        ((NavigationBar) a.findViewById(R.id.nav_bar)).btnText.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("张江路88号", data.getStringExtra("address"));
        assertEquals(31.2101, data.getDoubleExtra("latitude", 0), 0);
        assertEquals(121.6142, data.getDoubleExtra("longitude", 0), 0);
        assertTrue(a.isFinishing());
    }
}
