/*
 * Both methods share one layout: a 12-byte IV, then the cipher text with its 128-bit GCM tag, all
 * Base64 encoded, under a single fixed static key. Changing the IV length, the tag length or the
 * layout means changing both methods together.
 */
package iap.verify;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The verification protocol's encryption of the sign and of the reply: AES-GCM under the shared
 * key, a random 12-byte IV before the cipher text, all in Base64.
 */
public final class Crypto {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("iap.verify.sign!".getBytes(StandardCharsets.UTF_8), "AES");
    private static final int IV_LENGTH = 12;

    private Crypto() {
    }

    public static String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for each call, so encrypting the same text twice gives different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
        // The 16-byte tag is appended, e.g. 5 bytes of text seal to 21 bytes, which are 33 with
        // the IV and 44 Base64 characters.
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array());
    }

    /** Throws when the text was not sealed with the key (IllegalArgumentException when it is not Base64). */
    public static String decrypt(String text) throws GeneralSecurityException {
        // trim drops surrounding whitespace, such as a trailing newline, which the Base64 decoder
        // would reject.
        byte[] data = Base64.getDecoder().decode(text.trim());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Input shorter than 12 bytes makes the spec constructor throw IllegalArgumentException.
        cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        // Altered bytes or a different key fail the tag check and throw AEADBadTagException, which
        // is a GeneralSecurityException.
        return new String(cipher.doFinal(Arrays.copyOfRange(data, IV_LENGTH, data.length)), StandardCharsets.UTF_8);
    }
}
