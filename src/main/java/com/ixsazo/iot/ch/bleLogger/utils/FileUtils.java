/*
 * Turns a Uri into a file path. Uris without the content scheme give their path directly. Content
 * Uris first try the provider's _data column and, failing that, are copied with Okio into the app
 * cache so that a real path can be returned.
 */
package com.ixsazo.iot.ch.bleLogger.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUtils {

    /** file 地址取路径；content 地址取 _data 列，没有则复制到缓存目录 */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{"_data"}, null, null, null);
                // A null cursor, no rows, a null column or a query exception all fall through to
                // the copy below.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            String name = uri.getLastPathSegment();
            // The time prefix keeps repeated copies of the same name apart, and getName keeps only
            // the last segment, so the copy stays directly in the cache directory.
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_"
                    + (name == null ? "file" : new File(name).getName()));
            try (Source in = Okio.source(resolver.openInputStream(uri)); BufferedSink out = Okio.buffer(Okio.sink(file))) {
                out.writeAll(in);
                return file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure while opening or copying returns null, so callers must handle a null
                // path.
                return null;
            }
        }
        return uri.getPath();
    }
}
