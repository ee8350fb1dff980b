/*
 * Starts an activity with extras copied from a map, either plainly or for a result.
 */
package com.ixsazo.iot.ch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls, Map<String, Object> params) {
        startActivity(context, cls, params, false, 0);
    }

    /** 每个参数按自身类型放入 extra；forResult 为 true 时 context 须为 Activity */
    public static void startActivity(Context context, Class<?> cls, Map<String, Object> params,
                                     boolean forResult, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                String key = e.getKey();
                Object v = e.getValue();
                // Long, Integer, Double and Boolean are unboxed, so each is stored as a primitive
                // extra and read back with getLongExtra and the like. They are tested before
                // Serializable because they are Serializable too. A null value, or a value that is
                // not Serializable, is skipped without notice.
                if (v instanceof Long) {
                    intent.putExtra(key, (long) (Long) v);
                } else if (v instanceof Integer) {
                    intent.putExtra(key, (int) (Integer) v);
                } else if (v instanceof Double) {
                    intent.putExtra(key, (double) (Double) v);
                } else if (v instanceof Boolean) {
                    intent.putExtra(key, (boolean) (Boolean) v);
                } else if (v instanceof String) {
                    intent.putExtra(key, (String) v);
                } else if (v instanceof Serializable) {
                    intent.putExtra(key, (Serializable) v);
                }
            }
        }
        // With forResult set, the context is cast to Activity, so any other kind of context throws
        // ClassCastException here.
        if (forResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
