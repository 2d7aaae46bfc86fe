package org.bukkit.event.entity;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's player death event.
 */
@Getter
@RequiredArgsConstructor
public class PlayerDeathEvent extends Event {

    private final Player entity;
}
