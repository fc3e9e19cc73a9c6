package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert and confirm dialogs of the app: a message with one button, or with an OK and a cancel
 * button, each running its callback after the dialog closes.
 */
public class ConfirmDialog {

    public interface ClickCallback {
        void onClick();
    }

    /**
     * Shows the dialog; a null cancelText gives a single-button alert. Null callbacks just close.
     */
    public static AlertDialog show(Context context, String title, String message, String okText,
                                   String cancelText, ClickCallback ok, ClickCallback cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (d, which) -> {
                    if (ok != null) {
                        ok.onClick();
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (cancel != null) {
                    cancel.onClick();
                }
            });
        }
        return builder.show();
    }
}
