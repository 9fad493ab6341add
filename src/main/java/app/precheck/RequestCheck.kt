package app.precheck

/** One condition that a request must meet before it is sent: below zero fails. */
interface RequestCheck {
    fun check(): Int
}
