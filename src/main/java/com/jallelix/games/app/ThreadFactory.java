/*
 * Static helper that creates a named thread for a runnable without starting it.
 */
package com.jallelix.games.app;

public class ThreadFactory {

    private  ThreadFactory() {
        // no instances
    }

    public static Thread newThread(Runnable runnable, String name) {
        return new Thread(runnable, name);

    }
}
