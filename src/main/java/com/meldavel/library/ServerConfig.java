/*
 * Looks up server settings by key in a fixed order: a non-empty Java system property first, then
 * properties read from an asset, then a built-in default. ServerUrls loads the asset lazily on the
 * first lookup, or earlier if init is called directly. init and get are both synchronized on
 * ServerUrls, so concurrent first lookups load the asset only once. Every URL getter builds on
 * getBaseUrl and adds a fixed path, so changing the host or port changes every URL together.
 */
package com.meldavel.library;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.meldavel.framework.AppFramework;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址配置. Host and port come from the asset server.properties (keys server.host,
 * server.port), a Java system property of the same name wins. Every URL is built from them.
 */
public class ServerConfig {

    private static final String ASSET = "server.properties";

    private ServerConfig() {
    }

    /**
     * 服务器地址 (main API, REST API, files, H5 pages, upgrade, push) and the app's keys.
     */
    public static class ServerUrls {

        /**
         * Stays null until init runs. If the asset cannot be read it is an empty Properties
         * object, and every lookup then falls back to its default.
         */
        private static Properties settings;

        private ServerUrls() {
        }

        /**
         * 读取配置文件
         */
        public static synchronized void init() {
            Properties p = new Properties();
            // Uses the Utils application when the framework has none. If both are null nothing is
            // loaded, and every key resolves to its system property or its default.
            Application app = AppFramework.getApplication();
            if (app == null) {
                app = Utils.getApp();
            }
            if (app != null) {
                // try-with-resources closes the asset stream even when load throws. A failed read
                // is only printed, leaving p empty or holding only the entries read before the
                // error.
                try (InputStream in = app.getAssets().open(ASSET)) {
                    p.load(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaces any earlier settings, so calling init again reloads the asset from scratch.
            settings = p;
        }

        private static synchronized String get(String key, String def) {
            String value = System.getProperty(key);
            // Ignores an empty system property, so the lookup falls through to the asset value.
            if (value != null && value.length() > 0) {
                return value;
            }
            if (settings == null) {
                init();
            }
            // Trims asset values, so a line "server.port=9000 " gives "9000". Values taken from
            // system properties are returned as they are.
            return settings.getProperty(key, def).trim();
        }

        private static int getInt(String key, int def) {
            // Turns the default into a string so it goes through the same lookup. A value such as
            // "80a" makes parseInt throw NumberFormatException.
            return Integer.parseInt(get(key, String.valueOf(def)));
        }

        public static String getHost() {
            return get("server.host", "127.0.0.1");
        }

        /**
         * 推送服务端口 (server.push.port, else server.port)
         */
        public static int getPort() {
            // Uses the HTTP port as the default. With server.port=9000 and no server.push.port
            // this returns 9000; with neither key set it returns 8080.
            return getInt("server.push.port", getHttpPort());
        }

        private static int getHttpPort() {
            return getInt("server.port", 8080);
        }

        /**
         * http://host:port, without a trailing slash; H5 pages are under /net/h5/
         */
        public static String getBaseUrl() {
            return "http://" + getHost() + ":" + getHttpPort();
        }

        public static String getServerUrl() {
            return getBaseUrl();
        }

        public static String getWebHost() {
            return getBaseUrl();
        }

        public static String getWebBaseUrl() {
            return getBaseUrl();
        }

        /** 主接口 (Retrofit base url) */
        public static String getMainUrl() {
            return getBaseUrl() + "/api/";
        }

        /** 第二接口 (Retrofit base url) */
        public static String getSecondaryUrl() {
            return getBaseUrl() + "/rest/";
        }

        /** 文件/图片服务器, a stored path is appended to it */
        public static String getFileServerUrl() {
            return getBaseUrl() + "/files/";
        }

        public static String getFileUrl() {
            return getFileServerUrl();
        }

        public static String getResourceUrl() {
            return getFileServerUrl();
        }

        public static String getResourceBaseUrl() {
            return getFileServerUrl();
        }

        public static String getImageHost() {
            return getFileServerUrl();
        }

        public static String getImageBaseUrl() {
            return getFileServerUrl();
        }

        public static String getImageServerUrl() {
            return getFileServerUrl();
        }

        /** 监测文件上传 */
        public static String getMonitorUploadUrl() {
            return getBaseUrl() + "/upload/monitor";
        }

        /** 升级地址, the upgrade file path is appended to it */
        public static String getUpgradeHost() {
            return getBaseUrl() + "/";
        }

        public static String getCryptoKey() {
            return get("crypto.key", "");
        }

        public static String getCryptoIv() {
            return get("crypto.iv", "");
        }

        public static String getAltCryptoKey() {
            return get("crypto.alt.key", "");
        }

        public static String getAltCryptoIv() {
            return get("crypto.alt.iv", "");
        }

        public static String getSignSecret() {
            return get("sign.secret", "");
        }

        public static String getBuglyAppId() {
            return get("bugly.app.id", "");
        }

        public static int getPortraitWidth() {
            // Both portrait dimensions default to 300 when their keys are absent, and each is
            // parsed the same way as the ports.
            return getInt("portrait.width", 300);
        }

        public static int getPortraitHeight() {
            return getInt("portrait.height", 300);
        }
    }
}
