/*
 * One shared scheduler runs every task on a single daemon thread, one task at a time in order of
 * due time.
 */
package iap.verify;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks after a delay on a background thread. */
final class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskScheduler");
        // Daemon, so this thread alone does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    static TaskScheduler getInstance() {
        return instance;
    }

    void scheduleTask(Runnable task, long delayMillis) {
        // The returned future is dropped, so an exception from a task is not reported anywhere.
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
