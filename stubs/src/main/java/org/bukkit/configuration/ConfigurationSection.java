package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's configuration: a YAML map read with dotted paths. A value missing here is
 * looked up in the defaults (the plug-in's own config.yml).
 */
@AllArgsConstructor
public class ConfigurationSection {

    private final Map<?, ?> map;
    private final ConfigurationSection defaults;

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * deep is ignored and only this map's top-level keys are returned, whereas Bukkit with deep
     * true adds the nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet().stream().map(String::valueOf).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        return value instanceof List ? ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        if (!isConfigurationSection(path)) return null;
        return new ConfigurationSection((Map<?, ?>) get(path), defaults == null ? null : defaults.getConfigurationSection(path));
    }

    /**
     * An item is stored as {type, amount}.
     */
    public ItemStack getItemStack(String path) {
        ConfigurationSection item = getConfigurationSection(path);
        return item == null ? null : new ItemStack(Material.valueOf(item.getString("type")), item.getInt("amount", 1));
    }
}
