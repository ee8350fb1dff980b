package com.ixsazo.iot.ch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The tests' shared steps: read the API stand-in back, click and settle, answer the image picker, read a field. */
public final class Probe {

    private Probe() {
    }

    /** The stand-in's storage with this storageId, or null. */
    public static JsonObject storage(long storageId) {
        for (JsonElement e : ApiServer.get().store().getAsJsonArray("storages")) {
            if (e.getAsJsonObject().get("storageId").getAsLong() == storageId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The requests the stand-in received whose path contains path, in order. */
    public static List<ApiServer.Request> all(String path) {
        List<ApiServer.Request> out = new ArrayList<>();
        for (ApiServer.Request r : ApiServer.get().requests()) if (r.path.contains(path)) out.add(r);
        return out;
    }

    /** The last of all(path), or null. */
    public static ApiServer.Request last(String path) {
        List<ApiServer.Request> list = all(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static void click(View v) {
        v.performClick();
        Settle.now();
    }

    /** Answers the picker's request as ImageGridActivity does, with files given as name, content, name, content ... */
    public static void pickImages(Activity a, Intent pick, String... files) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(a.getCacheDir(), files[i]);
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
            ImageItem item = new ImageItem();
            item.uri = Uri.fromFile(f);
            items.add(item);
        }
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        Settle.now();
    }

    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
