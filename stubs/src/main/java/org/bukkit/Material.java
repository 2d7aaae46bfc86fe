package org.bukkit;

import java.util.Arrays;

/**
 * Stand-in for Bukkit's materials: those that the plug-in, its config, the example and the tests
 * name. A block knows the tool it prefers and what it drops (itself unless named); a tool knows
 * its durability.
 */
public enum Material {
    AIR, BARRIER, ARROW, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, TOTEM_OF_UNDYING, FEATHER, NETHER_STAR, BLAZE_ROD,
    RAW_IRON, IRON_INGOT, BEDROCK, STONE("PICKAXE", "COBBLESTONE"), COBBLESTONE("PICKAXE", null),
    OBSIDIAN("PICKAXE", null), IRON_ORE("PICKAXE", "RAW_IRON"), DIAMOND_PICKAXE(1561), NETHERITE_PICKAXE(2031),
    DIAMOND_HELMET(363);

    private final short maxDurability;
    private final String tool, drop;

    Material() {
        this(0, null, null);
    }

    Material(int maxDurability) {
        this(maxDurability, null, null);
    }

    Material(String tool, String drop) {
        this(0, tool, drop);
    }

    Material(int maxDurability, String tool, String drop) {
        this.maxDurability = (short) maxDurability;
        this.tool = tool;
        this.drop = drop;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public String getPreferredTool() {
        return tool;
    }

    public Material getDrop() {
        return drop == null ? this : valueOf(drop);
    }

    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equals(name)).findFirst().orElse(null);
    }
}
