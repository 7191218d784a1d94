/*
 * Holds one AES key per preferences file and uses it for AES-GCM encryption of byte arrays. Each
 * constructor loads the key from a fixed preference entry or, on first use, generates a random
 * key, protects it and stores it there as Base64. The KeyWrapper constructor uses a 16-byte key
 * and sets mode 1, and the Cipher constructor uses a 32-byte key and sets mode 0. The mode only
 * picks which preference entry clear removes, since encrypt and decrypt do the same steps in both
 * modes. Output is laid out as a 12-byte IV followed by the GCM output, which is the layout
 * decrypt expects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesKeyStore {
    /**
     * Set once by whichever constructor runs, and used by every encrypt and decrypt call.
     */
    public final Key key;
    public final String prefName;
    /**
     * 0 from the Cipher constructor, 1 from the KeyWrapper constructor; it selects the preference
     * entry clear removes.
     */
    public final int mode;
    public final SecureRandom random;
    /**
     * One Cipher is re-initialised on every call, so calls on one instance must not overlap across
     * threads.
     */
    public final Cipher cipher;

    /**
     * Removes only the stored protected key for this mode; the key in memory stays usable, but the
     * next constructor call for the same store generates a new key, so earlier output can no
     * longer be decrypted by new instances.
     */
    public final void clear(Context context) {
        switch(this.mode) {
            case 0:
                context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE).edit().remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
                return;
            default:
                context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE).edit().remove("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
        }
    }

    public final byte[] encrypt(byte[] plain) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] iv;
        byte[] encrypted;
        byte[] output;
        switch(this.mode) {
            case 0:
                // A fresh random 12-byte IV on each call keeps GCM from repeating an IV under the
                // same key.
                iv = new byte[12];
                this.random.nextBytes(iv);
                // With a 128-bit tag, doFinal appends 16 bytes: 20 plaintext bytes give 36
                // encrypted bytes and a 48-byte result.
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                this.cipher.init(Cipher.ENCRYPT_MODE, this.key, spec);
                encrypted = this.cipher.doFinal(plain);
                // The IV goes first and the ciphertext with its tag after it, so decrypt splits
                // the input at byte 12.
                output = new byte[encrypted.length + 12];
                System.arraycopy(iv, 0, output, 0, 12);
                System.arraycopy(encrypted, 0, output, 12, encrypted.length);
                return output;
            // Same steps and layout as mode 0.
            default:
                iv = new byte[12];
                this.random.nextBytes(iv);
                this.cipher.init(Cipher.ENCRYPT_MODE, this.key, new GCMParameterSpec(128, iv));
                encrypted = this.cipher.doFinal(plain);
                output = new byte[encrypted.length + 12];
                System.arraycopy(iv, 0, output, 0, 12);
                System.arraycopy(encrypted, 0, output, 12, encrypted.length);
                return output;
        }
    }

    public final byte[] decrypt(byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        switch(this.mode) {
            case 0: {
                // Input shorter than 12 bytes makes this copy throw before any decryption is
                // tried.
                byte[] iv = new byte[12];
                System.arraycopy(encrypted, 0, iv, 0, 12);
                byte[] data = new byte[encrypted.length - 12];
                System.arraycopy(encrypted, 12, data, 0, data.length);
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                // A wrong key or altered data fails the tag check with an exception.
                this.cipher.init(Cipher.DECRYPT_MODE, this.key, spec);
                return this.cipher.doFinal(data);
            }
            // Same split at byte 12 as mode 0.
            default: {
                byte[] iv = new byte[12];
                System.arraycopy(encrypted, 0, iv, 0, 12);
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                byte[] data = new byte[encrypted.length - 12];
                System.arraycopy(encrypted, 12, data, 0, data.length);
                this.cipher.init(Cipher.DECRYPT_MODE, this.key, spec);
                return this.cipher.doFinal(data);
            }
        }
    }

    /**
     * Reads the stored wrapped key and unwraps it, or creates a 16-byte AES key, wraps it with
     * keyWrapper and saves it Base64-encoded.
     */
    public AesKeyStore(Context context, KeyWrapper keyWrapper, StoreId id) throws Exception {
        super();
        this.mode = 1;
        this.prefName = id.prefsName();
        this.random = new SecureRandom();
        SharedPreferences prefs = context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String keyBase64 = prefs.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
        this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (keyBase64 != null) {
            this.key = keyWrapper.unwrap(Base64.decode(keyBase64, Base64.DEFAULT));
            return;
        }
        // 16 random bytes give an AES-128 key.
        byte[] raw = new byte[16];
        this.random.nextBytes(raw);
        SecretKeySpec key = new SecretKeySpec(raw, "AES");
        this.key = key;
        byte[] wrapped = keyWrapper.wrap(key);
        editor.putString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(wrapped, Base64.DEFAULT));
        // apply writes in the background; the key is usable at once because it is already held in
        // memory.
        editor.apply();
    }

    /**
     * Same load-or-create flow, but the raw key goes through doFinal of the key-protection cipher
     * instead of a KeyWrapper; a non-null keyCipher is used as given, with no init call here, so
     * its own mode decides whether doFinal decrypts a stored key or encrypts a new one.
     */
    public AesKeyStore(Context context, Cipher keyCipher, StoreId id) throws NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        super();
        this.mode = 0;
        this.prefName = id.prefsName();
        this.random = new SecureRandom();
        Cipher wrapCipher;
        if (keyCipher != null) {
            wrapCipher = keyCipher;
        } else {
            StringBuilder transformation = new StringBuilder();
            // Builds the transformation name AES/GCM/NoPadding one character at a time.
            transformation.append('A').append('E').append('S').append('/').append('G').append('C').append('M').append('/').append('N').append('o').append('P').append('a').append('d').append('d').append('i').append('n').append('g');
            wrapCipher = Cipher.getInstance(transformation.toString());
        }

        SharedPreferences prefs = context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        String keyBase64 = prefs.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
        if (keyBase64 != null) {
            byte[] encRaw = Base64.decode(keyBase64, Base64.DEFAULT);
            // The decrypted bytes become the key unchanged, so their length sets the AES key size.
            byte[] decrypted = wrapCipher.doFinal(encRaw);
            this.key = new SecretKeySpec(decrypted, "AES");
        } else {
            // 32 random bytes give an AES-256 key; the raw bytes, not the SecretKeySpec, are what
            // gets protected and stored.
            byte[] raw = new byte[32];
            this.random.nextBytes(raw);
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            byte[] encrypted = wrapCipher.doFinal(raw);
            SharedPreferences.Editor editor = prefs.edit();
            String value = Base64.encodeToString(encrypted, Base64.DEFAULT);
            editor.putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", value);
            editor.apply();
            this.key = key;
        }

        this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
    }


}
