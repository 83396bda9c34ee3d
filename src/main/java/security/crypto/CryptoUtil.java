/*
 * encrypt and decrypt are inverses for the same key text; any text works as a key because it is
 * hashed first. getKey supplies a per-install key text, read from or written to private
 * preferences on the first call and cached in a static field afterwards.
 */
package security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.AppHolder;

/**
 * Encrypts text for storage: AES-GCM with a 256-bit key taken from the SHA-256 of the given key
 * text; the output is Base64 of a random 12-byte IV followed by the ciphertext and tag.
 */
public final class CryptoUtil {
    /**
     * GCM works as a stream mode, so no padding is used and the ciphertext is as long as the UTF-8
     * input.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12 bytes is GCM's standard nonce length; decrypt reads exactly this many from the front of
     * the data.
     */
    private static final int IV_LENGTH = 12;
    /**
     * The 16-byte tag is added after the ciphertext and is checked on decrypt.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String key;

    private CryptoUtil() {
    }

    public static String encrypt(String key, String content) throws GeneralSecurityException {
        // A fresh IV for every call means the same text gives a different result each time.
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        // For a 5-byte text, sealed is 5 + 16 = 21 bytes and out is 33 bytes, which Base64 turns
        // into 44 characters.
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // With 12 bytes or fewer there is no ciphertext or tag after the IV to read.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("encrypted data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is taken from the first 12 bytes, as encrypt wrote it.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        // doFinal checks the tag. A wrong key or altered data throws AEADBadTagException, a
        // GeneralSecurityException.
        byte[] plain = cipher.doFinal(Arrays.copyOfRange(in, IV_LENGTH, in.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * This install's key: made once from SecureRandom and kept in the app's private preferences.
     */
    public static synchronized String getKey() {
        // The method is synchronized, so two first calls cannot each create and store a different
        // key.
        if (key == null) {
            SharedPreferences prefs = AppHolder.getContext().getSharedPreferences("crypto_util", Context.MODE_PRIVATE);
            key = prefs.getString("key", null);
            if (key == null) {
                // 32 random bytes become a 44-character Base64 text, and that text, not the raw
                // bytes, is the key passed to secretKey.
                byte[] raw = new byte[32];
                RANDOM.nextBytes(raw);
                key = Base64.encodeToString(raw, Base64.NO_WRAP);
                prefs.edit().putString("key", key).apply();
            }
        }
        return key;
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // Hashing gives 32 bytes for any key length, so the cipher always uses AES-256.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
