/*
 * Calls a listener repeatedly with a fixed delay. A TaskRunner work item sleeps off the calling
 * thread, onFinish then runs the listener, and only after that is the next tick scheduled. start
 * begins one chain; stop clears running and bumps generation, so a tick still sleeping is dropped.
 * Each wait begins after the listener returns, so the period is the interval plus the listener's
 * own time.
 */
package max.main.manager;

import task.TaskRunner;

@SuppressWarnings("All")
public class IntervalTimer {

    public interface IntervalListener {
        void onInterval(IntervalTimer timer);
    }

    int interval;
    boolean running;
    /**
     * scheduledCount counts ticks started and completedCount counts ticks whose listener ran; stop
     * resets both.
     */
    int scheduledCount = 0;
    int completedCount = 0;
    // stop() moves this on, so a tick still pending from before it ends its chain.
    int generation = 0;

    static public IntervalTimer create() {
        return new IntervalTimer();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Each tick captures the current generation and fires only if stop has not changed it since;
     * with an interval of 1000, the first call comes about one second after start.
     */
    void scheduleNext(final IntervalListener listener) {
        if(running) {
            scheduledCount++;
            final int chain = generation;
            TaskRunner.getInstance().execute(new TaskRunner.AsyncWork() {
                @Override
                public Object run() {
                    try {
                        // interval is in milliseconds; an interrupted or failed sleep is ignored,
                        // and the tick then fires early.
                        Thread.sleep(interval);
                    } catch (Exception e) {}
                    return null;
                }

                @Override
                public void onFinish(Object callbackData) {
                    if(chain != generation) return;
                    listener.onInterval(IntervalTimer.this);
                    completedCount++;
                    scheduleNext(listener);
                }
            });
        }
    }

    public void start(int interval, IntervalListener listener) {
        // A second start while running is ignored, keeping the first interval and listener.
        if(running) return;
        this.interval = interval;
        running = true;
        scheduleNext(listener);
    }

    public void stop() {
        running = false;
        generation++;
        scheduledCount = 0;
        completedCount = 0;
    }

}
