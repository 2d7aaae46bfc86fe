/*
 * Pairs an action name with the callback that runs it for a player; StorageItems.callItemCallback
 * looks entries up by this name and invokes the first match.
 */
package net.evvinia.frameitems.api.model;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import net.evvinia.frameitems.api.model.impl.ExecuteCallback;

import org.bukkit.entity.Player;

@Data
@Accessors(fluent = true)
@ToString
public final class ItemCallback {

    private String nameAction;
    private ExecuteCallback<Player> executeCallback;

    public ItemCallback(String nameAction, ExecuteCallback<Player> executeCallback) {
        this.nameAction = nameAction;
        this.executeCallback = executeCallback;
    }
}
