/*
 * Pairs an action name with a callback run on a Bukkit event. Lombok generates the fluent
 * accessors, equality and the all-args constructor.
 */
package net.evvinia.frameitems.api.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

import net.evvinia.frameitems.api.model.impl.ExecuteCallback;

import org.bukkit.event.Event;

@Data
@AllArgsConstructor
@Accessors(fluent = true)
public final class EventCallback {

    private String nameAction;
    private ExecuteCallback<Event> executeCallback;

}
