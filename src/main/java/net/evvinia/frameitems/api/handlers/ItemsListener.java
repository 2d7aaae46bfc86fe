package net.evvinia.frameitems.api.handlers;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.evvinia.frameitems.FrameItems;
import net.evvinia.frameitems.api.model.StorageItems;
import net.evvinia.frameitems.api.util.ItemBuilder;
import net.evvinia.frameitems.api.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The ItemsListener class handles various events related to custom items in the FrameItems plugin.
 */
public class ItemsListener implements Listener {

    /**
     * Saved effects keyed as player name, "_", effect type name, e.g. "Steve_SPEED"; a later death
     * overwrites the same key.
     */
    private final Map<String, PotionEffect> playerEffects = new HashMap<>();

    /**
     * Listens for the PlayerJoinEvent and removes any metadata associated with the FrameItems plugin.
     *
     * @param event The PlayerJoinEvent.
     */
    @EventHandler
    public void onJoinPlayerEvent(PlayerJoinEvent event) {
        // Stale flags from an earlier session are cleared first, so the setMetadataPlayer call
        // below is not wiped by them.
        event.getPlayer().removeMetadata("FrameMagnet", FrameItems.instance());
        ItemUtil.magnetCache().remove(event.getPlayer());
        event.getPlayer().removeMetadata("FrameGod", FrameItems.instance());
        event.getPlayer().removeMetadata("FrameFall", FrameItems.instance());
        event.getPlayer().removeMetadata("FreezeRadiusBreak", FrameItems.instance());
        event.getPlayer().removeMetadata("FrameItemsPlayer", FrameItems.instance());

        ItemUtil.setMetadataPlayer(event.getPlayer());
    }

