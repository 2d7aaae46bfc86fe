package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's fixed metadata value, owned by a plug-in.
 */
public class FixedMetadataValue extends MetadataValue {

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        super(value);
    }
}
