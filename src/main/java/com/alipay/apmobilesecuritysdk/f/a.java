/*
 * Stores string values encrypted with the key from CryptoUtil.getKey and returns them decrypted,
 * in two separate ways. The Context-based pair keeps one encrypted value per key in a named
 * SharedPreferences file. The appKey-based pair keeps all keys for an appKey as one JSON object of
 * encrypted values. Its writer loads the current JSON through AppHolder.readConfig, sets one key,
 * then pushes the whole object to a system property and to a file on external storage, and its
 * reader parses what readConfig returns. Every method swallows failures, writing nothing or
 * returning null.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import security.crypto.CryptoUtil;
import app.util.AppHolder;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全存储工具，数据加密后存入SharedPreferences或配置中,加密密钥{@link CryptoUtil#getKey()}
 */
public class a {
    
    /**
     * 存储数据
     *
     * @param ctx 上下文
     * @param fileName  文件名
     * @param key  待存储的key
     * @param content 待存储的内容
     */
    public static void a(Context ctx, String fileName, String key, String content) {
        // A blank file name or key ends the call before anything is encrypted, so nothing is
        // written and no error is reported.
        if (AppHolder.isBlank(fileName) || AppHolder.isBlank(key)) {
            return;
        }
        if (ctx == null) {
            return;
        }
        try {
            // If encryption throws, the catch below drops the value and the preferences file is
            // left untouched.
            String mContent = CryptoUtil.encrypt(CryptoUtil.getKey(), content);
            Map<String, String> data = new HashMap<String, String>();
            data.put(key, mContent);
            AppHolder.writePrefs(ctx, fileName, data);
        } catch (Throwable e) {
        }
    }
    
    /**
     * 获取存储数据
     *
     * @param ctx 上下文
     * @param fileName  文件名
     * @param key  存储的key
     *
     * @return 存储的数据
     */
    public static String a(Context ctx, String fileName, String key) {
        if (ctx == null || AppHolder.isBlank(fileName) || AppHolder.isBlank(key)) {
            return null;
        }
        try {
            SharedPreferences mPref = ctx.getSharedPreferences(fileName, 0x00);
            // A missing key yields the empty default, which the blank check below turns into null.
            String out = mPref.getString(key, "");
            if (!AppHolder.isBlank(out)) {
                return CryptoUtil.decrypt(CryptoUtil.getKey(), out);
            } else {
                return null;
            }

        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 存储数据
     *
     * @param key  待存储的key
     * @param content 待存储的内容
     */
    public static void a(String appKey, String key, String content) {
        // Locking on the class serialises this read-modify-write with the reader below; without it
        // two concurrent writers could both read the old JSON and one key would be lost.
        synchronized (a.class) {
            if (AppHolder.isBlank(appKey) || AppHolder.isBlank(key)) {
                return;
            }
            try {
            	String configJson = AppHolder.readConfig(appKey);
                JSONObject config;
                // Blank or unparseable existing config becomes an empty object, so every other key
                // for this appKey is dropped by this write.
                if (AppHolder.isNotBlank(configJson)) {
                    try {
                        config = new JSONObject(configJson);
                    } catch (Exception e) {
                        config = new JSONObject();
                    }
                } else {
                    config = new JSONObject();
                }
                config.put(key, CryptoUtil.encrypt(CryptoUtil.getKey(), content));
                configJson = config.toString();

                //写入系统属性中的缓存
                try {
                    // Kept in its own try so a failure here does not stop the file write.
                    System.setProperty(appKey, configJson);
                } catch (Throwable e) {
                }

                //以新配置替换外部存储中的旧配置文件
                if (AppHolder.hasExternalStorage()) {
                    // Relative to the external storage root; for example, appKey "demo" gives
                    // .SystemConfig/demo.
                    String apmdicPath = ".SystemConfig" + File.separator
                            + appKey;
                    try {
                        if (AppHolder.hasExternalStorage()) {
                            File dicFile = new File(Environment.getExternalStorageDirectory(), apmdicPath);
                            // Only a regular file is replaced. A directory with this name is left
                            // in place, and the write below fails on it.
                            if (dicFile.exists() && dicFile.isFile()) {
                                dicFile.delete();
                            }
                            dicFile.getParentFile().mkdirs();
                            FileWriter writer = new FileWriter(dicFile);
                            writer.write(configJson);
                            writer.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 获取存储数据
     *
     * @param key  存储的key
     */
    public static String a(String appKey, String key) {
        synchronized (a.class) {
            if (AppHolder.isBlank(appKey) || AppHolder.isBlank(key)) {
                return null;
            }
            try {
                String configJson = AppHolder.readConfig(appKey);
                if (!AppHolder.isBlank(configJson)) {
                	JSONObject config = new JSONObject(configJson);
                    // getString throws when the key is absent, and the catch turns that into null.
                    String out = config.getString(key);
                    if (!AppHolder.isBlank(out)) {
                        return CryptoUtil.decrypt(CryptoUtil.getKey(), out);
                    } else {
                        return null;
                    }
                }
            } catch (Throwable t) {
                return null;
            }
        }
		// Reached only when readConfig returns a blank string.
		return null;
    }

}
