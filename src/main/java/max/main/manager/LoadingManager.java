package max.main.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading dialog of an activity. Every AppContext of the same activity shares it, so a
 * loading opened by one is closed by another.
 */
public class LoadingManager {

    public static class LoadingOptions {
        View view;
        int style;
        boolean cancelable;
        boolean canceledOnTouchOutside;

        public void setView(View view) {
            this.view = view;
        }

        /** Style 0 is a dialog without dimming; any other style dims the screen. */
        public void setStyle(int style) {
            this.style = style;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }

    private static final Map<Activity, LoadingManager> MANAGERS = new WeakHashMap<>();
    private static final LoadingManager NONE = new LoadingManager(null);

    private final Activity activity;
    private LoadingOptions defaultOptions;
    private Dialog dialog;

    private LoadingManager(Activity activity) {
        this.activity = activity;
    }

    /** The manager of the activity; without an activity, one that shows nothing. */
    public static synchronized LoadingManager of(Activity activity) {
        if (activity == null) {
            return NONE;
        }
        return MANAGERS.computeIfAbsent(activity, LoadingManager::new);
    }

    public void setDefaultOptions(LoadingOptions options) {
        this.defaultOptions = options;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the loading dialog unless it already shows; null options use the defaults. */
    public void open(LoadingOptions options) {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        LoadingOptions used = options != null ? options : defaultOptions;
        View view = used != null && used.view != null ? used.view : new ProgressBar(activity);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCancelable(used == null || used.cancelable);
        dialog.setCanceledOnTouchOutside(used != null && used.canceledOnTouchOutside);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (used == null || used.style == 0) {
                dialog.getWindow().setDimAmount(0f);
            }
        }
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
