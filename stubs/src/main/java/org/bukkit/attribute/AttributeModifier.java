package org.bukkit.attribute;

import java.util.UUID;

import lombok.AllArgsConstructor;

import org.bukkit.inventory.EquipmentSlot;

/**
 * Stand-in for Bukkit's attribute modifier.
 */
@AllArgsConstructor
public class AttributeModifier {

    /**
     * No getters, unlike Bukkit's: fields stay unreadable.
     */
    private final UUID uniqueId;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    public enum Operation {
        ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1
    }
}
