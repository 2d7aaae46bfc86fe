package org.bukkit.inventory.meta;

/**
 * Stand-in for Bukkit's skull meta; here only so that XSeries' skull methods resolve. Skull
 * textures need a real server and are not rebuilt.
 */
public class SkullMeta extends ItemMeta {
}
