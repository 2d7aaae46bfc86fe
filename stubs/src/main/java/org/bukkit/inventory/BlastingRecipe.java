package org.bukkit.inventory;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Material;

/**
 * Stand-in for a blast furnace recipe: one input material, a result and its experience.
 */
@AllArgsConstructor
public class BlastingRecipe implements Recipe {

    private final ItemStack result;
    private final Material source;
    @Getter
    private final float experience;

    public RecipeChoice getInputChoice() {
        return stack -> stack.getType() == source;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
