package account;

import android.graphics.Bitmap;
import android.net.Uri;

import app.http.HttpApiClient;
import app.model.ContentModel;
import app.model.IdModel;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.AppContext;
import task.TaskRunner;
import request.ImageUploadParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Coin spending and the OCR uploads that use up recognitions.
 */
public class CoinSpendService extends HttpApiClient {

    public CoinSpendService(AppContext api) {
        super(api);
    }

    public static CoinSpendService create(AppContext api) {
        return new CoinSpendService(api);
    }

    /**
     * Trades 100 coins for one more recognition; success carries the server message.
     */
    public void spend(ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("coin", "100");
        params.put("use", "ocr");
        postAndDeliver(ApiPaths.COIN_SPEND, params, callback);
    }

    /**
     * Recognizes a table in the image; delivers an IdModel.
     */
    public void uploadImage(Uri uri, ResultCallback callback) {
        upload(ApiPaths.OCR_TABLE, uri, IdModel.class, callback);
    }

    /**
     * Recognizes the text in the image; delivers a ContentModel.
     */
    public void uploadWord(Uri uri, ResultCallback callback) {
        upload(ApiPaths.OCR_TEXT, uri, ContentModel.class, callback);
    }

    /**
     * The image (at most 1080 px) travels as a JPEG data URL in the field file, as BitmapUploader
     * sends it; an unreadable image ends in an error and nothing is sent.
     */
    void upload(final String path, final Uri uri, final Class clazz, final ResultCallback callback) {
        api.util().taskRunner().execute(new TaskRunner.AsyncWork() {
            @Override
            public Object run() {
                Bitmap bitmap = api.uriToBitmap(uri);
                if (bitmap == null) {
                    return null;
                }
                bitmap = api.util().bitmap().scale(bitmap, 1080, 128, 100d);
                byte[] data = api.util().codec().toBytes(bitmap, Bitmap.CompressFormat.JPEG);
                return "data:image/jpg;base64," + api.util().base64().encode(data);
            }

            @Override
            public void onFinish(Object result) {
                if (result == null) {
                    deliverError(callback, "图片读取失败");
                    return;
                }
                ImageUploadParams params = new ImageUploadParams(api);
                params.setFile((String) result);
                postTyped(path, params.build(), clazz, callback);
            }
        });
    }
}
