package account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.http.HttpApiClient;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.android.activity.ActivityHelper;

/**
 * Picks one image from the camera or the gallery and delivers its android.net.Uri. It does no
 * recognition itself, and no crop: a screen that wants one crops the picked image itself.
 */
public class OcrRepository extends HttpApiClient {

    static final int REQUEST_PICK = 7301;

    public OcrRepository(AppContext api) {
        super(api);
    }

    public static OcrRepository create(AppContext api) {
        return new OcrRepository(api);
    }

    public static class Options {
        boolean allowCamera = true;
        boolean allowCrop;
        boolean allowMultiple;
        boolean allowGallery = true;

        public void setAllowCamera(boolean allowCamera) {
            this.allowCamera = allowCamera;
        }

        public void setAllowCrop(boolean allowCrop) {
            this.allowCrop = allowCrop;
        }

        public void setAllowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
        }

        public void setAllowGallery(boolean allowGallery) {
            this.allowGallery = allowGallery;
        }
    }

    /**
     * The gallery opens in a chooser that also offers the camera when both are allowed. With
     * allowMultiple only the first picked image is delivered. A cancel or an unreadable answer
     * ends in an error.
     */
    public void requestPick(Options options, final ResultCallback callback) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent intent;
        if (options.allowGallery) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.allowMultiple);
            intent = Intent.createChooser(gallery, "选择图片");
            if (options.allowCamera) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        } else if (options.allowCamera) {
            intent = camera;
        } else {
            deliverError(callback, "没有可用的图片来源");
            return;
        }
        api.getActivity(ActivityHelper.class).setActivityResult(new ActivityHelper.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_PICK) {
                    return;
                }
                if (resultCode != Activity.RESULT_OK || data == null) {
                    deliverError(callback, "没有选择图片");
                    return;
                }
                Uri uri = data.getData();
                if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                    uri = data.getClipData().getItemAt(0).getUri();
                }
                // The camera without an output file answers a small bitmap.
                if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    uri = api.bitmapToUri((Bitmap) data.getExtras().get("data"));
                }
                if (uri == null) {
                    deliverError(callback, "图片获取失败");
                } else {
                    deliverObject(callback, uri);
                }
            }
        });
        api.startActivityResult(intent, REQUEST_PICK);
    }
}
