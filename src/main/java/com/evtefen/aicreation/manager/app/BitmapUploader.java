/*
 * Scales, normalizes, compresses and base64-encodes a bitmap, then uploads it as a data URI and
 * hands the outcome to a ResultCallback. uploadBitmap wraps the inputs in a BitmapEncodeTask and
 * submits it to the shared task runner. The task's run step produces the base64 text, and its
 * onFinish step builds the upload body and posts it with the inherited postRequest. UploadCallback
 * then reports the HTTP result through the same uploader and the callback the task holds, parsing
 * a success as LinkModel.
 */
package com.evtefen.aicreation.manager.app;

import android.graphics.Bitmap;

import constants.ApiPaths;

import task.TaskRunner;

import app.http.HttpApiClient;

import callback.ResultCallback;

import max.main.AppContext;

import max.main.manager.HttpClient;

import request.ImageUploadParams;

import app.model.LinkModel;

public class BitmapUploader extends HttpApiClient {
    public static BitmapUploader create(AppContext api) {
        return new BitmapUploader(api);
    }

    public BitmapUploader(AppContext api) {
        super(api);
    }


    /**
     * The callback is always invoked once. It gets a LinkModel when the upload succeeds, and it
     * goes through deliverNetworkError with no payload when encoding or the request fails.
     */
    public void uploadBitmap(Bitmap bitmap, Bitmap.CompressFormat cf, ResultCallback callback) {
        // The bitmap, format and callback travel inside the task, so the uploader keeps no
        // per-upload state between calls.
        api.util().taskRunner().execute(new BitmapEncodeTask(this, bitmap, cf, callback));
    }

    /**
     * This is an inner (non-static) class, so the api used in run and onFinish belongs to the
     * enclosing uploader, the same instance stored in the uploader field by uploadBitmap.
     */
    class BitmapEncodeTask implements TaskRunner.AsyncWork {
        final Bitmap bitmap;
        final Bitmap.CompressFormat format;
        final ResultCallback callback;
        final BitmapUploader uploader;

        BitmapEncodeTask(BitmapUploader uploader, Bitmap bitmap, Bitmap.CompressFormat format, ResultCallback callback) {
            this.uploader = uploader;
            this.bitmap = bitmap;
            this.format = format;
            this.callback = callback;
        }

        @Override
        public Object run() {
            // Each step feeds the next, and a null at any point (input, scaled, normalized or byte
            // array) falls through to return null, which onFinish treats as a failed encode.
            if (bitmap != null) {
                // Scaling uses the fixed arguments 1080, 128 and 100.0, and the compression format
                // is applied only later in toBytes.
                Bitmap target = api.util().bitmap().scale(bitmap, 1080, 128, 100d);
                if (target != null) {
                    Bitmap normalized = api.util().bitmap().normalize(target);
                    if (normalized != null) {
                        byte[] imageData = api.util().codec().toBytes(normalized, format);
                        if (imageData != null) {
                            return api.util().base64().encode(imageData);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onFinish(Object result) {
            if (result != null) {

                String data = (String) result;
                ImageUploadParams body = new ImageUploadParams(api);
                String type = "png";
                // Only PNG is labelled "png"; any other CompressFormat is labelled "jpg". For
                // example, PNG gives a prefix of "data:image/png;base64," before the encoded text.
                if (format != Bitmap.CompressFormat.PNG) {
                    type = "jpg";
                }
                body.setFile("data:image/" + type + ";base64," + data);
                // The response comes back through UploadCallback, which reaches the caller's
                // callback through this task's fields.
                uploader.postRequest(ApiPaths.UPLOAD_IMAGE, body.build(), new UploadCallback(this));
            } else {
                // A failed encode is still reported through deliverNetworkError, with no result passed.
                uploader.deliverNetworkError(callback);
            }
        }

        class UploadCallback implements HttpClient.ResponseCallback {

            final BitmapEncodeTask encodeTask;

            UploadCallback(BitmapEncodeTask encodeTask) {
                this.encodeTask = encodeTask;
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                encodeTask.uploader.deliverNetworkError(encodeTask.callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                // deliverTyped gets the raw HttpResult together with LinkModel.class to build the
                // success value for the callback.
                encodeTask.uploader.deliverTyped(encodeTask.callback, LinkModel.class, result);
            }
        }
    }
}
