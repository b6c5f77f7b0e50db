package com.velsato.yuejia.demo.tyocrfanyi.util;

import com.google.gson.Gson;

/**
 * JSON to model objects with Gson; JSON keys must match the model's field names.
 */
public class JsonUtil {

    public static <T> T jsonStringToObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
