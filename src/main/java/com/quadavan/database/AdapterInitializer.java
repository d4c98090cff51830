/*
 * Runs on its own Looper thread to build the shared database adapter, store it in
 * AdapterProvider's static field and then wake the waiting caller through a separate signalling
 * thread.
 */
package com.quadavan.database;

import android.content.Context;
import android.os.Looper;

import com.quadavan.utils.BKUtilLogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

final class AdapterInitializer implements Runnable {
    final Context context;
    final Lock lock;
    final Condition condition;

    AdapterInitializer(Context context, Lock lock, Condition condition) {
        this.context = context;
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void run() {
        // Looper.loop at the end of run then blocks for this thread's whole life, serving its
        // message queue.
        Looper.prepare();
        BKUtilLogger.showErrorLog("bk_test", "startTimebefore init::" + System.currentTimeMillis());
        AdapterProvider.adapter = new DatabaseAdapter(context, "QuadaVan", 6, DatabaseSchema.createStatements);
        BKUtilLogger.showErrorLog("bk_test", "startTime after init::" + System.currentTimeMillis());
        // The signalling thread starts only after the field is set, so a woken waiter rereads a
        // non-null adapter.
        new Thread(new InitializerSignal(this), "testing..").start();

        Looper.loop();
    }
}
