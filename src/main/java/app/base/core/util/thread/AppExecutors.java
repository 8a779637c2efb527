/*
 * Keeps one main-thread Handler and one background pool for the whole app. execute chains the two
 * so that blocking work runs off the UI thread and its follow-up runs on it.
 */
package app.base.core.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One main-thread handler and one background executor for the whole app.
 */
public class AppExecutors {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Executor backgroundExecutor = Executors.newCachedThreadPool();

    /**
     * Runs on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs first in the background, then second on the main thread once first has returned.
     */
    public static void execute(final Runnable first, final Runnable second) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                first.run();
                // second is posted only after first returns normally, so if first throws, second
                // never runs.
                mainHandler.post(second);
            }
        });
    }
}
