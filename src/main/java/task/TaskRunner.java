package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on background threads and hands results back on the main thread.
 */
public class TaskRunner {

    /** run() goes to a background thread; onFinish gets its result on the main thread. */
    public interface AsyncWork {
        Object run();

        void onFinish(Object result);
    }

    public interface TaskFinishListener {
        void onFinish();
    }

    private static final TaskRunner INSTANCE = new TaskRunner();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(final AsyncWork work) {
        executor.execute(() -> {
            final Object result = work.run();
            post(() -> work.onFinish(result));
        });
    }

    public void runAsync(AsyncWork work) {
        execute(work);
    }

    /** Runs on the main thread. */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void delay(int millis, TaskFinishListener listener) {
        runDelayed(millis, listener);
    }

    /** Calls the listener on the main thread after the delay. */
    public void runDelayed(long millis, final TaskFinishListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::onFinish, millis);
    }
}