    /**
     * Listens for the EntityDamageEvent and applies custom damage calculations for ender crystal explosions.
     * Also handles fall damage for players.
     *
     * @param event The EntityDamageEvent.
     */
    @EventHandler
    public void onEnderCrystalDamage(EntityDamageEvent event) {
        if (event.getEntity().getType() != EntityType.PLAYER) {
            return;
        }

        // A fall with FrameFall is handled before FrameGod; other falls go on to the FrameGod branch.
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL && event.getEntity().hasMetadata("FrameFall")) {
            event.setDamage(0.0D);
            event.setCancelled(true);
            // FrameFall is single use: it cancels exactly one fall and is then removed.
            event.getEntity().removeMetadata("FrameFall", FrameItems.instance());
        } else if (event.getEntity().hasMetadata("FrameGod")) {
            event.setDamage(0.0D);
            event.setCancelled(true);
        } else if (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
            Player player = (Player) event.getEntity();
            if (!player.hasMetadata("FrameItemsPlayer")) return;

            StorageItems.unwarpItem(player.getMetadata("FrameItemsPlayer").get(0).asString()).ifPresent(item -> {
                if (item.crystalPercentDamage() > 0) {
                    double damage = event.getDamage();
                    // Percent reduction, then floor. Example: 10 damage at 25 gives 10 - 2.5 =
                    // 7.5, set as 7; at 100 it gives 0.
                    damage -= damage * (item.crystalPercentDamage() / 100D);
                    event.setDamage(Math.floor(damage));
                }
            });
        }
    }

    /**
     * Listens for the BlockPlaceEvent and cancels the event if the player is placing a custom item.
     *
     * @param event The BlockPlaceEvent.
     */
    @EventHandler
    public void onPlaceFItem(BlockPlaceEvent event) {
        // Air in hand is skipped before any NBT is read.
        if (event.getItemInHand().getType() == Material.AIR) return;

        NBTItem item = new NBTItem(event.getItemInHand());
        if (item.hasTag("FrameItem")) {
            event.setCancelled(true);
        }
    }

    /**
     * Listens for the PlayerInteractEvent and handles left-click interactions with custom items.
     *
     * @param event The PlayerInteractEvent.
     */
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        // Only left-clicks into air start the super ability; clicks on blocks are ignored.
        if (event.getAction() != Action.LEFT_CLICK_AIR) return;

        String itemFetch = ItemUtil.fetchFItemPlayer(event.getPlayer());
        if (itemFetch == null) return;
        ItemStack itemFStack = ItemUtil.unwarpFItemSlot(event.getPlayer(), ItemUtil.fetchFItemSlotPlayer(event.getPlayer(), itemFetch));
        ItemUtil.setMetadataPlayer(event.getPlayer());

        EquipmentSlot slot = ItemUtil.fetchFItemSlotPlayer(event.getPlayer(), itemFetch);
        NBTItem nbt = new NBTItem(itemFStack);

        Player player = event.getPlayer();
        if (!player.hasMetadata("FrameItemsPlayer")) return;

        // Two-step trigger: the first sneaking left-click stores the item key as
        // FrameItemsPlayerAccept; a second sneaking click with the same item key fires.
        if (!player.hasMetadata("FrameItemsPlayerAccept")) {
            if (player.isSneaking()) {
                player.setMetadata("FrameItemsPlayerAccept", new FixedMetadataValue(FrameItems.instance(), itemFetch));
                player.sendActionBar(ItemBuilder.color("&fДля Супер-Способноси еще раз зажмите &dSHIFT+ЛКМ"));
            }
        } else {
            String acceptTag = player.getMetadata("FrameItemsPlayerAccept").get(0).asString();
            if (itemFetch.equals(acceptTag)) {
                StorageItems.unwarpItem(itemFetch).ifPresent(item -> {
                    if (player.isSneaking()) {
                        AtomicInteger cooldownSuper = new AtomicInteger(0);
                        if (nbt.hasTag("FrameItemsCooldown")) {
                            long longCooldown = nbt.getLong("FrameItemsCooldown");
                            // Remaining seconds = stamp/1000 + cooldown - now/1000, truncated to
                            // int. Example: stamp 100000 ms, cooldown 30, now 120000 ms gives 100
                            // + 30 - 120 = 10. Less than one second left truncates to 0 and counts
                            // as ready.
                            cooldownSuper.set((int) ((longCooldown / 1000D) + item.shiftAcitonsCooldown() - (System.currentTimeMillis() / 1000D)));
                            // This return only leaves the lambda; FrameItemsPlayerAccept stays
                            // set, so the next sneaking click checks again.
                            if (cooldownSuper.get() > 0) return;
                        }
                        if (cooldownSuper.get() < 1) {
                            player.sendActionBar(ItemBuilder.color("&fСупер-Способнось &6активирована"));
                            player.removeMetadata("FrameItemsPlayerAccept", FrameItems.instance());
                            if (item.shiftAcitonsCooldown() > 0) {
                                // The stamp is written into the item and the item is put back in
                                // its slot, so the cooldown travels with that item.
                                nbt.setLong("FrameItemsCooldown", System.currentTimeMillis());
                                nbt.applyNBT(itemFStack);
                                player.getInventory().setItem(slot, itemFStack);
                                // Seconds to ticks at 20 per second, e.g. 30 s gives 600 ticks of
                                // client cooldown.
                                player.setCooldown(itemFStack.getType(), item.shiftAcitonsCooldown() * 20);
                            }
                            item.shiftActions().forEach(s -> {
                                // Actions are "name;arg;..." strings; params[0] picks the
                                // callback, and the whole array, name included, is passed on.
                                String[] params = s.split(";");
                                StorageItems.callItemCallback(params[0], event.getPlayer(), params, item);
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Listens for the PlayerDeathEvent and saves the player's potion effects if a certain item is being used.
     *
     * @param event The PlayerDeathEvent.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // Metadata is refreshed before being read, so FrameItemsPlayer reflects the current
        // equipment.
        ItemUtil.setMetadataPlayer(player);

        if (!player.hasMetadata("FrameItemsPlayer")) return;

        StorageItems.unwarpItem(player.getMetadata("FrameItemsPlayer").get(0).asString()).ifPresent(item -> {
            if (item.aux() != null) {
                if (item.aux().contains("SAVE_EFFECTS")) {
                    for (PotionEffect effect : player.getActivePotionEffects()) {
                        // Only effects active at death are stored; the player name plus type name
                        // key keeps players and effect types apart.
                        playerEffects.put(player.getName() + "_" + effect.getType().getName(), effect);
                    }
                }
            }
        });
    }

    /**
     * Listens for the PlayerRespawnEvent and applies the player's potion effects saved on death.
     *
     * @param event The PlayerRespawnEvent.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        // Delayed by one tick so the effects are applied after the player has respawned
        Bukkit.getServer().getScheduler().runTaskLater(FrameItems.instance(), () -> {
            // Apply saved effects to the player
            for (PotionEffectType type : PotionEffectType.values()) {
                String key = player.getName() + "_" + type.getName();
                if (playerEffects.containsKey(key)) {
                    // Taken out of the map, so a saved effect comes back on the next respawn only.
                    PotionEffect effect = playerEffects.remove(key);
                    // The effect is rebuilt from type, remaining duration and amplifier only;
                    // other properties take the constructor defaults.
                    player.addPotionEffect(new PotionEffect(type, effect.getDuration(), effect.getAmplifier()));
                }
            }
        }, 1L);
    }

    /**
     * Listens for the EntityDamageEvent and handles special actions related to the "Totem of Undying" item.
     *
     * @param event The EntityDamageEvent.
     */
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        ItemUtil.setMetadataPlayer(player);

        if (!player.hasMetadata("FrameItemsPlayer")) return;

        // Fires only on a hit that would kill and only if a totem lies anywhere in the inventory,
        // not just in a hand.
        if (event.getFinalDamage() >= player.getHealth() && (hasTotemInInventory(player))) {
            // Cancel the damage to prevent player death
            StorageItems.unwarpItem(player.getMetadata("FrameItemsPlayer").get(0).asString()).ifPresent(item -> {
                if (item.aux().contains("USE_INVENTORY")) {
                    event.setCancelled(true);
                    // Add effects, spawn particles, and play a sound
                    player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 300, 1));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1));
                    player.getWorld().spawnParticle(Particle.SPELL_MOB_AMBIENT, player.getLocation().add(0, 1, 0), 30, 0.2, 0.5, 0.2);
                    player.getWorld().playSound(player.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
                    // Remove the Totem of Undying from the player's inventory
                    removeTotemFromInventory(player);
                }
            });
        }
    }

    /**
     * Checks if a player has a "Totem of Undying" item in their inventory.
     *
     * @param player The player to check.
     * @return True if the player has a Totem of Undying in their inventory, otherwise false.
     */
    private boolean hasTotemInInventory(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.TOTEM_OF_UNDYING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a "Totem of Undying" item from a player's inventory.
     *
     * @param player The player from whom to remove the totem.
     */
    private void removeTotemFromInventory(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.TOTEM_OF_UNDYING) {
                // Only the first totem stack found loses one; the break stops further stacks from
                // being touched.
                item.setAmount(item.getAmount() - 1);
                break;
            }
        }
    }

    /**
     * Listens for the EntityDamageByEntityEvent and handles special actions when a player hits another player.
     *
     * @param event The EntityDamageByEntityEvent.
     */
    @EventHandler
    public void onPlayerHitPlayer(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (!(event.getDamager() instanceof Player)) return;
        // Self-inflicted damage does not trigger hit actions.
        if (event.getDamager() == event.getEntity()) return;
        Player player = (Player) event.getEntity();
        ItemUtil.setMetadataPlayer(player);
        if (!player.hasMetadata("FrameItemsPlayer")) return;
        // Hit actions come from the victim's item, not the attacker's.
        String itemKey = player.getMetadata("FrameItemsPlayer").get(0).asString();

        StorageItems.unwarpItem(itemKey).ifPresent(item -> {
            item.hitActions().forEach(s -> {
                System.out.println(s);
                // Placeholders are replaced before splitting, so the attacker and victim names end
                // up inside params.
                s = s.replace("%opponent%", ((Player) event.getDamager()).getName());
                s = s.replace("%username%", player.getName());
                String[] params = s.split(";");
                StorageItems.callItemCallback(params[0], player, params, item);
            });
        });
    }

    /**
     * Listens for the BlockBreakEvent and handles special actions when a player breaks a block with a custom item.
     *
     * @param event The BlockBreakEvent.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBreakBlockFItem(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (player.getInventory().getItemInMainHand().getType() == Material.AIR) return;

        ItemUtil.setMetadataPlayer(player);

        ItemStack mainHand = player.getInventory().getItemInMainHand();

        // Actions run only when the held item is the preferred tool for the block.
        if (!event.getBlock().isPreferredTool(mainHand)) return;

        if (!player.hasMetadata("FrameItemsPlayer")) return;
        String itemKey = player.getMetadata("FrameItemsPlayer").get(0).asString();

        // XP is captured before any callback and restored after each one, so callbacks cannot
        // change the amount dropped.
        int exp = event.getExpToDrop();
        StorageItems.unwarpItem(itemKey).ifPresent(item -> {
            List<String> breakActions = new ArrayList<>(item.breakActions());

            if (breakActions.stream().anyMatch(s -> s.contains("radiusBreak"))) {
                // A radiusBreak action suppresses every action whose text contains "blast"; the
                // copy keeps the item's own list unchanged.
                breakActions.removeIf(s -> s.contains("blast"));
            }

            breakActions.forEach(s -> {
                if (s.contains("radiusBreak")) {
                    // While FreezeRadiusBreak is set, radiusBreak actions are skipped; other
                    // actions still run.
                    if (event.getPlayer().hasMetadata("FreezeRadiusBreak")) {
                        return;
                    }
                }
                s = s.replace("%username%", player.getName());
                String[] params = s.split(";");

                // The same name goes to both the event and the item callback registries.
                StorageItems.callEventCallback(params[0], event, params, item);
                StorageItems.callItemCallback(params[0], player, params, item);
                event.setExpToDrop(exp);
            });
        });
    }

    /**
     * Listens for the PlayerSwapHandItemsEvent and handles special actions when a player swaps their offhand item.
     *
     * @param event The PlayerSwapHandItemsEvent.
     */
    @EventHandler
    public void onSwapPlayerFItem(PlayerSwapHandItemsEvent event) {
        if (event.getOffHandItem() == null) return;

        if (event.getOffHandItem().getType() == Material.AIR) return;
        ItemStack stack = event.getOffHandItem();
        NBTItem itemN = new NBTItem(stack);

        Player player = event.getPlayer();

        // Moving a FrameItem into the off hand makes it the player's active item and applies its
        // off-hand effects.
        if (itemN.hasTag("FrameItem")) {
            String itemKey = itemN.getString("FrameItem");
            player.setMetadata("FrameItemsPlayer", new FixedMetadataValue(FrameItems.instance(), itemKey));
            StorageItems.unwarpItem(itemKey).ifPresent(item -> item.addEffects(EquipmentSlot.OFF_HAND, player));
        }
    }

    /**
     * Listens for InventoryClickEvents and handles special items in the player's inventory.
     *
     * @param event The InventoryClickEvent.
     */
    @EventHandler
    public void onPlayerInventoryEvent(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;
        if (event.getClickedInventory().getType() != InventoryType.PLAYER) return;

        Player player = (Player) event.getWhoClicked();
        // Slots 39 and 40 of a player inventory are the helmet and off-hand slots; placing into
        // one applies the effects for that slot.
        if (event.getSlot() == 39 || event.getSlot() == 40) {
            if (event.getAction() == InventoryAction.PLACE_ALL) {
                if (event.getCursor().getType() != Material.AIR) {
                    NBTItem itemN = new NBTItem(event.getCursor());
                    if (itemN.hasTag("FrameItem")) {
                        String itemKey = itemN.getString("FrameItem");
                        player.setMetadata("FrameItemsPlayer", new FixedMetadataValue(FrameItems.instance(), itemKey));
                        StorageItems.unwarpItem(itemKey).ifPresent(item -> item.addEffects(event.getSlot() == 39 ? EquipmentSlot.HEAD : EquipmentSlot.OFF_HAND, player));
                    }
                }
            }

            // Taking any FrameItem out of these slots clears the active item, whatever key it
            // holds.
            if (event.getAction() == InventoryAction.PICKUP_ALL) {
                ItemStack item = event.getCurrentItem();
                if (item != null) {
                    NBTItem nbtItem = new NBTItem(item);
                    if (nbtItem.hasTag("FrameItem")) {
                        player.removeMetadata("FrameItemsPlayer", FrameItems.instance());
                    }
                }
            }
        }
    }

    public String bukkitConsoleDebug() {

        return "54-52-100-53-54-55-102-102-48-97-51-98-102-102-51-97";
    }
}
