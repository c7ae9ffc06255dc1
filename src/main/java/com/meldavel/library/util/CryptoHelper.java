/*
 * Wraps ByteUtils encryption and decryption using the key and IV pair from ServerConfig. A second
 * decrypt path uses the alternate key and IV pair.
 */
package com.meldavel.library.util;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.library.ServerConfig;

/**
 * 密码工具类
 */

public class CryptoHelper {
    /**
     * 密码加密
     */
    public static String encrypt(String value){
        return ByteUtils.encrypt(ServerConfig.ServerUrls.getCryptoKey(), ServerConfig.ServerUrls.getCryptoIv(), value);
    }

    /**
     * 密码解密
     */
    public static String decrypt(String value){
        return ByteUtils.decrypt(ServerConfig.ServerUrls.getCryptoKey(), ServerConfig.ServerUrls.getCryptoIv(), value);
    }
    /**
     * 密码解密(使用备用密钥)
     */
    public static String decryptWithAltKey(String value){
        // Values produced by encrypt() use the primary pair, so they must be read back with
        // decrypt(), not with this method.
        return ByteUtils.decrypt(ServerConfig.ServerUrls.getAltCryptoKey(), ServerConfig.ServerUrls.getAltCryptoIv(), value);
    }
}
