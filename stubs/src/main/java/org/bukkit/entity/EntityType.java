package org.bukkit.entity;

/**
 * Stand-in for Bukkit's entity types: those of the stand-in world.
 */
public enum EntityType {
    PLAYER, DROPPED_ITEM
}
