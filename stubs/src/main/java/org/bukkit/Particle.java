package org.bukkit;

/**
 * Stand-in for Bukkit's particles: the one the plug-in spawns. Nothing is rendered.
 */
public enum Particle {
    SPELL_MOB_AMBIENT
}
