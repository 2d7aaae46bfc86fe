package org.bukkit.inventory;

import java.util.HashMap;

import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * Stand-in for Bukkit's inventory: numbered slots with a holder, a title and a type. The stacks
 * handed out are the ones in the slots, so changing them changes the inventory.
 */
@Getter
public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final InventoryType type;
    @Getter(lombok.AccessLevel.NONE)
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.title = title;
        this.type = type;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        contents[slot] = stack;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /**
     * Each stack goes into the first empty storage slot; those with no room are returned.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) leftOver.put(i, stacks[i]);
            else contents[slot] = stacks[i];
        }
        return leftOver;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (contents[slot] == null || contents[slot].getType() == Material.AIR) return slot;
        }
        return -1;
    }

    protected int storageSize() {
        return contents.length;
    }
}
