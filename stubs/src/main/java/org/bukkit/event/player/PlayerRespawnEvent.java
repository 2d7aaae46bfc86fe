package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's player respawn event.
 */
@Getter
@RequiredArgsConstructor
public class PlayerRespawnEvent extends Event {

    private final Player player;
}
