package input.core.app.module.session.input.manager

/** Holds the editor session that the service has started, for views that ask whether input is ready. */
class InputSessionRegistry {
    @Volatile
    var session: Session? = null

    /** One editor session: ready once bound to an editor, started once input has begun in it. */
    class Session(@Volatile var ready: Boolean = false, @Volatile var started: Boolean = false) {
        fun isReadyAndStarted(): Boolean = ready && started
    }

    object Holder {
        private val instance = InputSessionRegistry()

        @JvmStatic
        fun getInstance(): InputSessionRegistry = instance
    }
}
