package example;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import de.tr7zw.nbtapi.NBTItem;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * The example: plays a stand-in server with the plug-ins on the class path loaded from their
 * plugin.yml, and a small economy (the balance placeholder and the take command that FrameItems'
 * config.yml names). A player joins, runs /frameitems and buys the feather with two clicks.
 */
public class Example {

    /**
     * Starts the stand-in server with the economy over the given balances, then loads the plug-ins.
     */
    public static Server start(File pluginsFolder, Map<String, Integer> balances) {
        Server server = new Server(pluginsFolder);
        PlaceholderAPI.register("%vault_eco_balance_fixed%", player -> String.valueOf(balances.getOrDefault(player.getName(), 0)));
        server.registerCommand("eco", (sender, command, label, args) -> {
            balances.merge(args[1], -Integer.parseInt(args[2]), Integer::sum);
            return true;
        });
        server.loadPlugins();
        return server;
    }

    /**
     * The first slot whose item has the tag with that value, or -1.
     */
    public static int slotOf(Inventory inventory, String tag, String value) {
        return IntStream.range(0, inventory.getSize()).filter(slot -> inventory.getItem(slot) != null
                && new NBTItem(inventory.getItem(slot)).getString(tag).equals(value)).findFirst().orElse(-1);
    }

    public static void main(String[] args) {
        Map<String, Integer> balances = new HashMap<>(Map.of("Steve", 1000));
        Server server = start(new File("target/example-server/plugins"), balances);
        Player player = server.join("Steve");
        server.dispatchCommand(player, "frameitems");
        Inventory menu = player.getOpenInventory();
        System.out.println("Menu: " + menu.getTitle());
        int slot = slotOf(menu, "FrameItem", "jump_feather");
        server.getPluginManager().callEvent(new InventoryClickEvent(player, menu, slot, InventoryAction.PICKUP_ALL));
        server.getPluginManager().callEvent(new InventoryClickEvent(player, menu, slot, InventoryAction.PICKUP_ALL));
        System.out.println("Messages: " + player.getMessages());
        System.out.println("Balance: " + balances.get("Steve"));
        System.out.println("Inventory: " + Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .map(item -> item.getType() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore()).toList());
    }
}
