package com.evtefen.aicreation.manager.app;

import max.main.AppContext;
import max.main.manager.WebBridge;

/**
 * The bridge pages reach as "YP": toast, alert and the loading view (see WebBridge).
 */
public class JavaScriptManager extends WebBridge {

    public JavaScriptManager(AppContext max) {
        super(max);
    }

    public static JavaScriptManager instance(AppContext max) {
        return new JavaScriptManager(max);
    }
}
