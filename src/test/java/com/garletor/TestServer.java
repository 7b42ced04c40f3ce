package com.garletor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.garletor.appserver.AppServer;
import com.garletor.core.SdkManager;
import com.garletor.pay.SessionHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: the app-server stand-in, started once, and a clean SDK pointed at it. */
public final class TestServer {
    private static AppServer server;

    /** Clears SdkManager's and SessionHolder's static state and points the SDK at the stand-in. */
    public static AppServer reset() throws Exception {
        // Clears only static non-final fields: booleans become false, everything else null. A
        // static int or other primitive in these classes would make set throw
        // IllegalArgumentException.
        for (Class<?> c : new Class<?>[] {SdkManager.class, SessionHolder.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // Started once and reused by every later reset; it is never stopped here.
        if (server == null) {
            server = new AppServer();
            server.start();
        }
        SessionHolder.getPayState().setServerUrl(server.baseUrl());
        return server;
    }

    /** Waits for every request already queued on AsyncTask's serial executor, then runs their callbacks. */
    public static void finishRequests() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in order, so once the barrier has run, every
        // task queued before it has finished. Idling then delivers their callbacks. get throws
        // TimeoutException after 20 s.
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; AsyncTask work runs on real threads meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds 10 ms apart, about 5 s. done is checked again after the loop, so
        // success on the last round still passes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
