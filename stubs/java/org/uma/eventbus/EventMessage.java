package org.uma.eventbus;

/** Stand-in for the maker's event bus library (not here): one event, an id and its object. */
public final class EventMessage {

    public final int id;
    public final Object obj;

    public EventMessage(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }
}
