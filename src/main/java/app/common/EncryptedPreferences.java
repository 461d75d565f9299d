/*
 * Wraps a private SharedPreferences file so string values are stored AES-encrypted and
 * Base64-encoded, with keys optionally encrypted too. The constructor creates three ciphers and
 * initialises them from a SHA-256 hash of the password. put and get then route keys through
 * encryptKey and values through the CBC ciphers, so the same password must be supplied to read
 * back what was written. Every cryptographic or encoding failure surfaces as the unchecked
 * CryptoException.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {

    /**
     * RuntimeExceptions for all Cryptographic issues.
     */
    public static class CryptoException extends RuntimeException {
        public CryptoException(Throwable t) {
            super(t);
        }
    }

    private final SharedPreferences prefs;

    /**
     * CBC ciphers handle values and an ECB cipher handles keys; all three are created before
     * initCiphers because createIv reads encryptCipher's block size.
     */
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    private final Cipher keyCipher;
    private final boolean encryptKeys;

    public EncryptedPreferences(Context context, String prefsFileName, String password, boolean encryptKeys) {
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Keys use ECB with no IV, so a given key always encrypts to the same string; get and
            // put depend on that to find the stored entry again.
            keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            initCiphers(password);

            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * doFinal finishes the operation and leaves the cipher ready for the next call with the same
     * key and IV, so one instance serves every put or get.
     */
    private static byte[] doCipher(Cipher c, byte[] input) {
        try {
            return c.doFinal(input);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private void putEncrypted(String key, String plaintextValue) {
        String encryptedString = encrypt(plaintextValue, encryptCipher);
        // commit writes synchronously, so the value is on disk when put returns.
        prefs.edit().putString(key, encryptedString).commit();
    }

    private String encryptKey(String key) {
        return encryptKeys ? encrypt(key, keyCipher) : key;
    }

    protected String encrypt(String input, Cipher c) {
        byte[] raw;

        try {
            raw = doCipher(c, input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        // base 64 encode to remove any illegal chars
        return Base64.encodeToString(raw, Base64.NO_WRAP);
    }

    /**
     * Fixed IV taken from the start of a constant string, not secure
     */
    protected IvParameterSpec createIv() {
        // With AES the block size is 16, so the first 16 bytes of the constant's bytes form the
        // IV; the constant must stay at least that long or arraycopy throws.
        byte[] ivBytes = new byte[encryptCipher.getBlockSize()];
        byte[] bytes = "fldsjfodasjifudslfjdsaofshaufihadsf".getBytes();
        System.arraycopy(bytes, 0, ivBytes, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(ivBytes);
    }

    public void put(String key, String value) {
        // A null value deletes the entry rather than storing anything, so get then returns null
        // for that key.
        if (value == null) {
            prefs.edit().remove(encryptKey(key)).commit();
        } else {
            putEncrypted(encryptKey(key), value);
        }
    }

    protected byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(s.getBytes("UTF-8"));
    }

    protected String decrypt(String encrypted) {
        byte[] encryptedBytes;
        encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);

        byte[] decryptedBytes = doCipher(decryptCipher, encryptedBytes);

        try {
            return (decryptedBytes == null || decryptedBytes.length == 0) ? ""
                    : new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    protected SecretKeySpec createKeySpec(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always gives 32 bytes, so a password of any length yields a 256-bit AES key.
        byte[] keyBytes = sha256(password);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
        return key;
    }

    public String get(final String key) {
        // The key is encrypted the same way as in put. A missing entry yields null, while a stored
        // one is decrypted, which can throw CryptoException if it was written with a different
        // password.
        if (prefs.contains(encryptKey(key))) {
            return decrypt(prefs.getString(encryptKey(key), ""));
        }

        return null;
    }

    /**
     * Needs to be called before the ciphers are used
     **/
    protected void initCiphers(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec key = createKeySpec(password);

        encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        keyCipher.init(Cipher.ENCRYPT_MODE, key);
    }
}
