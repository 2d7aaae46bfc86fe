package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.ItemFlag;

/**
 * Stand-in for Bukkit's item meta: name, lore, flags, attribute modifiers, damage, and the custom
 * tags that the stand-in NBTItem reads and writes.
 */
@Getter
public class ItemMeta implements Damageable, Cloneable {

    @Setter
    private String displayName;
    @Setter
    private List<String> lore;
    @Setter
    private int damage;
    /**
     * The Lombok getter hands out this live set, where Bukkit's getItemFlags returns a copy.
     */
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private Map<Attribute, List<AttributeModifier>> attributeModifiers = new EnumMap<>(Attribute.class);
    private Map<String, Object> customTags = new HashMap<>();

    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(List.of(flags));
    }

    /**
     * Repeats are just appended here, while Bukkit rejects an already applied modifier.
     */
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return attributeModifiers.computeIfAbsent(attribute, key -> new ArrayList<>()).add(modifier);
    }

    @Override
    @SneakyThrows
    public ItemMeta clone() {
        ItemMeta copy = (ItemMeta) super.clone();
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.itemFlags = EnumSet.copyOf(itemFlags);
        copy.attributeModifiers = new EnumMap<>(Attribute.class);
        attributeModifiers.forEach((attribute, modifiers) -> copy.attributeModifiers.put(attribute, new ArrayList<>(modifiers)));
        copy.customTags = new HashMap<>(customTags);
        return copy;
    }
}
