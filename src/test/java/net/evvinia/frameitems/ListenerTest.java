/*
 * Checks how the listener handles equipment and the player's life cycle on the shared server. It
 * covers equipping by hand swap or inventory click, refusing to place frame items, cleanup on
 * join, cutting explosion damage, restoring effects after respawn, and a totem carried anywhere.
 * Each test joins a fresh player and fires the events by hand.
 */
package net.evvinia.frameitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.evvinia.frameitems.api.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ListenerTest extends PluginTest {

    @Test
    void equippingBySwapOrSlotAppliesThatSlotsEffectsAndPickingOutClears() {
        Player swapper = join();
        // The feather becomes the new off-hand item. Its id is stored in FrameItemsPlayer and its
        // speed effect is applied.
        call(new PlayerSwapHandItemsEvent(swapper, null, item("jump_feather")));
        assertEquals("jump_feather", swapper.getMetadata("FrameItemsPlayer").get(0).asString());
        assertTrue(swapper.hasPotionEffect(PotionEffectType.SPEED));

        Player placer = join();
        placer.setItemOnCursor(item("jump_feather"));
        // In the player inventory, slot 40 is the off hand and slot 39 the helmet. The item
        // equipped last, the helmet, decides FrameItemsPlayer.
        click(placer, placer.getInventory(), 40, InventoryAction.PLACE_ALL);
        assertTrue(placer.hasPotionEffect(PotionEffectType.SPEED));
        placer.setItemOnCursor(item("god_helmet"));
        click(placer, placer.getInventory(), 39, InventoryAction.PLACE_ALL);
        assertTrue(placer.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE));
        assertEquals("god_helmet", placer.getMetadata("FrameItemsPlayer").get(0).asString());

        placer.getInventory().setItem(39, item("god_helmet"));
        // Taking the helmet out of slot 39 clears FrameItemsPlayer.
        click(placer, placer.getInventory(), 39, InventoryAction.PICKUP_ALL);
        assertFalse(placer.hasMetadata("FrameItemsPlayer"));
    }

    @Test
    void frameItemCannotBePlaced() {
        Player player = join();
        // Only the frame item is refused. Plain stone can still be placed.
        assertTrue(call(new BlockPlaceEvent(player, item("god_helmet"))).isCancelled());
        assertFalse(call(new BlockPlaceEvent(player, new ItemStack(Material.STONE))).isCancelled());
    }

    @Test
    void joinClearsStaleFlagsAndTakesTheItemFromTheEquipment() {
        Player player = join();
        // Every flag gets a stale value and the magnet cache a stale entry. Joining must clear all
        // of them and set FrameItemsPlayer again from the worn helmet.
        for (String flag : new String[]{"FrameGod", "FrameFall", "FrameMagnet", "FreezeRadiusBreak", "FrameItemsPlayer"})
            player.setMetadata(flag, new FixedMetadataValue(FrameItems.instance(), "stale"));
        ItemUtil.magnetCache().put(player, target -> { });
        player.getInventory().setItem(EquipmentSlot.HEAD, item("god_helmet"));
        call(new PlayerJoinEvent(player));
        assertFalse(player.hasMetadata("FrameGod") || player.hasMetadata("FrameFall") || player.hasMetadata("FrameMagnet")
                || player.hasMetadata("FreezeRadiusBreak") || ItemUtil.magnetCache().containsKey(player));
        assertEquals("god_helmet", player.getMetadata("FrameItemsPlayer").get(0).asString());
    }

    @Test
    void explosionDamageIsCutByCrystalPercentDamage() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.HEAD, item("god_helmet"));
        call(new PlayerJoinEvent(player));
        // The helmet's crystal percent, taken from config, cuts 11 explosion damage down to 5.
        assertEquals(5, damage(player, DamageCause.ENTITY_EXPLOSION, 11).getDamage());
    }

    @Test
    void effectsActiveAtDeathComeBackOneTickAfterRespawn() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.HEAD, item("god_helmet"));
        // Speed with amplifier 2 is active at death and is taken away before respawn. It is
        // missing right at respawn and back with the same amplifier one tick later.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 400, 2));
        call(new PlayerDeathEvent(player));
        player.removePotionEffect(PotionEffectType.SPEED);
        call(new PlayerRespawnEvent(player));
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
        server.tick(1);
        assertEquals(2, player.getEffects().get(PotionEffectType.SPEED).getAmplifier());

        player.removePotionEffect(PotionEffectType.SPEED);
        // With the head slot emptied, the same death and respawn bring nothing back.
        player.getInventory().setItem(EquipmentSlot.HEAD, null);
        call(new PlayerDeathEvent(player));
        call(new PlayerRespawnEvent(player));
        server.tick(1);
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void totemAnywhereInTheInventorySavesFromAKillingHitOnce() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.OFF_HAND, item("jump_feather"));
        ItemStack totem = new ItemStack(Material.TOTEM_OF_UNDYING);
        // Slot 20 is in the main storage, not a hand, yet the totem there still stops a 25-damage
        // hit while the feather is held.
        player.getInventory().setItem(20, totem);
        assertTrue(damage(player, DamageCause.ENTITY_ATTACK, 25).isCancelled());
        assertEquals(0, totem.getAmount());
        assertTrue(player.hasPotionEffect(PotionEffectType.ABSORPTION));
        // The totem is used up with amount 0, so the next killing hit goes through.
        assertFalse(damage(player, DamageCause.ENTITY_ATTACK, 25).isCancelled());
    }
}
