package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a block of the stand-in world: a position and a material.
 */
@Getter
@RequiredArgsConstructor
public class Block {

    private final World world;
    private final int x, y, z;
    @Setter
    private Material type = Material.AIR;

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public boolean isPreferredTool(ItemStack tool) {
        return type.getPreferredTool() != null && tool.getType().name().endsWith(type.getPreferredTool());
    }

    /**
     * The tool is ignored, so drops come even without the right tool, unlike Bukkit, which then
     * gives none.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        return type == Material.AIR ? List.of() : List.of(new ItemStack(type.getDrop()));
    }

    public boolean breakNaturally(ItemStack tool) {
        if (type == Material.AIR) return false;
        getDrops(tool).forEach(drop -> world.dropItemNaturally(getLocation(), drop));
        type = Material.AIR;
        return true;
    }
}
