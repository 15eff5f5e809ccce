/*
 * Encrypts string values with an AES-GCM key held in the Android Keystore and saves each one
 * base64-encoded under its name in private shared preferences. key() loads the key under a fixed
 * alias, or creates it on first use. put() and get() both call key() and are synchronized on the
 * class, so key creation and cipher use never overlap between them. remove() deletes only the
 * preference entry and leaves the key in place.
 */
package ru.cydazo.parentscare;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/* Key/value store backed by the Android Keystore (AES-GCM). Fail-closed:
   if the keystore or cipher is unavailable, get/put throw. */
final class SecureStore {

    private SecureStore() {}

    private static final String ALIAS = "parentscare_sync_v1";
    private static final String PREFS = "ParentsCareSecure";

    /**
     * Reuses the key stored under ALIAS, or generates a new one. Randomized encryption is
     * required, so the cipher picks every IV and callers never supply one.
     */
    private static SecretKey key() throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore has to be loaded with a null parameter before any alias lookup.
        ks.load(null);
        if (ks.containsAlias(ALIAS)) {
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) ks.getEntry(ALIAS, null);
            return entry.getSecretKey();
        } else {
            KeyGenerator gen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            gen.init(new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .build());
            return gen.generateKey();
        }
    }

    /** Encrypts and persists. Stored blob = | len:u32 | iv | ciphertext+tag |, base64. */
    static synchronized void put(Context ctx, String name, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // The cipher generates the IV during init, and put stores it because decryption needs the
        // same IV.
        byte[] iv = cipher.getIV();
        byte[] ct = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // Example: a 12-byte IV and a 5-byte value with a 16-byte tag give 4 + 12 + 5 + 16 = 37
        // bytes.
        ByteBuffer buf = ByteBuffer.allocate(Integer.BYTES + iv.length + ct.length);
        buf.putInt(iv.length).put(iv).put(ct);
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(name, Base64.encodeToString(buf.array(), Base64.NO_WRAP))
            .apply();
    }

    /** Returns null when nothing is stored; throws when stored but unreadable. */
    static synchronized String get(Context ctx, String name) throws Exception {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String b64 = prefs.getString(name, null);
        if (b64 == null) return null;
        byte[] blob = Base64.decode(b64, Base64.NO_WRAP);
        ByteBuffer buf = ByteBuffer.wrap(blob);
        int ivLen = buf.getInt();
        // Rejects an IV length outside 12 to 32, or a blob with no bytes left after the IV, so
        // corrupt data fails before it reaches the cipher.
        if (ivLen < 12 || ivLen > 32 || buf.remaining() <= ivLen) throw new IllegalStateException("bad secure value");
        byte[] iv = new byte[ivLen];
        buf.get(iv);
        byte[] ct = new byte[buf.remaining()];
        buf.get(ct);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal throws when the tag does not verify, for example when the bytes were altered or
        // the key differs.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(ct), StandardCharsets.UTF_8);
    }

    static void remove(Context ctx, String name) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().remove(name).apply();
    }
}
