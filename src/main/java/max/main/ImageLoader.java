/*
 * Wraps a single View and forwards short calls to it, casting it to TextView, ImageView, WebView
 * or ViewGroup as each call needs, so calling a method on the wrong view type throws
 * ClassCastException. Work the view cannot do itself, such as dp conversion, colors, toasts,
 * inflation and image loading, goes through an AppContext built lazily from the view's own
 * context. Child lookups produce new wrappers through ViewBinder.createElement. The wrapped view
 * is fixed at construction.
 */
package max.main;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageOptions;
import max.main.android.widget.NavBar;
import max.main.manager.ViewBinder;

/**
 * Wraps one view ("element") with short calls for text, images, clicks, visibility, layout and web
 * content. Binders create elements of the class registered with the binder.
 */
public class ImageLoader {

    public interface ClickListener {
        void onClick(ImageLoader element);
    }

    public interface OnClickListener extends ClickListener {
    }

    public interface ClickAction extends ClickListener {
    }

    public interface OnLongClickListener {
        /**
         * Return true to mark the long press as consumed, which stops a click from following it.
         */
        boolean onLonbgClick(ImageLoader element);
    }

    protected final View view;
    private AppContext appContext;

    public ImageLoader(View view) {
        this.view = view;
    }

    /**
     * Built without a root, so lookups through it fall back to the activity content view; it is
     * created once and reused for this element.
     */
    AppContext context() {
        if (appContext == null) {
            appContext = new AppContext(view.getContext());
        }
        return appContext;
    }

    public Utils util() {
        return context().util();
    }

    public View toView() {
        return view;
    }

    public <T extends View> T toView(Class<T> type) {
        // Class.cast throws ClassCastException when the view is not of the given type.
        return type.cast(view);
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public TextView toTextView() {
        return (TextView) view;
    }

    public WebView toWebView() {
        return (WebView) view;
    }

    public NavBar toNavBar() {
        return (NavBar) view;
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    public RecyclerView toMRecycleView() {
        return toRecycleView();
    }

    public ImageLoader find(int id) {
        // findViewById also matches this view itself; an id that is absent passes null on to
        // createElement.
        return ViewBinder.createElement(view.findViewById(id));
    }

    public void binder(Object target) {
        ViewBinder.bind(context(), view, target);
    }

    /**
     * This element's view must be a ViewGroup, and the child must not already have a parent.
     */
    public void add(ImageLoader child) {
        ((ViewGroup) view).addView(child.toView());
    }

    public ImageLoader childAt(int index) {
        return ViewBinder.createElement(((ViewGroup) view).getChildAt(index));
    }

    public int childCount() {
        return ((ViewGroup) view).getChildCount();
    }

    public void removeAllChild() {
        ((ViewGroup) view).removeAllViews();
    }

    public ImageLoader layoutInflateResId(int layoutId, ImageLoader parent) {
        return context().layoutInflateResId(layoutId, parent);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    /** Calls the listener on a tap. */
    public void click(ClickListener listener) {
        // The listener receives this wrapper, not a new one, and it replaces any click listener
        // set earlier.
        view.setOnClickListener(v -> listener.onClick(this));
    }

    /** Performs a tap. */
    public void click() {
        view.performClick();
    }

    public void longClick(OnLongClickListener listener) {
        view.setOnLongClickListener(v -> listener.onLonbgClick(this));
    }

    public Object tag() {
        return view.getTag();
    }

    public void tag(Object tag) {
        view.setTag(tag);
    }

    public String text() {
        return ((TextView) view).getText().toString();
    }

    public void text(String text) {
        ((TextView) view).setText(text);
    }

    /** Shows a string resource. */
    public void text(int stringRes) {
        ((TextView) view).setText(stringRes);
    }

    public void textColor(int color) {
        ((TextView) view).setTextColor(color);
    }

    public void textColorResId(int colorRes) {
        // Resolves the resource to a color value first, since textColor expects a color rather
        // than an id.
        textColor(context().colorResId(colorRes));
    }

    public void image(int drawableRes) {
        toImageView().setImageResource(drawableRes);
    }

    public void background(int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }

    public void loadImage(String url) {
        // Written fully qualified because the manager class has the same simple name as this
        // class.
        max.main.manager.ImageLoader.of(context()).loadUrl(this, url);
    }

    public void loadImage(ImageOptions options) {
        max.main.manager.ImageLoader.of(context()).loadWithRequest(this, options);
    }

    public void loadImageFadeIn(String url) {
        loadImageFadeIn(url, false);
    }

    public void loadImageFadeIn(String url, boolean circle) {
        max.main.manager.ImageLoader.of(context()).loadFade(this, url, circle);
    }

    public int visible() {
        return view.getVisibility();
    }

    public void visible(int visibility) {
        view.setVisibility(visibility);
    }

    public int width() {
        // Before layout the measured width is 0, so the width from the layout params is returned.
        // That value can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels.
        return view.getWidth() > 0 || view.getLayoutParams() == null
                ? view.getWidth() : view.getLayoutParams().width;
    }

    public void width(int px) {
        // Needs layout params already set on the view; setting them again makes the new width take
        // effect.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = px;
        view.setLayoutParams(params);
    }

    public int height() {
        return view.getHeight() > 0 || view.getLayoutParams() == null
                ? view.getHeight() : view.getLayoutParams().height;
    }

    public void height(int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = px;
        view.setLayoutParams(params);
    }

    public void marginLeft(int px) {
        // The parent's layout params must be MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = px;
        view.setLayoutParams(params);
    }

    public void marginBottom(int px) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = px;
        view.setLayoutParams(params);
    }

    public void paddingLeft(int px) {
        // Reads the current padding on the other three sides so that only the left side changes.
        view.setPadding(px, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public void paddingRight(int px) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px, view.getPaddingBottom());
    }

    public void paddingTop(int px) {
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }

    public int px(int dp) {
        return context().px(dp);
    }

    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return context().obtainStyledAttr(attrs, styleable);
    }

    public void toast(String message) {
        context().toast(message);
    }

    /** Links open inside the web view instead of an outside browser. */
    public void webAllowOpenUrlInApp() {
        // A default WebViewClient makes link navigation load inside this view.
        toWebView().setWebViewClient(new WebViewClient());
    }

    /** Scripts on, and pages fitted to the view's width. */
    @SuppressLint("SetJavaScriptEnabled")
    public void webResponsive() {
        WebSettings settings = toWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public WebSettings webSettings() {
        return toWebView().getSettings();
    }

    public void webChromeClient(WebChromeClient client) {
        toWebView().setWebChromeClient(client);
    }

    public void webLoadUrl(String url) {
        toWebView().loadUrl(url);
    }

    public void webLoadHtml(String html) {
        // With a null base URL, relative links and resources in the HTML have no base to resolve
        // against.
        toWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @SuppressLint("JavascriptInterface")
    public void webJSInterface(Object bridge, String name) {
        // The page's scripts can reach the bridge under this name once the next page loads.
        toWebView().addJavascriptInterface(bridge, name);
    }
}
