package app.input

/** Reports gathered information items under an event id. */
class InfoReporter {

    /** Sends [items] under [eventId]. */
    interface Worker {
        fun report(eventId: String, items: List<*>)
    }
}
