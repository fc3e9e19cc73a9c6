/*
 * Hosts a WebView and a progress bar inside a pull-to-refresh layout, and drives them from a
 * WebChromeClient. Load progress animates the bar's width and, at 100, ends the refresh and
 * notifies listeners. Video fullscreen requests add the custom view on top of the activity's decor
 * view, and exitFullscreen removes it. A page's file chooser is routed through
 * ImageSelectListener: permission first, then a camera-or-gallery chooser started with request
 * code 1. The result comes back through an ActivityHelper listener and is decoded and rotated into
 * a bitmap; the listener's BitmapCallback then answers the pending uploadMessages callback with a
 * URI. A touch listener on the WebView switches the parent's ability to intercept pulls on and
 * off, based on scroll position.
 */
package max.main.android.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import max.main.ImageLoader;
import max.main.R;
import max.main.android.activity.ActivityHelper;
import max.main.android.widget.refresh.MRefreshLayout;

public class MWebLayout extends MRefreshLayout {

    /**Element */
    ImageLoader element_this,
            element_wv, elem_pb;
    ImageSelectListener imageSelectListener;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    private View customView;
    /**
     * One shared static instance serves as the match-parent params for both the custom view and
     * its fullscreen container.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    boolean allow_refresh = true, refresh_enable = true,
            progress_animator_enable = true;
    ValueAnimator progress_animator;
    /**
     * Y of the last ACTION_DOWN seen while the page sat at its bottom; on ACTION_MOVE it gives the
     * pull direction.
     */
    float tdown_y;

    LoadFinishListener loadFinishListener;
    PullRefreshListener pullRefreshListener;

    private ValueCallback<Uri> uploadMessage;
    /**
     * The pending callback from onShowFileChooser. Most paths answer it with onReceiveValue and
     * then set it to null, so a later chooser request starts clean.
     */
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Holds the camera output location. onShowFileChooser rewrites it with a "file:" prefix, and
     * the request code 1 handler parses it back into a URI.
     */
    private String cameraImagePath;
    /**
     * Black backdrop for fullscreen video. It consumes every touch, so taps never reach the views
     * underneath.
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @SuppressLint("SdCardPath")
    private File createCameraFile() {
        // The file sits at the root of external storage under a fixed name, so each capture
        // overwrites the previous one.
        File externalCacheDir = Environment.getExternalStorageDirectory();
        File future = new File(externalCacheDir + "/", "tmp.png");
        cameraImagePath = future.getAbsolutePath();
        // The file is created only when missing. An IOException is printed and the File is still
        // returned.
        if (!future.exists()) {
            try {
                future.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return future;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped and unknown values, and
     * any read failure, give 0.
     */
    private int getExifRotation(String imgPath){
        try{
            ExifInterface exif=new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori_num=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(ori_num){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String getFilePathFromUri(Context context, Uri uri) {
        return appContext.util().files()
                .realFilePath(context, uri);
    }

    private void exitFullscreen() {
        // Portrait is requested on every call, even when no custom view is showing.
        appContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (customView == null) return;

        // Hide fullscreen container.
        setStatusBarVisibility(true);
        // Undoes enterFullscreen: the container leaves the decor view, and both references are
        // cleared before the WebView is told the view is hidden.
        FrameLayout decorView = (FrameLayout) appContext.getActivity().getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;

        customViewCallback.onCustomViewHidden();

        appContext.visible(View.VISIBLE);
    }

    /**活动结果*/
    private void registerActivityResult(){
        appContext.getActivity(ActivityHelper.class).setActivityResult(new ActivityHelper.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 2) {
                    if (uploadMessage == null) return;
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    if (result != null) {
                        String path = appContext.util().files().realFilePath(getContext(), result);
                        if (!appContext.util().strings().isEmpty(path)) {
                            result = Uri.parse("file:///" + path);
                        }
                    }
                    if (result == null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                        return;
                    }

                    String imgPath = getFilePathFromUri(getContext(), result);

                    handleSelectedFile(imgPath);
                }
                else if (requestCode == 1) {
                    if (uploadMessages == null) return;
                    // A cancelled chooser answers the page with null and reports failure code 1.
                    if (resultCode != Activity.RESULT_OK) {
                        uploadMessages.onReceiveValue(null);
                        uploadMessages = null;
                        if (imageSelectListener != null){
                            imageSelectListener.onReuqestFail(1);
                        }
                        return;
                    }
                    String imgPath;
                    // A capture launched with EXTRA_OUTPUT usually returns no data Intent, or one
                    // without a data URI. The image is then read from cameraImagePath.
                    if (data == null || data.getDataString() == null) {
                        if (cameraImagePath == null) return;

                        imgPath = getFilePathFromUri(getContext(), Uri.parse(cameraImagePath));
                    }

                    else {
                        imgPath = getFilePathFromUri(getContext(), Uri.parse(data.getDataString()));
                    }

                    handleSelectedFile(imgPath);
                }
            }
        });
    }

