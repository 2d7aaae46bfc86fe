/*
 * Static helpers for frame items, which are stacks tagged with a "FrameItem" NBT string and looked
 * up in a player's hand, off-hand and head slots. One scoreboard team per colour is registered by
 * registerTeamsColor and later used to give entities a glow colour, so the scoreboard must be set
 * before either runs. Other helpers build item stacks and chest inventories from config sections,
 * find blast-furnace results, wear down tools and compute a ring of locations.
 */
package net.evvinia.frameitems.api.util;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.evvinia.frameitems.FrameItems;
import com.cryptomorin.xseries.SkullUtils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

@Data
public class ItemUtil {

    /**
     * Slots searched for frame items, in this order; fetchFItemPlayer returns the match from the
     * earliest slot.
     */
    @Getter
    public static List<EquipmentSlot> slots = Arrays.asList(EquipmentSlot.HAND, EquipmentSlot.OFF_HAND, EquipmentSlot.HEAD);
    /**
     * Filled by registerTeamsColor; only teams it creates itself are added, not teams already
     * present on the scoreboard.
     */
    @Getter
    public static Map<ChatColor, Team> teamColorsMap = new HashMap<>();
    @Getter
    @Setter
    public static Scoreboard scoreboard;
    @Getter
    public static Map<Player, Consumer<Player>> magnetCache = new HashMap<>();

    public static List<Material> unwrapBlackListMaterial() {
        // Names that Material.getMaterial cannot resolve become null entries in the list instead
        // of being dropped.
        return FrameItems.instance().getConfig().getStringList("frameitems.settings.blacklistMaterials").stream().map(Material::getMaterial).collect(Collectors.toList());
    }

    public static void registerTeamsColor() {
        // Only true colours pass isColor, so formatting codes such as BOLD get no team; each team
        // is named after the enum constant, which is how the glow methods look it up.
        Arrays.stream(ChatColor.values()).filter(ChatColor::isColor).forEach(color -> {
            String teamName = color.name();
            // Skipping existing names keeps registerNewTeam from throwing on a repeated call, but
            // those pre-existing teams are then absent from teamColorsMap.
            if (scoreboard().getTeam(teamName) == null) {
                Team team = scoreboard().registerNewTeam(teamName);
                team.setPrefix(String.valueOf(color));
                team.setColor(color);
                teamColorsMap().put(color, team);
            }
        });
    }

    public static void unwrapGlowingColorItem(Entity entity) {
        List<ChatColor> teams = Arrays.stream(ChatColor.values()).filter(ChatColor::isColor).collect(Collectors.toList());
        // nextInt's upper bound is exclusive, so the index runs from 0 to size-1 and every colour
        // is equally likely.
        ChatColor color = teams.get(ThreadLocalRandom.current().nextInt(0, teams.size()));
        // Entities join a team by their UUID string; the team must already exist from
        // registerTeamsColor, otherwise getTeam yields null.
        scoreboard().getTeam(color.name()).addEntry(entity.getUniqueId() + "");
    }

    public static void unwrapGlowingColorItem(Entity entity, ChatColor color) {
        scoreboard().getTeam(color.name()).addEntry(entity.getUniqueId() + "");
    }

    public static String fetchFItemPlayer(Player player) {
        // The reference is only set while still null, so hand wins over off-hand, and off-hand
        // over head.
        AtomicReference<String> item = new AtomicReference<>(null);
        slots().forEach(slot -> {
            String itemKey = unwarpItemKeySlot(player, slot);
            if (item.get() == null && itemKey != null) item.set(itemKey);
        });
        return item.get();
    }

    public static EquipmentSlot fetchFItemSlotPlayer(Player player, String tag) {
        // Unlike fetchFItemPlayer, a later match overwrites an earlier one, so when several slots
        // hold the same tag HEAD beats OFF_HAND beats HAND; null if none match.
        AtomicReference<EquipmentSlot> returnSlot = new AtomicReference<>();
        slots().forEach(slot -> {
            String itemKey = unwarpItemKeySlot(player, slot);
            if (itemKey != null && itemKey.equals(tag)) returnSlot.set(slot);
        });
        return returnSlot.get();
    }

