/*
 * Exposes methods to JavaScript in a WebView, each running one AppContext UI action: a toast, an
 * alert, or opening or closing the loading indicator. JavaScript calls these methods on a thread
 * owned by the WebView. Rather than acting directly, each method registers a listener under a
 * fixed event name, capturing the message, and then fires that event through the AppContext.
 */
package max.main.manager;

import android.webkit.JavascriptInterface;

import max.main.AppContext;

/**
 * WebView Bridge
 */
public abstract class WebBridge {

    protected AppContext max;

    public WebBridge(AppContext max) {
        this.max = max;
    }

    @JavascriptInterface
    public void toast(final String message){
        // Registered again on every call so the listener carries this call's message; the event is
        // fired right after.
        max.setEvent("webview_toast", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event e) {
                max.toast(message);
            }
        });
        max.fireEvent("webview_toast", true);
    }

    @JavascriptInterface
    public void alert(final String message){
        max.setEvent("webview_alert", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event e) {
                max.alert(message);
            }
        });
        max.fireEvent("webview_alert", true);
    }

    @JavascriptInterface
    public void openLoading(){
        max.setEvent("webview_openLoading", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event e) {
                max.openLoading();
            }
        });
        max.fireEvent("webview_openLoading", true);
    }

    @JavascriptInterface
    public void closeLoading(){
        max.setEvent("webview_closeLoading", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event e) {
                max.closeLoading();
            }
        });
        max.fireEvent("webview_closeLoading", true);
    }

}
