/*
 * Runs a predefined batch of asynchronous work once and hands its outcome to every callback that
 * asked for it. defineTasks stores a task count and a starter runnable. The first execute after
 * that moves the state from IDLE to IN_PROGRESS, creates a TaskCounter, arms an optional
 * main-thread timeout and runs the starter. The work reports each finished unit through
 * getTaskCounter().taskCompleted(). When the count reaches zero, or the timeout fires first, the
 * queued callbacks run once, and later execute calls run their callback immediately. One lock
 * guards all state, and reset returns everything to IDLE.
 */
package com.netease.ntunisdk.netease_douyinlink.utils;

import android.os.Handler;
import android.os.Looper;

import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTasksManager {
    private static final String TAG = "ATM_Manager";
    private final Object lock = new Object();
    private State currentState = State.IDLE;
    private Object resultCache;
    private Runnable definedTasks;
    private int definedTaskCount;
    private final List<Runnable> callbacks = new ArrayList<>();
    /**
     * Only values above zero arm a timeout; both this default and 0 leave a run waiting on the
     * counter with no time limit.
     */
    private long timeoutMillis = -1; // 默认无超时
    /**
     * Counter of the current run; it is null before the first execute and after reset, and
     * onTasksCompleted compares it by identity to drop completions from ended runs.
     */
    private TaskCounter currentTaskCounter;
    private String taskName = "DefaultTask";
    /**
     * Bound to the main looper, so onTimeout runs on the main thread;
     * removeCallbacksAndMessages(null) removes only what this handler posted.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private enum State {
        IDLE,          // 初始状态
        IN_PROGRESS,   // 任务执行中
        COMPLETED,     // 任务已完成
        TIMED_OUT      // 任务已超时
    }

    /**
     * 构造函数
     */
    public AsyncTasksManager() {
        log("AsyncTasksManager created");
    }

    /**
     * 设置任务名称（用于日志区分）
     */
    public AsyncTasksManager setTaskName(String name) {
        this.taskName = name;
        log("Task name set to: " + name);
        return this;
    }

    /**
     * 设置超时时间
     * @param timeoutMillis 超时毫秒数 (>=0), 0表示不设超时
     */
    public AsyncTasksManager setTimeout(long timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("Timeout must be non-negative");
        }
        synchronized (lock) {
            this.timeoutMillis = timeoutMillis;
        }
        return this;
    }

    public long getTimeout() {
        synchronized (lock) {
            return timeoutMillis;
        }
    }

    /**
     * 预定义异步任务
     * @param taskCount 任务数量 (必须>0)
     * @param tasks 任务执行逻辑
     */
    public void defineTasks(int taskCount, Runnable tasks) {
        if (taskCount <= 0) {
            throw new IllegalArgumentException("Task count must be positive");
        }
        synchronized (lock) {
            log("Defining tasks: count=" + taskCount);
            this.definedTaskCount = taskCount;
            this.definedTasks = tasks;
            // reset takes the same lock again, which Java monitors allow; a run in progress is
            // abandoned and its counter no longer triggers callbacks.
            reset(); // 重置状态以便重新执行
        }
    }

    /**
     * 执行异步任务
     * @param callback 满足条件后的回调
     */
    public void execute(Runnable callback) {
        // Before any defineTasks call the callback runs at once on the calling thread and no state
        // changes.
        if (definedTasks == null) {
            log("No tasks defined, executing callback directly");
            safeExecute(callback);
            return; // 无预定义任务直接执行
        }

        log("Executing predefined tasks");
        executeInternal(callback);
    }

    private void executeInternal(Runnable callback) {
        synchronized (lock) {
            // Per run, only the caller that finds IDLE starts the tasks. Callers arriving during a
            // run are queued, and callers arriving after completion or timeout get their callback
            // at once.
            switch (currentState) {
                case COMPLETED:
                    log("Tasks already completed, executing callback directly");
                    safeExecute(callback);
                    return;

                case TIMED_OUT:
                    log("Tasks already timed out, executing callback directly");
                    safeExecute(callback);
                    return;

                case IN_PROGRESS:
                    log("Tasks in progress, adding callback to queue");
                    callbacks.add(callback);
                    return;

                case IDLE:
                    currentState = State.IN_PROGRESS;
                    callbacks.add(callback);
                    // The one-element array lets the completion lambda refer to the counter being
                    // constructed, so each run reports its own counter.
                    final TaskCounter[] counter = new TaskCounter[1];
                    counter[0] = currentTaskCounter = new TaskCounter(definedTaskCount,
                            () -> onTasksCompleted(counter[0]), taskName);

                    // 设置超时检查
                    if (timeoutMillis > 0) {
                        log("Setting timeout: " + timeoutMillis + "ms");
                        // 清除之前的超时任务
                        timeoutHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.postDelayed(this::onTimeout, timeoutMillis);
                    }
                    break;
            }
        }

        // 在同步块外执行任务
        try {
            log("Starting task execution");
            // Runs outside the lock so task threads can call getTaskCounter() and taskCompleted()
            // without blocking on it; if taskCompleted reaches zero here, the callbacks run on
            // this thread before execute returns.
            definedTasks.run();
        } catch (Exception e) {
            log("Task execution failed: " + e.getMessage(), e);
            synchronized (lock) {
                // A throwing task returns the manager to IDLE, cancels the pending timeout and
                // discards queued callbacks without running them; the exception is rethrown.
                currentState = State.IDLE;
                callbacks.clear();
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            throw e;
        }
    }

    /**
     * 获取任务计数器（用于外部控制）
     */
    public TaskCounter getTaskCounter() {
        synchronized (lock) {
            return currentTaskCounter;
        }
    }

    /**
     * 重置管理器状态
     */
    public void reset() {
        synchronized (lock) {
            log("Resetting task state");
            currentState = State.IDLE;
            resultCache = null;
            callbacks.clear();
            currentTaskCounter = null;
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置结果缓存
     */
    public void setResult(Object result) {
        synchronized (lock) {
            resultCache = result;
        }
    }

    /**
     * 获取结果缓存
     */
    public Object getResult() {
        synchronized (lock) {
            return resultCache;
        }
    }

    // ========== 内部方法 ==========
    private void onTasksCompleted(TaskCounter counter) {
        // If the timeout already won, completion is ignored and callbacks are not run twice; so is
        // the counter of a run that reset or defineTasks has ended.
        synchronized (lock) {
            if (counter != currentTaskCounter) {
                log("Tasks of an ended run completed, ignoring");
                return;
            }
            if (currentState == State.TIMED_OUT) {
                log("Tasks completed but already timed out, ignoring");
                return;
            }
            log("All tasks completed successfully");
            timeoutHandler.removeCallbacksAndMessages(null);
            currentState = State.COMPLETED;
            executeAllCallbacks("completion");
        }
    }

    private void onTimeout() {
        synchronized (lock) {
            // Only COMPLETED is checked here; completion, reset and defineTasks each remove the
            // posted timeout from the handler.
            if (currentState == State.COMPLETED) {
                log("Timeout triggered but tasks already completed, ignoring");
                return;
            }
            log("Tasks timed out after " + timeoutMillis + "ms");
            currentState = State.TIMED_OUT;
            executeAllCallbacks("timeout");
        }
    }

    /**
     * Called with the lock held, so callbacks run under it on the completing thread or the main
     * thread; a callback that calls execute sees COMPLETED or TIMED_OUT and runs directly instead
     * of joining this list.
     */
    private void executeAllCallbacks(String reason) {
        log("Executing " + callbacks.size() + " callbacks (" + reason + ")");
        for (Runnable cb : callbacks) {
            safeExecute(cb);
        }
        callbacks.clear();
    }

    /**
     * Exceptions are logged and swallowed, so one failing callback does not stop the rest; a null
     * runnable ends here as a NullPointerException.
     */
    private void safeExecute(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            log("Callback execution failed", e);
        }
    }

    // ========== 日志方法 ==========
    private void log(String message) {
        UniSdkUtils.d(TAG, "[" + taskName + "] " + message);
    }

    private void log(String message, Throwable throwable) {
        // Logs only throwable.toString(), the class and message, without the stack trace.
        UniSdkUtils.e(TAG, "[" + taskName + "] " + message + "\n" + throwable.toString());
    }

    // ========== 任务计数器 ==========
    public static class TaskCounter {
        private static final String TAG = "ATM_Counter";
        /**
         * Atomic so tasks on different threads can report completion at the same time.
         */
        private final AtomicInteger remainingTasks;
        private final Runnable onComplete;
        private final String taskName;
        private final int totalTasks;

        public TaskCounter(int taskCount, Runnable onComplete, String taskName) {
            this.remainingTasks = new AtomicInteger(taskCount);
            this.onComplete = onComplete;
            this.taskName = taskName;
            this.totalTasks = taskCount;
            log("TaskCounter created: total tasks = " + taskCount);
        }

        /**
         * 标记一个任务完成
         */
        public void taskCompleted() {
            // onComplete fires only for the call that brings the count to exactly 0. With 3 tasks,
            // calls leave 2, 1 and 0, and the third call fires it; a fourth call leaves -1, logs
            // 4/3 and fires nothing.
            int remaining = remainingTasks.decrementAndGet();
            log("Task completed: " + (totalTasks - remaining) + "/" + totalTasks
                    + " completed, " + remaining + " remaining");
            if (remaining == 0) {
                log("All tasks completed, executing completion callback");
                onComplete.run();
            }
        }

        private void log(String message) {
            UniSdkUtils.d(TAG, "[" + taskName + "] " + message);
        }
    }
}
