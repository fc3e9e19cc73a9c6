/*
 * A single eagerly created instance holds one TextCipher and one Gson that all callers share. The
 * string and time accessors hand out the StringChecker and TimeUtils singletons, so str, strings
 * and text all return the same object.
 */
package max.main;

import com.google.gson.Gson;
import util.TimeUtils;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import util.StringChecker;

/**
 * App-wide helpers that need no context: the request cipher, Gson, strings and time.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private final TextCipher cipher = new TextCipher();

    private final Gson gson = new Gson();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance().
     */
    public static AppEnvironment instance() {
        return INSTANCE;
    }

    public TextCipher cipher() {
        return cipher;
    }

    public Gson getGson() {
        return gson;
    }

    public StringChecker str() {
        return StringChecker.getInstance();
    }

    public StringChecker strings() {
        return StringChecker.getInstance();
    }

    public StringChecker text() {
        return StringChecker.getInstance();
    }

    public TimeUtils time() {
        return TimeUtils.instance();
    }

    /**
     * AES/ECB/PKCS5Padding over the UTF-8 text; the AES key is the first 16 bytes of SHA-256 of the
     * key string; the cipher text is URL-safe Base64 without padding. Failures are unchecked.
     */
    public static class TextCipher {

        public String encrypt(String text, String key) {
            // Encrypting and then decrypting with the same key string gives back the original
            // text.
            byte[] bytes = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }

        public String decrypt(String text, String key) {
            // The URL decoder accepts the unpadded form that encrypt produces. Input that is not
            // URL-safe Base64 throws IllegalArgumentException, which is not wrapped.
            byte[] bytes = run(Cipher.DECRYPT_MODE, key, Base64.getUrlDecoder().decode(text));
            return new String(bytes, StandardCharsets.UTF_8);
        }

        byte[] run(int mode, String key, byte[] input) {
            try {
                // Any key string hashes to 32 bytes, so its length never matters.
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Keeping the first 16 of the 32 hash bytes gives an AES-128 key.
                cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
                return cipher.doFinal(input);
            } catch (GeneralSecurityException e) {
                // Also covers decrypting with the wrong key, which usually fails the padding
                // check.
                throw new IllegalStateException(e);
            }
        }
    }
}
