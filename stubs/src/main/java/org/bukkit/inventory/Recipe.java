package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's recipe.
 */
public interface Recipe {

    ItemStack getResult();
}
