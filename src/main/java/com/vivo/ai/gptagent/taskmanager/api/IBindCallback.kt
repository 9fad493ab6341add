package com.vivo.ai.gptagent.taskmanager.api

/** Told whether binding to the agent service succeeded. */
fun interface IBindCallback {
    fun onBind(success: Boolean)
}
