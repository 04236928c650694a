/*
 * Parses JSON with Gson into the type argument read from the subclass's generic superclass.
 */
package com.torrenex.library.utils.json;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses JSON into T. Use it as an anonymous subclass, new JsonConvert&lt;X&gt;(){}, so that T is
 * kept in the generic superclass.
 */
public class JsonConvert<T> {

    public T parseData(String json) {
        // A plain new JsonConvert<X>() has Object as its superclass, so this cast fails with
        // ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, type);
    }
}
