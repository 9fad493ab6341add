package com.vivo.penengine.engine.draw.formula

/** Why the formula service could not answer: no network, a timeout, or an error of the server. */
enum class NetworkErrorType {
    NO_NETWORK, TIMEOUT, SERVER_ERROR
}
