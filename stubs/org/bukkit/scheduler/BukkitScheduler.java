// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs a task a number of ticks (50 ms each) later, one task at a time with the server's own work. */
public class BukkitScheduler {

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final Object lock;

    public BukkitScheduler(Object lock) { this.lock = lock; }

    /**
     * Returns no task handle, unlike Bukkit.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        executor.schedule(() -> {
            synchronized (lock) {
                task.run();
            }
        }, delay * 50, TimeUnit.MILLISECONDS);
    }

    /** Waits for the tasks still pending, then stops. */
    public void finish() throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.DAYS);
    }
}
