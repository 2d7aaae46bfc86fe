package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a Minecraft world: blocks by position and the entities in it. Particles and
 * sounds are not rendered.
 */
public class World {

    private final Map<String, Block> blocks = new HashMap<>();
    @Getter
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // The item lands exactly at the location, with none of the random offset that Bukkit's
        // dropItemNaturally applies.
        Item item = new Item(location, stack);
        entities.add(item);
        return item;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
