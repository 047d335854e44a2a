// Stand-in for Bukkit's scheduler: runs each task once, after its delay in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private final List<Long> due = new ArrayList<Long>();
    private long now;

    /**
     * Returns nothing, where Bukkit returns a BukkitTask.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(task);
        due.add(now + delay);
    }

    public void tick() {
        now++;
        for (int i = 0; i < tasks.size(); i++) {
            if (due.get(i) <= now) {
                due.remove(i);
                tasks.remove(i--).run();
            }
        }
    }
}
