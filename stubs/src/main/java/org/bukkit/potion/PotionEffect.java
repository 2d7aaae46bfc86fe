package org.bukkit.potion;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for Bukkit's potion effect.
 */
@Getter
@AllArgsConstructor
public class PotionEffect {

    /**
     * No null check, unlike Bukkit, which rejects a null type.
     */
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
}
