package com.ralnoro.iwawa.iwawavideo;

import android.os.Looper;

import com.ralnoro.appupdater.AppUpdater;
import com.ralnoro.iwawa.iwawavideo.utils.CacheManager;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stub server on the port that the server roots name, and the main looper run until the
 * network's answers have arrived. As a rule, it serves the default catalogue for each test.
 */
public class TestServer extends ExternalResource {
    private static StubServer server;

    /**
     * The default catalogue, and app singletons that would keep an earlier test's context
     * cleared.
     */
    public static synchronized void start() throws IOException {
        ReflectionHelpers.setStaticField(AppUpdater.class, "sUpdater", null);
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
        start(StubServer.DEFAULT_DATA);
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static synchronized void start(String dataFile) throws IOException {
        stop();
        server = StubServer.start(Integer.getInteger("stub.port"), dataFile);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Lets answers that may still come arrive, for tests that expect none.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
