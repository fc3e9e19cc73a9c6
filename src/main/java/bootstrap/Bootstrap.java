package bootstrap;

import android.app.Application;

import max.main.AppContext;

/**
 * Start-up work of the app that needs the application: the global AppContext that models use.
 */
public class Bootstrap {

    public static void init(Application application) {
        AppGlobals.context = new AppContext(application);
    }
}
