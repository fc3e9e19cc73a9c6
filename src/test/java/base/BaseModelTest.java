/*
 * Checks BaseModel.fromJson. JSON keys map onto fields marked @ModelField and @ModelKey, nested
 * models and lists of models are built, and so are non-static inner classes. Every model built
 * this way keeps the AppContext passed to fromJson. The second test writes a model with the app's
 * shared Gson and reads it back, so the two formats must agree and the context must stay out of
 * the JSON.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import annotation.ModelField;
import annotation.ModelKey;
import app.model.CategoryModel;
import com.evtefen.aicreation.model.prop.AuthResultModel;
import com.evtefen.aicreation.model.prop.UserModel;
import java.util.List;
import max.main.AppContext;
import max.main.AppEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseModelTest {

    /** The shape of ArticleModel: inner (non-static) classes, one holding a list of its own inner class. */
    public static class Post extends BaseModel {
        /**
         * A key with a nested object fills this field with a new More.
         */
        @ModelField @ModelKey("more") More more;

        public Post(AppContext max) {
            super(max);
        }

        /**
         * More is an inner class, so an instance needs an enclosing Post. fromJson has to supply
         * one when it builds the field.
         */
        public class More extends BaseModel {
            @ModelField @ModelKey("thumbnail_width") int width;
            /**
             * The list's element type is itself an inner class of More, which takes the nesting
             * one level deeper.
             */
            @ModelField @ModelKey("photos") List<Photo> photos;

            public More(AppContext max) {
                super(max);
            }

            public class Photo extends BaseModel {
                @ModelField @ModelKey("url") String url;

                public Photo(AppContext max) {
                    super(max);
                }
            }
        }
    }

    /**
     * The assertSame checks compare each model's max() against this exact instance.
     */
    final AppContext api = new AppContext(RuntimeEnvironment.getApplication());

    @Test
    public void readsNestedModelsListsAndPrimitives() {
        // uid is given as a string and coin as a number. vip_time 4102444800 is larger than the
        // int maximum of 2147483647.
        String json = "{\"userinfo\":{\"uid\":\"5\",\"vip\":true,\"coin\":120,\"vip_time\":4102444800,\"ocr_num\":2},"
                + "\"authinfo\":{\"access_token\":\"abc\",\"expires\":1700000000,\"expires_in\":2592000}}";
        AuthResultModel auth = BaseModel.fromJson(api, json, AuthResultModel.class);
        UserModel user = auth.getUser();
        assertEquals("5", user.getId());
        assertTrue(user.isForeverVip());
        assertFalse(user.isAgent());
        assertEquals(120, user.getCoin());
        assertEquals(2, user.getOcrNum());
        assertEquals("abc", auth.getUserAuth().getToken());
        assertEquals(2592000, auth.getUserAuth().getExpiresIn());
        assertSame(api, user.max());
        // With expires set to the current second and expires_in set to 3600, the login is expected
        // not to be due yet.
        auth.getUserAuth().setExpires((int) (System.currentTimeMillis() / 1000));
        auth.getUserAuth().setExpiresIn(3600);
        assertFalse(auth.isAuthDue());

        // customer appears only on the first field, so a missing key must not break the parse of
        // the second.
        CategoryModel form = BaseModel.fromJson(api, "{\"id\":3,\"fields\":[{\"key\":\"a\",\"customer\":1},{\"key\":\"b\"}]}", CategoryModel.class);
        assertEquals(3, form.getId());
        assertEquals("b", form.getFields().get(1).getKey());
        assertSame(api, form.getFields().get(0).max());

        // Builds the Post, then the inner More, then a list of two inner Photo objects, each of
        // which must keep the same context.
        Post post = BaseModel.fromJson(api, "{\"more\":{\"thumbnail_width\":640,\"photos\":[{\"url\":\"u1\"},{\"url\":\"u2\"}]}}", Post.class);
        assertEquals(640, post.more.width);
        assertEquals("u2", post.more.photos.get(1).url);
        assertSame(api, post.more.photos.get(0).max());
    }

    @Test
    public void modelWrittenWithGsonReadsBack() {
        // vip_time 5000000000 does not fit in an int, so it must come back through getVipLongTime
        // as a long.
        AuthResultModel auth = BaseModel.fromJson(api, "{\"userinfo\":{\"user_nickname\":\"n\",\"nvip\":true,\"vip_time\":5000000000},"
                + "\"authinfo\":{\"access_token\":\"t\",\"expires\":7}}", AuthResultModel.class);
        auth.setThirdType("QQ");
        // The Gson from AppEnvironment writes the model. The check for "max" shows that the
        // context is not written out.
        String json = AppEnvironment.getInstance().getGson().toJson(auth);
        assertFalse(json, json.contains("max"));

        AuthResultModel back = BaseModel.fromJson(api, json, AuthResultModel.class);
        assertEquals("QQ", back.getThirdType());
        assertEquals("n", back.getUser().getNickName());
        assertTrue(back.getUser().isNvip());
        assertEquals(5000000000L, back.getUser().getVipLongTime());
        assertEquals("t", back.getUserAuth().getToken());
        assertEquals(7, back.getUserAuth().getExpires());
        // An expires of 7 with no expires_in makes the login that was read back due.
        assertTrue(back.isAuthDue());
    }
}
