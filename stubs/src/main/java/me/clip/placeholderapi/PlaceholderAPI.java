package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI: fills %player_name% and the placeholders that the host registers;
 * other placeholders stay as they are.
 */
public final class PlaceholderAPI {

    private static final Map<String, Function<Player, String>> placeholders = new HashMap<>();

    public static void register(String placeholder, Function<Player, String> value) {
        placeholders.put(placeholder, value);
    }

    public static String setPlaceholders(Player player, String text) {
        // A null player returns the text unparsed here, whereas PlaceholderAPI accepts a null
        // player and still parses.
        if (player == null || text == null) return text;
        String result = text.replace("%player_name%", player.getName());
        for (Map.Entry<String, Function<Player, String>> placeholder : placeholders.entrySet()) {
            if (result.contains(placeholder.getKey())) result = result.replace(placeholder.getKey(), placeholder.getValue().apply(player));
        }
        return result;
    }
}
