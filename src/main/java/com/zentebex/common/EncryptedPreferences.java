/*
 * Stores strings in a private SharedPreferences file, encrypting them with AES/CBC/PKCS5Padding
 * and keeping them as Base64 without line breaks. The key is the SHA-256 of the password, and the
 * IV is that hash's first 16 bytes. Both are fixed per instance, so equal plaintexts always give
 * equal ciphertexts. That determinism is what lets toKey encrypt a key and find it again on read.
 * put and getString both route the key through toKey and the value through crypt.
 */
package com.zentebex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values, and with encryptKeys their keys too, are kept AES-encrypted
 * under a key derived from the password.
 */
public class EncryptedPreferences {

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec secretKey;
    private final IvParameterSpec iv;

    public EncryptedPreferences(Context context, String name, String password, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            // The 32-byte digest becomes a 256-bit AES key; a failure to find the algorithm is
            // rethrown unchecked.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            this.secretKey = new SecretKeySpec(hash, "AES");
            // AES blocks are 16 bytes, so the IV takes the first 16 bytes of the same hash.
            this.iv = new IvParameterSpec(Arrays.copyOf(hash, 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        // apply writes to disk later, but the in-memory map is updated at once, so getString sees
        // the value immediately.
        preferences.edit().putString(toKey(key), crypt(Cipher.ENCRYPT_MODE, value)).apply();
    }

    public String getString(String key) {
        String value = preferences.getString(toKey(key), null);
        // A missing entry returns null without decrypting; with encrypted keys, a wrong password
        // also misses, because its encrypted key differs.
        return value == null ? null : crypt(Cipher.DECRYPT_MODE, value);
    }

    private String toKey(String key) {
        return encryptKeys ? crypt(Cipher.ENCRYPT_MODE, key) : key;
    }

    /**
     * A new Cipher is made for each call; a stored value that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, secretKey, iv);
            if (mode == Cipher.ENCRYPT_MODE) {
                // Example: "secret value" is 12 UTF-8 bytes, which pad to one 16-byte block and
                // encode as 24 Base64 characters.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
