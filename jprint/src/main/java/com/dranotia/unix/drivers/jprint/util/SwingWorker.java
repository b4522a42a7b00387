package com.dranotia.unix.drivers.jprint.util;

/**
 * Runs construct() on a thread of its own, so that slow work leaves the event thread free.
 */
public abstract class SwingWorker {

    /** The work, done on the worker thread. */
    public abstract Object construct();

    /** Starts the worker thread. */
    public void start() {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                construct();
            }
        });
        worker.start();
    }
}
