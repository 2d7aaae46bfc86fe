package org.bukkit.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for Bukkit's vector.
 */
@Getter
@AllArgsConstructor
public class Vector {

    private final double x, y, z;
}
