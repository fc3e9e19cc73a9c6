/*
 * Shows the agent's promotion QR code, taken from the commission info, and lets a long press save
 * that image to the device gallery after a confirmation. Saving downloads the same URL again
 * through returnBitMap. returnBitMap fetches and decodes the image on a new thread and delivers
 * the result on the main handler, where the listener writes it through MediaStore. If the
 * commission info cannot be loaded, the screen closes.
 */
package com.evtefen.aicreation.app.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import account.CommissionManager;
import callback.ResultCallback;
import app.http.ApiResult;
import max.main.ImageLoader;
import model.CommissionInfoModel;

public class CommissionErcodeActivity extends BaseFeatureActivity {
    Element pic;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionErcodeActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_ercode;
    }

    @Override
    protected void onInit() {
        showNavBar("二维码推广", true);
        commissionManager = CommissionManager.getInstance(appContext);
        commissionManager.loadCommissionInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    CommissionInfoModel data = result.getData(CommissionInfoModel.class);
                    // The displayed image and the saved image come from two separate fetches of
                    // getQrCodeUrl.
                    pic.loadImageFadeIn(data.getQrCodeUrl());
                    pic.longClick(new ImageLoader.OnLongClickListener() {
                        @Override
                        public boolean onLonbgClick(ImageLoader view) {
                            // The second callback is an empty cancel action, so declining the
                            // dialog does nothing.
                            appContext.confirm("确定要将推广二维码保存到相册吗？", () -> {
                                returnBitMap(data.getQrCodeUrl(), new ReturnBitmapListener() {
                                    @Override
                                    public void onReturn(Bitmap bmp) {
                                        // This runs on the main thread via the post in
                                        // returnBitMap. bmp is null when the download failed.
                                        if (bmp != null && MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title", "description") != null) {
                                            appContext.toast("图片已经保存到相册！");
                                        } else {
                                            appContext.toast("图片保存失败，请重试！");
                                        }
                                    }
                                });
                            }, () -> {
                            });
                            // Returning true marks the long press as handled.
                            return true;
                        }
                    });
                } else {
                    // Without commission info there is no QR code to show, so the activity
                    // finishes.
                    finish();
                }
            }
        });
    }

    // Downloads the image on a background thread and hands it back on the main thread.
    public void returnBitMap(String url, ReturnBitmapListener listener) {
        // The download runs off the main thread because Android rejects network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL ends the thread here without calling the listener, so no
                    // toast is shown in that case.
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, so the listener can get
                    // null even without an exception.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // The listener is only ever called on the main thread. After an IOException it
                    // gets null.
                    appContext.util().mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturn(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Any IOException from connecting, reading or closing the stream lands here
                    // and reports failure as null.
                    e.printStackTrace();
                    appContext.util().mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReturn(null);
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Receives the downloaded bitmap on the main thread, or null when the download failed.
     */
    public interface ReturnBitmapListener {
        /**
         * The only implementation here is the anonymous one in onInit's confirm action.
         */
        void onReturn(Bitmap bitmap);
    }
}
