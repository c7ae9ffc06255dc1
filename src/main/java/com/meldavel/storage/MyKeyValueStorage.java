/*
 * A SharedPreferences-backed key-value store, reached through SPUtils, that picks how to save and
 * read a value from the class passed with it. Numbers, strings and booleans use the matching typed
 * preference, and the listed model and dictionary classes are stored as Gson JSON strings. Keys
 * are rewritten the same way on put and get, and the three model classes also get the current
 * gravida id appended, so each id has its own entry. A class that matches no branch is neither
 * stored nor read: put does nothing and get returns null.
 */
package com.meldavel.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldavel.lib_config_storage_coat_compiler.module.IKeyValueStorageModule;
import com.meldavel.storage.dic.KeyValueContentDic;
import com.meldavel.storage.dic.ReasonDic;
import com.meldavel.storage.dic.StringContentDic;
import com.meldavel.user.UserStorage;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

public class MyKeyValueStorage implements IKeyValueStorageModule {

    /**
     * Returns the one shared instance, which SingletonHolder creates the first time this is
     * called.
     */
    public static MyKeyValueStorage get() {
        return SingletonHolder.instance;
    }

    @Override
    public void put(@NonNull String key, Object value, Class<?> returnClazz, String spName) {
        // Every occurrence of "com.meldavel.storage" in the key becomes "com.meldavel.library.bean.storage".
        // put and get apply the same rewrite, so the keys match.
        String storedKey = key.replace("com.meldavel.storage","com.meldavel.library.bean.storage");
        // The value is cast to the boxed type of its branch, so a value of any other type fails
        // with ClassCastException.
        if ((returnClazz.equals(int.class)) || (returnClazz.equals(Integer.class))) {
            SPUtils.getInstance(spName).put(storedKey,(  Integer) value);
        } else if ((returnClazz.equals(float.class)) || (returnClazz.equals(Float.class))) {
            SPUtils.getInstance(spName).put(storedKey,(  Float) value);
        } else if ((returnClazz.equals(long.class)) || (returnClazz.equals(Long.class))) {
            SPUtils.getInstance(spName).put(storedKey,(  Long) value);
        } else if (returnClazz.equals(String.class)) {
            SPUtils.getInstance(spName).put(storedKey,value != null ? (String) value : null);
        } else if ((returnClazz.equals(boolean.class)) || (returnClazz.equals(Boolean.class))) {
            SPUtils.getInstance(spName).put(storedKey,(Boolean) value);
        } else if (returnClazz.equals(MonitorInfo.class) || returnClazz.equals(AgreementVersion.class) || returnClazz.equals(PayServiceInfo.class)) {
            Gson json = new Gson();
            // stored per gravida id
            int gravida_Id = UserStorage.getGravidaId();
            // For example, key "k" with gravida id 12 is stored as "k12", so reading under a
            // different id finds a different entry.
            SPUtils.getInstance(spName).put(storedKey+gravida_Id,value != null ? json.toJson(value) : null);
        } else  if (returnClazz.equals(KeyValueContentDic.class) || returnClazz.equals(StringContentDic.class) || returnClazz.equals(ReasonDic.class)
                || returnClazz.equals(UploadMonitorDataCache.class)) {
            Gson json = new Gson();
            // These classes go under the plain key, so one value is shared by all gravida ids.
            SPUtils.getInstance(spName).put(storedKey,value != null ? json.toJson(value) : null);
        }

    }

    @Override
    public Object get(@NonNull String key, Class<?> returnClazz, Object defVal, String spName) {
        String storedKey = key.replace("com.meldavel.storage","com.meldavel.library.bean.storage");
        // Both primitive and boxed class objects match these branches.
        if (returnClazz.equals(int.class) || returnClazz.equals(Integer.class)) {
            // With no default given, the fallback is -1 for int, float and long alike.
            return SPUtils.getInstance(spName).getInt(storedKey,defVal == null ? -1 : (Integer) defVal);
        } else if (returnClazz.equals(float.class) || returnClazz.equals(Float.class)) {
            return SPUtils.getInstance(spName).getFloat(storedKey,defVal == null ? -1 : (Float) defVal);
        } else if (returnClazz.equals(long.class) || returnClazz.equals(Long.class)) {
            return SPUtils.getInstance(spName).getLong(storedKey,defVal == null ? -1 : (Long) defVal);
        } else if (returnClazz.equals(String.class)) {
            return SPUtils.getInstance(spName).getString(storedKey,defVal != null ? (String) defVal : null);
        } else if (returnClazz.equals(boolean.class) || returnClazz.equals(Boolean.class)) {
            return SPUtils.getInstance(spName).getBoolean(storedKey,(Boolean) defVal);
        } else if (returnClazz.equals(MonitorInfo.class) || returnClazz.equals(AgreementVersion.class) || returnClazz.equals(PayServiceInfo.class)) {
            // stored per gravida id
            int gravida_Id = UserStorage.getGravidaId();
            String result = SPUtils.getInstance(spName).getString(storedKey+gravida_Id);
            // A missing or empty stored string and JSON that Gson fails to parse both return
            // defVal.
            if (TextUtils.isEmpty(result)) {
                return defVal;
            } else {
                try {
                    return new Gson().fromJson(result, returnClazz);
                } catch (Exception e) {
                    return defVal;
                }

            }
        }
        else if (returnClazz.equals(KeyValueContentDic.class) || returnClazz.equals(StringContentDic.class) || returnClazz.equals(ReasonDic.class)
                || returnClazz.equals(UploadMonitorDataCache.class)) {
            String result = SPUtils.getInstance(spName).getString(storedKey);
            if (TextUtils.isEmpty(result)) {
                return defVal;
            } else {
                try {
                    return new Gson().fromJson(result, returnClazz);
                } catch (Exception e) {
                    return defVal;
                }

            }
        }
        // Reached only for classes that no branch handles.
        return null;
    }
    /**
     * Convenience overloads that pass a null spName on to SPUtils.getInstance.
     */
    public Object get(@NonNull String key, Class<?> returnClazz, Object defVal) {
        return get(key, returnClazz, defVal,null);
    }
    public void put(@NonNull String key, Object value, Class<?> returnClazz) {
        put(key, value, returnClazz,null);
    }

    private static class SingletonHolder {
        private static MyKeyValueStorage instance = new MyKeyValueStorage();
    }
}