    /**进入全屏模式*/
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can be shown at a time. A second request is refused at once through
        // its own callback.
        if(customView != null){
            callback.onCustomViewHidden();
            return;
        }

        View decorView = appContext.getActivity().getWindow().getDecorView();
        // Fullscreen video is forced to landscape, and exitFullscreen later forces portrait.
        appContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The decor view is cast to FrameLayout so the container can be stacked over the whole
        // window.
        FrameLayout parent = (FrameLayout)appContext.getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(appContext.getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        parent.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so that exitFullscreen can tell the WebView the view was hidden.
        customViewCallback = callback;
    }

    /**设置状态栏显示*/
    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so only that bit changes: a value of 0 clears it and shows
        // the status bar; the flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        appContext.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**处理选择的文件*/
    void handleSelectedFile(String imagePath){
        if (imagePath == null || imagePath.equals("")) {
            uploadMessages.onReceiveValue(null);
            uploadMessages = null;
            imageSelectListener.onReuqestFail(2);
            return;
        } else {
            if (imageSelectListener != null) {
                try{
                    File img=new File(imagePath);
                    if (img.exists()) {
                        Bitmap bitmap;
                        // try-with-resources closes the stream even when decoding throws.
                        try (FileInputStream is = new FileInputStream(imagePath)) {
                            bitmap = appContext.util().images()
                                    .decode(is);
                        }
                        int exif_rotation=getExifRotation(imagePath);
                        // A photo tagged ROTATE_90 at 400x300 comes out upright at 300x400.
                        bitmap = rotateBitmap(bitmap, exif_rotation);
                        imageSelectListener.onSelectImageListener(bitmap, new BitmapCallback(){
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                // A null bitmap from the listener cancels the upload. Either
                                // outcome clears the pending callback afterwards.
                                if (bitmap == null) {
                                    uploadMessages.onReceiveValue(null);
                                } else {
                                    Uri uri = appContext.bitmapToUri(bitmap);
                                    Uri[] uris = {uri};
                                    uploadMessages.onReceiveValue(uris);
                                }
                                uploadMessages = null;
                            }
                        });
                    } else {
                        uploadMessages.onReceiveValue(null);
                        uploadMessages = null;
                        if (imageSelectListener != null){
                            imageSelectListener.onReuqestFail(2);
                        }
                    }
                }
                catch(Exception e){
                    uploadMessages.onReceiveValue(null);
                    uploadMessages = null;
                    e.printStackTrace();
                    if (imageSelectListener != null){
                        imageSelectListener.onReuqestFail(-1);
                    }
                }
            } else {
                uploadMessages.onReceiveValue(null);
                uploadMessages = null;
                if (imageSelectListener != null){
                    imageSelectListener.onReuqestFail(3);
                }
            }
        }
    }

    /**初始化WebView*/
    void initWebView(){
        // Inflates the "widget_mq_weblayout" layout into this view, then looks up the WebView
        // (wvMain) and the progress bar (viewProgress) that the rest of the class uses.
        element_this = appContext.layoutInflateName("widget_mq_weblayout");
        appContext.add(element_this);
        element_wv = element_this.find(R.id.wvMain);
        elem_pb = element_this.find(R.id.viewProgress);
        element_wv.webAllowOpenUrlInApp();
        element_wv.webResponsive();
        element_wv.webSettings()
                .setDomStorageEnabled(true);
        element_wv.webChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame, so nothing is drawn while a video is buffering.
                final FrameLayout frameLayout = new FrameLayout(appContext.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                return frameLayout;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                // Allow grants this origin's request without retaining it (third argument false).
                // Deny and cancel, such as back or an outside tap, both refuse, so each way out
                // invokes the callback once.
                new AlertDialog.Builder(appContext.getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if(isProgressAnimationEnabled()){
                    // Any running animation is cancelled, so only the newest target is chased and
                    // two animators never set the width at once.
                    if(progress_animator != null){
                        progress_animator.cancel();
                    }

                    // Progress 0 resets the bar and is then treated as 5 so a sliver shows. With
                    // displaySize().width() at 1080, progress 0 targets 54 and progress 40 targets
                    // 432.
                    if(newProgress == 0){
                        elem_pb.width(appContext.px(0f));
                        newProgress = 5;
                    }

                    int max_width = (int)(appContext.displaySize().width()
                            * (newProgress / 100f));
                    // Animates from the bar's current width to the target over 500 ms. For
                    // example, going from 40 to 70 on a 1080-wide display moves 432 to 756.
                    progress_animator = ValueAnimator.ofInt(elem_pb.width(), max_width);
                    progress_animator.setDuration(500);
                    progress_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int width=(int)  animation.getAnimatedValue();
                            elem_pb.width(width);

                            // Progress 100 targets the full display width, and once the bar
                            // reaches it the bar collapses to 0, so a finished load leaves no bar.
                            if(width == appContext.displaySize().width()){
                                elem_pb.width(appContext.px(0f));
                            }
                        }
                    });
                    progress_animator.start();
                }
                // This runs whether or not the animation is enabled. The hook runs first, then the
                // listener receives element_wv, then the pull refresh is stopped.
                if(newProgress == 100){
                    onLoadComplete();
                    if(loadFinishListener != null){
                        loadFinishListener.onLoadFinish(element_wv);
                    }
                    stopRefresh();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                enterFullscreen(view, callback);
            }

            // Always returns true, so the WebView waits for filePathCallback. With no listener the
            // callback is answered null at once, and the page's input is left empty.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (imageSelectListener != null){
                    imageSelectListener.onReuqestPermission(new PermissionListener() {
                        @Override
                        public void onResult(boolean allow) {
                            if (allow){
                                registerActivityResult();
                                // A chooser callback still pending from an earlier request is
                                // answered null before it is replaced.
                                if (uploadMessages != null) {
                                    uploadMessages.onReceiveValue(null);
                                }
                                uploadMessages = filePathCallback;
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera is offered only when some app can handle
                                // ACTION_IMAGE_CAPTURE.
                                if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                    // 创建供存放拍照图片的文件
                                    File cameraFile = null;
                                    try {
                                        cameraFile = createCameraFile();
                                        // PhotoPath receives the bare path. Then, if the file
                                        // exists, cameraImagePath is rewritten with the "file:"
                                        // prefix that the result handler parses.
                                        cameraIntent.putExtra("PhotoPath", cameraImagePath);

                                    } catch (Exception e) {}

                                    if (cameraFile != null) {
                                        cameraImagePath = "file:" + cameraFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                    } else {
                                        // Without a camera file the chooser falls back to the
                                        // gallery picker alone.
                                        cameraIntent = null;
                                    }
                                }

                                Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                pictureIntent.setType("image/*");

                                Intent[] extraIntent;
                                if (cameraIntent != null) {
                                    extraIntent = new Intent[]{cameraIntent};
                                } else {
                                    extraIntent = new Intent[0];
                                }
                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, pictureIntent);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择");
                                // EXTRA_INITIAL_INTENTS lists the camera capture next to the apps
                                // that answer the image picker intent.
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntent);
                                appContext.getActivity().startActivityForResult(chooserIntent, 1);
                            }
                            else{
                                // Permission refused: the new callback is answered null right
                                // away.
                                uploadMessages = filePathCallback;
                                if (uploadMessages != null) {
                                    uploadMessages.onReceiveValue(null);
                                    uploadMessages = null;
                                }
                            }
                        }
                    });

                    return true;
                } else {
                    uploadMessages = filePathCallback;
                    if (uploadMessages != null) {
                        uploadMessages.onReceiveValue(null);
                        uploadMessages = null;
                    }
                    return true;
                }

            }
        });

        // Always returns false, so the WebView still receives every event. It only changes whether
        // the refresh parent may intercept.
        element_wv.toView(MWebView.class)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent evt) {
                        // 如果下拉刷新不可用，直接返回
                        if (!refresh_enable) return false;
                        MWebView webView = element_wv.toView(MWebView.class);
                        // 处理webView网页滑到了最顶端
                        if (webView.isScrolledToTop()) {
                            appContext.util().logger()
                                    .log(MWebView.class, "mWebView isScrollTop");
                        }

                        // 处理webView网页滑到了最低部
                        else if (webView.isScrolledToBottom()) {
                            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                                tdown_y = evt.getY();
                                disallowInterceptTouchEvent(true);
                            }
                            else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
                                // 向下拉
                                if(evt.getY() - tdown_y > 0){
                                    if(!webView.isScrolledToTop())
                                        return false;
                                }
                                else if(evt.getY() - tdown_y < 0){
                                    if(!webView.isScrolledToBottom())
                                        return false;
                                }
                                else {
                                    return false;
                                }
                                setAllowRefresh(true);
                            }
                            else if(evt.getAction() == MotionEvent.ACTION_UP){
                                // On release, interception is blocked when the page is at neither
                                // edge and allowed again when it is at either edge.
                                if(!webView.isScrolledToTop()){
                                    if(!webView.isScrolledToBottom()){
                                        setAllowRefresh(false);
                                        return false;
                                    }
                                }
                                setAllowRefresh(true);
                            }
                        }

                        return false;
                    }
                });
    }
    /**页面加载完成*/
    public void onLoadComplete(){

    }

    /**
     * Rotates with filtering. If an OutOfMemoryError occurs or createBitmap gives null, the
     * original is returned unchanged. When a new bitmap is made, the input is recycled, so callers
     * must use only the returned one. createBitmap can hand back the same instance, as it can for
     * 0 degrees, and then nothing is recycled.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees){
        Matrix mtx=new Matrix();
        mtx.postRotate(degrees);
        Bitmap newBmp = null;
        try{
            newBmp= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        }
        catch(OutOfMemoryError err){

        }
        if(newBmp==null)
            newBmp=bitmap;
        if(bitmap!=newBmp) bitmap.recycle();
        return newBmp;
    }

    /**是否允许进度条动画效果*/
    public boolean isProgressAnimationEnabled(){
        return progress_animator_enable;
    }

    /**加载网页*/
    public void loadUrl(String url){
        // Resets the bar to 0 so the next load's animation starts from empty.
        elem_pb.width(0);
        element_wv.webLoadUrl(url);
    }
    /**控件WebView的进度条*/
    public ImageLoader getProgress(){
        return elem_pb;
    }
    /**获取WebView控件*/
    public ImageLoader getWebView(){
        return element_wv;
    }
    /**设置允许刷新*/
    public void setAllowRefresh(boolean allow){
        this.allow_refresh = allow;
        // Blocking intercept is the inverse of allowing refresh, so refresh works only while
        // interception is allowed.
        disallowInterceptTouchEvent(!allow);
    }

    /**设置网页下载完成监听器*/
    public void setOnLoadFinishListener(LoadFinishListener l){
        this.loadFinishListener = l;
    }
    /**设置上下拉监听器*/
    public void setOnPullRefreshListener(PullRefreshListener l){
        this.pullRefreshListener = l;
    }
    /**设置网页标题接收监听器*/
    public void setOnReceivedTitleListener(TitleListener l){
    }
    /**设置网页创建或关闭窗口监听器*/
    public void setOnWindowListener(WindowListener l){
    }
    /**设置网页加载进度获取监听器*/
    public void setOnProgressChangedListener(ProgressListener l){
    }
    /**设置网页下载时监听器*/
    public void setOnLoadListener(LoadListener l){
    }
    /**设置是否允许刷新*/
    public void setRefreshEnable(boolean allow_refresh){
        // Enables pull-down refresh only, with pull-up loading switched off. pullRefreshListener is
        // read at event time, so it can be set after this call.
        this.refresh_enable = allow_refresh;
        // refresh_enable is also read by the WebView touch listener. When it is false that
        // listener returns at once, and the pull listener is never installed.
        disallowInterceptTouchEvent(!allow_refresh);
        if(allow_refresh){
            setPullLoadEnable(false);
            setPinnedTime(200);
            setPinnedContent(true);
            setXRefreshViewListener(new com.andview.refreshview.XRefreshView.SimpleXRefreshListener() {

                @Override
                public void onRefresh() {
                    if(pullRefreshListener != null){
                        pullRefreshListener.onRefresh();
                    }
                }

                @Override
                public void onLoadMore(boolean isSlience) {
                    if(pullRefreshListener != null){
                        pullRefreshListener.onLoadMore(isSlience);
                    }
                }
            });
        }
    }
    /**
     * With no listener set, every file chooser request is answered null.
     */
    public void setOnSelectImageListener(ImageSelectListener l){
        this.imageSelectListener = l;
    }

    /**
     * onReuqestPermission must eventually call onResult, and onSelectImageListener must call
     * onBitmapReady; until then uploadMessages stays pending. onReuqestFail receives 1 for a
     * cancelled chooser, 2 for a missing file, 3 for no listener, and -1 for a decode error.
     */
    public interface ImageSelectListener{
        void onSelectImageListener(Bitmap bitmap, BitmapCallback callback);
        void onReuqestPermission(PermissionListener listener);
        void onReuqestFail(int reqId);
    }
    public interface BitmapCallback{
        void onBitmapReady(Bitmap bitmap);
    }
    public interface PermissionListener{
        void onResult(boolean allow);
    }
    /**WebView初始化*/
    public MWebLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initWebView();
    }
    /**刷新界面监听器*/
    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }
    public interface ProgressListener {

    }
    /**
     * Receives element_wv when progress reaches 100, after onLoadComplete and before the refresh
     * is stopped.
     */
    public interface LoadFinishListener {
        void onLoadFinish(ImageLoader element_webView);
    }
    public interface TitleListener {

    }
    public interface LoadListener {

    }
    public interface WindowListener {

    }
}
