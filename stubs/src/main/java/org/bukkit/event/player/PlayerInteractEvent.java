package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/**
 * Stand-in for Bukkit's interact event: who clicked, and how.
 */
@Getter
@RequiredArgsConstructor
public class PlayerInteractEvent extends Event {

    private final Player player;
    private final Action action;
}
