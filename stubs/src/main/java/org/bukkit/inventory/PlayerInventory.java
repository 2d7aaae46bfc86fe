package org.bukkit.inventory;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * Stand-in for a player's inventory: slots 0-35 are storage (0-8 the hotbar), 36-39 armour
 * (39 the helmet) and 40 the off hand.
 */
public class PlayerInventory extends Inventory {

    /**
     * The Lombok setter takes any slot, while Bukkit rejects a held slot outside 0 to 8.
     */
    @Getter
    @Setter
    private int heldItemSlot;

    public PlayerInventory(Player owner) {
        super(owner, 41, owner.getName(), InventoryType.PLAYER);
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return getItem(index(slot));
    }

    public void setItem(EquipmentSlot slot, ItemStack stack) {
        setItem(index(slot), stack);
    }

    public ItemStack getItemInMainHand() {
        ItemStack stack = getItem(heldItemSlot);
        return stack == null ? new ItemStack(Material.AIR) : stack;
    }

    private int index(EquipmentSlot slot) {
        return slot == EquipmentSlot.HAND ? heldItemSlot : slot == EquipmentSlot.OFF_HAND ? 40 : 34 + slot.ordinal();
    }
}
