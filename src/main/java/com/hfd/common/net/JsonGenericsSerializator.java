package com.hfd.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 用 Gson 把返回的 json 转成对象。
 */
public class JsonGenericsSerializator {
    private final Gson gson = new Gson();

    public <T> T transform(String response, Type type) {
        return gson.fromJson(response, type);
    }
}
