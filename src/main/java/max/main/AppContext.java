/*
 * Gives screens, adapters and services one entry point over an Android Context, forwarding most
 * calls to the platform, ViewBinder, LoadingManager, EventManager or the HttpClient singleton.
 * Element methods wrap found or inflated views through ViewBinder.createElement, and lookups start
 * at the bound root view or, when none was given, at the activity's content view. The activity is
 * found by unwrapping the context, so a context with no activity behind it yields null from
 * getActivity. Calls such as loading, result launches and fragment replacement then cannot work.
 * The Utils helper is created on the first util() call and reused afterwards.
 */
package max.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import dialog.ConfirmDialog;
import max.main.android.opt.MaxAdapter;
import max.main.manager.EventManager;
import max.main.manager.HttpClient;
import max.main.manager.IntervalTimer;
import max.main.manager.LoadingManager;
import max.main.manager.RefreshManager;
import max.main.manager.ViewBinder;

/**
 * The context that screens, adapters and services work through: dialogs, toasts and loading,
 * element lookup and inflation, navigation, stored properties, resources and sizes, HTTP, and the
 * helper groups of util(). An AppContext may be bound to a view, which then serves as its root for
 * lookups; otherwise the root is the content view of its activity.
 */
public class AppContext {

    /**
     * Name of the private SharedPreferences file that both prop methods use; a different name
     * would read and write a separate file.
     */
    private static final String PROP_FILE = "app_prop";

    private final Context context;
    /**
     * Null unless passed to the constructor; root() then falls back to the activity content view.
     */
    private View root;
    /**
     * Read only by replaceFragment, to choose the child fragment manager over the activity's.
     */
    private Fragment fragment;
    /**
     * Created lazily by util() and kept, so every util() call on this AppContext returns the same
     * helper.
     */
    private Utils utils;

    public AppContext(Context context) {
        this.context = context;
    }

    /** An AppContext whose lookups, add and visible work on the given view. */
    public AppContext(Context context, View root) {
        this(context);
        this.root = root;
    }

