package events;

import java.util.ArrayList;

/** The web socket manager's listeners; every queue adds and clears them under one shared lock. */
public final class MessageQueue {
    public static final Object lock = new Object();

    public final ArrayList<Object> items = new ArrayList<>();
}
