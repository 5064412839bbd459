package fr.norvodor;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric's clock stands still unless moved: this runs a task that waits on it, on a thread of
 * its own, while moving the clock on.
 */
public final class RunningClock {
    private RunningClock() {
    }

    /**
     * @return the task's result, the clock having moved on while it ran
     */
    public static <T> T call(Callable<T> task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = executor.submit(task);
            for (int i = 0; !result.isDone() && i < 5000; i++) {
                SystemClock.sleep(10);
                Thread.sleep(1);
            }
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }
}
