package com.vivo.ai.gptagent.taskmanager.protocol

/** Result codes of the agent task service. */
object TaskConstant {
    enum class StatusCode(val status: Int) {
        Success(200),
        Error(400),
        Server_Die(503),
    }
}
