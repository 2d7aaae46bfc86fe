package net.evvinia.frameitems.api.util;

import lombok.Data;

/**
 * Two values kept together, such as a blasting result and its experience.
 */
@Data
public class Pair<K, V> {

    private final K key;
    private final V value;
}
