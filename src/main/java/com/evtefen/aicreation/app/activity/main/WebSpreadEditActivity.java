/*
 * Screen that shows a spreadsheet editing page from the app's bundled assets in a web view, and
 * feeds the page's file input through a native file picker. onInit sets up the web view, exposes a
 * JavaScriptManager to page scripts and installs a chrome client. When the page asks for a file,
 * that client keeps the web view's callback in mFilePathCallback and starts the picker with
 * REQUEST_PICK. onActivityResult then answers that callback with the chosen path and clears it, so
 * each page request is answered at most once.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.JavaScriptManager;
import com.leon.lfilepickerlibrary.LFilePicker;

import max.main.ImageLoader;

import java.io.File;
import java.util.List;

public class WebSpreadEditActivity extends BaseFeatureActivity {
    public static void open(){
        open(WebSpreadEditActivity.class);
    }

    /**
     * Filled in by the generated binder from id wl_main; it must be bound before onInit, which
     * uses it straight away.
     */
    ImageLoader wl_main;

    /**
     * The page's pending file request; it is non-null only between onShowFileChooser and the
     * matching activity result.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code that ties the picker's result in onActivityResult back to the chooser started
     * by the web page.
     */
    private static final int REQUEST_PICK =7956;
    JavaScriptManager javaScriptManager;

    private String getRealFilePath(final Context context, final Uri uri ) {

        return appContext.util().uri().realFilePath(context,uri);

    }

    /**
     * Only the first picked path reaches the page, as a file Uri. A null result intent or an empty
     * path list answers the page with null so its file input is released. A result with no open
     * request (the screen was recreated meanwhile) is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK && mFilePathCallback != null) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("paths");
                if(paths==null || paths.size()<=0){
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    return;
                }
                // Only the first picked path is used; the picker is also limited to one file with
                // single mode.
                Uri uri = Uri.fromFile(new File(paths.get(0)));

                mFilePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            // Clearing here lets onShowFileChooser tell that no request is open, and stops a later
            // result from reusing a callback that has already been answered.
            mFilePathCallback = null;
        }
    }

    @Override
    protected void onInit() {
        showNavBar("表格编辑");
        javaScriptManager = new JavaScriptManager(appContext);
        wl_main.webResponsive();

        // Page scripts reach the JavaScriptManager under the global name YP.
        wl_main.webJSInterface(javaScriptManager,"YP");

        wl_main.webLoadUrl("file:///android_asset/excel/app.html");

        wl_main.toWebView().setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier request that was never answered gets null first, so the page is not
                // left waiting on a callback that is about to be replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                new LFilePicker().withActivity(appContext.getActivity())
                        .withChooseMode(true)
                        .withStartPath(appContext.dirSDCard())
                        .withTitle("选择Excel文件")
                        .withMaxNum(1)
                        .withMutilyMode(false)
                        .withRequestCode(REQUEST_PICK)
                        .start();

                // Returning true tells the web view the app handles the chooser and will call
                // filePathCallback itself.
                return true;
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_spread_edit;
    }
}
