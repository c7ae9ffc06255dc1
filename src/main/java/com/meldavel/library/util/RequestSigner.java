/*
 * Turns request parameters into a signed form. The parameters are serialised into one JSON string,
 * and a signature is computed from that string and the current time. Each builder sends the same
 * four fields, token, timestamp, signature and data, either as a String map or as multipart
 * RequestBody parts. createFilePart adds an optional file part for uploads.
 */
package com.meldavel.library.util;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.library.ServerConfig;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求签名工具类
 */
public class RequestSigner {

    public static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signedParams = new HashMap<>();
        // The signature covers this exact string, so the data field must be sent as produced here.
        // Key order follows the iteration order of params.
        String dataStr = new Gson().toJson(params);
        //当前时间
        long timestamp = System.currentTimeMillis();
        // 获取签名
        String signature = computeSignature(timestamp, dataStr);
        // The token is not part of the signature input; only the JSON data and the timestamp are.
        signedParams.put("token", UserStorage.getToken());
        signedParams.put("timestamp", String.valueOf(timestamp));
        signedParams.put("signature", signature);
        signedParams.put("data", dataStr);
        return signedParams;
    }

    /**
     * Works like signParams but accepts non-string values, which Gson writes in their JSON form,
     * for example numbers without quotes.
     */
    public static Map<String, String> signObjectParams(Map<String, Object> params) {

        Map<String, String> signedParams = new HashMap<>();
        String dataStr = new Gson().toJson(params);
        //当前时间
        long timestamp = System.currentTimeMillis();
        // 获取签名
        String signature = computeSignature(timestamp, dataStr);
        signedParams.put("token", UserStorage.getToken());
        signedParams.put("timestamp", String.valueOf(timestamp));
        signedParams.put("signature", signature);
        signedParams.put("data", dataStr);
        return signedParams;
    }

    public static Map<String, RequestBody> createMultipartParams(Map<String, String> params) {
        Map<String, RequestBody> body = new HashMap<>();
        String dataStr = new Gson().toJson(params);
        //当前时间
        long timestamp = System.currentTimeMillis();
        // 获取签名
        String signature = computeSignature(timestamp, dataStr);

        // Each field becomes a text RequestBody with the multipart/form-data media type, so it can
        // travel with file parts in one multipart request.
        body.put("token",
                RequestBody.create(MediaType.parse("multipart/form-data"), UserStorage.getToken()));

        body.put("timestamp",
                RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(timestamp)));

        body.put("signature",
                RequestBody.create(MediaType.parse("multipart/form-data"), signature));

        body.put("data",
                RequestBody.create(MediaType.parse("multipart/form-data"), dataStr));
        return body;

    }

    /**
     * Returns an empty string if the digest algorithm or encoding is unavailable, so the request
     * map is still built, with an empty signature.
     */
    private static String computeSignature(long timestamp, String data) {
        String signature = "";
        // The key is derived from the ServerConfig sign value through the ByteUtils encode and
        // decode calls, and is derived again on every call.
        String apiKey = ByteUtils.decode(ByteUtils.decode(ByteUtils.decode(ByteUtils.decode(ByteUtils.decode(ByteUtils.encode(ServerConfig.ServerUrls.getSignSecret())), 0)), 0));
        try {
            // The input is key:data:X, where X is ByteUtils.digestKey of key:timestamp, so
            // changing either the timestamp or the data string changes the signature.
            signature = ByteUtils.digest(apiKey + ":" + data + ":" + ByteUtils.digestKey(apiKey + ":" + timestamp));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * 创建文件上传参数，file 为空时返回 null
     */
    public static MultipartBody.Part createFilePart(String fileName, File file) {
        MultipartBody.Part filePart = null;
        // The part uses fileName as the form field name and the file's own name as the uploaded
        // filename.
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            filePart = MultipartBody.Part.createFormData(fileName, file.getName(), requestBody);
        }
        return filePart;
    }

}
