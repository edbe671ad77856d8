/*
 * Runs tasks on an executor whose queue orders waiting tasks by priority, then by arrival. execute
 * wraps each task in a Task stamped with a number from a shared counter, and Task.compareTo gives
 * the queue that order.
 */
package com.autonavi.core.util;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed number of daemon threads named after the pool. Waiting tasks run by priority (higher
 * first), then in the order they came.
 */
public class ThreadPool {
    private final ThreadPoolExecutor mExecutor;
    private final AtomicLong mSequence = new AtomicLong();

    public ThreadPool(final String name, int threads) {
        // Core size equals max size, so the pool never grows past threads; the priority queue is
        // unbounded, so extra tasks wait instead of being rejected.
        mExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + mCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads, core ones included, end after 30 s and are created again on demand.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /** @param tag what the task is, for a reader of thread dumps and logs */
    public void execute(Runnable task, int priority, String tag) {
        mExecutor.execute(new Task(task, priority, mSequence.incrementAndGet()));
    }

    private static class Task implements Runnable, Comparable<Task> {
        private final Runnable task;
        private final int priority;
        private final long sequence;

        Task(Runnable task, int priority, long sequence) {
            this.task = task;
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                // E.g. priority 5 sorts before priority 0, since the higher priority gives -1.
                return priority > other.priority ? -1 : 1;
            }
            // Equal priorities run in submission order; each sequence number is unique, so the 0
            // case does not arise between two tasks.
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
