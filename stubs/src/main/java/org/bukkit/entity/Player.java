package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Stand-in for an online player. What a client would show (messages, action bars, sounds) is
 * kept in lists for the host to read; getOpenInventory gives the open menu, or null.
 */
@Getter
@Setter
public class Player extends Entity implements CommandSender, InventoryHolder, OfflinePlayer {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> messages = new ArrayList<>(), actionBars = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private Inventory openInventory;
    private ItemStack itemOnCursor;
    private boolean sneaking;
    private Vector velocity = new Vector(0, 0, 0);
    private int totalExperience;
    /**
     * The Lombok setter takes any value; Bukkit's setHealth throws for values below zero or above
     * max health.
     */
    private double health = 20;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendActionBar(String message) {
        actionBars.add(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    /**
     * No close event is called here, unlike Bukkit's closeInventory.
     */
    public void closeInventory() {
        openInventory = null;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    /**
     * Cooldowns are only recorded and never count down with ticks, unlike the game.
     */
    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, ticks);
    }

    public void giveExp(int amount) {
        totalExperience += amount;
    }
}
