/*
 * Settle.now() polls the main looper alongside OkHttp's dispatcher, which it finds by reflection
 * on OkHttpHelper. It stops after three quiet rounds in a row or after 15 seconds, then idles the
 * looper once more.
 */
package com.ixsazo.iot.ch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsazo.iot.ch.network.okhttp.OkHttpHelper;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/** Runs the main looper until every OkHttp call has answered and its callback has run. */
public final class Settle {

    private Settle() {
    }

    public static void now() {
        OkHttpClient client = client();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // Three quiet rounds are needed because a callback run on the looper may queue a new call;
        // any busy round resets the count to 0. Hitting the deadline ends the loop without
        // failing.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This final idle runs callbacks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OkHttpClient client() {
        try {
            for (Field f : OkHttpHelper.class.getDeclaredFields()) {
                // The first field of type OkHttpClient is used; a static field is read with a null
                // target, and otherwise it is read from getInstance().
                if (f.getType() == OkHttpClient.class) {
                    f.setAccessible(true);
                    return (OkHttpClient) f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : OkHttpHelper.getInstance());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        throw new IllegalStateException("OkHttpHelper holds no OkHttpClient");
    }
}
