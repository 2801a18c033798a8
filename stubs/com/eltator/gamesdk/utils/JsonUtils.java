package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the login SDK's JSON helper: JSON into a bean through Gson.
 */
public class JsonUtils {

    public static Object fromJson(String json, Class<?> cls) {
        return new Gson().fromJson(json, cls);
    }
}
