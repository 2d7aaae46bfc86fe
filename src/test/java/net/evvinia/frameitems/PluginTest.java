/*
 * Shared base for the tests. The first class that runs starts one server, and every later class
 * reuses it through the static field. The helpers join players with unique names and fire events
 * straight into the plugin manager, then hand the event back so tests can check cancel, damage or
 * drop state. The registry and balances are static, so they carry over between test classes.
 */
package net.evvinia.frameitems;

import example.Example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.evvinia.frameitems.api.model.StorageItems;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;

/**
 * One stand-in server for all tests, with the plug-in loaded from its plugin.yml over the shipped
 * config.yml plus one malformed item, and the example's economy over {@link #balances}.
 */
abstract class PluginTest {

    static final Map<String, Integer> balances = new HashMap<>();
    static Server server;
    private static int players;

    @BeforeAll
    static void startServer() throws IOException {
        // This guard keeps it to one server per test run, since the plugin and its static registry
        // are loaded only once.
        if (server != null) return;
        File folder = new File("target/test-server/plugins/FrameItems");
        folder.mkdirs();
        try (InputStream shipped = PluginTest.class.getResourceAsStream("/config.yml")) {
            // Adds a "broken" entry, indented two spaces so that it lands under the shipped
            // "items" section. ShopTest then checks that it was skipped.
            String config = new String(shipped.readAllBytes(), StandardCharsets.UTF_8) + "  broken:\n    material: NOT_A_MATERIAL\n";
            Files.writeString(new File(folder, "config.yml").toPath(), config);
        }
        // The parent folder is passed as the plugins folder, so the plugin's data folder is the
        // FrameItems folder that was just written.
        server = Example.start(folder.getParentFile(), balances);
    }

    static Player join() {
        // The counter gives Player1, Player2 and so on. Names never repeat, so balances keyed by
        // name stay separate.
        return server.join("Player" + ++players);
    }

    static ItemStack item(String id) {
        // Fails at once on an unknown id instead of handing back a null item.
        return StorageItems.unwarpItem(id).orElseThrow().prepareItem();
    }

    static <T extends Event> T call(T event) {
        // callEvent runs every listener before it returns, so the returned event already shows
        // their changes.
        server.getPluginManager().callEvent(event);
        return event;
    }

    static InventoryClickEvent click(Player player, Inventory inventory, int slot, InventoryAction action) {
        return call(new InventoryClickEvent(player, inventory, slot, action));
    }

    static EntityDamageEvent damage(Player player, EntityDamageEvent.DamageCause cause, double damage) {
        return call(new EntityDamageEvent(player, cause, damage));
    }

    /**
     * Two sneaking left-clicks into air: the prompt, then the super ability.
     */
    static void superAbility(Player player) {
        // Sneaking is left on after the clicks.
        player.setSneaking(true);
        call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
        call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
    }
}
