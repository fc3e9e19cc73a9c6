/*
 * Tests the web spreadsheet screen without a server. The screen loads a bundled asset page with a
 * JavaScript interface named YP. The page's file input is answered through the WebChromeClient's
 * file chooser and a file-picker activity. chooseFile drives one round trip: it calls
 * onShowFileChooser with a callback that records the value and builds the picker from the started
 * request. It then picks a named list entry or backs out, and feeds the picker's result back to
 * the screen. The second test delivers an empty result, and a result after recreation, directly.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.manager.app.JavaScriptManager;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebSpreadEditActivityTest {

    /** Opens the picker the page's file input asks for; picks the file, or leaves with Back when name is null. */
    private static Uri[] chooseFile(WebSpreadEditActivity activity, ShadowWebView web, String name) {
        // Starts as an empty array, so a null afterwards shows the callback ran with null, while a
        // callback never called leaves the empty array.
        Uri[][] answer = {new Uri[0]};
        web.getWebChromeClient().onShowFileChooser(null, value -> answer[0] = value, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must start the picker with request code 7956, and the result is sent back on
        // that same request below.
        assertEquals(7956, request.requestCode);
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, request.intent).setup().get();
        if (name == null) {
            picker.onBackPressed();
        } else {
            // The picker's list is the first child of the content view. Entries are compared with
            // equals against the name, so only an exact name is clicked.
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        // Both picking and Back must finish the picker before its result is read.
        assertTrue(picker.isFinishing());
        // The picker's own result code and Intent become the screen's activity result, as a real
        // return would deliver them.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return answer[0];
    }

    /** J59: the asset page loads with the bridge YP; its file input gets the picked file, or null when the picker is closed. */
    @Test
    public void pageFileInputGetsThePickedFile() throws Exception {
        // The file lives under Robolectric's external storage so the picker can list it.
        // createNewFile returns false if the file already exists, hence the or.
        File file = new File(Environment.getExternalStorageDirectory(), "a.xlsx");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() || file.exists());
        WebSpreadEditActivity activity = Robolectric.buildActivity(WebSpreadEditActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wl_main);
        ShadowWebView web = shadowOf(webView);
        assertEquals("file:///android_asset/excel/app.html", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("YP") instanceof JavaScriptManager);
        // Checks that the loaded asset itself contains a file input, the element whose chooser the
        // test answers.
        try (InputStream page = activity.getAssets().open("excel/app.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("type=\"file\""));
        }

        // A picked file must reach the page as exactly one file URI.
        assertArrayEquals(new Uri[]{Uri.fromFile(file)}, chooseFile(activity, web, "a.xlsx"));
        assertNull(chooseFile(activity, web, null));
    }

    /** J59: a picker answer with no path releases the page's file input; an answer reaching a recreated screen is dropped. */
    @Test
    public void emptyOrLateAnswersDoNotBlockOrCrash() {
        ActivityController<WebSpreadEditActivity> controller = Robolectric.buildActivity(WebSpreadEditActivity.class).setup();
        ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.wl_main));
        Uri[][] answer = {new Uri[0]};
        web.getWebChromeClient().onShowFileChooser(null, value -> answer[0] = value, null);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // An OK result whose Intent carries no paths must still call the callback, with null.
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertNull(answer[0]);

        web.getWebChromeClient().onShowFileChooser(null, value -> answer[0] = value, null);
        request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The request was started by the old instance and is answered on the recreated one. The
        // test only requires that the new screen keeps running.
        WebSpreadEditActivity recreated = controller.recreate().get();
        ArrayList<String> paths = new ArrayList<>(List.of("/sdcard/a.xlsx"));
        shadowOf(recreated).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        assertFalse(recreated.isFinishing());
    }
}
