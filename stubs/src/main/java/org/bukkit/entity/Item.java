package org.bukkit.entity;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a dropped item lying in the stand-in world.
 */
@Getter
public class Item extends Entity {

    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(EntityType.DROPPED_ITEM, location);
        this.itemStack = itemStack;
    }
}
