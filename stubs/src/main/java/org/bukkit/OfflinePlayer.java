package org.bukkit;

/**
 * Stand-in for Bukkit's offline player; here only so that XSeries' skull methods resolve. Skull
 * textures need a real server and are not rebuilt.
 */
public interface OfflinePlayer {
}
