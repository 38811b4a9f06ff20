// Stand-in for Bukkit's API: runs tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();

    /** The task runs after delay ticks, then every period ticks, until cancelled. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, delay, period);
        tasks.add(timer);
        return timer;
    }

    /** One server tick; the host calls it 20 times a second, tests by hand. */
    public void tick() {
        tasks.removeIf(BukkitTask::isCancelled);
        new ArrayList<>(tasks).forEach(BukkitTask::tick);
    }
}
