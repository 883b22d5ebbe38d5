/*
 * Saves objects as JSON under an MD5-hashed preference key and loads them back, encrypting with
 * EVA_ENCRYPT_KEY. Load and save must be given the same plain key and a matching class.
 */
package com.bribetix.eva;

import android.text.TextUtils;

import com.bribetix.common.SharedPreferencesUtil;
import com.bribetix.network.util.EncryptUtil;
import com.google.gson.Gson;

public class PersistentStorage {

    static public String EVA_ENCRYPT_KEY = "PLACEHOLDER_KEY_";

    /**
     * When nothing is stored, returns a new instance from the no-arg constructor, or null if that
     * fails.
     */
    static public <T> T load(String key, Class clz) {
        String ret = SharedPreferencesUtil.getString(EncryptUtil.md5Decode32(key), null);
        if (TextUtils.isEmpty(ret)) {
            try {
                return (T) clz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        try {
            ret = EncryptUtil.Decrypt(ret, EVA_ENCRYPT_KEY);
        } catch (Exception e) {}
        return (T) new Gson().fromJson(ret, clz);
    }

    static public void save(String key, Object data) {
        String ret = new Gson().toJson(data);
        try {
            ret = EncryptUtil.Encrypt(ret, EVA_ENCRYPT_KEY);
        } catch (Exception e) {}
        SharedPreferencesUtil.putString(EncryptUtil.md5Decode32(key), ret);
    }

}
