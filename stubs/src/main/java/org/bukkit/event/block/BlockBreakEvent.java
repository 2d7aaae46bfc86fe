package org.bukkit.event.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's block break event.
 */
@Getter
@Setter
@RequiredArgsConstructor
public class BlockBreakEvent extends Event implements Cancellable {

    private final Block block;
    private final Player player;
    private int expToDrop;
    private boolean dropItems = true, cancelled;
}
