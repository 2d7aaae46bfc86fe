package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's equipment slots.
 */
public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
