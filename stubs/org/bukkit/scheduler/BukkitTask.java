// Stand-in for Bukkit's API: a task given to the scheduler.
package org.bukkit.scheduler;

/**
 * Counts its ticks down itself; in Bukkit, BukkitTask is an interface.
 */
public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    void tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            task.run();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
