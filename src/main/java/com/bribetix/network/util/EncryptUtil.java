/*
 * Hashes text with MD5 into lowercase hex, and encrypts or decrypts UTF-8 text with AES, carrying
 * the ciphertext as Base64 without line breaks. Encrypt and Decrypt build their cipher through the
 * same helper, so text round-trips only when both are given the same key.
 */
package com.bribetix.network.util;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 digests, and AES with a 16-byte key over Base64 text.
 */
public class EncryptUtil {

    /** The 32 lowercase hex characters of the MD5 of text. */
    public static String md5Decode32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive and %032x pads leading zeros, so the
            // result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String Encrypt(String text, String key) throws Exception {
        byte[] data = NewCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String Decrypt(String text, String key) throws Exception {
        byte[] data = NewCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher NewCipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 bytes of key become the AES key, so key must encode to 16, 24 or 32 bytes or
        // init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
