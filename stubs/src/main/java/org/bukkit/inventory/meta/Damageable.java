package org.bukkit.inventory.meta;

/**
 * Stand-in for Bukkit's damageable meta: the damage a tool has taken.
 */
public interface Damageable {

    int getDamage();

    void setDamage(int damage);
}
