package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: tasks run on the ticks that the host advances.
 */
public class BukkitScheduler {

    @AllArgsConstructor
    private static final class Task {
        private long due;
        private final long period;
        private final Runnable runnable;
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(currentTick + Math.max(1, delay), period, task));
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            // An exception escapes tick and skips the remaining tasks; Bukkit's scheduler logs it
            // and carries on.
            task.runnable.run();
        }
    }
}
