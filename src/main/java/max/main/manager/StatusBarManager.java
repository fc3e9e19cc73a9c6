package max.main.manager;

import android.view.View;

/**
 * Keeps content clear of a transparent status bar.
 */
public class StatusBarManager {

    /** Adds the status bar height to the view's top padding. */
    public static void fitStatusBar(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
