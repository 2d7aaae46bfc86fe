package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's recipe input choice.
 */
@FunctionalInterface
public interface RecipeChoice {

    boolean test(ItemStack stack);
}
