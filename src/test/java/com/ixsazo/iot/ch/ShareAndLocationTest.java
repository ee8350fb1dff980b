package com.ixsazo.iot.ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.iot.device.activity.SelectLocationBDMapActivity;
import com.ixsazo.iot.ch.iot.device.activity.ShareDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndLocationTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    private ShareDeviceActivity share(int flag, String key, long id, String account) {
        Intent intent = new Intent().putExtra("actionFlag", flag).putExtra(key, id);
        ShareDeviceActivity a = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Settle.now();
        return a;
    }

    private ApiServer.Request last() {
        List<ApiServer.Request> r = ApiServer.get().requests();
        return r.get(r.size() - 1);
    }

    @Test
    public void shareAndTransferReachServerAndClose() {
        ShareDeviceActivity a = share(1, "deviceId", 101, " lisi@example.com ");
        assertEquals("/api/device/DeviceApp/app/shareDevice", last().path);
        assertTrue(last().body.contains("\"deviceId\":101") && last().body.contains("\"account\":\"lisi@example.com\""));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        a = share(2, "coldStorageId", 1, "lisi@example.com");
        assertEquals("/api/device/DeviceColdStorage/transferColdStorage", last().path);
        assertTrue(last().body.contains("\"coldStorageId\":1"));
        assertEquals("lisi@example.com", ApiServer.get().store().getAsJsonArray("storages").get(0).getAsJsonObject().get("owner").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownAccountStaysAndEmptySendsNothing() {
        ShareDeviceActivity a = share(1, "deviceId", 101, "nobody@example.com");
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        int sent = ApiServer.get().requests().size();
        a = share(1, "deviceId", 101, "  ");
        assertEquals(sent, ApiServer.get().requests().size());
        assertEquals("请输入对方的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void tapMovesMarkerAndConfirmReturnsPoint() {
        Intent intent = new Intent().putExtra("latitude", 31.2066).putExtra("longitude", 121.6094).putExtra("address", "张江路88号");
        SelectLocationBDMapActivity a = Robolectric.buildActivity(SelectLocationBDMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = a.findViewById(R.id.bmapView);
        assertTrue(map.getWidth() > 0);
        float x = map.getWidth() / 2f + 100, y = map.getHeight() / 2f - 80;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ((NavigationBar) a.findViewById(R.id.nav_bar)).btnText.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("张江路88号", data.getStringExtra("address"));
        double lat = data.getDoubleExtra("latitude", 0), lng = data.getDoubleExtra("longitude", 0);
        // zoom 16: 100 px east and 80 px north of the centre
        double perPx = 360 / (256 * Math.pow(2, 16));
        assertEquals(121.6094 + 100 * perPx, lng, 1e-6);
        assertEquals(31.2066 + 80 * perPx * Math.cos(Math.toRadians(31.2066)), lat, 1e-6);
        assertTrue(a.isFinishing());
    }
}
