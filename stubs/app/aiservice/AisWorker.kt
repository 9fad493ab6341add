// Stands in for the AI service's (com.vivo.aiservice) worker client: it binds a DDS session to
// the service, which downloads in the background and answers through the response. The service
// isn't on this host, so a bound session is only kept until release and never answered.
package app.aiservice

class AisWorker {
    @Volatile
    var session: Any? = null
        private set

    @Volatile
    var response: Any? = null
        private set

    fun bind(session: Any, response: Any) {
        this.session = session
        this.response = response
    }

    fun release() {
        session = null
        response = null
    }
}
