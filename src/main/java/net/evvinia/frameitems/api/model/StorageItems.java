/*
 * Static registries shared across the plugin: loaded item definitions keyed by id, plus named
 * action and event callbacks. Items are found either by id or by the "FrameItem" NBT tag that
 * FItem.prepareItem writes. Both lookups return an empty Optional when nothing is registered under
 * that id.
 */
package net.evvinia.frameitems.api.model;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

@Data
@Accessors(fluent = true)
@ToString
public class StorageItems {

    /**
     * The static fields get static fluent getters, which the methods below use.
     */
    @Getter
    @Setter
    public static List<ItemCallback> actionCallbacks = new ArrayList<>();
    @Getter
    @Setter
    public static List<EventCallback> eventCallbacks = new ArrayList<>();

    @Getter
    public static Map<String, FItem> storageItems = new HashMap<>();

    public static Optional<FItem> unwarpItem(String key){
        return Optional.ofNullable(storageItems().get(key));
    }

    /**
     * Looks up the id stored in the stack's "FrameItem" tag.
     */
    public static Optional<FItem> unwarpForItemStack(ItemStack stack){
        NBTItem item = new NBTItem(stack);
        return Optional.ofNullable(
                storageItems().get(item.getString("FrameItem"))
        );
    }

    /**
     * Only the first callback whose name matches runs, so a later registration under the same name
     * is never called. An unknown name does nothing.
     */
    public static void callItemCallback(String nameAction, Player player, String[] params, FItem item){
        actionCallbacks().stream().filter(value -> value.nameAction().equals(nameAction)).findFirst().ifPresent(find ->
                find.executeCallback().apply(player,params,item));
    }

    /**
     * Same first-match rule as callItemCallback, but passes the event instead of a player.
     */
    public static void callEventCallback(String nameAction, Event event, String[] params, FItem item){
        eventCallbacks().stream().filter(value -> value.nameAction().equals(nameAction)).findFirst().ifPresent(find ->
                find.executeCallback().apply(event,params,item));
    }
}
