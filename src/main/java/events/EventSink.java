package events;

/** The web socket's event sink, that the manager is made with; its thread is an EventSinkThread. */
public final class EventSink {
}
