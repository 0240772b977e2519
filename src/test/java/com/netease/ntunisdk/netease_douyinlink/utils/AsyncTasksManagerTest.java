/*
 * Checks AsyncTasksManager, which gates callbacks behind a run of counted tasks. defineTasks sets
 * the count and the task starter. execute starts a run if none is active and queues its callback.
 * Each taskCompleted counts down, and the queued callbacks fire once when the count reaches zero
 * or the timeout expires, after which the manager is idle again.
 */
package com.netease.ntunisdk.netease_douyinlink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTasksManagerTest {
    private final AtomicInteger first = new AtomicInteger();
    private final AtomicInteger second = new AtomicInteger();

    @Test
    public void queuedCallbacksRunOnceOnCompletion() {
        AsyncTasksManager manager = new AsyncTasksManager();
        manager.defineTasks(2, () -> { });
        manager.execute(first::incrementAndGet);
        manager.execute(second::incrementAndGet);
        // One completion out of two leaves the callbacks queued.
        manager.getTaskCounter().taskCompleted();
        assertEquals(0, first.get());

        manager.getTaskCounter().taskCompleted();
        // The extra third completion must not fire the callbacks again. Both counters end at
        // exactly one.
        manager.getTaskCounter().taskCompleted();
        assertEquals(1, first.get());
        assertEquals(1, second.get());

        // With no run active, execute starts a new one. Its completion fires the callback at once,
        // which brings second to 2.
        manager.execute(second::incrementAndGet);
        assertEquals(2, second.get());
    }

    @Test
    public void timeoutRunsCallbacksOnceAndLateCompletionIsIgnored() {
        AsyncTasksManager manager = new AsyncTasksManager().setTimeout(100);
        manager.defineTasks(1, () -> { });
        manager.execute(first::incrementAndGet);
        // The timeout is posted on the main looper. Advancing it 100 ms fires the callback without
        // any completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, first.get());

        manager.getTaskCounter().taskCompleted();
        assertEquals(1, first.get());
    }

    @Test
    public void anEarlierRunsCounterIsIgnoredAfterReset() {
        AsyncTasksManager manager = new AsyncTasksManager();
        // Here the starter itself counts, so first shows how many runs were started.
        manager.defineTasks(1, first::incrementAndGet);
        manager.execute(() -> { });
        AsyncTasksManager.TaskCounter earlier = manager.getTaskCounter();
        manager.reset();
        // The counter from before reset belongs to a finished run, and its completion has no
        // effect on the next one.
        earlier.taskCompleted();

        manager.execute(second::incrementAndGet);
        // The second execute started a fresh run, so first is 2 and second waits for the new
        // counter.
        assertEquals(2, first.get());
        assertEquals(0, second.get());
        manager.getTaskCounter().taskCompleted();
        assertEquals(1, second.get());
    }

    @Test
    public void withoutTasksTheCallbackRunsAtOnce() {
        new AsyncTasksManager().execute(first::incrementAndGet);
        assertEquals(1, first.get());
    }

    @Test
    public void throwingTaskReturnsToIdleAndDropsQueue() {
        AsyncTasksManager manager = new AsyncTasksManager();
        manager.defineTasks(1, () -> {
            if (first.get() == 0) {
                throw new IllegalStateException("boom");
            }
        });
        // The starter's exception escapes execute, and the queued callback is dropped instead of
        // being kept.
        assertThrows(IllegalStateException.class, () -> manager.execute(second::incrementAndGet));

        first.set(1);
        manager.execute(() -> first.set(10));
        manager.getTaskCounter().taskCompleted();
        // After the failure, the next execute starts a run again, and only the new callback fires.
        assertEquals(10, first.get());
        assertEquals(0, second.get());
    }
}
