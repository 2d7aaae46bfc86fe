/*
 * On enable, fills the shared item registry from the config's "items" section, registers the two
 * listeners, sets up the colour teams on the main scoreboard, and adds the built-in actions to
 * StorageItems' callback lists, where each action is found by its name. The god and magnet actions
 * raise a player metadata flag, and a delayed task clears it after the given seconds. A task that
 * runs every tick applies each pull held in ItemUtil's magnet cache. The magnet action adds its
 * entry to that cache and removes it when it ends.
 */
package net.evvinia.frameitems;

import java.util.List;

import lombok.Getter;

import net.evvinia.frameitems.api.handlers.ItemsListener;
import net.evvinia.frameitems.api.menus.ItemsMenu;
import net.evvinia.frameitems.api.model.EventCallback;
import net.evvinia.frameitems.api.model.FItem;
import net.evvinia.frameitems.api.model.ItemCallback;
import net.evvinia.frameitems.api.model.StorageItems;
import net.evvinia.frameitems.api.util.ItemUtil;
import net.evvinia.frameitems.api.util.Pair;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * The start: loads every "items" entry as an FItem, registers the handlers, the colour teams, the
 * built-in actions and /frameitems, which opens the menu for a player.
 */
public final class FrameItems extends JavaPlugin {

    /**
     * Set first thing in onEnable, so that code run later in enabling, and after it, can reach the
     * running plugin.
     */
    @Getter
    private static FrameItems instance;

    @Override
    public void onEnable() {
        instance = this;
        // This writes the bundled config.yml only when no file exists yet, so an edited config on
        // the server is kept.
        saveDefaultConfig();
        ConfigurationSection items = getConfig().getConfigurationSection("items");
        // With no "items" section, nothing is added and the registry stays as it was.
        if (items != null) {
            items.getKeys(false).forEach(key -> {
                // Each key is tried on its own. An entry the FItem constructor rejects, such as
                // the tests' extra item with an unknown material, is logged and left out, and the
                // other items still load.
                try {
                    // The config key becomes both the registry key and the item's id, so a lookup
                    // by id and the stored id always match.
                    StorageItems.storageItems().put(key, new FItem(items.getConfigurationSection(key)).id(key));
                } catch (RuntimeException e) {
                    getLogger().warning("Item " + key + " is skipped: " + e);
                }
            });
        }
        getServer().getPluginManager().registerEvents(new ItemsListener(), this);
        getServer().getPluginManager().registerEvents(new ItemsMenu(), this);
        ItemUtil.scoreboard(getServer().getScoreboardManager().getMainScoreboard());
        // This runs after the main scoreboard has been handed to ItemUtil. The start test then
        // finds a "RED" team on that scoreboard.
        ItemUtil.registerTeamsColor();
        registerActions();
        // A delay of 1 and a period of 1 run every stored pull once per tick, each with the player
        // it was stored under.
        getServer().getScheduler().runTaskTimer(this, () -> ItemUtil.magnetCache().forEach((player, pull) -> pull.accept(player)), 1L, 1L);
        getCommand("frameitems").setExecutor((sender, command, label, args) -> {
            // Senders that are not players get nothing. Returning true still keeps Bukkit from
            // showing a usage message, so the console's dispatch reports success.
            if (sender instanceof Player) ((Player) sender).openInventory(ItemsMenu.create((Player) sender, 0, null));
            return true;
        });
    }

    /**
     * Actions are "name;arg;...": god;seconds, jump;power, magnet;seconds;radius, command;text, and
     * the break actions radiusBreak and blast.
     */
    private void registerActions() {
        // god only raises FrameGod for args[1] seconds. Its end step is empty because nothing else
        // needs undoing.
        StorageItems.actionCallbacks().add(new ItemCallback("god", (player, args, item) ->
                flagFor(player, "FrameGod", args[1], () -> { })));
        StorageItems.actionCallbacks().add(new ItemCallback("jump", (player, args, item) -> {
            // This replaces the whole velocity, which drops any sideways motion. For example,
            // power "1.5" gives (0, 1.5, 0), the value the jump test reads.
            player.setVelocity(new Vector(0, Double.parseDouble(args[1]), 0));
            // Unlike god and magnet, FrameFall gets no timer here, so it stays set until other
            // code removes it.
            player.setMetadata("FrameFall", new FixedMetadataValue(this, true));
        }));
        StorageItems.actionCallbacks().add(new ItemCallback("magnet", (player, args, item) -> {
            // The one radius is used on all three axes, so the pull area is a box. With radius 5,
            // an item 4 blocks east is inside it and one 10 blocks east is not.
            double radius = Double.parseDouble(args[2]);
            // put replaces any earlier pull for the same player. Each tick the pull teleports
            // every nearby dropped item onto the player's own location.
            ItemUtil.magnetCache().put(player, target -> target.getNearbyEntities(radius, radius, radius).stream()
                    .filter(Item.class::isInstance).forEach(entity -> entity.teleport(target)));
            // When args[1] seconds have passed, both the flag and the cache entry go, so the
            // per-tick task stops pulling for that player.
            flagFor(player, "FrameMagnet", args[1], () -> ItemUtil.magnetCache().remove(player));
        }));
        StorageItems.actionCallbacks().add(new ItemCallback("command", (player, args, item) ->
                getServer().dispatchCommand(getServer().getConsoleSender(), args[1])));
        // Both lambdas cast the event, so handing them anything other than a BlockBreakEvent
        // throws ClassCastException.
        StorageItems.eventCallbacks().add(new EventCallback("radiusBreak", (event, args, item) -> radiusBreak((BlockBreakEvent) event)));
        StorageItems.eventCallbacks().add(new EventCallback("blast", (event, args, item) -> blast((BlockBreakEvent) event)));
    }

