/*
 * Builds its children in code: a centred title, a square icon slot at each side and a right-hand
 * text. Everything except the title starts hidden until it is given content. Each child is the
 * bar's height and sits at the bottom of the frame, so when immersiveStyle adds top padding the
 * bar row stays put while the frame grows by the status-bar height. The click setters wrap the
 * tapped view in an ImageLoader before passing it to the listener.
 */
package max.main.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import max.main.ImageLoader;
import max.main.manager.ViewBinder;

/**
 * The title bar of a screen: a centred title, an icon on the left, and an icon or a text on the
 * right. Setting an icon to 0 hides it. The immersive style leaves room for a transparent status
 * bar above it.
 */
public class NavBar extends FrameLayout {

    private final TextView title;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView rightText;
    private final int barHeight;

    public NavBar(Context context) {
        super(context);
        // This is 48dp in pixels; it is the height of every child and the width of each icon, so
        // the icons are square.
        barHeight = dp(48);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        // Layout gravity CENTER places the title box in the middle of the bar; the setGravity call
        // below centres the text within that box.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER));
        title.setGravity(Gravity.CENTER);
        leftIcon = icon(Gravity.START | Gravity.CENTER_VERTICAL);
        rightIcon = icon(Gravity.END | Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        // It starts hidden; setRightText shows it once it has non-empty text.
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));
        // Starts with no top padding and a minimum height of one bar.
        normalStyle();
    }

    private ImageView icon(int gravity) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        view.setVisibility(GONE);
        // Padding of 12dp on every side of the 48dp slot leaves 24dp for the drawable, which
        // CENTER_INSIDE scales down if it is larger.
        addView(view, new LayoutParams(barHeight, barHeight, gravity | Gravity.BOTTOM));
        return view;
    }

    private int dp(int value) {
        // Converts to pixels and rounds to the nearest whole number: 12dp at density 2.625 is
        // 31.5, plus 0.5 gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColorRes(int colorRes) {
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightTextColorRes(int colorRes) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** The bar sits below a transparent status bar. */
    public void immersiveStyle() {
        // Looks up the platform's status_bar_height dimension; if it is not found, the id is 0 and
        // no padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The top padding pushes the children below the status bar, and the minimum height grows
        // by the same amount, so the bar row keeps its 48dp.
        setPadding(0, statusHeight, 0, 0);
        setMinimumHeight(barHeight + statusHeight);
    }

    public void normalStyle() {
        setPadding(0, 0, 0, 0);
        setMinimumHeight(barHeight);
    }

    public void setLeftIcon(int drawableRes) {
        setIcon(leftIcon, drawableRes);
    }

    public void setRightIcon(int drawableRes) {
        setIcon(rightIcon, drawableRes);
    }

    private static void setIcon(ImageView view, int drawableRes) {
        // Resource id 0 means no icon, so the slot is hidden rather than shown empty.
        if (drawableRes == 0) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(drawableRes);
            view.setVisibility(VISIBLE);
        }
    }

    public void hideBackButton() {
        // This only hides the icon; a later setLeftIcon with a non-zero id shows it again.
        leftIcon.setVisibility(GONE);
    }

    public void setLeftIconClickListener(ImageLoader.ClickListener listener) {
        onClick(leftIcon, listener);
    }

    public void setRightIconClickListener(ImageLoader.ClickListener listener) {
        onClick(rightIcon, listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // Null or empty text hides the view so that it takes up no space.
        rightText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setRightTextClickListener(ImageLoader.ClickListener listener) {
        onClick(rightText, listener);
    }

    private static void onClick(View view, ImageLoader.ClickListener listener) {
        // The listener receives a new element around the tapped view on each tap.
        view.setOnClickListener(v -> listener.onClick(ViewBinder.createElement(v)));
    }

    /** Lays the bar out again after its content changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
