package org.bukkit.event;

/**
 * Stand-in for Bukkit's handler priorities, called from first to last.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