    /**
     * The delay is seconds times 20 ticks. For example, "5" gives 100 ticks, the span after which
     * the god test finds FrameGod gone.
     */
    private void flagFor(Player player, String flag, String seconds, Runnable onEnd) {
        player.setMetadata(flag, new FixedMetadataValue(this, true));
        getServer().getScheduler().runTaskLater(this, () -> {
            player.removeMetadata(flag, this);
            onEnd.run();
        }, Long.parseLong(seconds) * 20);
    }

    /**
     * Breaks the 3x3 square around the block, across the player's view, or flat when looking
     * steeply up or down. FreezeRadiusBreak keeps the events fired here from spreading further.
     */
    private void radiusBreak(BlockBreakEvent event) {
        // The tool is read once from the main hand. Every break and every durability cost below
        // uses this same stack.
        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();
        Location view = player.getLocation();
        // A pitch beyond 45 either way means looking mostly up or down, so the square lies flat in
        // the X–Z plane.
        boolean flat = Math.abs(view.getPitch()) > 45;
        // |sin yaw| > |cos yaw| when the player faces mostly along X. Yaw 0 faces +Z and gives sin
        // 0 < cos 1, so alongX is false and the square spans X and Y. That is the upright 199–201
        // by 70–72 square the drill test breaks at z 5.
        boolean alongX = Math.abs(Math.sin(Math.toRadians(view.getYaw()))) > Math.abs(Math.cos(Math.toRadians(view.getYaw())));
        List<Material> blackList = ItemUtil.unwrapBlackListMaterial();
        // The flag is set before any of the nested break events are fired, and it is cleared only
        // after the loop.
        player.setMetadata("FreezeRadiusBreak", new FixedMetadataValue(this, true));
        // The loop stops early once the tool stack's amount reaches 0, for example when the
        // durability loss has used it up.
        for (int i = 0; i < 9 && tool.getAmount() > 0; i++) {
            // i from 0 to 8 maps to the offsets a = i/3−1 and b = i%3−1, each from −1 to 1. i = 4
            // is (0, 0), the block the outer event is already breaking.
            int a = i / 3 - 1, b = i % 3 - 1;
            Block block = flat ? event.getBlock().getRelative(a, 0, b)
                    : alongX ? event.getBlock().getRelative(0, a, b) : event.getBlock().getRelative(a, b, 0);
            // Air, blacklisted types and blocks this tool is not preferred for are skipped without
            // any durability cost.
            if (i == 4 || block.getType() == Material.AIR || blackList.contains(block.getType()) || !block.isPreferredTool(tool)) continue;
            BlockBreakEvent breakEvent = new BlockBreakEvent(block, player);
            // Each extra block fires its own break event first, so other listeners can cancel it.
            // A cancelled block is left standing and costs nothing.
            getServer().getPluginManager().callEvent(breakEvent);
            if (breakEvent.isCancelled()) continue;
            block.breakNaturally(tool);
            // One call per extra block broken. In the drill test, 7 blocks broken leave damage 7
            // on the pickaxe.
            ItemUtil.decreaseDurability(tool, player);
        }
        player.removeMetadata("FreezeRadiusBreak", this);
    }

    /**
     * Drops the blasting result of each drop instead, and gives the recipe's experience; drops
     * with no blasting recipe fall as they are.
     */
    private void blast(BlockBreakEvent event) {
        Block block = event.getBlock();
        // This stops the normal drops so that each one can be replaced below. The event's
        // experience to drop is not touched, so the blast test still reads 3.
        event.setDropItems(false);
        // Drops are worked out for the main-hand item, so an iron ore mined with a pickaxe yields
        // raw iron here.
        block.getDrops(event.getPlayer().getInventory().getItemInMainHand()).forEach(drop -> {
            Pair<ItemStack, Float> blasted = ItemUtil.unwrapBlastItem(drop);
            // Experience is given per drop stack, rounded, not per item. A recipe worth 0.7 gives
            // 1.
            if (blasted != null) event.getPlayer().giveExp(Math.round(blasted.value()));
            // The smelted stack takes the result's type but the drop's amount. For example, 2 raw
            // iron falls as 2 iron ingots.
            block.getWorld().dropItemNaturally(block.getLocation(), blasted == null ? drop : new ItemStack(blasted.key().getType(), drop.getAmount()));
        });
    }
}
