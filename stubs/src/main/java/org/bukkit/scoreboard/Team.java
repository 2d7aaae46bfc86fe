package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.ChatColor;

/**
 * Stand-in for Bukkit's team: a prefix, a colour and its entries.
 */
@Getter
@Setter
@RequiredArgsConstructor
public class Team {

    private final String name;
    private final Set<String> entries = new HashSet<>();
    private String prefix;
    private ChatColor color;

    public void addEntry(String entry) {
        entries.add(entry);
    }
}
