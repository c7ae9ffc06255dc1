package com.meldavel.lib_config_storage_coat_compiler.module;

/**
 * Key-value storage module: a value is put and read back by key, with its class telling how it
 * is stored; spName names the preferences file.
 */
public interface IKeyValueStorageModule {

    void put(String key, Object value, Class<?> returnClazz, String spName);

    Object get(String key, Class<?> returnClazz, Object defVal, String spName);
}
