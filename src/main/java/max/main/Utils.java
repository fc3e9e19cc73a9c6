package max.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.TimeUtils;
import logging.Logger;
import task.TaskRunner;
import util.StringChecker;
import utils.ColorManager;

/**
 * The helper groups of AppContext.util(). Several accessor names lead to the same group.
 */
public class Utils {

    /** The key string the app's requests are encrypted with. */
    static final String CIPHER_KEY = "YOUR_KEY";

    private final Context context;
    private final Device device = new Device();
    private final Images images = new Images();
    private final Codec codec = new Codec();
    private final Files files = new Files();

    Utils(Context context) {
        this.context = context;
    }

    // strings
    public StringChecker strings() {
        return StringChecker.getInstance();
    }

    public StringChecker getStrings() {
        return strings();
    }

    public StringChecker string() {
        return strings();
    }

    public StringChecker str() {
        return strings();
    }

    public StringChecker text() {
        return strings();
    }

    // colours
    public ColorManager color() {
        return ColorManager.getInstance();
    }

    public ColorManager colors() {
        return color();
    }

    // tasks
    public TaskRunner taskRunner() {
        return TaskRunner.getInstance();
    }

    public TaskRunner task() {
        return taskRunner();
    }

    public TaskRunner tasks() {
        return taskRunner();
    }

    public TaskRunner getTaskRunner() {
        return taskRunner();
    }

    public TaskRunner getHandler() {
        return taskRunner();
    }

    public TaskRunner mainHandler() {
        return taskRunner();
    }

    // logging
    public Logger logger() {
        return Core.getInstance().getLogger();
    }

    public Logger log() {
        return logger();
    }

    public Logger getLogger() {
        return logger();
    }

    // time
    public TimeUtils time() {
        return TimeUtils.instance();
    }

    public TimeUtils date() {
        return time();
    }

    public TimeUtils getTimeHelper() {
        return time();
    }

    // device
    public Device device() {
        return device;
    }

    public Device getDevice() {
        return device;
    }

    // bitmaps
    public Images bitmap() {
        return images;
    }

    public Images getImages() {
        return images;
    }

    public Images images() {
        return images;
    }

    // codecs
    public Codec codec() {
        return codec;
    }

    public Codec base64() {
        return codec;
    }

    public Codec encryptor() {
        return codec;
    }

    // files
    public Files uri() {
        return files;
    }

    public Files files() {
        return files;
    }

    public Files io() {
        return files;
    }

    public Gson json() {
        return Core.getInstance().getJson();
    }

    /** Identifies this device. */
    public class Device {
        /** A number derived from the Android id, stable for this device and app signing key. */
        public long getDeviceId() {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = context.getPackageName();
            }
            return Math.abs((long) androidId.hashCode() * 31L + androidId.length());
        }
    }

    public static class Images {
        /**
         * Scales the image so its longer side is at most maxSide, then to percent of that size,
         * keeping the shorter side at least minSide where the image has it. A small image stays.
         */
        public Bitmap scale(Bitmap bitmap, int maxSide, int minSide, double percent) {
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int shorter = Math.min(bitmap.getWidth(), bitmap.getHeight());
            double factor = Math.min(1.0, (double) maxSide / longer) * percent / 100.0;
            if (shorter * factor < minSide) {
                factor = Math.min(1.0, (double) minSide / shorter);
            }
            int width = Math.max(1, (int) Math.round(bitmap.getWidth() * factor));
            int height = Math.max(1, (int) Math.round(bitmap.getHeight() * factor));
            if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        public Bitmap scaleBitmap(Bitmap bitmap, int maxSide, int minSide, double percent) {
            return scale(bitmap, maxSide, minSide, percent);
        }

        /** A mutable ARGB_8888 copy, so any decoded image can be drawn on and compressed. */
        public Bitmap normalize(Bitmap bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        public byte[] toByteArray(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }

        /** The image at path, or null. */
        public Bitmap decode(String path) {
            return BitmapFactory.decodeFile(path);
        }

        public Bitmap decode(InputStream in) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static class Codec {
        /**
         * Escapes line breaks, carriage returns and tabs as the two characters \n, \r and \t, so
         * a multi-line text travels as one line.
         */
        public String encode(String text) {
            return text.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
        }

        public String encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }

        public byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(format, 90, out);
            return out.toByteArray();
        }

        /** Encrypts with the app's request key. */
        public String encrypt(String text) {
            return AppEnvironment.getInstance().cipher().encrypt(text, CIPHER_KEY);
        }
    }

    public static class Files {
        /** The file path behind a file or content uri, or null. */
        public String realFilePath(Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                return uri.getPath();
            }
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
            return null;
        }

        /** The last path segment without its extension or query. */
        public String fileName(String url) {
            String name = url;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            name = name.substring(name.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }

        public byte[] readBytes(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
