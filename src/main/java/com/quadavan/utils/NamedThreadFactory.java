/*
 * Creates threads named from a fixed prefix and a counter, such as prefix-0, then prefix-1.
 */
package com.quadavan.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private String prefix;
    private AtomicInteger counter;

    public NamedThreadFactory(String prefix) {
        super();
        this.prefix = prefix;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps the numbers distinct when threads are requested concurrently; the
        // first thread gets 0.
        int newValue = this.counter.getAndIncrement();
        return new Thread(runnable, prefix + "-" + newValue);
    }
}
