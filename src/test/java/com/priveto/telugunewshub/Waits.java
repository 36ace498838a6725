package com.priveto.telugunewshub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.NewsServer;

/** Starts the news stand-in once, and runs the main looper until the app's network work lands. */
public final class Waits {
    private static NewsServer server;

    private Waits() {
    }

    public static void startNewsServer() {
        if (server == null) {
            server = NewsServer.start();
        }
    }

    /** Runs the main looper (Picasso delivers 200 ms late) until done holds, for 15 s at most. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
