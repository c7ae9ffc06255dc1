/*
 * Acts as ARouter's serialization service, turning route object parameters into JSON and back with
 * one Gson instance.
 */
package com.meldavel.library.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/json_service_provider/")
public class JsonServiceProvider implements SerializationService {

    private Gson gson;

    @Override
    public void init(Context context) {
        // gson is only assigned here, so the conversion methods depend on ARouter calling init
        // before they are used.
        gson = new Gson();
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a Type rather than a Class, so generic types such as lists can be parsed.
        return gson.fromJson(input, clazz);
    }
}
