/*
 * Lazily creates one process-wide DatabaseAdapter and hands it out. On the main thread it is built
 * inline. On any other thread, AdapterInitializer builds it on a new Looper thread while the
 * caller waits up to 500 ms on a lock and condition that InitializerSignal signals. Callers must
 * handle a null result, which is returned when the build has not finished within that wait.
 */
package com.quadavan.database;

import android.content.Context;
import android.os.Looper;

import com.quadavan.utils.BKUtilLogger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds one shared DatabaseAdapter for the whole process. The database name and version 6 must
 * match those used in AdapterInitializer.
 */
public abstract class AdapterProvider implements DatabaseSchema {

    /**
     * Volatile so the write made on the initializer thread is visible to the waiting caller, which
     * holds this class's monitor but not the writer's.
     */
    static volatile DatabaseAdapter adapter = null;

    public static synchronized DatabaseAdapter getAdapter(final Context context) {

        if (adapter == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter = new DatabaseAdapter(context, "QuadaVan", 6, DatabaseSchema.createStatements);
            } else {
                // Off the main thread: create the adapter on a looper thread and wait briefly for it
                Lock lock = new ReentrantLock();
                Condition condition = lock.newCondition();
                new Thread(new AdapterInitializer(context, lock, condition), "BKAdapter Initializer").start();

                // The initializer may already have stored the adapter, in which case the wait is
                // skipped.
                if (adapter == null) {
                    try {
                        lock.lock();
                        // The boolean result is ignored: after a signal or after 500 ms alike, the
                        // field is rechecked below.
                        condition.await(500, TimeUnit.MILLISECONDS);
                        BKUtilLogger.showErrorLog("bk_test", "still bkAdapter not initialized::" + System.currentTimeMillis());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                        BKUtilLogger.showErrorLog("bk_test", "endTime::" + System.currentTimeMillis());
                    }

                    if (adapter == null) {
                        BKUtilLogger.showErrorLog("bk_test", "unable to initalize adapter in non-ui thread");
                    }
                }
            }
        }
        return adapter;
    }
}
