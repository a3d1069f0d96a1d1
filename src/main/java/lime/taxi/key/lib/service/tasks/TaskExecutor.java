/*
 * Single shared executor: submit runs a task on a cached thread pool, then posts it back to the
 * main looper, where the listener registered under the task's owner id receives it with its task
 * id. Owners take an id from nextOwnerId and must addListener before results arrive;
 * removeListener makes later results vanish.
 */
package lime.taxi.key.lib.service.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import lime.taxi.key.lib.util.Logger;

/**
 * Runs tasks off the main thread and hands each finished task to its owner's listener on the main
 * thread. A task whose owner has no listener by then is dropped.
 */
public class TaskExecutor {

    public interface Listener {
        void onTaskFinished(int taskId, Runnable task);
    }

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One counter serves owner and task ids, so no owner id equals a task id.
     */
    private final AtomicInteger ids = new AtomicInteger();
    /** Touched on the main thread only. */
    private final SparseArray<Listener> listeners = new SparseArray<>();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public int nextOwnerId() {
        return ids.incrementAndGet();
    }

    public int submit(final int ownerId, final Runnable task) {
        final int taskId = ids.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.getInstance().log(task.getClass().getSimpleName() + " failed: " + e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up at delivery, not at submit, so a listener added late still
                        // gets the task.
                        Listener listener = listeners.get(ownerId);
                        if (listener != null) {
                            listener.onTaskFinished(taskId, task);
                        }
                    }
                });
            }
        });
        return taskId;
    }

    public void addListener(int ownerId, Listener listener) {
        listeners.put(ownerId, listener);
    }

    public void removeListener(int ownerId) {
        listeners.remove(ownerId);
    }
}
