/*
 * Runs each built-in action through the events a player would cause on the shared test server,
 * using items built from the loaded config. The god, jump and magnet actions are triggered with
 * two sneaking left-clicks. Other tests cover the command hit action and the break actions
 * radiusBreak and blast. Timed actions are ticked past their end to check that their flags and
 * cache entries are removed.
 */
package net.evvinia.frameitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import net.evvinia.frameitems.api.model.FItem;
import net.evvinia.frameitems.api.model.StorageItems;
import net.evvinia.frameitems.api.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class ActionsTest extends PluginTest {

    private final World world = server.getWorld();

    /**
     * While FrameGod is set, attack and fall damage are cancelled. The 600-tick cooldown is 30
     * seconds, and the flag is gone 100 ticks later.
     */
    @Test
    void superAbilityMakesGodForItsSecondsAndHonoursTheCooldown() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.HEAD, item("god_helmet"));
        superAbility(player);
        assertTrue(damage(player, DamageCause.ENTITY_ATTACK, 5).isCancelled());
        assertTrue(damage(player, DamageCause.FALL, 5).isCancelled());
        assertEquals(600, player.getCooldowns().get(Material.DIAMOND_HELMET));
        server.tick(100);
        assertFalse(player.hasMetadata("FrameGod"));

        // A second use straight away does nothing, because the helmet's FrameItemsCooldown stamp
        // is still recent.
        superAbility(player);
        assertFalse(player.hasMetadata("FrameGod"));
        ItemStack helmet = player.getInventory().getItem(EquipmentSlot.HEAD);
        NBTItem stamp = new NBTItem(helmet);
        // Moving the stamp 31 000 ms into the past puts it beyond the 30-second cooldown. applyNBT
        // writes it back to the worn helmet, because NBTItem edits its own copy of the tags.
        stamp.setLong("FrameItemsCooldown", System.currentTimeMillis() - 31_000);
        stamp.applyNBT(helmet);
        superAbility(player);
        assertTrue(player.hasMetadata("FrameGod"));
    }

    @Test
    void jumpThrowsUpAndCancelsTheNextFallOnly() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.OFF_HAND, item("jump_feather"));
        superAbility(player);
        assertEquals(1.5, player.getVelocity().getY());
        // Only the first fall after the jump is cancelled. The second fall of the same size goes
        // through.
        assertTrue(damage(player, DamageCause.FALL, 6).isCancelled());
        assertFalse(damage(player, DamageCause.FALL, 6).isCancelled());
    }

    @Test
    void magnetPullsDroppedItemsInItsRadiusUntilItEnds() {
        Player player = join();
        // The player stands at x 100. The near item drops 4 blocks away and the far one 10 blocks
        // away.
        player.teleport(new Location(world, 100, 64, 100));
        player.getInventory().setItem(EquipmentSlot.HAND, item("magnet_star"));
        superAbility(player);
        Item near = world.dropItemNaturally(new Location(world, 104, 64, 100), new ItemStack(Material.STONE));
        Item far = world.dropItemNaturally(new Location(world, 110, 64, 100), new ItemStack(Material.STONE));
        // A single tick moves the near item onto the player's x, while the far item stays where it
        // was.
        server.tick(1);
        assertEquals(100, near.getLocation().getX());
        assertEquals(110, far.getLocation().getX());
        // After 200 ticks the magnet has run out, so both the flag and the cache entry have to be
        // gone.
        server.tick(200);
        assertFalse(player.hasMetadata("FrameMagnet"));
        assertFalse(ItemUtil.magnetCache().containsKey(player));
    }

    @Test
    void hitActionsOfTheVictimsItemRunTheCommandWithBothNames() {
        List<String> said = new ArrayList<>();
        // Captures the text of every "say" command, so the hit action's output can be checked.
        server.registerCommand("say", (sender, command, label, args) -> said.add(String.join(" ", args)));
        Player victim = join(), attacker = join();
        victim.getInventory().setItem(EquipmentSlot.OFF_HAND, item("jump_feather"));
        call(new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 2));
        // A hit on a victim with the feather in the off hand runs the feather's command, naming
        // the attacker first and then the victim.
        assertEquals(List.of(attacker.getName() + " ударил " + victim.getName()), said);
    }

    @Test
    void radiusBreakBreaksTheSquareAcrossTheViewButNotBlacklistedBlocks() {
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.HAND, item("drill_pickaxe"));
        // Builds an upright 3x3 stone square at z 5, with an obsidian corner, and puts one stone
        // behind the centre at z 6 that must not break.
        for (int x = 199; x <= 201; x++) for (int y = 70; y <= 72; y++) world.getBlockAt(x, y, 5).setType(Material.STONE);
        world.getBlockAt(201, 72, 5).setType(Material.OBSIDIAN);
        world.getBlockAt(200, 71, 6).setType(Material.STONE);
        call(new BlockBreakEvent(world.getBlockAt(200, 71, 5), player));
        long broken = world.getEntities().stream().filter(entity -> entity.getLocation().getZ() == 5 && entity.getLocation().getX() >= 199
                && entity.getLocation().getX() <= 201 && ((Item) entity).getItemStack().getType() == Material.COBBLESTONE).count();
        // 7 cobblestone drops are 9 blocks minus the centre and minus the obsidian. The durability
        // check below matches that count.
        assertEquals(7, broken);
        assertEquals(Material.OBSIDIAN, world.getBlockAt(201, 72, 5).getType());
        assertEquals(Material.STONE, world.getBlockAt(200, 71, 6).getType());
        assertEquals(7, ((Damageable) player.getInventory().getItemInMainHand().getItemMeta()).getDamage());
        assertFalse(player.hasMetadata("FreezeRadiusBreak"));

        // The drill's break actions are swapped for this one check and put back in finally, so a
        // failed assertion cannot leak the change into other tests on the same server.
        FItem drill = StorageItems.unwarpItem("drill_pickaxe").orElseThrow();
        List<String> shipped = drill.breakActions();
        drill.breakActions(List.of("radiusBreak;3", "blast"));
        world.getBlockAt(200, 90, 5).setType(Material.STONE);
        try {
            // With that action list, a lone stone block at y 90 still keeps its normal drops.
            assertTrue(call(new BlockBreakEvent(world.getBlockAt(200, 90, 5), player)).isDropItems());
        } finally {
            drill.breakActions(shipped);
        }
    }

    @Test
    void blastDropsTheSmeltedResultWithThePreferredToolOnly() {
        // Registers the raw iron to iron ingot blasting recipe worth 0.7 experience, which the
        // blast action then looks up.
        Bukkit.addRecipe(new BlastingRecipe(new ItemStack(Material.IRON_INGOT), Material.RAW_IRON, 0.7F));
        Player player = join();
        player.getInventory().setItem(EquipmentSlot.HAND, item("blast_pickaxe"));
        Block ore = world.getBlockAt(300, 64, 0);
        ore.setType(Material.IRON_ORE);
        BlockBreakEvent event = new BlockBreakEvent(ore, player);
        event.setExpToDrop(3);
        call(event);
        assertFalse(event.isDropItems());
        assertEquals(3, event.getExpToDrop());
        // The event's own 3 experience stays as set, and the player gets round(0.7) = 1 straight
        // away.
        assertEquals(1, player.getTotalExperience());
        assertEquals(List.of(Material.IRON_INGOT), world.getEntities().stream().filter(entity -> entity.getLocation().getX() == 300)
                .map(entity -> ((Item) entity).getItemStack().getType()).toList());

        // The blast pickaxe sits in the off hand and a feather in the main hand. The drops stay as
        // normal and no experience is given.
        Player byHand = join();
        byHand.getInventory().setItem(EquipmentSlot.OFF_HAND, item("blast_pickaxe"));
        byHand.getInventory().setItem(EquipmentSlot.HAND, new ItemStack(Material.FEATHER));
        assertTrue(call(new BlockBreakEvent(ore, byHand)).isDropItems());
        assertEquals(0, byHand.getTotalExperience());
    }
}
