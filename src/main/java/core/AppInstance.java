package core;

import android.content.Context;

/**
 * The application's single instance holder, made lazily by App.getInstance.
 */
public class AppInstance {

    private final Context context;

    public AppInstance(Context context) {
        this.context = context;
    }
}
