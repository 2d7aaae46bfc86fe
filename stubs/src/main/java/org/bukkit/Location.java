package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for Bukkit's location: a world, a position and the direction faced.
 */
@Getter
@AllArgsConstructor
public class Location implements Cloneable {

    /**
     * Unlike Bukkit's, equality here is by identity: no equals override.
     */
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
