package com.hfd.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 请求回调，以匿名子类使用：new GenericsCallback<XxxModel>(new JsonGenericsSerializator()) {...}，
 * 返回的 json 按 XxxModel 解析。
 */
public abstract class GenericsCallback<T> {
    final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    // 匿名子类的泛型父类里写明的 T
    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
