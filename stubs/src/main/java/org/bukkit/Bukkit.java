package org.bukkit;

import java.util.Iterator;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;

/**
 * Stand-in for Bukkit's static facade: every call goes to the one stand-in {@link Server}.
 */
public final class Bukkit {

    /**
     * Lombok's setter lets the server be replaced, whereas Bukkit.setServer throws once a server
     * is set.
     */
    @Getter
    @Setter
    private static Server server;

    public static String getVersion() {
        return server.getVersion();
    }

    public static Iterator<Recipe> recipeIterator() {
        return server.recipeIterator();
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server.createInventory(holder, size, title);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
