package com.dranotia.unix.drivers.jprint.util;

/**
 * A task of unknown length that a ProgressBar follows: the current value counts the tenths of a
 * second since go() and starts again at 0 after max.
 */
public class LongTask {

    private long started;
    private int max;

    public LongTask(int max) {
        this.max = max;
    }

    public void go() {
        started = System.currentTimeMillis();
    }

    public int getCurrent() {
        return (int) (((System.currentTimeMillis() - started) / 100) % (max + 1));
    }
}
