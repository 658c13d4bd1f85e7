package com.android.async;

import com.android.network.Request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a pool of at most the given number of threads; idle threads end after 30 s.
 */
public final class AsyncExecutor {
    private final ThreadPoolExecutor pool;

    public AsyncExecutor(int threads) {
        pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
    }

    public void execute(Request request) {
        pool.execute(request);
    }
}
