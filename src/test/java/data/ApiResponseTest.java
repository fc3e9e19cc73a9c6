/*
 * Pins the behaviour of the app's text cipher and of ApiResponse. The cipher is compared with
 * plain javax.crypto: AES/ECB/PKCS5Padding under the first 16 bytes of the SHA-256 of KEY, written
 * as URL-safe Base64 without padding. ApiResponse parses a code/msg/data envelope, either as plain
 * text or encrypted. It tells success, error and unusable bodies apart, reads data as objects,
 * lists or strings, and keeps the raw body in its cache. @Config puts a plain Application in place
 * of the app's own one.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.model.IdModel;
import app.model.RewardItem;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import max.main.AppContext;
import max.main.AppEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseTest {

    /**
     * The same key serves the cipher under test and the reference computation built by hand below.
     */
    static final String KEY = "YOUR_KEY";

    @Test
    public void cipherAgreesWithPlainJavaxCryptoAndRoundTrips() throws Exception {
        AppEnvironment.TextCipher cipher = AppEnvironment.getInstance().cipher();
        // Vector made with openssl: aes-128-ecb, key = first 16 bytes of sha256("YOUR_KEY").
        assertEquals("ZzNo4hptGGAbSmUSD-7Mdg", cipher.encrypt("a=1&b=2", KEY));
        // The text mixes non-ASCII characters with URL-special ones, so both the UTF-8 byte path
        // and the URL-safe alphabet are exercised.
        String text = "{\"page\":\"2\",\"q\":\"中文 &=?/+\"}";
        // The SHA-256 digest is 32 bytes; copyOf keeps the first 16, giving an AES-128 key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The URL encoder writes '-' and '_' in place of '+' and '/' and drops the '=' padding,
        // which is the form encrypt must return.
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, cipher.encrypt(text, KEY));
        assertEquals(text, cipher.decrypt(cipher.encrypt(text, KEY), KEY));
    }

    @Test
    public void envelopeRules() {
        // code 1 marks success; data is then read into IdModel by its id field.
        ApiResponse ok = ApiResponse.parse(null, "{\"code\":1,\"msg\":\"好\",\"data\":{\"id\":\"7\"}}");
        assertTrue(ok.isSuccess());
        assertFalse(ok.isError());
        assertEquals("好", ok.getMessage());
        assertEquals("7", ok.getData(IdModel.class).getId());

        // code 0 is an error that still carries its message and code; fromBody takes the same
        // envelope as parse.
        ApiResponse failed = ApiResponse.fromBody(null, "{\"code\":0,\"msg\":\"金币不足\",\"data\":\"\"}");
        assertTrue(failed.isError());
        assertFalse(failed.isSuccess());
        assertEquals(0, failed.getCode());
        assertEquals("金币不足", failed.getMessage());

        // A truncated body, two glued objects, an empty string, null and HTML are each neither
        // success nor error, a third state that callers have to allow for.
        String[] partial = {"{\"code\":1,\"msg\":\"\",\"da", "{\"code\":1}{\"code\":1}", "", null, "<html>"};
        for (String body : partial) {
            // Here the boolean form gets plain bodies with true; encryptedBodyIsDecrypted passes
            // false with an encrypted one.
            ApiResponse chunk = ApiResponse.parse(null, true, body);
            assertFalse(body, chunk.isSuccess());
            assertFalse(body, chunk.isError());
        }
    }

    @Test
    public void encryptedBodyIsDecrypted() {
        // openssl output for {"code":1,"msg":"成功","data":""}
        ApiResponse response = ApiResponse.parse(null, false, "MqhC3eaoC07hPzJDWL02DOyp-JFQFHsrz0ezi0orTjjdG3lPs-Vg3mRAz1KUOaCt");
        assertTrue(response.isSuccess());
        assertEquals("成功", response.getMessage());
    }

    @Test
    public void dataShapes() {
        ApiResponse empty = ApiResponse.fromString(null, "{\"code\":1,\"msg\":\"\",\"data\":\"\"}");
        // An empty string as data gives an empty list and a null object rather than an exception.
        assertTrue(empty.getList(RewardItem.class).isEmpty());
        assertNull(empty.getData(IdModel.class));

        ApiResponse list = ApiResponse.parse(null, "{\"code\":1,\"msg\":\"\",\"data\":[{\"name\":\"a\",\"coin\":100,\"old_cost\":30},{\"name\":\"b\"}]}");
        assertEquals(2, list.getList(RewardItem.class).size());
        // The snake_case old_cost maps to getOldCost; the second item shows that missing fields
        // are allowed.
        assertEquals(30, list.getList(RewardItem.class).get(0).getOldCost());
        assertEquals("b", list.getList(RewardItem.class).get(1).getName());

        ApiResponse strings = ApiResponse.parse(null, "{\"code\":1,\"msg\":\"\",\"data\":[\"x\",\"y\"]}");
        // The same array of strings can be read as a String[] or as a List<String>.
        assertArrayEquals(new String[]{"x", "y"}, strings.getData(String[].class));
        assertEquals(Arrays.asList("x", "y"), strings.getList(String.class));
        assertEquals("t", ApiResponse.parse(null, "{\"code\":1,\"data\":\"t\"}").getData(String.class));
    }

    @Test
    public void cacheKeepsRawBodyAndMissingEntryIsNotNull() {
        AppContext api = new AppContext(RuntimeEnvironment.getApplication());
        // A missing cache entry still returns a response object, one that is simply not success.
        assertFalse(ApiResponse.fromCache(api, "nothing").isSuccess());
        String body = AppEnvironment.getInstance().cipher().encrypt("{\"code\":1,\"data\":{\"id\":\"9\"}}", KEY);
        ApiResponse.parse(api, body).saveCache("k");
        // The cache stores the body exactly as received, still encrypted, and decodes it only when
        // fromCache reads it back.
        assertEquals(body, api.prop("k", String.class));
        assertEquals("9", ApiResponse.fromCache(api, "k").getData(IdModel.class).getId());
    }
}