    @SuppressWarnings("deprecation")
    public static void setMetadataPlayer(Player player) {
        // Metadata is set only once; after that, changes to the held items are not reflected here.
        if (!player.hasMetadata("FrameItemsPlayer")) {
            String itemFetch = fetchFItemPlayer(player);
            if (itemFetch == null) return;
            player.setMetadata("FrameItemsPlayer", new FixedMetadataValue(FrameItems.instance(), itemFetch));
        }
    }

    /**
     * Returns the stack itself only when it carries a FrameItem NBT tag; an empty, air or untagged
     * slot gives null.
     */
    public static ItemStack unwarpFItemSlot(Player player, EquipmentSlot slot) {
        if (player.getInventory().getItem(slot) == null) return null;
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null || stack.getType() == Material.AIR) return null;
        NBTItem item = new NBTItem(stack);
        if (!item.hasTag("FrameItem")) return null;
        return stack;
    }

    /**
     * Same checks as unwarpFItemSlot, but returns the tag's string value, which
     * fetchFItemSlotPlayer compares against.
     */
    public static String unwarpItemKeySlot(Player player, EquipmentSlot slot) {
        if (player.getInventory().getItem(slot) == null) return null;
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null || stack.getType() == Material.AIR) return null;
        NBTItem item = new NBTItem(stack);
        if (!item.hasTag("FrameItem")) return null;
        return item.getString("FrameItem");
    }

    public static List<Location> circle(Location start) {
        List<Location> locations = new ArrayList<>();
        double radius = 2.5;
        // t runs from 0 to 2π·2.5 ≈ 15.71 in steps of 0.5, giving 32 points (t = 0 to 15.5); that
        // wraps the ring about 2.5 times, so points overlap, all at start's height.
        for (double t = 0; t <= Math.PI * 2 * radius; t += 0.5) {
            double x = radius * Math.cos(t) + start.getX(), z = (start.getZ() + radius * Math.sin(t));
            Location loc = new Location(start.getWorld(), x, start.getY(), z);
            locations.add(loc);
        }
        return locations;
    }

    public static Pair<ItemStack, Float> unwrapBlastItem(ItemStack stack) {
        AtomicReference<Pair<ItemStack, Float>> pair = new AtomicReference<>();
        // Scans every registered recipe; if several blasting recipes accept the stack, the last
        // one seen wins, and the result is null when none matches.
        Bukkit.recipeIterator().forEachRemaining(recipe -> {
            if (recipe instanceof BlastingRecipe) {
                BlastingRecipe blastingRecipe = (BlastingRecipe) recipe;
                if (blastingRecipe.getInputChoice().test(stack)) {
                    pair.set(new Pair<>(blastingRecipe.getResult(), blastingRecipe.getExperience()));
                }
            }
        });
        return pair.get();
    }

    public static void decreaseDurability(ItemStack tool, Player player) {
        ItemMeta meta = tool.getItemMeta();
        if (meta instanceof Damageable) {
            Damageable damageable = (Damageable) meta;
            // Adds one damage point per call; for example, an iron pickaxe (max 250) at damage 249
            // reaches 250, and the stack is emptied with setAmount(0) instead of saving the meta.
            int newDurability = damageable.getDamage() + 1;
            if (newDurability >= tool.getType().getMaxDurability()) {
                tool.setAmount(0);
            } else {
                damageable.setDamage(newDurability);
                tool.setItemMeta(meta);
            }
        }
    }

    public static ItemStack createForSection(ConfigurationSection item, Player player) {
        // Defaults to BARRIER when no material is given; an unknown name leaves matchXMaterial's
        // Optional empty, so get() throws.
        ItemBuilder s = new ItemBuilder(XMaterial.matchXMaterial(item.getString("material", Material.BARRIER.name()).toUpperCase()).get().parseItem());
        s.setName(ItemBuilder.color(item.getString("name")));
        // Placeholders are resolved only when a player is given; with null, the lore is only
        // colour-translated, and the name never passes through this operator.
        UnaryOperator<String> operator = text -> player != null ? PlaceholderAPI.setPlaceholders(player, ItemBuilder.color(text)) : ItemBuilder.color(text);
        if (!item.getStringList("lore").isEmpty())
            s.setLore(ItemBuilder.color(item.getStringList("lore"), operator));
        // A texture of "-1" means no skin; any other value is applied as a skull skin to the
        // builder's meta.
        if (item.getString("texture") != null && !item.getString("texture").equals("-1")) {
            ItemMeta meta = SkullUtils.applySkin(s.is().getItemMeta(), item.getString("texture"));
            s.setItemMeta(meta);
        }
        ItemStack stack = s.toItemStack();
        // The action is written as an NBT string and applyNBT copies it back into the same stack
        // object that is returned.
        if (item.getString("action") != null) {
            NBTItem i = new NBTItem(stack);
            i.setString("action", item.getString("action"));
            i.applyNBT(stack);
        }
        return stack;
    }

    /**
     * Each schematic line is one row of 9 slots, so the inventory size is 9 times the number of
     * lines; 3 lines give 27 slots.
     */
    public static Inventory applySchematic(String path, Player p, String name, InventoryHolder holder) {
        List<String> sc = FrameItems.instance().getConfig().getStringList(path + "schematic");

        HashMap<Integer, ItemStack> done = new HashMap<>();

        Map<Character, ItemStack> charitems = new HashMap<>();

        List<Character> characters = new ArrayList<>();

        Inventory inv = Bukkit.createInventory(holder, 9 * sc.size(), PlaceholderAPI.setPlaceholders(p, ItemBuilder.color(name)));

        // Spaces are removed and rows that are not exactly 9 characters are dropped, which moves
        // later rows up while the size still counts every line; "a a a a a a a a a" plus "abc"
        // gives 9 characters but 18 slots.
        sc.stream()
                .map(line -> line.replace(" ", "").chars().mapToObj(c -> (char) c).collect(Collectors.toList())).filter(line -> line.size() == 9).flatMap(Collection::stream)
                .forEach(characters::add);
        characters.forEach(character -> {
            // Only characters with an items.<char> section become items, and other slots stay
            // empty; a repeated character rebuilds the same item and the last build is kept.
            if (FrameItems.instance().getConfig().isConfigurationSection(path + "items." + character)) {
                ConfigurationSection item = FrameItems.instance().getConfig().getConfigurationSection(path + "items." + character);
                // There is no default material here, unlike createForSection, so every listed item
                // needs a material value.
                ItemBuilder s = new ItemBuilder(XMaterial.matchXMaterial(item.getString("material").toUpperCase()).get().parseItem());
                s.setAmount(1);
                // Here placeholders are resolved before colour codes are translated, which is the
                // reverse of the lore operator's order.
                s.setName(ItemBuilder.color(p != null ? PlaceholderAPI.setPlaceholders(p, item.getString("name")) : item.getString("name")));
                UnaryOperator<String> operator = text -> p != null ? PlaceholderAPI.setPlaceholders(p, ItemBuilder.color(text)) : ItemBuilder.color(text);
                s.setLore(ItemBuilder.color(item.getStringList("lore"), operator));
                if (item.getString("texture") != null && !item.getString("texture").equals("-1")) {
                    ItemMeta meta = SkullUtils.applySkin(s.is().getItemMeta(), item.getString("texture"));
                    s.setItemMeta(meta);
                }
                ItemStack stack = s.toItemStack();
                if (item.getString("action") != null) {
                    NBTItem i = new NBTItem(stack);
                    i.setString("action", item.getString("action"));
                    i.applyNBT(stack);
                }
                // displayItem is a second NBT string, written in its own pass after action so both
                // tags end up on the stack.
                if (item.getString("displayItem") != null) {
                    NBTItem i = new NBTItem(stack);
                    i.setString("displayItem", item.getString("displayItem"));
                    i.applyNBT(stack);
                }
                charitems.put(character, stack);
            }
        });
        // A character's position in the flattened list is its slot number, so the first kept row
        // fills slots 0-8, the second 9-17, and so on.
        IntStream.range(0, characters.size()).forEach(i -> {
            char c = characters.get(i);
            if (charitems.containsKey(c)) done.put(i, charitems.get(c));
        });
        done.forEach(inv::setItem);
        return inv;
    }
}
