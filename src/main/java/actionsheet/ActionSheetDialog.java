/*
 * Builds a bottom sheet in code, without a layout file. The builder collects a title, labels with
 * their click listeners, and a cancel listener, and build() turns them into a vertical column of
 * equally tall text rows inside a Dialog. That dialog's window is pinned to the bottom of the
 * screen and stretched to full width. Labels and listeners sit in two parallel lists that only
 * addItem fills, one entry each per call, so index i in one always matches index i in the other.
 */
package actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;

/**
 * A sheet at the bottom of the screen: an optional title, one row per item in the order added,
 * and a cancel row. Row listeners close the sheet themselves.
 */
public class ActionSheetDialog extends Dialog {

    ActionSheetDialog(Context context) {
        super(context);
    }

    public static ShareDialogBuilder create(AppContext context) {
        // Dialog windows need an activity token to be shown, so the activity is preferred when
        // present; otherwise the AppContext's context is used.
        return new ShareDialogBuilder(context.getActivity() != null ? context.getActivity() : context.getContext());
    }

    public static ShareDialogBuilder builder(AppContext context) {
        return create(context);
    }

    public static class ShareDialogBuilder {
        private final Context context;
        private String title;
        /**
         * This is the default colour for item rows only; the title and cancel rows always use
         * Color.GRAY.
         */
        private int textColor = Color.rgb(0x33, 0x33, 0x33);
        private final List<String> labels = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        private View.OnClickListener cancelListener;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialogBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public ShareDialogBuilder addItem(String label, View.OnClickListener listener) {
            labels.add(label);
            listeners.add(listener);
            return this;
        }

        public ShareDialogBuilder addButton(String label, View.OnClickListener listener) {
            return addItem(label, listener);
        }

        public ShareDialogBuilder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ShareDialogBuilder setCancelClickListener(View.OnClickListener listener) {
            return setCancelListener(listener);
        }

        public ActionSheetDialog build() {
            final ActionSheetDialog dialog = new ActionSheetDialog(context);
            LinearLayout sheet = new LinearLayout(context);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setBackgroundColor(Color.WHITE);
            // Without a title no header row is added, so the first item sits at the very top of
            // the sheet.
            if (title != null) {
                TextView header = row(title, Color.GRAY);
                sheet.addView(header);
            }
            for (int i = 0; i < labels.size(); i++) {
                TextView item = row(labels.get(i), textColor);
                // A null listener leaves the row without a click handler, so tapping it neither
                // acts nor closes the sheet.
                item.setOnClickListener(listeners.get(i));
                sheet.addView(item);
            }
            TextView cancel = row("取消", Color.GRAY);
            // A custom cancel listener replaces the default dismiss, so it has to close the dialog
            // itself.
            cancel.setOnClickListener(cancelListener != null ? cancelListener : v -> dialog.dismiss());
            sheet.addView(cancel);
            // This must run before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(sheet);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background drops the default dialog frame, so only the white
                // sheet shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public ActionSheetDialog create() {
            return build();
        }

        private TextView row(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            // The row height is 50 dp converted to pixels and truncated by the int cast; at a
            // density of 2.75 this gives 137.5, which becomes 137 px.
            int height = (int) (50 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return view;
        }
    }
}
