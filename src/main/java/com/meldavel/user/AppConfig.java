/*
 * Caches server dictionaries and two app flags in MyKeyValueStorage, with one static setter and,
 * for the dictionaries, one getter per key. Each dictionary is stored as a whole object under its
 * own class (KeyValueContentDic, StringContentDic or ReasonDic). Every dictionary getter passes
 * null as its default, so callers must handle null when nothing was cached. A single version
 * number covers all six dictionaries, and no method ties a version to one dictionary, so keeping
 * the version in step with the stored dictionaries rests on the caller.
 */
package com.meldavel.user;

import com.meldavel.storage.MyKeyValueStorage;
import com.meldavel.storage.dic.KeyValueContentDic;
import com.meldavel.storage.dic.ReasonDic;
import com.meldavel.storage.dic.StringContentDic;

/**
 * App-level settings over MyKeyValueStorage: the dictionaries downloaded from the server (cached
 * with their version) and the environment / user-mode flags.
 */
public class AppConfig {

    /**
     * These strings are the storage keys. Renaming one means existing installs no longer read the
     * value already saved under the old key.
     */
    private static final String KEY_DIC_AREA = "com.meldavel.storage.AppConfig_area";
    private static final String KEY_DIC_CULTURE = "com.meldavel.storage.AppConfig_culture";
    private static final String KEY_DIC_NATION = "com.meldavel.storage.AppConfig_nation";
    private static final String KEY_DIC_ETHNIC = "com.meldavel.storage.AppConfig_ethnic";
    private static final String KEY_DIC_REASON = "com.meldavel.storage.AppConfig_reason";
    private static final String KEY_DIC_RELATION = "com.meldavel.storage.AppConfig_relation";
    private static final String KEY_DIC_VERSION = "com.meldavel.storage.AppConfig_dicVersion";
    private static final String KEY_ENVIRONMENT = "com.meldavel.storage.AppConfig_environment";
    private static final String KEY_USER_MODE = "com.meldavel.storage.AppConfig_userMode";

    private AppConfig() {
    }

    /**
     * 字典版本, def when no dictionary was cached yet.
     */
    public static int getDicVersion(int def) {
        return (int) MyKeyValueStorage.get().get(KEY_DIC_VERSION, int.class, def, "");
    }

    /**
     * Despite its name, it writes the same KEY_DIC_VERSION entry that getDicVersion reads.
     */
    public static void setVersion(int version) {
        MyKeyValueStorage.get().put(KEY_DIC_VERSION, version, int.class, "");
    }

    /** 行政区划 */
    public static void setArea(KeyValueContentDic area) {
        MyKeyValueStorage.get().put(KEY_DIC_AREA, area, KeyValueContentDic.class, "");
    }

    public static KeyValueContentDic getAddressDic() {
        // Reads what setArea writes, since both use KEY_DIC_AREA; only the names differ. The
        // result is null when no area dictionary was cached, because null is the default passed
        // in.
        return (KeyValueContentDic) MyKeyValueStorage.get().get(KEY_DIC_AREA, KeyValueContentDic.class, null, "");
    }

    /** 文化程度 */
    public static void setCulture(StringContentDic culture) {
        MyKeyValueStorage.get().put(KEY_DIC_CULTURE, culture, StringContentDic.class, "");
    }

    public static StringContentDic getCultureDic() {
        return (StringContentDic) MyKeyValueStorage.get().get(KEY_DIC_CULTURE, StringContentDic.class, null, "");
    }

    /** 国家 */
    public static void setNation(KeyValueContentDic nation) {
        MyKeyValueStorage.get().put(KEY_DIC_NATION, nation, KeyValueContentDic.class, "");
    }

    public static KeyValueContentDic getNationDic() {
        // Nation and ethnic use the same KeyValueContentDic shape as the area dictionary, so each
        // entry is a value/text pair that may carry children.
        return (KeyValueContentDic) MyKeyValueStorage.get().get(KEY_DIC_NATION, KeyValueContentDic.class, null, "");
    }

    /** 民族 */
    public static void setEthnic(KeyValueContentDic ethnic) {
        MyKeyValueStorage.get().put(KEY_DIC_ETHNIC, ethnic, KeyValueContentDic.class, "");
    }

    public static KeyValueContentDic getEthnicDic() {
        return (KeyValueContentDic) MyKeyValueStorage.get().get(KEY_DIC_ETHNIC, KeyValueContentDic.class, null, "");
    }

    /** 原因 (设备更换, 退款, 不适) */
    public static void setReason(ReasonDic reason) {
        // The reason dictionary is the only one stored and read as ReasonDic. The other five use
        // KeyValueContentDic (area, nation, ethnic) or StringContentDic (culture, relation).
        MyKeyValueStorage.get().put(KEY_DIC_REASON, reason, ReasonDic.class, "");
    }

    public static ReasonDic getReasonDic() {
        return (ReasonDic) MyKeyValueStorage.get().get(KEY_DIC_REASON, ReasonDic.class, null, "");
    }

    /** 联系人关系 */
    public static void setRelation(StringContentDic relation) {
        MyKeyValueStorage.get().put(KEY_DIC_RELATION, relation, StringContentDic.class, "");
    }

    public static StringContentDic getRelationDic() {
        return (StringContentDic) MyKeyValueStorage.get().get(KEY_DIC_RELATION, StringContentDic.class, null, "");
    }

    /** 服务器环境 */
    public static void setEnvironment(int environment) {
        // Only setters are offered for the environment and the user mode. Both are stored as plain
        // ints under their own keys.
        MyKeyValueStorage.get().put(KEY_ENVIRONMENT, environment, int.class, "");
    }

    /** 用户模式 */
    public static void setUserMode(int userMode) {
        MyKeyValueStorage.get().put(KEY_USER_MODE, userMode, int.class, "");
    }
}
