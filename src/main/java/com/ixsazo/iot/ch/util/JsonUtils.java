/*
 * Converts between JSON text and objects through one shared Gson instance; a null json string
 * gives null, and malformed text throws JsonSyntaxException.
 */
package com.ixsazo.iot.ch.util;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
