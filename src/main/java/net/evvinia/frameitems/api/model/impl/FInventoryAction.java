package net.evvinia.frameitems.api.model.impl;

/**
 * Holds two parameters and an action that consumes them together.
 */
public interface FInventoryAction<T, E> {

    T oneParameter();

    E secondParameter();

    void callAction(T oneParameter, E secondParameter);
}
