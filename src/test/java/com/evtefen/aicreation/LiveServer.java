package com.evtefen.aicreation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import constants.ApiPaths;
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
}
