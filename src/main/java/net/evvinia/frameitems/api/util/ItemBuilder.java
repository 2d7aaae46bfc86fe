/*
 * Builds on a private clone of one stack, so the caller's stack never changes. Every meta edit
 * goes through editMeta, which reads the meta, changes it and writes it back. Two static helpers
 * turn "&" codes into colours, for one line or for a list with a per-line operator after it.
 */
package net.evvinia.frameitems.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds on a copy of one stack; every setter returns the builder.
 */
public class ItemBuilder {

    @Getter
    private final ItemStack is;

    public ItemBuilder(ItemStack is) {
        // Cloning here means that edits made through the builder never reach the caller's stack.
        this.is = is.clone();
    }

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder setName(String name) {
        return editMeta(meta -> meta.setDisplayName(name));
    }

    public ItemBuilder setLore(List<String> lore) {
        return editMeta(meta -> meta.setLore(lore));
    }

    public ItemBuilder addItemFlag(ItemFlag flag) {
        return editMeta(meta -> meta.addItemFlags(flag));
    }

    public ItemBuilder setAmount(int amount) {
        is.setAmount(amount);
        return this;
    }

    public ItemBuilder setItemMeta(ItemMeta meta) {
        is.setItemMeta(meta);
        return this;
    }

    public ItemStack toItemStack() {
        // This returns the builder's own stack, not a copy, so any later builder call still
        // changes the returned item.
        return is;
    }

    private ItemBuilder editMeta(Consumer<ItemMeta> edit) {
        // getItemMeta hands out a copy, so an edit made to it stays invisible until setItemMeta
        // writes it back.
        ItemMeta meta = is.getItemMeta();
        edit.accept(meta);
        return setItemMeta(meta);
    }

    /**
     * Turns "&" colour codes into colours.
     */
    public static String color(String text) {
        // For example, "&aHi" becomes "§aHi". An "&" that is not followed by a colour or format
        // code is left as it is.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * A new mutable list: each line coloured, then passed through the operator.
     */
    public static List<String> color(List<String> lines, UnaryOperator<String> operator) {
        // Colouring runs before the operator, so the operator sees text that already has "§"
        // codes. The result is an ArrayList, so callers may add lines to it.
        return lines.stream().map(line -> operator.apply(color(line))).collect(Collectors.toCollection(ArrayList::new));
    }
}
