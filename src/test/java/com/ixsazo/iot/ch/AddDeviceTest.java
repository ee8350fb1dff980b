/*
 * Robolectric tests of adding a device against the in-process ApiServer. The first test runs the
 * whole flow. The main screen opens the scanner, which decodes a generated QR frame and opens a
 * form pre-filled with the GUID. After images are picked, an attempt with an expired session
 * uploads once and sends no form. The retry uploads both files and then posts addColdStorage, and
 * the main list shows one more row on resume. The second test checks that each validation failure
 * shows its toast and sends nothing.
 */
package com.ixsazo.iot.ch;

import static com.ixsazo.iot.ch.Probe.pickImages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsazo.iot.ch.iot.device.activity.AddDeviceActivity;
import com.ixsazo.iot.ch.iot.main.MainActivity;
import com.ixsazo.iot.ch.view.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * 20 characters long, which passes the form's length check. formChecksSendNothing trims or
     * extends it to 19 and 21 characters.
     */
    private static final String GUID = "G7H8J9K0L1M2N3P4Q5R6";
    /**
     * Side length in pixels of the square frame, used both by the QR writer and by decode.
     */
    private static final int SIZE = 240;

    @Before
    public void setUp() {
        // Runs before each test; request counts and stored storages are asserted relative to this
        // starting state.
        TestServer.fresh();
    }

    @Test
    public void scanFormUploadsAndAdds() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Settle.now();
        ListView list = main.get().findViewById(R.id.list);
        // Counted before the add so the final check can expect exactly one more row.
        int before = rows(list);
        main.get().findViewById(R.id.tv_add).performClick();
        Intent scan = shadowOf(main.get()).getNextStartedActivity();
        // Pausing and stopping here lets the later start().resume() replay the return to the main
        // screen.
        main.pause().stop();

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // Feeds the scanner a raw frame, as a camera preview would, instead of a decoded string.
        capture.decode(frame(GUID), SIZE, SIZE);
        Intent open = shadowOf(capture).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), open.getComponent().getClassName());
        // The scanner finishes after it hands the GUID to the add form.
        assertTrue(capture.isFinishing());

        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        assertEquals(GUID, add.tv_device_guid.getText().toString());
        // The form opens with the 冷库 scenario, which arrives in the request body as typeScenes 2.
        assertEquals("冷库", add.tv_scenario.getText().toString());
        add.et_storageName.setText("七号冷库");
        add.et_storageVolume.setText("120");
        add.et_storageArea.setText("40");
        add.et_compressor.setText("谷轮");
        add.et_airConditioner.setText("冷风机");
        add.et_electricControlBox.setText("电控A");
        add.et_storage_address_detail.setText("北京市海淀区1号");
        // Runs pending main-looper work so the image grid has its first child before that child is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        add.recyclerView.getChildAt(0).performClick();
        // Answers the picker intent with two images: a.jpg with content AAAA and b.png with
        // content BBBB.
        pickImages(add, shadowOf(add).getNextStartedActivity(), "a.jpg", "AAAA", "b.png", "BBBB");
        // a failed upload closes the progress and sends no form; the second tap uploads and adds
        ApiServer.get().setSessionExpired(true);
        // tried + 1 below means the expired-session attempt sends a single request: the first
        // upload, and no form.
        int tried = ApiServer.get().requests().size();
        add.acb_add.performClick();
        Settle.now();
        assertFalse(((Dialog) Probe.field(add, "progressDialog")).isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(tried + 1, ApiServer.get().requests().size());
        ApiServer.get().setSessionExpired(false);
        // Marks where the second attempt's requests begin, so only those are checked.
        int mark = ApiServer.get().requests().size();
        add.acb_add.performClick();
        Settle.now();

        List<ApiServer.Request> all = ApiServer.get().requests(), sent = all.subList(mark, all.size());
        // The list's text is the failure message. The expected order is two uploads in pick order,
        // then the form.
        assertEquals(sent.toString(), 3, sent.size());
        assertTrue(sent.get(0).path.endsWith("/uploadFile") && sent.get(0).body.contains("AAAA"));
        assertTrue(sent.get(1).path.endsWith("/uploadFile") && sent.get(1).body.contains("BBBB"));
        assertTrue(sent.get(2).path.endsWith("/addColdStorage"));
        JsonObject body = JsonParser.parseString(sent.get(2).body).getAsJsonObject();
        assertEquals(GUID, body.get("deviceGuid").getAsString());
        assertEquals("七号冷库", body.get("storageName").getAsString());
        assertEquals("120", body.get("storageVolume").getAsString());
        assertEquals("40", body.get("storageArea").getAsString());
        assertEquals("谷轮", body.get("compressor").getAsString());
        assertEquals("冷风机", body.get("airConditioner").getAsString());
        assertEquals("电控A", body.get("electricControlBox").getAsString());
        assertEquals("北京市海淀区1号", body.get("address").getAsString());
        assertEquals(2, body.get("typeScenes").getAsInt());
        JsonArray img = body.getAsJsonArray("img");
        assertEquals(2, img.size());
        // Stored image names end with an underscore followed by the original file name.
        assertTrue(img.get(0).getAsString().endsWith("_a.jpg") && img.get(1).getAsString().endsWith("_b.png"));
        assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // A successful add sets the addDevice flag in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(add).getBoolean("addDevice", false));
        JsonArray storages = ApiServer.get().store().getAsJsonArray("storages");
        assertEquals("七号冷库", storages.get(storages.size() - 1).getAsJsonObject().get("storageName").getAsString());

        main.start().resume();
        Settle.now();
        // The list is counted the same way as before, with header and footer rows excluded.
        assertEquals(before + 1, rows(list));
    }

    @Test
    public void formChecksSendNothing() {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        add.et_storageName.setText("七号冷库");
        // The checks run in order: an empty GUID first, then its length (19 and 21 characters are
        // both rejected), then a name made only of spaces, which counts as empty.
        submit(add, "设备编号不能为空");
        add.tv_device_guid.setText(GUID.substring(1));
        submit(add, "设备编号必须为20位");
        add.tv_device_guid.setText(GUID + "1");
        submit(add, "设备编号必须为20位");
        add.tv_device_guid.setText(GUID);
        add.et_storageName.setText("  ");
        submit(add, "冷库名称为空，请输入！");
        // None of the rejected submits reached the server.
        assertTrue(ApiServer.get().requests().isEmpty());
    }

    /**
     * Taps add, lets pending work finish, and compares the latest toast with the expected text.
     */
    private static void submit(AddDeviceActivity add, String toast) {
        add.acb_add.performClick();
        Settle.now();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Subtracts the header and footer rows that the list adds, leaving the data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // An NV21 frame whose luminance plane holds the QR code of text.
    private static byte[] frame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 is a full-size luminance plane followed by an interleaved chroma plane half that
        // size. For 240 that is 57600 + 28800 = 86400 bytes, and the chroma bytes stay 0.
        byte[] data = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Set modules of the matrix become black (0) and all others white (255).
                data[y * SIZE + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }
}
