package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's hand swap (F) event: the stacks that go to each hand.
 */
@Getter
@RequiredArgsConstructor
public class PlayerSwapHandItemsEvent extends Event {

    private final Player player;
    private final ItemStack mainHandItem, offHandItem;
}
