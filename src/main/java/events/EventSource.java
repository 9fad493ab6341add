package events;

/** A source of the program's events; its listeners are told of them through their own callbacks. */
public final class EventSource {
    /** A listener of an event source. */
    public interface Listener {
    }

    private EventSource() {
    }
}