    /** Fragments are replaced in the child manager of the given fragment. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    /** The activity behind the context, unwrapping context wrappers; null when there is none. */
    public Activity getActivity() {
        // Walks the wrapper chain and checks each level for Activity before unwrapping; the loop
        // stops at the first context that is not a ContextWrapper, which gives null.
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public <T> T getActivity(Class<T> type) {
        // Class.cast passes a null activity through as null and throws ClassCastException when the
        // activity is not of the given type.
        return type.cast(getActivity());
    }

    public boolean isActivity() {
        return getActivity() != null;
    }

    public Utils util() {
        if (utils == null) {
            utils = new Utils(context);
        }
        return utils;
    }

    private View root() {
        if (root != null) {
            return root;
        }
        // Without a bound root this needs an activity; android.R.id.content is the frame that
        // holds the activity's layout.
        return getActivity().findViewById(android.R.id.content);
    }

    // ---- elements and layouts ----

    public ImageLoader element(int id) {
        // Searches the root's subtree; an id that is not there yields null from findViewById, and
        // that null is what createElement receives.
        return ViewBinder.createElement(root().findViewById(id));
    }

    public ImageLoader element(View view) {
        return ViewBinder.createElement(view);
    }

    /**
     * The root must be a ViewGroup: the activity content frame is one, but a bound root view may
     * not be.
     */
    public void add(ImageLoader element) {
        ((ViewGroup) root()).addView(element.toView());
    }

    public void visible(int visibility) {
        root().setVisibility(visibility);
    }

    /** Binds target's fields against its own views when it is an activity or a view, else the root. */
    public void binder(Object target) {
        // An activity or view target supplies its own views; any other object, such as a plain
        // holder, is bound against this context's root.
        Object source = target instanceof Activity || target instanceof View ? target : root();
        ViewBinder.bind(this, source, target);
    }

    public void binder(View source, Object target) {
        ViewBinder.bind(this, source, target);
    }

    public ImageLoader layoutInflateName(String layoutName) {
        // resource() returns 0 for an unknown layout name, and inflating id 0 throws
        // Resources.NotFoundException.
        return layoutInflateResId(resource(layoutName, "layout"));
    }

    public ImageLoader layoutInflateResId(int layoutId) {
        // With no parent, LayoutInflater drops the layout's root layout_ attributes, so the view
        // gets default params when it is added later.
        return element(LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public ImageLoader layoutInflateResId(int layoutId, ViewGroup parent) {
        // The overloads without an attach flag always add the inflated view to the parent.
        return layoutInflateResId(layoutId, parent, true);
    }

    public ImageLoader layoutInflateResId(int layoutId, View parent) {
        return layoutInflateResId(layoutId, parent, true);
    }

    public ImageLoader layoutInflateResId(int layoutId, ImageLoader parent) {
        return layoutInflateResId(layoutId, parent.toView(), true);
    }

    public ImageLoader layoutInflateResId(int layoutId, ImageLoader parent, boolean attach) {
        return layoutInflateResId(layoutId, parent.toView(), attach);
    }

    /** Inflates with the parent's layout params and returns the inflated view, attached or not. */
    public ImageLoader layoutInflateResId(int layoutId, View parent, boolean attach) {
        ViewGroup group = (ViewGroup) parent;
        // Inflating with attachToRoot false still applies the parent's layout params, but it
        // returns the new view rather than the parent. addView then attaches it, so callers always
        // get the inflated child. The parent must be a ViewGroup.
        View view = LayoutInflater.from(context).inflate(layoutId, group, false);
        if (attach) {
            group.addView(view);
        }
        return element(view);
    }

    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable);
    }

    // ---- dialogs, toasts, loading ----

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void alert(String message) {
        // The cast selects the callback overload; a bare null would be ambiguous with
        // alert(String, String).
        alert(message, (ConfirmDialog.ClickCallback) null);
    }

    public void alert(String message, ConfirmDialog.ClickCallback callback) {
        // A single button with the fixed confirm label, no title and no cancel button.
        ConfirmDialog.show(dialogContext(), null, message, "确定", null, callback, null);
    }

    public void alert(String title, String message) {
        ConfirmDialog.show(dialogContext(), title, message, "确定", null, null, null);
    }

    public void confirm(String message, ConfirmDialog.ClickCallback ok, ConfirmDialog.ClickCallback cancel) {
        // Fixed confirm and cancel labels and no title.
        confirm(null, message, "确定", "取消", ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText,
                        ConfirmDialog.ClickCallback ok, ConfirmDialog.ClickCallback cancel) {
        ConfirmDialog.show(dialogContext(), title, message, okText, cancelText, ok, cancel);
    }

    private Context dialogContext() {
        // Uses the activity when there is one and falls back to the plain context otherwise.
        return isActivity() ? getActivity() : context;
    }

    public void openLoading() {
        // Passes null options, which leaves the choice of options to LoadingManager.
        LoadingManager.of(getActivity()).open(null);
    }

    public void openLoading(LoadingManager.LoadingOptions options) {
        LoadingManager.of(getActivity()).open(options);
    }

    public void closeLoading() {
        LoadingManager.of(getActivity()).close();
    }

    /** The options openLoading() uses for this activity. */
    public void loadingOption(LoadingManager.LoadingOptions options) {
        LoadingManager.of(getActivity()).setDefaultOptions(options);
    }

    public IntervalTimer interval() {
        // Each call creates a new timer; this method neither keeps it nor stops it.
        return IntervalTimer.create();
    }

    public void setEvent(String name, EventManager.Listener listener) {
        // Registers on EventManager.getInstance(), the same manager that fireEvent uses, so a name
        // set here can be fired from any AppContext.
        EventManager.getInstance().setEvent(name, listener);
    }

    public void fireEvent(String name, boolean onUiThread) {
        EventManager.getInstance().fireEvent(name, onUiThread);
    }

    // ---- navigation ----

    public void startActivity(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context. From an activity the flag is left off, so the new screen joins the current
        // task.
        if (!isActivity()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startActivity(Intent intent, int animateType) {
        startActivity(intent);
        // The transition is set right after the launch, which is when overridePendingTransition
        // applies to it.
        activityAnimateType(animateType);
    }

    public void startActivity(Class<?> activityClass, int animateType) {
        startActivity(new Intent(context, activityClass), animateType);
    }

    public void startActivityResult(Intent intent, int requestCode) {
        // Needs an activity context; the result returns to that activity's onActivityResult with
        // requestCode.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void activityAnimateType(int animateType) {
        activityAnimateType(animateType, false);
    }

    /**
     * Sets the transition of the activity being opened or, with isFinish, being closed: type 0
     * has none, type 5 fades and every other type slides.
     */
    public void activityAnimateType(int animateType, boolean isFinish) {
        // Example: type 3 when opening gives slide_in_left for the new screen and fade_out for the
        // old one, while type 3 with isFinish gives slide_in_left and slide_out_right. A context
        // with no activity leaves the transition unchanged.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (animateType == 0) {
            activity.overridePendingTransition(0, 0);
        } else if (animateType == 5) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (isFinish) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public FragmentManager supportFragmentManager() {
        // Needs a FragmentActivity behind the context; any other activity fails the cast.
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    /** Shows the fragment in the container, in the child manager of a bound fragment. */
    public void replaceFragment(int containerId, Fragment newFragment) {
        // A bound fragment's child manager keeps the new fragment nested inside it. commit() is
        // asynchronous, so the fragment is not attached yet when this method returns.
        FragmentManager manager = fragment != null ? fragment.getChildFragmentManager() : supportFragmentManager();
        manager.beginTransaction().replace(containerId, newFragment).commit();
    }

    // ---- stored properties ----

    public void prop(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        preferences().edit().putString(key, value).apply();
    }

    /** The stored value, or null. */
    public <T> T prop(String key, Class<T> type) {
        // Values are stored as strings, so type must be String or a supertype; any other type
        // fails the cast unless the key is absent and null comes back.
        return type.cast(preferences().getString(key, null));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PROP_FILE, Context.MODE_PRIVATE);
    }

    // ---- resources, sizes, device ----

    public int px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28, and at density 1.5 gives 15.5, truncated to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dimenResId(int dimenRes) {
        // getDimensionPixelSize rounds the dimension to a whole number of pixels.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public int colorResId(int colorRes) {
        // ContextCompat resolves the color against the context's theme on platforms that support
        // themed colors.
        return ContextCompat.getColor(context, colorRes);
    }

    public String stringResId(int stringRes) {
        return context.getString(stringRes);
    }

    public int resource(String name, String defType) {
        // Looks the name up in this app's own package and returns 0 when no such resource exists.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public DisplaySize displaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Only the width in pixels is kept from the display metrics.
        return new DisplaySize(metrics.widthPixels);
    }

    /** The screen width in pixels. */
    public static class DisplaySize {
        private final int width;

        DisplaySize(int width) {
            this.width = width;
        }

        public int width() {
            return width;
        }
    }

    public int statusHeight() {
        // Reads the platform's own status_bar_height dimen; an unknown identifier comes back as 0,
        // and this method then returns 0 as well.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public String packageName() {
        return context.getPackageName();
    }

    public String appVersion() {
        try {
            // Flags 0 asks only for basic package info. The running app's own package is expected
            // to be found, and a failure is rethrown unchecked.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String dirCache() {
        return context.getCacheDir().getPath();
    }

    public String dirSDCard() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public void clipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's description label; the new clip replaces whatever was on the
        // clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void inputShow(ImageLoader element) {
        // Focus comes first because showSoftInput works on the focused view. SHOW_IMPLICIT is a
        // request the system may decline.
        element.toView().requestFocus();
        inputMethods().showSoftInput(element.toView(), InputMethodManager.SHOW_IMPLICIT);
    }

    public void inputHide(ImageLoader element) {
        // Uses the element's window token, so the view must be attached to a window.
        inputMethods().hideSoftInputFromWindow(element.toView().getWindowToken(), 0);
    }

    private InputMethodManager inputMethods() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Writes the bitmap to a PNG in the cache folder. */
    public Uri bitmapToUri(Bitmap bitmap) {
        // The file is named by the current time in milliseconds and written into the app's cache
        // directory.
        File file = new File(context.getCacheDir(), "bitmap_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    /** The decoded image, or null when it cannot be read. */
    public Bitmap uriToBitmap(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream also returns null for data that is not an image. A missing file or
            // denied access is caught below and gives null as well.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    // ---- lists ----

    public <T extends MaxAdapter> RefreshManager<T> createRefreshManager(Class<T> adapterClass, ImageLoader recycler,
            int pageSize, RefreshManager.Listener listener, View footer) {
        return new RefreshManager<>(this, adapterClass, recycler, pageSize, listener, footer);
    }

    /** A list that loads everything at once: no paging and no load-more. */
    public <T extends MaxAdapter> RefreshManager<T> createRefreshManager(Class<T> adapterClass, ImageLoader recycler,
            RefreshManager.Listener listener, View footer) {
        return createRefreshManager(adapterClass, recycler, 0, listener, footer);
    }

    // ---- HTTP ----

    public void get(String url, HttpClient.ResponseCallback callback) {
        // Plain GET with no headers and fresh default options from RequestOptions.create().
        HttpClient.getInstance(context).get(url, HttpClient.RequestOptions.create(), callback);
    }

    public void get(String url, Map<String, String> headers, HttpClient.RequestOptions options,
                    HttpClient.ResponseCallback callback) {
        HttpClient.getInstance(context).getWithHeaders(url, headers, options, callback);
    }

    public void post(String url, Map<String, String> params, HttpClient.ResponseCallback callback) {
        // Form POST with no headers and default options.
        HttpClient.getInstance(context).postForm(url, params, HttpClient.RequestOptions.create(), callback);
    }

    public void post(String url, Map<String, String> headers, Map<String, String> params,
                     HttpClient.RequestOptions options, HttpClient.ResponseCallback callback) {
        HttpClient.getInstance(context).postFormWithQuery(url, headers, params, options, callback);
    }

    public void put(String url, Map<String, String> headers, Map<String, String> params,
                    HttpClient.RequestOptions options, HttpClient.ResponseCallback callback) {
        HttpClient.getInstance(context).putFormWithQuery(url, headers, params, options, callback);
    }
}
