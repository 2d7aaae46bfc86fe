/*
 * Callback that receives a caller, its string arguments and the FItem model it acts on.
 */
package net.evvinia.frameitems.api.model.impl;

import net.evvinia.frameitems.api.model.FItem;

@FunctionalInterface
public interface ExecuteCallback<T> {
    void apply(T caller, String[] args, FItem itemModel);
}
