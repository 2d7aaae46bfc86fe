/*
 * Reads a player's balance and charges money entirely through configured strings: a PlaceholderAPI
 * placeholder and a console command template.
 */
package net.evvinia.frameitems.api.util;

import me.clip.placeholderapi.PlaceholderAPI;

import net.evvinia.frameitems.FrameItems;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EconomyManager {

    public static int getBalance(Player player) {
        // The resolved placeholder must be plain integer text; a decimal or formatted value makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(PlaceholderAPI.setPlaceholders(player, FrameItems.instance().getConfig().getString("frameitems.settings.placeholderEcomony")));
    }

    @SuppressWarnings("SameParameterValue")
    public static void takeMoney(Player player, int take) {
        // Fills %username% and %value% in the configured template and runs it as the console.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), FrameItems.instance().getConfig().getString("frameitems.settings.takeCommand").replace("%username%", player.getName()).replace("%value%", take + ""));
    }
}
