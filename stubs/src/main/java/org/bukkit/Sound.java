package org.bukkit;

/**
 * Stand-in for Bukkit's sounds: those the plug-in plays. Nothing is heard.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_VILLAGER_NO, ITEM_TOTEM_USE
}
