/*
 * Wakes every thread waiting on the initializer's condition, taking the initializer's lock first
 * because Condition.signalAll requires the caller to hold the associated lock.
 */
package com.quadavan.database;

import com.quadavan.utils.BKUtilLogger;

class InitializerSignal implements Runnable {

    final AdapterInitializer initializer;

    InitializerSignal(AdapterInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {

        initializer.lock.lock();
        try {
            initializer.condition.signalAll();
            BKUtilLogger.showErrorLog("bk_test", "startTime after signal::" + System.currentTimeMillis());
        } finally {
            initializer.lock.unlock();
        }
    }
}
