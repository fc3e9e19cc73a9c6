package framework;

import android.app.Application;

import max.main.manager.ViewBinder;

/**
 * Application base of the framework: holds the binding registry that subclasses configure in
 * onCreate (for example the element class that binders create).
 */
public class BaseApplication extends Application {

    protected ViewBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = ViewBinder.getInstance();
    }
}
