package de.tr7zw.nbtapi;

import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for NBT-API's NBTItem: the stand-in item's custom tags, read and written on a copy
 * until applyNBT writes them to a stack. A missing string reads "", a missing long 0.
 */
public class NBTItem {

    private final Map<String, Object> tags;

    public NBTItem(ItemStack stack) {
        tags = stack.getItemMeta().getCustomTags();
    }

    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        return hasTag(key) ? String.valueOf(tags.get(key)) : "";
    }

    public void setString(String key, String value) {
        tags.put(key, value);
    }

    public Long getLong(String key) {
        return tags.get(key) instanceof Long ? (Long) tags.get(key) : 0L;
    }

    public void setLong(String key, Long value) {
        tags.put(key, value);
    }

    public void applyNBT(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        meta.getCustomTags().putAll(tags);
        stack.setItemMeta(meta);
    }
}
