package com.evtefen.aicreation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import account.AccountService;
import app.http.ApiResult;
import constants.ApiPaths;
import max.main.AppContext;
import max.main.manager.HttpClient;
import server.ApiServer;

/**
 * Test helper: runs the replacement server on a free port and points the app at it through the
 * api.host setting, before the application starts.
 */
public class LiveServer extends ExternalResource {

    public ApiServer server;
    private boolean stopped;

    @Override
    protected void before() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.host", server.baseUrl());
        // The application may have started before this rule: build the addresses again.
        ApiPaths.init();
        // The HTTP client keeps the context of the first application; every test has a new one.
        Field instance = HttpClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        stop();
        System.clearProperty("api.host");
    }

    /** Stops the server; the app's requests then fail as on a network error. */
    public void stop() {
        if (!stopped) {
            stopped = true;
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in through the app's own AccountService (J1 without the screen) and waits for the answer. */
    public static void login(Context context, String account, String password) {
        ApiResult[] login = new ApiResult[1];
        AccountService.create(new AppContext(context)).loginWithPassword(account, password,
                result -> login[0] = result);
        idleUntil(() -> login[0] != null);
        if (!login[0].isSuccess()) {
            fail(login[0].getMessage());
        }
    }

    /** Logs the demo user in. */
    public static void login(Context context) {
        login(context, "13800138000", "abc12345");
    }

    /** Waits past the one-second reuse of GET answers, as a user would before reloading. */
    public static void waitPastCache() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
