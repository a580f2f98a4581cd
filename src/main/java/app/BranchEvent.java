/*
 * Holds one event's name, fixed at construction; both the constructor and the field carry nothing
 * else.
 */
package app;

/**
 * An event in the Branch session's event store, known by its name (for example
 * "t_register_install" or "t_register_open").
 */
public final class BranchEvent {

    public final String name;

    public BranchEvent(String name) {
        this.name = name;
    }
}
