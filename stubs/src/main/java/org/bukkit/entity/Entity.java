package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's entity: a UUID, a place in the stand-in world and metadata.
 */
public class Entity {

    @Getter
    private final UUID uniqueId = UUID.randomUUID();
    @Getter
    private final EntityType type;
    private Location location;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    public boolean teleport(Entity target) {
        return teleport(target.getLocation());
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(entity -> entity != this
                && Math.abs(entity.location.getX() - location.getX()) <= x
                && Math.abs(entity.location.getY() - location.getY()) <= y
                && Math.abs(entity.location.getZ() - location.getZ()) <= z).collect(Collectors.toList());
    }

    /**
     * One value per key; Bukkit keeps one per plug-in, so its getMetadata may list several.
     */
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return hasMetadata(key) ? List.of(metadata.get(key)) : List.of();
    }

    /**
     * owningPlugin is ignored: the value goes regardless of which plug-in set it.
     */
    public void removeMetadata(String key, JavaPlugin owningPlugin) {
        metadata.remove(key);
    }
}
