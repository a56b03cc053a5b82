/*
 * Static helpers with no state; every call builds a new Cipher, and callers size out from
 * getEncodedLength.
 */
package kr.co.altetra.rnd.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kr.co.altetra.rnd.exception.TeleditClientException;

/**
 * DES in ECB mode over 8-byte blocks, the plain text padded with zero bytes: the cipher of the
 * ServerInfo token (FIXED_KEY) and of the messages that Packet writes in mode 1 (the session key).
 */
public class Cryptography {

    public static final byte[] FIXED_KEY = "tEleD1t!".getBytes();

    /** The cipher length of n plain bytes. */
    public static int getEncodedLength(int n) {
        // Rounds up to whole 8-byte blocks: 0 gives 0, 13 gives 16, 16 gives 16.
        return (n + 7) / 8 * 8;
    }

    /** Enciphers the first len bytes of in into out; returns the number of cipher bytes. */
    public static int encrypt(byte[] out, byte[] in, byte[] key, int len) {
        // The new array is zero-filled, so copying len bytes into it leaves the zero padding; out
        // must hold getEncodedLength(len) bytes.
        byte[] plain = new byte[getEncodedLength(len)];
        System.arraycopy(in, 0, plain, 0, len);
        try {
            byte[] cipher = des(Cipher.ENCRYPT_MODE, key).doFinal(plain);
            System.arraycopy(cipher, 0, out, 0, cipher.length);
            return cipher.length;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deciphers len bytes of in (at most in.length) into out; returns the number of bytes. */
    public static int decrypt(byte[] out, byte[] in, byte[] key, int len) throws TeleditClientException {
        int n = Math.min(len, in.length);
        // NoPadding needs whole blocks, so a partial block is reported as a client error with code
        // -1.
        if (n % 8 != 0) {
            throw new TeleditClientException(-1, "Invalid cipher length " + n);
        }
        try {
            byte[] plain = des(Cipher.DECRYPT_MODE, key).doFinal(in, 0, n);
            System.arraycopy(plain, 0, out, 0, plain.length);
            return plain.length;
        } catch (GeneralSecurityException e) {
            // Cipher errors become a TeleditClientException with code -1, unlike encrypt, which
            // throws unchecked.
            throw new TeleditClientException(-1, "Invalid key: " + e.getMessage());
        }
    }

    private static Cipher des(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        // Only the first 8 bytes of key are used; a shorter key fails with
        // IllegalArgumentException, which is not caught here.
        cipher.init(mode, new SecretKeySpec(key, 0, 8, "DES"));
        return cipher;
    }
}
