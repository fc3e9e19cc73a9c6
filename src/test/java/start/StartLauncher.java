/*
 * Builds MainActivity through its whole lifecycle and lets it run for three wall-clock seconds. It
 * then walks the window's view tree for the texts on show and draws the decor view into an ARGB
 * bitmap saved as a PNG.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.app.activity.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -B test -Pstart): runs the replacement server, boots the app and its main
 * screen, prints the texts the screen shows and writes target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    /**
     * As a JUnit rule it wraps the test; the test itself reads its server only for the base url it
     * logs.
     */
    @Rule
    public LiveServer live = new LiveServer();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deadline is fixed before waiting, so idleUntil gets a condition that turns true
        // three wall-clock seconds from here.
        long settled = System.currentTimeMillis() + 3000;
        LiveServer.idleUntil(() -> System.currentTimeMillis() > settled);

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[start] server " + live.server.baseUrl());
        System.out.println("[start] main screen shows: " + String.join(" | ", texts));

        // Sized from the decor view's laid-out size; Bitmap.createBitmap throws if either side is
        // zero, so layout must have happened by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/main.png");
        // Creates target/start when missing; the result is ignored, so a failure only surfaces as
        // FileOutputStream throwing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getAbsolutePath());
    }

    /**
     * Depth-first, in child order. A view that is not shown (itself or an ancestor not visible) is
     * skipped with its whole subtree, and empty texts are left out; buttons count, being
     * TextViews.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
