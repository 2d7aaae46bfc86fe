package org.bukkit.metadata;

import lombok.RequiredArgsConstructor;

/**
 * Stand-in for Bukkit's metadata value.
 */
@RequiredArgsConstructor
public class MetadataValue {

    private final Object value;

    public String asString() {
        // A null value gives the text null here; Bukkit gives an empty string.
        return String.valueOf(value);
    }
}
