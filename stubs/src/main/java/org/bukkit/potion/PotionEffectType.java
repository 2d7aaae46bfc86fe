package org.bukkit.potion;

import java.util.Arrays;

/**
 * Stand-in for Bukkit's potion effect types, by their Bukkit names.
 */
public enum PotionEffectType {
    SPEED, FAST_DIGGING, INCREASE_DAMAGE, JUMP, REGENERATION, DAMAGE_RESISTANCE, FIRE_RESISTANCE, NIGHT_VISION, ABSORPTION;

    public String getName() {
        return name();
    }

    public static PotionEffectType getByName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
