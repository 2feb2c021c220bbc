package com.hfd.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Request callback, used as an anonymous subclass: new GenericsCallback<XxxModel>(new JsonGenericsSerializator()) {...};
 * the JSON reply is parsed as XxxModel.
 */
public abstract class GenericsCallback<T> {
    final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    // The T given in the anonymous subclass's generic superclass
    Type getType() {
        // Works only when a subclass names a concrete T. For a raw subclass getGenericSuperclass
        // returns a Class, and this cast throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
